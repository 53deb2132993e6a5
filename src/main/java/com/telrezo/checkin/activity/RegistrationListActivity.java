/*
 * Lists an event's registrations, lets the user narrow them by text, and opens a detail screen for
 * a tapped one. The full list arrives as the "DATA" intent extra and is kept in dataset. The
 * adaptor only ever shows dataset or a filtered copy of it, so every refresh and every keystroke
 * re-filters from dataset. Tapping a row fetches that registration's details over HTTP and starts
 * one of two detail screens for a result. Returning from that screen, or any NotifyTicketValidated
 * event on the EventBus, reloads the list for eventID and re-applies the current search term.
 */
package com.telrezo.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.eventlist.EventRegistration;
import com.telrezo.checkin.models.eventlist.EventRegistrationResponse;
import com.telrezo.checkin.models.registrationdetail.RegistrationDetailResponse;
import com.telrezo.checkin.ui.SearchBar;
import com.telrezo.checkin.ui.adaptors.BaseAdaptor;
import com.telrezo.checkin.ui.adaptors.RegistrationListAdaptor;
import com.telrezo.checkin.utils.Constants;
import com.telrezo.checkin.utils.DialogUtils;
import com.telrezo.checkin.utils.NotifyTicketValidated;
import com.telrezo.checkin.utils.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adaptor's click listener, so row taps arrive in onItemClick.
 */
public class RegistrationListActivity extends BaseActivityForScan implements BaseAdaptor.OnItemClickListener {

    @BindView(R.id.textview_message_box)
    TextView textview_message_box;
    @BindView(R.id.search_bar)
    SearchBar search_bar;

    /**
     * Unfiltered registrations for the event; search results are new lists built from it, so
     * clearing the search text brings every entry back.
     */
    ArrayList<EventRegistration> dataset = new ArrayList<>();

    /**
     * Event whose registrations are reloaded after returning from a detail screen or after a
     * ticket validation event.
     */
    String eventID;
    @BindView(R.id.recyclerview_registrationlist)
    RecyclerView recyclerview_registrationlist;
    RegistrationListAdaptor adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_list);
        // Registers for EventBus delivery to onNotifyTicketValidated; the matching unregister in
        // onDestroy keeps the bus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
        eventID = getIntent().getStringExtra("EVENT_ID");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setupViews() {
        ActionBarSettings toolbarSettings = new ActionBarSettings();
        toolbarSettings.setScreenTitle("Registrations");
        toolbarSettings.setShowBackButton(true);
        setActionBarToolbarLayout(toolbarSettings);

        search_bar.setOnSearchTextEventListener(new SearchBar.OnSearchTextEventListener() {
            public void onSearchTextChange(String typedText) {
                // With nothing loaded there is nothing to filter, so typing leaves the list and
                // message box as they are.
                if (dataset.isEmpty())
                    return;
                // Filters the full dataset on every change rather than the shown list, so deleting
                // characters widens the results again.
                ArrayList<EventRegistration> data = searchForTerm(dataset, typedText);
                ((RegistrationListAdaptor) recyclerview_registrationlist.getAdapter()).updateData(data);
                // Jumps back to the first match, since the previous scroll position may lie past
                // the end of a shorter list.
                recyclerview_registrationlist.scrollToPosition(0);
                if (data.isEmpty()) {
                    recyclerview_registrationlist.setVisibility(View.GONE);
                    textview_message_box.setVisibility(View.VISIBLE);
                    textview_message_box.setText(getString(R.string.nothing_found_in_search));
                } else {
                    recyclerview_registrationlist.setVisibility(View.VISIBLE);
                    textview_message_box.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearchTextClear(boolean isClear) {

            }

            public void onSearchBoxFocusChange(boolean isFocussed) {
            }

            public void onSearchClick(String searchTerm) {
            }
        });

        recyclerview_registrationlist.setLayoutManager(new LinearLayoutManager(this));
        textview_message_box.setVisibility(View.GONE);

        // Takes the initial list from the launching intent rather than fetching it;
        // populateRegistrationList below stores it as dataset.
        dataset = (ArrayList<EventRegistration>) getIntent().getSerializableExtra("DATA");
        adaptor = new RegistrationListAdaptor(this);
        adaptor.setClickListener(this);
        recyclerview_registrationlist.setAdapter(adaptor);

        populateRegistrationList(dataset);
    }

    @Override
    public void onItemClick(Object item) {
        callRegistrationDetailApi(((EventRegistration) item).getId());
    }

    /**
     * Replaces dataset with the given list and shows it, re-applying any search term still in the
     * bar so a reload keeps the user's filter. For example, with "ann" typed and a reload
     * returning ten entries, only those whose name or confirmation code contains "ann" are shown.
     * An empty list shows the no-registrations message instead.
     */
    void populateRegistrationList(ArrayList<EventRegistration> dataset) {
        if (dataset.isEmpty()) {
            this.dataset = dataset;
            recyclerview_registrationlist.setVisibility(View.GONE);
            textview_message_box.setVisibility(View.VISIBLE);
            textview_message_box.setText(getString(R.string.no_registration_found));
        } else {
            this.dataset = dataset;
            ArrayList<EventRegistration> data;
            if (!search_bar.getSearchTerm().isEmpty()) {
                data = searchForTerm(dataset, search_bar.getSearchTerm());
            }
            else
                data = dataset;
            adaptor.updateData(data);
            recyclerview_registrationlist.setVisibility(View.VISIBLE);
            textview_message_box.setVisibility(View.GONE);
        }
    }

    /**
     * Checks connectivity first and shows a dialog instead of calling when offline. Otherwise it
     * shows the progress dialog and fetches details asynchronously, with both callbacks dismissing
     * the progress dialog only while it is still attached.
     */
    void callRegistrationDetailApi(String registrationId) {
        if (!HttpUtils.isInternetConnected(this)) {
            DialogUtils.showGeneralDialog(this, getString(R.string.no_internet_connection), false, false, null);
            return;
        }
        progressDialog.show(this);
        Call<RegistrationDetailResponse> call = HttpUtils.getHttpService().getEventRegistrationDetails(registrationId);
        call.enqueue(new Callback<RegistrationDetailResponse>() {
            @Override
            public void onResponse(Call<RegistrationDetailResponse> call, Response<RegistrationDetailResponse> response) {
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    RegistrationDetailResponse registrationDetailResponse = response.body();
                    // A successful reply with no body or no price levels only dismisses the
                    // progress dialog and opens nothing.
                    if (registrationDetailResponse != null
                            && registrationDetailResponse.getPriceLevels() != null
                            && !registrationDetailResponse.getPriceLevels().isEmpty()
                            && registrationDetailResponse.getPriceLevels().size() > 0) {
                        Intent intent;
                        // Registrations with ticket numbers use the per-ticket detail screen
                        if(registrationDetailResponse.getPriceLevels().get(0).getTicketNumbers() != null && registrationDetailResponse.getPriceLevels().get(0).getTicketNumbers().size() > 0) {
                            intent = new Intent(RegistrationListActivity.this, RegistrationTicketNumbersActivity.class);
                            intent.putExtra("DATA", registrationDetailResponse);
                        } else {
                            intent = new Intent(RegistrationListActivity.this, RegistrationDetailActivity.class);
                            intent.putExtra("DATA", registrationDetailResponse);
                        }
                        // The request code is matched in onActivityResult to reload the list.
                        startActivityForResult(intent, Constants.REGISTRATION_DETAIL_ACTIVITY);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.screen_fade_out_transition);
                    }
                } else {
                    // Any non-2xx reply ends in the generic failure alert.
                    DialogUtils.showGeneralDialog(RegistrationListActivity.this,
                            getString(R.string.api_failure_alert), false, false, null);
                }
            }

            @Override
            public void onFailure(Call<RegistrationDetailResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }
                // An IOException means the request did not complete over the network; any other
                // throwable, such as a body that cannot be converted, gets the no-response
                // message.
                DialogUtils.showGeneralDialog(RegistrationListActivity.this,
                        t instanceof IOException ? getString(R.string.error_network) : getString(R.string.error_no_response),
                        false, false, null);
            }
        });

    }

    /**
     * Case-insensitive substring match on full name or confirmation code, returning a new list in
     * the original order; for example "k4" matches a code "XK42". An empty term matches every
     * entry, since every string contains the empty string.
     */
    private ArrayList<EventRegistration> searchForTerm(ArrayList<EventRegistration> dataset, String searchTerm) {
        searchTerm = searchTerm.toLowerCase();
        ArrayList<EventRegistration> result = new ArrayList<>();
        for (EventRegistration registration : dataset) {
            if (registration.getFullName().toLowerCase().contains(searchTerm)
                    || registration.getConfirmationCode().toLowerCase().contains(searchTerm)) {
                result.add(registration);
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after the detail screen returns, whatever its result code, after a 300 ms delay
        // posted to this thread's looper.
        if (requestCode == Constants.REGISTRATION_DETAIL_ACTIVITY) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRegistrationList(eventID);
                }
            }, 300);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches the current registration list for eventID without a progress dialog and hands a
     * successful body to populateRegistrationList, which also re-applies the search term. When
     * offline it shows the no-connection dialog and keeps the old list.
     */
    void updateRegistrationList(String eventID) {
        if (!HttpUtils.isInternetConnected(this)) {
            DialogUtils.showGeneralDialog(this, getString(R.string.no_internet_connection), false, false, null);
            return;
        }

        Call<EventRegistrationResponse> call = HttpUtils.getHttpService().getEventRegistrationList(eventID);
        call.enqueue(new Callback<EventRegistrationResponse>() {

            @Override
            public void onResponse(Call<EventRegistrationResponse> call, Response<EventRegistrationResponse> response) {
                if (response.isSuccessful()) {
                    EventRegistrationResponse registrationResponse = response.body();
                    ArrayList<EventRegistration> registrations = registrationResponse.getRegistrationList();
                    populateRegistrationList(registrations);
                } else {
                    DialogUtils.showGeneralDialog(RegistrationListActivity.this,
                            getString(R.string.api_failure_alert), false, false, null);
                }
            }

            @Override
            public void onFailure(Call<EventRegistrationResponse> call, Throwable t) {
                DialogUtils.showGeneralDialog(RegistrationListActivity.this,
                        t instanceof IOException ? getString(R.string.error_network) : getString(R.string.error_no_response),
                        false, false, null);
            }
        });
    }

    /**
     * Runs on the main thread whenever a NotifyTicketValidated event is posted, so the list is
     * reloaded after a ticket is validated elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyTicketValidated(NotifyTicketValidated event) {
        updateRegistrationList(eventID);
    }
}

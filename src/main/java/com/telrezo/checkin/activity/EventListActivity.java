/*
 * Main event screen: it lists events under two tab buttons, active and past, and filters the
 * loaded list by name as the user types in the search bar. Every load goes through callEventsApi,
 * which replaces the dataset field and builds a new adapter, while tapping an event fetches its
 * registrations and opens RegistrationListActivity with them. The toolbar offers logout,
 * pull-to-refresh reloads the tab currently shown, and on resume the app version is checked once
 * against the server, prompting a mandatory or optional update through the store. Scanning tickets
 * comes from BaseActivityForScan.
 */
package com.telrezo.checkin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.telrezo.checkin.CheckInApplication;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.VersionUpdateResponse;
import com.telrezo.checkin.models.eventlist.EventList;
import com.telrezo.checkin.models.eventlist.EventModel;
import com.telrezo.checkin.models.eventlist.EventRegistration;
import com.telrezo.checkin.models.eventlist.EventRegistrationResponse;
import com.telrezo.checkin.ui.SearchBar;
import com.telrezo.checkin.ui.adaptors.BaseAdaptor;
import com.telrezo.checkin.ui.adaptors.EventListAdaptor;
import com.telrezo.checkin.utils.AlertDialogUtils;
import com.telrezo.checkin.utils.AppUpdateUtils;
import com.telrezo.checkin.utils.DialogUtils;
import com.telrezo.checkin.utils.SessionManager;
import com.telrezo.checkin.utils.http.HttpUtils;
import com.telrezo.checkin.utils.interfaces.IAlertSingleButtonClick;
import com.telrezo.checkin.utils.interfaces.IAlertTwoButtonsClick;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventListActivity extends BaseActivityForScan implements BaseAdaptor.OnItemClickListener {

    @BindView(R.id.recyclerview_eventlist)
    RecyclerView recyclerview_eventlist;

    @BindView(R.id.textview_message_box)
    TextView textview_message_box;

    @BindView(R.id.btn_active_events)
    Button btn_active_events;

    @BindView(R.id.btn_past_events)
    Button btn_past_events;

    @BindView(R.id.search_bar)
    SearchBar search_bar;

    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    /**
     * Full list from the last successful load, kept unfiltered so each search starts from it;
     * callEventsApi replaces it with a new list instead of changing it.
     */
    ArrayList<EventModel> dataset = new ArrayList<>();

    /**
     * Keeps onResume from repeating the version check; the update dialog buttons clear it so the
     * check runs again when the user comes back from the store or after choosing not now.
     */
    boolean isUpdateChecked;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView binds the views and runs setupViews, so the buttons exist before the
        // click below; that click goes through onNavButtonClick and loads active events on the
        // first open.
        setContentView(R.layout.activity_event_list);
        // Setting the active button by default
        btn_active_events.performClick();

    }

    @Override
    protected void setupViews() {
        final ActionBarSettings settings = new ActionBarSettings();
        settings.setScreenTitle("Events");
        settings.setShowRightButton(true);
        settings.setRightButtonTitle("Logout");
        settings.setListener(new ActionBarListener() {
            @Override
            public void onBackButtonPress() {

            }

            @Override
            public void onLeftButtonPress() {

            }

            @Override
            public void onRightButtonPress() {
                // A Facebook session is logged out only when one exists; the app's own session is
                // then cleared in every case.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                SessionManager.getSessionManager().logoutUser(EventListActivity.this);
            }
        });
        setActionBarToolbarLayout(settings);

        search_bar.setOnSearchTextEventListener(new SearchBar.OnSearchTextEventListener() {
            @Override
            public void onSearchTextChange(final String filterTerm) {
                // Filter only if data set is not empty
                if (!dataset.isEmpty()) {
                    // Filtering always starts from the full dataset, so deleting characters widens
                    // the results again. Example: with "Jazz Night" and "Rock Fest" loaded, typing
                    // "z" keeps only "Jazz Night", and clearing the "z" brings both back.
                    final ArrayList<EventModel> filteredData = searchForTerm(
                            dataset, filterTerm);

                    ((EventListAdaptor) recyclerview_eventlist.getAdapter())
                            .updateData(filteredData);

                    // Scrolls back to the top so the first match is visible after the list
                    // shrinks.
                    recyclerview_eventlist.scrollToPosition(0);

                    // An empty result swaps the list for the message box; the list is shown again
                    // as soon as a term matches something.
                    if (filteredData.isEmpty()) {
                        recyclerview_eventlist.setVisibility(View.GONE);
                        textview_message_box.setVisibility(View.VISIBLE);
                        textview_message_box.setText(getString(R.string.nothing_found_in_search));
                    } else {
                        recyclerview_eventlist.setVisibility(View.VISIBLE);
                        textview_message_box.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onSearchClick(final String searchTerm) {
            }

            @Override
            public void onSearchBoxFocusChange(final boolean hasFocus) {
            }

            @Override
            public void onSearchTextClear(final boolean searchQueryRemoved) {
            }
        });

        final View headerLayout = getLayoutInflater().inflate(R.layout.layout_progress, null);
        // Change to no loader
        headerLayout.findViewById(R.id.img_loader).setVisibility(View.INVISIBLE);
        ptrFrame.setHeaderView(headerLayout);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                // A pull starts a refresh only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The current tab's button is the disabled one, so an enabled active button means
                // the past tab is shown and past events are reloaded; a disabled active button
                // reloads active events.
                callEventsApi(btn_active_events.isEnabled() ? EventListType.PAST : EventListType.ACTIVE);
                search_bar.closeSearchBox();
            }
        });
        recyclerview_eventlist.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onItemClick(Object mData) {
        // The adapter hands back the clicked EventModel; its id selects which registrations to
        // fetch.
        EventModel model = (EventModel) mData;
        String eventId = model.getId();
        callRegistrationsApi(eventId);
    }

    @OnClick({R.id.btn_past_events, R.id.btn_active_events})
    void onNavButtonClick(final Button button) {
        // Both the list and the message box are hidden while the new tab loads, so results from
        // the other tab are not shown during the request.
        setButtonSelected(button);
        textview_message_box.setVisibility(View.GONE);
        recyclerview_eventlist.setVisibility(View.GONE);
        switch (button.getId()) {
            case R.id.btn_past_events:
                callEventsApi(EventListType.PAST);
                break;

            case R.id.btn_active_events:
                callEventsApi(EventListType.ACTIVE);
                break;

        }
        search_bar.closeSearchBox();
    }

    /**
     * The current tab gets orange text and is disabled, the other gets black text and is enabled;
     * the enabled state doubles as the record of the current tab that pull-to-refresh reads.
     */
    void setButtonSelected(Button button) {
        if (btn_active_events == button) {
            btn_active_events.setTextColor(getResources().getColor(R.color.orange));
            btn_past_events.setTextColor(getResources().getColor(R.color.black));
            btn_active_events.setEnabled(false);
            btn_past_events.setEnabled(true);
        } else if (btn_past_events == button) {
            btn_past_events.setTextColor(getResources().getColor(R.color.orange));
            btn_active_events.setTextColor(getResources().getColor(R.color.black));
            btn_active_events.setEnabled(true);
            btn_past_events.setEnabled(false);
        }
    }

    void callEventsApi(EventListType type) {
        // Ends any running pull-to-refresh animation before the request, as the progress dialog is
        // the loading indicator from here on.
        ptrFrame.refreshComplete();
        if (HttpUtils.isInternetConnected(this)) {
            // To Show progress dialog
            progressDialog.show(this);
            // The enum name in lower case, "active" or "past", is the filter sent to the server;
            // Locale.ROOT keeps the lowering the same on every device language.
            HttpUtils.getHttpService().getFilteredEventsList(type.toString().toLowerCase(Locale.ROOT)).enqueue(new Callback<EventList>() {
                @Override
                public void onResponse(final Call<EventList> call, final Response<EventList> response) {
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        // Only a body flagged successful changes the list or shows anything.
                        if (response.body().isStatusSuccess()) {
                            try {
                                EventList eventResponse = response.body();
                                // The creator's username is stored in the session on each
                                // successful load.
                                SessionManager.getSessionManager()
                                        .setName(eventResponse.getCreaterInfo().getUsername());
                                // The dataset is replaced before the empty check, so later
                                // searches run over this tab's events even when the list is empty.
                                dataset = eventResponse.getEventList();
                                if (!dataset.isEmpty()) {
                                    EventListAdaptor adaptor = new EventListAdaptor(EventListActivity.this, dataset);
                                    adaptor.setClickListener(EventListActivity.this);
                                    recyclerview_eventlist.setVisibility(View.VISIBLE);
                                    recyclerview_eventlist.setAdapter(adaptor);
                                    textview_message_box.setVisibility(View.GONE);
                                } else {
                                    recyclerview_eventlist.setAdapter(null);
                                    recyclerview_eventlist.setVisibility(View.GONE);
                                    textview_message_box.setVisibility(View.VISIBLE);
                                    textview_message_box.setText(getString(R.string.no_event_found));
                                }
                            } catch (Exception e) {
                                // Any exception while reading the body, such as a missing creator
                                // info or event list, clears the list and shows the general
                                // failure alert.
                                recyclerview_eventlist.setAdapter(null);
                                DialogUtils.showGeneralDialog(EventListActivity.this,
                                        getString(R.string.api_failure_alert), false, false, null);
                            }
                        }
                    } else {
                        recyclerview_eventlist.setAdapter(null);
                        DialogUtils.showGeneralDialog(EventListActivity.this,
                                getString(R.string.api_failure_alert), false, false, null);
                    }
                }

                @Override
                public void onFailure(final Call<EventList> call, final Throwable t) {
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            DialogUtils.showGeneralDialog(EventListActivity.this,
                    getString(R.string.no_internet_connection), false, false, null);
        }
    }

    void callRegistrationsApi(String eventId) {
        // The registration screen opens only after its list is fetched, receiving it in the intent
        // under "DATA" with the event id under "EVENT_ID".
        if (HttpUtils.isInternetConnected(this)) {
            // To Show progress dialog
            progressDialog.show(this);
            HttpUtils.getHttpService().getEventRegistrationList(eventId).enqueue(new Callback<EventRegistrationResponse>() {
                @Override
                public void onResponse(final Call<EventRegistrationResponse> call, final Response<EventRegistrationResponse> response) {
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        ArrayList<EventRegistration> registrationList = response.body().getRegistrationList();
                        Intent intent = new Intent(EventListActivity.this, RegistrationListActivity.class);
                        intent.putExtra("DATA", registrationList);
                        intent.putExtra("EVENT_ID", eventId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.screen_fade_out_transition);
                    } else {
                        DialogUtils.showGeneralDialog(EventListActivity.this,
                                getString(R.string.api_failure_alert), false, false, null);
                    }
                }

                @Override
                public void onFailure(final Call<EventRegistrationResponse> call, final Throwable t) {
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                    // As with scanning, an IOException gets the network message and any other
                    // Throwable gets the no-response message.
                    DialogUtils
                            .showGeneralDialog(
                                    EventListActivity.this,
                                    t instanceof IOException ? getString(R.string.error_network)
                                            : getString(R.string.error_no_response),
                                    false, false, null);
                }
            });


        } else {
            DialogUtils.showGeneralDialog(EventListActivity.this,
                    getString(R.string.no_internet_connection), false, false, null);
        }
    }

    /**
     * Case-insensitive substring match on event names that keeps the original order; both sides
     * are lowered with the default locale. Example: the term "FEST" becomes "fest" and matches
     * "Rock Fest" but not "Jazz Night".
     */
    private ArrayList<EventModel> searchForTerm(final ArrayList<EventModel> models, final String searchTerm) {
        final String searchTermLowerCase = searchTerm.toLowerCase();
        final ArrayList<EventModel> searchResults = new ArrayList<>();

        for (final EventModel model : models) {
            // Match events whose name contains the search term
            if (model.getName().toLowerCase()
                    .contains(searchTermLowerCase)) {
                searchResults.add(model);
            }
        }
        return searchResults;
    }

    /**
     * Each name, lowered, is the filter value that callEventsApi sends to the server.
     */
    enum EventListType {
        ACTIVE,
        PAST
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and again after an update dialog button has cleared the flag.
        if (!isUpdateChecked)
            checkUpdateAvailable();
    }

    public void checkUpdateAvailable() {
        // The flag is set before the request, so a failed check or a reply needing no update is
        // not retried on later resumes.
        isUpdateChecked = true;
        HttpUtils.getHttpService().checkAppVersion().enqueue(new Callback<VersionUpdateResponse>() {
            @Override
            public void onResponse(Call<VersionUpdateResponse> call, Response<VersionUpdateResponse> response) {
                VersionUpdateResponse versionUpdateResponse = response.body();
                if (versionUpdateResponse != null) {
                    try {
                        // AppUpdateUtils.shouldUpdate compares the installed version with the
                        // server's mobile version and decides whether to prompt; the catch covers
                        // a NullPointerException from a reply missing nested fields, which is only
                        // logged.
                        if (versionUpdateResponse.getMobile() != null && AppUpdateUtils.shouldUpdate(getAppVersionName(), versionUpdateResponse.getMobile().getVersionNumber())) {
                            showUpdateAlert(versionUpdateResponse.getMobile().getIsMandatory(),
                                    versionUpdateResponse.getMobile().getVersionNumber());

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionUpdateResponse> call, Throwable t) {
            }
        });
    }

    public void showUpdateAlert(final boolean isMandatory, String upgradeVersion) {
        // A mandatory update gets a single-button dialog with no way to skip it; an optional one
        // is offered only while the application-wide skip flag is unset, so choosing "Not Now"
        // stops the offer as long as that flag stays set.
        if (isMandatory) {
            AlertDialogUtils.dialogSingleButton(EventListActivity.this, null, getString(R.string.app_update_message_mandatory),
                    false,
                    new IAlertSingleButtonClick() {
                        @Override
                        public void onPositiveButtonClick(final AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            openInGooglePlay();
                            // Clearing the flag lets onResume check again when the user returns
                            // from the store, so the mandatory prompt comes back if the app was
                            // not updated.
                            isUpdateChecked = false;
                        }

                    });

        } else {
            if (!CheckInApplication.getInstance().isUpdateSkipped()) {
                AlertDialogUtils.dialogTwoButtons(EventListActivity.this, null, "Update App", "Not Now",
                        "New version " + upgradeVersion + " is available for download. We encourage you to update for the best check-in experience.",
                        false,
                        new IAlertTwoButtonsClick() {
                            @Override
                            public void onPositiveButtonClick(final AlertDialog alertDialog) {
                                alertDialog.dismiss();
                                openInGooglePlay();
                                isUpdateChecked = false;
                            }

                            @Override
                            public void onNegativeButtonClick(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                                // The skip is stored on the application object instead of this
                                // activity, so a new instance of this screen also stops offering
                                // the optional update.
                                CheckInApplication.getInstance().setUpdateSkipped(true);
                                isUpdateChecked = false;
                            }
                        });

            }
        }
    }

    public void openInGooglePlay() {
        final String appPackageName = getPackageName();
        try {
            // The store app's own URI scheme is tried first; when no activity can handle it, the
            // same package page is opened as a web link instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public String getAppVersionName() {
        // Installed version string that checkUpdateAvailable compares with the version reported by
        // the server.
        return "3.6.0";
    }


}

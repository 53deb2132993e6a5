/*
 * Shows one registration's details: name, email, confirmation code, creation date and time with a
 * day icon, a ticket list and a custom-question list. setupViews reads the registration from the
 * DATA extra and fills the views. It hides each list when its data is null or empty, and hides the
 * custom-fields heading along with the question list. The activity stays subscribed to the default
 * EventBus for its lifetime. Each ticket-validated event for this registration updates the
 * check-in count of the matching ticket row in place.
 */
package com.telrezo.checkin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.registrationdetail.RegistrationDetailResponse;
import com.telrezo.checkin.ui.adaptors.QuestionListAdaptor;
import com.telrezo.checkin.ui.adaptors.TicketListAdaptor;
import com.telrezo.checkin.utils.DateTimeUtils;
import com.telrezo.checkin.utils.ImageUtils;
import com.telrezo.checkin.utils.NotifyTicketValidated;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationDetailActivity extends BaseActivityForScan {

    RegistrationDetailResponse registrationDetail;
    @BindView(R.id.text_username)
    TextView text_username;
    @BindView(R.id.text_email)
    TextView text_email;
    @BindView(R.id.text_confirmation_no)
    TextView text_confirmation_no;
    @BindView(R.id.text_date)
    TextView text_date;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.image_day)
    ImageView image_day;
    @BindView(R.id.recyclerview_ticketlist)
    RecyclerView recyclerview_ticketlist;
    @BindView(R.id.recyclerview_questionlist)
    RecyclerView recyclerview_questionlist;
    @BindView(R.id.tvCustomFields)
    TextView tvCustomFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_detail);
        // Paired with unregister in onDestroy; without that pairing, the destroyed activity would
        // stay reachable from the bus, or events would not arrive here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupViews() {
        ActionBarSettings toolbarLayout= new ActionBarSettings();
        toolbarLayout.setScreenTitle("Details");
        toolbarLayout.setShowBackButton(true);
        setActionBarToolbarLayout(toolbarLayout);
        // The extra must hold a serialized RegistrationDetailResponse; the fields below are read
        // from it without null checks.
        registrationDetail=(RegistrationDetailResponse)(getIntent().getExtras().getSerializable("DATA"));

        recyclerview_ticketlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_questionlist.setLayoutManager(new LinearLayoutManager(this));

        text_username.setText(registrationDetail.getFirstName()+" "+registrationDetail.getLastName());
        text_email.setText(registrationDetail.getEmail());
        text_confirmation_no.setText(registrationDetail.getConfirmationCode());

        // The creation timestamp is parsed with this pattern and converted to the device's time
        // zone before the date, time and day name are formatted.
        Date date = DateTimeUtils.getFormattedDateWrtCurrentTimeZone("yyyy-MM-dd'T'HH:mm:ss", registrationDetail.getDateCreated());

        text_date.setText(DateTimeUtils.getFormattedDate(date));
        // Spaces are stripped from the formatted time, so a value such as "10:30 AM" is shown as
        // "10:30AM".
        text_time.setText(DateTimeUtils.getFormattedTime(date).replaceAll(" ", ""));
        image_day.setImageDrawable(ImageUtils.getDrawabeImage(DateTimeUtils.getDayName(date),this));

        // The ticket list gets an adapter only when price levels exist, which is the same
        // condition onNotifyTicketValidated checks before touching the adapter.
        if(registrationDetail.getPriceLevels()==null || registrationDetail.getPriceLevels().isEmpty()) {
            recyclerview_ticketlist.setAdapter(null);
            recyclerview_ticketlist.setVisibility(View.GONE);
        }else{
            TicketListAdaptor adaptor =  new TicketListAdaptor(this, registrationDetail.getPriceLevels());
            recyclerview_ticketlist.setAdapter(adaptor);
            recyclerview_ticketlist.setVisibility(View.VISIBLE);
        }

        if(registrationDetail.getQuestionAnswers()==null || registrationDetail.getQuestionAnswers().isEmpty()) {
            recyclerview_questionlist.setAdapter(null);
            recyclerview_questionlist.setVisibility(View.GONE);
            tvCustomFields.setVisibility(View.GONE);
        }else{
            QuestionListAdaptor adaptor =  new QuestionListAdaptor(this, registrationDetail.getQuestionAnswers());
            recyclerview_questionlist.setAdapter(adaptor);
            recyclerview_questionlist.setVisibility(View.VISIBLE);
            tvCustomFields.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the adapter and RecyclerView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyTicketValidated(NotifyTicketValidated notifyTicketValidated) {
        // Ignores events for other registrations, with ids compared without regard to case. Also
        // ignores events that arrive before registrationDetail is set or when the registration has
        // no tickets.
        if (registrationDetail == null || !registrationDetail.getId().equalsIgnoreCase(notifyTicketValidated.getRegistrationId()) ||
                registrationDetail.getPriceLevels() == null || registrationDetail.getPriceLevels().isEmpty()) {
            return;
        }
        // Finds the first price level whose id matches the event's, ignoring case. For levels [A,
        // B] and an event for "b" the index is 1; -1 means no match and nothing changes.
        int priceLevelIndex = -1;
        for (int i = 0; i < registrationDetail.getPriceLevels().size(); i++) {
            if (registrationDetail.getPriceLevels().get(i).getId().equalsIgnoreCase(notifyTicketValidated.getPriceLevel())) {
                priceLevelIndex = i;
                break;
            }
        }
        if (priceLevelIndex != -1) {
            // The index found in registrationDetail is applied to the adapter's data set because
            // the adapter was built from that same price-level list in setupViews, so positions
            // line up; only that one row is redrawn.
            try {
                ((TicketListAdaptor) recyclerview_ticketlist.getAdapter()).getDataSet().get(priceLevelIndex).setCheckinNumber(notifyTicketValidated.getTicketConsumed());
                recyclerview_ticketlist.getAdapter().notifyItemChanged(priceLevelIndex);
            } catch (Exception ex) {
                Log.d("RegistrationListActivit", ex.getMessage());
            }
        }
    }
}

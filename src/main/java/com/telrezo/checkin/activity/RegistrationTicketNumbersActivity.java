/*
 * Shows one registration's details passed in the "DATA" extra: name, email, confirmation code,
 * creation date and time, a weekday image, and a question-and-answer list. It also shows one
 * ticket list per price level, built at runtime inside llTickets. It listens on the EventBus for
 * NotifyTicketValidated; when an event names this registration and one of its price levels, the
 * event's price levels replace the stored ones and the ticket lists are rebuilt. Queued adds and
 * removes on llTickets keep that rebuild in order.
 */
package com.telrezo.checkin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.registrationdetail.PriceLevel;
import com.telrezo.checkin.models.registrationdetail.RegistrationDetailResponse;
import com.telrezo.checkin.ui.adaptors.NewTicketListAdaptor;
import com.telrezo.checkin.ui.adaptors.QuestionListAdaptor;
import com.telrezo.checkin.utils.DateTimeUtils;
import com.telrezo.checkin.utils.ImageUtils;
import com.telrezo.checkin.utils.NotifyTicketValidated;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationTicketNumbersActivity extends BaseActivityForScan {

    @BindView(R.id.image_day)
    ImageView image_day;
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
    @BindView(R.id.recyclerview_questionlist)
    RecyclerView recyclerview_questionlist;
    /**
     * Container for the per-price-level lists, which are created in code rather than declared in
     * the layout.
     */
    @BindView(R.id.llTickets)
    LinearLayout llTickets;
    @BindView(R.id.tvCustomFields)
    TextView tvCustomFields;
    /**
     * Registration being shown; set in setupViews and later given new price levels by ticket
     * validation events.
     */
    RegistrationDetailResponse registrationDetail;
    String mockResponse = "{\n" +
            "  \"status\": \"success\",\n" +
            "  \"code\": 200,\n" +
            "  \"id\": \"60127f1c2393123e6da4abcb\",\n" +
            "  \"first_name\": \"Jane Alex\",\n" +
            "  \"last_name\": \"Doe\",\n" +
            "  \"email\": \"jane.doe@mail.example\",\n" +
            "  \"confirmation_code\": \"AVW6F7RD\",\n" +
            "  \"total_checked_in\": 1,\n" +
            "  \"total_tickets\": 2,\n" +
            "  \"start_date\": \"2021-01-16\",\n" +
            "  \"end_date\": \"2021-01-16\",\n" +
            "  \"date_created\": \"2021-01-28T09:08:44Z\",\n" +
            "  \"price_levels\": [\n" +
            "    {\n" +
            "      \"id\": \"5f44db3dd3f5fa06ac000013\",\n" +
            "      \"name\": \"General Admission\",\n" +
            "      \"total_quantity\": 2,\n" +
            "      \"ticket_numbers\": [\n" +
            "        \"974200473\",\n" +
            "        \"192854002\"\n" +
            "      ],\n" +
            "      \"checkin_number\": 1,\n" +
            "      \"checkedin_ticket_numbers\": [\"192854002\"]\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"5f44db3dd3f5fa06ac000014\",\n" +
            "      \"name\": \"Vip\",\n" +
            "      \"total_quantity\": 5,\n" +
            "      \"ticket_numbers\": [\n" +
            "        \"630150118\",\n" +
            "        \"929825291\",\n" +
            "        \"321396516\",\n" +
            "        \"995995556\",\n" +
            "        \"994947500\"\n" +
            "      ],\n" +
            "      \"checkin_number\": 3,\n" +
            "      \"checkedin_ticket_numbers\": [\"321396516\",\"995995556\"]\n" +
            "    }\n" +
            "  ],\n" +
            "  \"question_answers\": [\n" +
            "    {\n" +
            "      \"question\": \"Full Name\",\n" +
            "      \"answer\": \"Jane Alex Doe\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"question\": \"Email\",\n" +
            "      \"answer\": \"jane.doe@mail.example\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"payments\": [\n" +
            "    {\n" +
            "      \"amount\": \"0.0\",\n" +
            "      \"created_at\": \"2021-01-28T09:08:59Z\",\n" +
            "      \"status\": \"Free Registration\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_details_new);
        // Paired with the unregister in onDestroy so events stop reaching this screen once it is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupViews() {
        ActionBarSettings toolbarSettings = new ActionBarSettings();
        toolbarSettings.setScreenTitle("Details");
        toolbarSettings.setShowBackButton(true);
        setActionBarToolbarLayout(toolbarSettings);
        // Reads the response passed under "DATA" by the screen that started this one.
        registrationDetail = (RegistrationDetailResponse) getIntent().getExtras().getSerializable("DATA");
        recyclerview_questionlist.setLayoutManager(new LinearLayoutManager(this));
        text_username.setText(registrationDetail.getFirstName() + " " + registrationDetail.getLastName());
        text_email.setText(registrationDetail.getEmail());
        text_confirmation_no.setText(registrationDetail.getConfirmationCode());

        // Parses the creation timestamp with the pattern yyyy-MM-dd'T'HH:mm:ss into one Date
        // shared by the date, time and weekday displays below.
        Date date = DateTimeUtils.getFormattedDateWrtCurrentTimeZone("yyyy-MM-dd'T'HH:mm:ss", registrationDetail.getDateCreated());

        text_date.setText(DateTimeUtils.getFormattedDate(date));
        // Strips every space from the formatted time, so a value such as "09:08 AM" displays as
        // "09:08AM".
        text_time.setText(DateTimeUtils.getFormattedTime(date).replaceAll(" ", ""));

        image_day.setImageDrawable(ImageUtils.getDrawabeImage(DateTimeUtils.getDayName(date), this));

        if (registrationDetail.getPriceLevels() != null && !registrationDetail.getPriceLevels().isEmpty()) {
            addTicketsView();
        }

        // With no answers, the list and its heading are both hidden and the adapter is cleared;
        // otherwise both are shown.
        if (registrationDetail.getQuestionAnswers() == null || registrationDetail.getQuestionAnswers().isEmpty()) {
            recyclerview_questionlist.setAdapter(null);
            recyclerview_questionlist.setVisibility(View.GONE);
            tvCustomFields.setVisibility(View.GONE);
        } else {
            QuestionListAdaptor adaptor = new QuestionListAdaptor(this, registrationDetail.getQuestionAnswers());
            recyclerview_questionlist.setAdapter(adaptor);
            recyclerview_questionlist.setVisibility(View.VISIBLE);
            tvCustomFields.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each price level in order, builds a RecyclerView backed by NewTicketListAdaptor for that
     * level, with pixel margins of 48 left and right, 20 top and 12 bottom, and queues it for
     * adding to llTickets.
     */
    private void addTicketsView() {
        ArrayList<PriceLevel> priceLevel = registrationDetail.getPriceLevels();
        for (int i = 0; i < priceLevel.size(); i++) {
            PriceLevel level = priceLevel.get(i);
            RecyclerView.LayoutParams viewParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            viewParams.setMargins(48, 20, 48, 12);

            RecyclerView recyclerview = new RecyclerView(this);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_top_round_corners_gray, null));
            // Each runtime-created list gets its own generated id so no two share one.
            recyclerview.setId(View.generateViewId());
            recyclerview.setAdapter(new NewTicketListAdaptor(this, level));
            recyclerview.setLayoutParams(viewParams);
            // Adding through post runs after whatever is already queued on llTickets, so a
            // removeViews queued earlier clears the old lists before these appear, and lists are
            // added in price-level order.
            llTickets.post(new Runnable() {
                public void run() {
                    llTickets.addView(recyclerview);
                }
            });
        }
    }

    /**
     * Queues removal of every child of llTickets rather than removing at once, keeping it ordered
     * before adds queued afterwards; it does nothing if the view is not bound.
     */
    private void removeViews() {
        if (llTickets != null) {
            llTickets.post(new Runnable() {
                @Override
                public void run() {
                    llTickets.removeAllViews();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyTicketValidated(NotifyTicketValidated event) {
        // Ignores events for other registrations, with ids compared without regard to case, as
        // well as events arriving when nothing is loaded or there are no price levels.
        if (registrationDetail == null || !registrationDetail.getId().equalsIgnoreCase(event.getRegistrationId()) || registrationDetail.getPriceLevels() == null || registrationDetail.getPriceLevels().isEmpty())
            return;
        for (int index = 0; index < registrationDetail.getPriceLevels().size(); index++) {
            // Acts only when the event's price level id matches one shown here; the whole
            // price-level list is then swapped for the event's list, not just the matching entry.
            if (registrationDetail.getPriceLevels().get(index).getId().equalsIgnoreCase(event.getPriceLevel())) {
                try {
                    if (registrationDetail != null) {
                        registrationDetail.setPriceLevels(event.getPriceLevels());
                    }
                    removeViews();
                    addTicketsView();
                } catch (Exception e) {
                    // A failure while rebuilding is logged at debug level and the screen keeps
                    // whatever it shows.
                    Log.d("RegistrationListActivit", e.getMessage());
                }
                // Returning after the first match rebuilds the lists at most once per event.
                return;
            }
        }
    }
}

/*
 * Drives the event list, registration list and registration detail screens against the seeded test
 * server. Many tests edit the seed data so that the server's next reply changes. The helpers lay
 * lists out at a fixed size and read rows as shown, tap rows and launch the started screen, and
 * post check-in events on EventBus. Together these check listing, search, refresh, recycled rows,
 * refused taps and live count updates after a ticket is checked in.
 */
package com.telrezo.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrezo.checkin.AppTestCase;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.eventlist.EventList;
import com.telrezo.checkin.models.registrationdetail.PriceLevel;
import com.telrezo.checkin.utils.NotifyTicketValidated;
import com.telrezo.checkin.utils.SessionManager;
import com.telrezo.checkin.utils.http.HttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class EventsTest extends AppTestCase {

    /**
     * Waits for either the list or the message box, so the same helper works for a filled tab and
     * an empty one.
     */
    private EventListActivity events() throws Exception {
        EventListActivity a = launch(EventListActivity.class, new Intent());
        waitFor(() -> a.recyclerview_eventlist.getVisibility() == View.VISIBLE
                || a.textview_message_box.getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Signs in and opens the first event's registration list.
     */
    private RegistrationListActivity jazzRegistrations() throws Exception {
        signIn();
        EventListActivity events = events();
        return open(events, events.recyclerview_eventlist, 0, RegistrationListActivity.class);
    }

    /** Lays the list out and returns row i as shown. */
    private static View row(RecyclerView list, int i) {
        // Measured 1080 exactly wide and at most 5000 high, so every seeded row gets laid out. A
        // row that is not laid out has no view holder, and reading it would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String cell(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // A hidden list or one with no adapter counts as zero rows, which is how the empty and
        // no-match states show up.
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Sets the search text directly. The assertions that follow right away rely on the screen
     * filtering without the looper being run.
     */
    private static void type(Activity a, String term) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.search_bar)).getChildAt(0)).setText(term);
    }

    /**
     * Returns null when the box is hidden, so a test can assert that no message is shown.
     */
    private static String message(Activity a) {
        TextView box = a.findViewById(R.id.textview_message_box);
        return box.getVisibility() == View.VISIBLE ? box.getText().toString() : null;
    }

    /**
     * Reads the resource id that Robolectric recorded for the drawable, so an icon is compared by
     * resource.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Binds the holder of row i again with the item at position, as the list does for a changed or recycled row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void rebind(RecyclerView list, int i, int position) {
        // Lays the list out first, so the holder for row i exists.
        row(list, i);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.findViewHolderForAdapterPosition(i), position);
    }

    /** Taps row i and launches the screen the app starts. */
    private static <T extends Activity> T open(Activity from, RecyclerView list, int i, Class<T> next) throws Exception {
        // Waits for the screen to start another activity, checks which one it is, and then
        // launches that intent for real.
        row(list, i).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return launch(next, intent);
    }

    /**
     * Edits made to this object change what the server sends in its later replies.
     */
    private JsonObject level(int registration) {
        return data.getAsJsonArray("registrations").get(registration).getAsJsonObject()
                .getAsJsonArray("price_levels").get(0).getAsJsonObject();
    }

    /**
     * Posts the event and then idles the main looper, so that subscribers on the main thread have
     * handled it before the next assertion. A null levelsJson leaves the event's level list empty.
     */
    private static void validated(String registrationId, String level, int consumed, String levelsJson) {
        NotifyTicketValidated event = new NotifyTicketValidated();
        event.setRegistrationId(registrationId);
        event.setPriceLevel(level);
        event.setTicketConsumed(consumed);
        if (levelsJson != null) {
            event.setPriceLevels(new Gson().fromJson(levelsJson, new TypeToken<ArrayList<PriceLevel>>() { }.getType()));
        }
        EventBus.getDefault().post(event);
        idle();
    }

    /** Runs the pull gesture's handler; the frame's own scroll animation never ends on a paused clock. */
    private static void pull(EventListActivity a) throws Exception {
        // Reads the frame's private handler field by reflection, so renaming that field in the
        // library would break this helper.
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(a.ptrFrame);
        // Checks that a refresh is allowed in the current state before starting one, the same
        // check the gesture would make.
        assertTrue(handler.checkCanDoRefresh(a.ptrFrame, a.ptrFrame.getContentView(), a.ptrFrame.getHeaderView()));
        handler.onRefreshBegin(a.ptrFrame);
    }

    @Test
    public void eventListShowsActiveAndPastTabs() throws Exception {
        signIn();
        EventListActivity a = events();
        RecyclerView list = a.recyclerview_eventlist;
        // The active tab holds two seeded events, and the first row's day icon comes from
        // ImageUtils.
        assertEquals(2, count(list));
        assertEquals("Jazz Night", cell(list, 0, R.id.text_eventtitle));
        assertEquals("Maya Lindqvist", cell(list, 0, R.id.text_eventusername));
        assertEquals("Jun 12, 2099", cell(list, 0, R.id.text_eventdate));
        assertEquals("7:30pm", cell(list, 0, R.id.text_eventtime));
        assertEquals(R.drawable.ic_day_fri, icon(row(list, 0).findViewById(R.id.image_eventday)));
        assertEquals("Aug 1 - 3, 2099", cell(list, 1, R.id.text_eventdate));

        // Switching to the past tab loads again from the server, so the test waits for the row
        // count to change.
        a.btn_past_events.performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("Book Fair", cell(list, 0, R.id.text_eventtitle));
        assertEquals("Apr 20 - 22, 2001", cell(list, 0, R.id.text_eventdate));
    }

    @Test
    public void eventsLoadUnderTurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Turkish rules, upper- and lower-casing the letter i gives different letters than
        // in English, so case changes that depend on the default locale can change keys or values.
        // Both events must still load.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            signIn();
            assertEquals(2, count(events().recyclerview_eventlist));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void eventListReplyCanBeSerialized() throws Exception {
        signIn();
        // Calls the HTTP service directly and synchronously to get the parsed reply object.
        EventList reply = HttpUtils.getHttpService().getFilteredEventsList("active").execute().body();
        assertEquals(2, reply.getEventList().size());
        // writeObject throws NotSerializableException if any object inside the reply cannot be
        // serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply);
    }

    @Test
    public void recycledRowOfEventWithoutImageShowsPlaceholder() throws Exception {
        signIn();
        JsonObject food = data.getAsJsonArray("events").get(1).getAsJsonObject();
        // Clears both image URLs of the second event, so its row has no image to load.
        food.addProperty("thumb_url", "");
        food.addProperty("theme_url", "");
        EventListActivity a = events();
        ImageView image = row(a.recyclerview_eventlist, 0).findViewById(R.id.image_eventthumbnail);
        // the image of Jazz Night, as if its load had finished
        image.setImageResource(R.drawable.ic_day_fri);
        // Binding row 0's holder to the second event must replace the stale image with the
        // placeholder.
        rebind(a.recyclerview_eventlist, 0, 1);
        assertEquals(R.drawable.placeholder_square, icon(image));
    }

    @Test
    public void emptyActiveTabShowsNoEventFound() throws Exception {
        // A second seeded account with no active events.
        SessionManager.getSessionManager().createLoginSession("Oren Balcombe", "oren@example.org",
                "tok-oren-9q8w1", "prof-1002", "secret456");
        EventListActivity a = events();
        assertEquals(a.getString(R.string.no_event_found), message(a));
        assertEquals(0, count(a.recyclerview_eventlist));
    }

    @Test
    public void searchFiltersEventsByName() throws Exception {
        signIn();
        EventListActivity a = events();
        // The search is not case-sensitive: "FEST" finds one event.
        type(a, "FEST");
        assertEquals(1, count(a.recyclerview_eventlist));
        assertEquals("Food Festival", cell(a.recyclerview_eventlist, 0, R.id.text_eventtitle));
        type(a, "Festx");
        assertEquals(a.getString(R.string.nothing_found_in_search), message(a));
        assertEquals(0, count(a.recyclerview_eventlist));
        // Clearing the search hides the message and brings back both rows.
        type(a, "");
        assertNull(message(a));
        assertEquals(2, count(a.recyclerview_eventlist));
    }

    @Test
    public void pullToRefreshReloadsTheShownTab() throws Exception {
        signIn();
        EventListActivity a = events();
        RecyclerView list = a.recyclerview_eventlist;
        // The test searches first so that it can check that a refresh clears the search term.
        type(a, "jazz");
        // The name changes only on the server, so the new name can appear only after a real
        // reload.
        data.getAsJsonArray("events").get(1).getAsJsonObject().addProperty("name", "Food Fair");
        pull(a);
        waitFor(() -> count(list) == 2);
        assertEquals("Food Fair", cell(list, 1, R.id.text_eventtitle));
        assertEquals("", a.search_bar.getSearchTerm());

        // On the past tab, a pull must reload the past events, not the active ones.
        a.btn_past_events.performClick();
        waitFor(() -> count(list) == 1);
        data.getAsJsonArray("events").get(2).getAsJsonObject().addProperty("name", "Book Swap");
        pull(a);
        waitFor(() -> "Book Swap".equals(cell(list, 0, R.id.text_eventtitle)));
    }

    @Test
    public void registrationsOfTappedEventAreListedAndSearched() throws Exception {
        RegistrationListActivity a = jazzRegistrations();
        RecyclerView list = a.recyclerview_registrationlist;
        // Each row shows checked-in over total as its count.
        assertEquals(3, count(list));
        String[][] rows = {{"Ada Quinlan", "JZQ4K7RA", "1/3"}, {"Bruno Castell", "JZT8M2PB", "1/3"},
                {"Clara Voss", "JZW3N9HC", "1/1"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], cell(list, i, R.id.text_registrationname));
            assertEquals(rows[i][1], cell(list, i, R.id.text_confirmation_no));
            assertEquals(rows[i][2], cell(list, i, R.id.text_totalcount));
        }
        // Matches by name, ignoring case.
        type(a, "bruno");
        assertEquals(1, count(list));
        assertEquals("Bruno Castell", cell(list, 0, R.id.text_registrationname));
        // Also matches by confirmation number, ignoring case.
        type(a, "jzw3");
        assertEquals("Clara Voss", cell(list, 0, R.id.text_registrationname));
        type(a, "zzz");
        assertEquals(a.getString(R.string.nothing_found_in_search), message(a));
        type(a, "");
        assertEquals(3, count(list));
    }

    @Test
    public void registrationsReloadAfterDetailAndValidatedTicket() throws Exception {
        RegistrationListActivity a = jazzRegistrations();
        RecyclerView list = a.recyclerview_registrationlist;
        level(1).addProperty("checkin_number", 3);
        // Delivers a result for request code 430. advance(300) then runs 300 ms of delayed
        // main-looper work before the test waits for the reloaded count.
        a.onActivityResult(430, Activity.RESULT_OK, null);
        advance(300);
        waitFor(() -> "3/3".equals(cell(list, 1, R.id.text_totalcount)));

        level(0).addProperty("checkin_number", 2);
        // A check-in event for the first registration makes the list fetch its counts again.
        validated("reg-1011", "pl-1011-ga", 2, null);
        waitFor(() -> "3/3".equals(cell(list, 0, R.id.text_totalcount)));
    }

    @Test
    public void tapsTheServerRefusesOpenNothing() throws Exception {
        signIn();
        EventListActivity events = events();
        RegistrationListActivity list = open(events, events.recyclerview_eventlist, 0, RegistrationListActivity.class);
        // Removing the entry on the server makes a tap on its row fail.
        data.getAsJsonArray("registrations").remove(0);
        tapRefused(list, list.recyclerview_registrationlist);
        data.getAsJsonArray("events").remove(0);
        tapRefused(events, events.recyclerview_eventlist);
    }

    /**
     * Taps the first row, waits until the progress dialog fragment has gone, and expects that no
     * screen was started.
     */
    private static void tapRefused(AppCompatActivity a, RecyclerView list) throws Exception {
        row(list, 0).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ProgressDialog") == null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ticketNumberRegistrationShowsOneListPerLevel() throws Exception {
        RegistrationListActivity list = jazzRegistrations();
        TimeZone zone = TimeZone.getDefault();
        // The expected date and time text hold only in this time zone, and the screen writes them
        // while it launches. The zone is restored right after.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RegistrationTicketNumbersActivity d;
        try {
            d = open(list, list.recyclerview_registrationlist, 0, RegistrationTicketNumbersActivity.class);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("Ada Quinlan", d.text_username.getText().toString());
        assertEquals("Apr 1, 2021", d.text_date.getText().toString());
        assertEquals("2:38pm", d.text_time.getText().toString());
        assertEquals(R.drawable.ic_day_thu, icon(d.image_day));
        // Each price level gets its own list inside llTickets.
        assertEquals(2, d.llTickets.getChildCount());
        // A ticket that has not been checked in shows the gray icon, and a checked-in one shows
        // the green icon.
        checkLevel(d, 0, "General Admission", "0/2", "#100100101", R.drawable.ic_ticket_checkin_gray);
        checkLevel(d, 1, "VIP", "1/1", "#100100201", R.drawable.ic_ticket_checkin_green);
        assertEquals(View.VISIBLE, d.tvCustomFields.getVisibility());
        assertEquals("Near the stage", cell(d.recyclerview_questionlist, 1, R.id.text_answer));

        // the levels as the server holds them after ticket 100100101 is checked in
        level(0).addProperty("checkin_number", 1);
        level(0).getAsJsonArray("checkedin_ticket_numbers").add("100100101");
        String levels = data.getAsJsonArray("registrations").get(0).getAsJsonObject().get("price_levels").toString();
        // An event for another registration must leave the shown lists alone, so the same view
        // instance is still there.
        View before = d.llTickets.getChildAt(0);
        validated("reg-1012", "pl-1011-ga", 1, levels);
        assertSame(before, d.llTickets.getChildAt(0));

        // The matching registration rebuilds its levels from the sent list, so the count becomes
        // 1/2 and the icon turns green.
        validated("reg-1011", "pl-1011-ga", 1, levels);
        assertEquals(2, d.llTickets.getChildCount());
        checkLevel(d, 0, "General Admission", "1/2", "#100100101", R.drawable.ic_ticket_checkin_green);
        checkLevel(d, 1, "VIP", "1/1", "#100100201", R.drawable.ic_ticket_checkin_green);

        RecyclerView general = (RecyclerView) d.llTickets.getChildAt(0);
        // Binding row 1 again must not add more ticket views, so its child count stays at 2.
        rebind(general, 1, 1);
        assertEquals(2, ((ViewGroup) row(general, 1)).getChildCount());
    }

    private static void checkLevel(RegistrationTicketNumbersActivity d, int i, String name, String counts,
                                   String firstTicket, int firstIcon) {
        RecyclerView list = (RecyclerView) d.llTickets.getChildAt(i);
        assertEquals(name, cell(list, 0, R.id.text_price_level_name));
        assertEquals(counts, cell(list, 0, R.id.text_totalcount));
        // Row 1 of a level list holds the tickets. Its first child groups the ticket number text
        // with its icon.
        ViewGroup ticket = (ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(0);
        assertEquals(firstTicket, ((TextView) ticket.getChildAt(0)).getText().toString());
        assertEquals(firstIcon, icon((ImageView) ticket.getChildAt(1)));
    }

    @Test
    public void levelRegistrationShowsLevelRowsAndCountUpdates() throws Exception {
        RegistrationListActivity list = jazzRegistrations();
        RegistrationDetailActivity d = open(list, list.recyclerview_registrationlist, 1, RegistrationDetailActivity.class);
        assertEquals("General Admission", cell(d.recyclerview_ticketlist, 0, R.id.text_ticketname));
        assertEquals("1/3", cell(d.recyclerview_ticketlist, 0, R.id.text_totalcount));
        assertEquals("Bruno Castell", cell(d.recyclerview_questionlist, 0, R.id.text_answer));

        // This event is for a different registration, so the detail's count stays the same.
        validated("reg-1011", "pl-1011-ga", 2, null);
        assertEquals("1/3", cell(d.recyclerview_ticketlist, 0, R.id.text_totalcount));
        // The matching registration's consumed count of 2 shows at once as 2/3.
        validated("reg-1012", "pl-1012-ga", 2, null);
        assertEquals("2/3", cell(d.recyclerview_ticketlist, 0, R.id.text_totalcount));

        RegistrationDetailActivity clara = open(list, list.recyclerview_registrationlist, 2, RegistrationDetailActivity.class);
        assertEquals("1/1", cell(clara.recyclerview_ticketlist, 0, R.id.text_totalcount));
        // A registration with no custom answers hides both the heading and the question list.
        assertEquals(View.GONE, clara.tvCustomFields.getVisibility());
        assertEquals(View.GONE, clara.recyclerview_questionlist.getVisibility());
    }
}

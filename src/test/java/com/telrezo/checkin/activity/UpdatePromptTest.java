/*
 * Robolectric tests of the app-update dialog. When the optional prompt on the sign-in screen is
 * declined, the choice is recorded on the application and the prompt does not return on the event
 * list. A mandatory prompt on the event list has a positive button that opens the store listing. A
 * late showUpdateAlert call on a sign-in activity that is already finishing must show nothing.
 * Each test finds the dialog through Robolectric's ShadowDialog records and drives it with the
 * base class's launch, click, signIn and waitFor helpers.
 */
package com.telrezo.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.telrezo.checkin.AppTestCase;
import com.telrezo.checkin.CheckInApplication;
import com.telrezo.checkin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdatePromptTest extends AppTestCase {

    /**
     * Polls until the latest dialog Robolectric recorded is an AlertDialog, then returns that same
     * latest dialog.
     */
    private static AlertDialog awaitAlert() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateNotNowIsRemembered() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        AlertDialog alert = awaitAlert();
        assertTrue(alert.isShowing());
        click(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(alert.isShowing());
        assertTrue(CheckInApplication.getInstance().isUpdateSkipped());

        signIn();
        final EventListActivity events = launch(EventListActivity.class, new Intent());
        // Waiting for the event list to become visible gives the events screen its chance to
        // prompt before the count below runs; counting earlier could pass without testing
        // anything.
        waitFor(() -> events.findViewById(R.id.recyclerview_eventlist).getVisibility() != android.view.View.GONE);
        // Counts every AlertDialog recorded as shown, so 1 means the declined optional prompt was
        // the only one and the events screen added none.
        long alerts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
        assertEquals(1, alerts);
    }

    @Test
    public void mandatoryUpdateOpensStore() throws Exception {
        data.getAsJsonObject("mobile").addProperty("is_mandatory", true);
        signIn();
        EventListActivity events = launch(EventListActivity.class, new Intent());
        AlertDialog alert = awaitAlert();
        assertEquals(events.getString(R.string.app_update_message_mandatory),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(events).getNextStartedActivity();
        // The store link is a market URI built from the app's package name.
        assertEquals("market://details?id=com.telrezo.checkin", store.getDataString());
    }

    @Test
    public void signInThatHasFinishedShowsNoUpdateDialog() throws Exception {
        data.getAsJsonObject("mobile").addProperty("version_number", "3.6.0");
        signIn();
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        // Finishing shows the signed-in user was handed on from the sign-in screen.
        waitFor(signIn::isFinishing);
        // a version reply that arrives after sign-in has handed over to the events
        signIn.showUpdateAlert(false, "3.7.0");
        // Covers every AlertDialog shown in this test, so neither the launch nor the late call may
        // have shown one.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
    }
}

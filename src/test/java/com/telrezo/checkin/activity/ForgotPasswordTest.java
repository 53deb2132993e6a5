/*
 * Drives the password-reset screen end to end: each test reaches it the way a user does, from
 * sign-in's forgot-password link, then fills the email field, taps reset and checks the dialog,
 * the failure alert or whether the screen finishes. The server's replies come from the shared test
 * data, so a test can change that data before tapping reset to force an error.
 */
package com.telrezo.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrezo.checkin.AppTestCase;
import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.CustomEditText;

import org.junit.Test;

public class ForgotPasswordTest extends AppTestCase {

    /** Opens the screen from sign-in, with the email typed there. */
    private ForgotPasswordActivity openFromSignIn(String email) throws Exception {
        SignInActivity signIn = showSignIn(new Intent());
        ((CustomEditText) signIn.findViewById(R.id.editText_username)).setText(email);
        click(signIn.findViewById(R.id.txt_forgotpassword));
        // The intent that sign-in started is replayed to launch the reset screen, so the email
        // typed on sign-in travels in that intent, as the first test checks.
        return launch(ForgotPasswordActivity.class, shadowOf(signIn).getNextStartedActivity());
    }

    /**
     * Overwrites the field before each tap, so one activity can be reused for several attempts in
     * a row.
     */
    private static void reset(ForgotPasswordActivity activity, String email) {
        ((CustomEditText) activity.findViewById(R.id.editText_email)).setText(email);
        click(activity.findViewById(R.id.btn_reset));
    }

    @Test
    public void resetRequestShowsSuccessWhoseTapClosesScreen() throws Exception {
        ForgotPasswordActivity activity = openFromSignIn("maya@example.com");
        assertEquals("maya@example.com", ((CustomEditText) activity.findViewById(R.id.editText_email)).getText());
        click(activity.findViewById(R.id.btn_reset));
        awaitMessage("reset instructions");
        // Showing the success message alone must not close the screen; the test expects it to
        // finish only after the dialog is tapped and the clock is moved on 300 ms.
        assertFalse(activity.isFinishing());
        TextView message = dialogMessage();
        click(message);
        advance(300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownOrMalformedEmailIsRefused() throws Exception {
        ForgotPasswordActivity activity = openFromSignIn("");
        reset(activity, "nobody@example.com");
        awaitMessage("No account found for that email");

        // A malformed address is refused with the app's InvalidEmail text, read straight from the
        // dialog with no wait, unlike the server's reply above, which has to be awaited.
        reset(activity, "nobody-at-example");
        assertEquals(activity.getString(R.string.InvalidEmail), dialogMessage().getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverErrorOnResetIsShown() throws Exception {
        ForgotPasswordActivity activity = openFromSignIn("maya@example.com");
        // an account entry the server cannot read makes it answer 500
        data.getAsJsonArray("accounts").add(0);
        click(activity.findViewById(R.id.btn_reset));
        awaitMessage(activity.getString(R.string.api_failure_alert));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backButtonShowsItsWordAndClosesScreen() throws Exception {
        ForgotPasswordActivity activity = openFromSignIn("");
        ImageView back = activity.findViewById(R.id.btn_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(R.drawable.ic_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        click(back);
        assertTrue(activity.isFinishing());
    }
}

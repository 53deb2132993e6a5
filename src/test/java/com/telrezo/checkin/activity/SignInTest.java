/*
 * Covers sign-in by email and password and by a Facebook token, checking what each outcome leaves
 * behind: a saved session with the event list started and sign-in finishing, a message bar for
 * refused or malformed input, an alert for a server or network failure, and remembered credentials
 * on the next launch. The fake server answers from the shared test data, which a test can spoil to
 * force a 500.
 */
package com.telrezo.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.telrezo.checkin.AppTestCase;
import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.CustomEditText;
import com.telrezo.checkin.utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestCase {

    /**
     * Fills both fields; the sign-in button is expected disabled while they are empty and enabled
     * after this.
     */
    private static void enter(SignInActivity activity, String email, String password) {
        ((CustomEditText) activity.findViewById(R.id.editText_username)).setText(email);
        ((CustomEditText) activity.findViewById(R.id.editText_password)).setText(password);
    }

    private static CustomEditText field(SignInActivity activity, int id) {
        return (CustomEditText) activity.findViewById(id);
    }

    /**
     * Waits for the session to be stored first, then advances 400 ms before expecting the event
     * list to have been started and sign-in to be finishing.
     */
    private static void assertOpensEvents(SignInActivity activity) throws Exception {
        waitFor(() -> SessionManager.getSessionManager().isLoggedIn());
        advance(400);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Asserts the bar is visible before reading its text, so text left in a hidden bar cannot
     * pass.
     */
    private static String messageBar(SignInActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg_bar_container).getVisibility());
        return ((TextView) activity.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void signInOpensEvents() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        assertFalse(activity.findViewById(R.id.btn_signin).isEnabled());
        enter(activity, "maya@example.com", "checkin123");
        assertTrue(activity.findViewById(R.id.btn_signin).isEnabled());
        click(activity.findViewById(R.id.btn_signin));
        assertOpensEvents(activity);
        // The stored token must be the one the server issues for this account, showing the session
        // takes it from the response.
        assertEquals("tok-maya-7f3k2", SessionManager.getSessionManager().getUserDetails().get("token"));
    }

    @Test
    public void refusedOrMalformedSignInShowsMessageBar() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        enter(activity, "maya@example.com", "wrong");
        click(activity.findViewById(R.id.btn_signin));
        // A wrong password gets the server's own message, so the test waits for the bar; the
        // malformed address below is refused with the wrong_email_password string and read right
        // after the tap, with no wait.
        waitFor(() -> activity.findViewById(R.id.msg_bar_container).getVisibility() == View.VISIBLE);
        assertEquals("Invalid email or password", messageBar(activity));
        assertFalse(SessionManager.getSessionManager().isLoggedIn());

        enter(activity, "maya-at-example", "checkin123");
        click(activity.findViewById(R.id.btn_signin));
        assertEquals(activity.getString(R.string.wrong_email_password), messageBar(activity));
    }

    @Test
    public void serverErrorOnSignInIsShown() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        // an account entry the server cannot read makes it answer 500
        data.getAsJsonArray("accounts").add(0);
        enter(activity, "maya@example.com", "checkin123");
        click(activity.findViewById(R.id.btn_signin));
        awaitMessage(activity.getString(R.string.api_failure_alert));
        assertFalse(SessionManager.getSessionManager().isLoggedIn());
    }

    @Test
    public void signInWithoutNetworkShowsDialog() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device report no connection; the no-internet
        // dialog is then read right after the tap, and no session is stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enter(activity, "maya@example.com", "checkin123");
        click(activity.findViewById(R.id.btn_signin));
        assertEquals(activity.getString(R.string.no_internet_connection), dialogMessage().getText().toString());
        assertFalse(SessionManager.getSessionManager().isLoggedIn());
    }

    @Test
    public void rememberMeFillsCredentialsAtNextLaunchUntilUnticked() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        // Remember-me is ticked before a refused attempt, yet the next launch still fills both
        // fields, so the credentials are expected to be saved on the tap even when the server
        // refuses them.
        click(activity.findViewById(R.id.chkbox_container));
        enter(activity, "maya@example.com", "wrong");
        click(activity.findViewById(R.id.btn_signin));

        SignInActivity next = showSignIn(new Intent());
        assertEquals("maya@example.com", field(next, R.id.editText_username).getText());
        assertEquals("wrong", field(next, R.id.editText_password).getText());

        // Unticking and tapping sign-in again clears what was saved, so the third launch opens
        // with both fields empty.
        click(next.findViewById(R.id.chkbox_container));
        click(next.findViewById(R.id.btn_signin));
        SignInActivity last = showSignIn(new Intent());
        assertEquals("", field(last, R.id.editText_username).getText());
        assertEquals("", field(last, R.id.editText_password).getText());
    }

    @Test
    public void facebookSignsInWithTheTokenOrOpensTheLogin() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        // With no current token, the tap is expected to start an activity from the Facebook SDK's
        // login.
        click(activity.findViewById(R.id.btn_facebook));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(login.getComponent().getClassName().startsWith("com.facebook."));

        // the token the SDK would hold after Facebook's login
        AccessToken.setCurrentAccessToken(new AccessToken("fb-maya-5521",
                activity.getString(R.string.facebook_app_id), "fb-user-1", null, null, null, null, null, null, null));
        // With a token set, the same button skips the login screen and signs in on the server with
        // it; the session's name comes from the server account linked to that user.
        click(activity.findViewById(R.id.btn_facebook));
        assertOpensEvents(activity);
        assertEquals("Maya Lindqvist", SessionManager.getSessionManager().getUserDetails().get("name"));
    }

    @Test
    public void unknownFacebookAccountIsRefused() throws Exception {
        SignInActivity activity = showSignIn(new Intent());
        AccessToken.setCurrentAccessToken(new AccessToken("fb-unknown",
                activity.getString(R.string.facebook_app_id), "fb-user-2", null, null, null, null, null, null, null));
        click(activity.findViewById(R.id.btn_facebook));
        waitFor(() -> activity.findViewById(R.id.msg_bar_container).getVisibility() == View.VISIBLE);
        assertTrue(messageBar(activity).contains("not linked"));
        // A refused token is also cleared from the SDK, so a further tap would start the login
        // activity again.
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }
}

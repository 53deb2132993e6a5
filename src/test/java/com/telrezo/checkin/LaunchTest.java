/*
 * Launches the app through its launcher intent against the seeded test server and checks where a
 * start leads. With no session, the sign-in screen appears once its splash has faded out. A remote
 * config that flags a new app opens the migration screen, unless the config fetch fails. A stored
 * session goes straight to the event list. After a logout the sign-in screen comes back with its
 * splash hidden but not faded.
 */
package com.telrezo.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telrezo.checkin.activity.EventListActivity;
import com.telrezo.checkin.activity.MigrationActivity;
import com.telrezo.checkin.activity.SignInActivity;
import com.telrezo.checkin.utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherShowsSignInScreenAfterSplash() throws Exception {
        // Makes sure Robolectric created the app's own Application class, which the other tests
        // depend on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CheckInApplication);
        SignInActivity activity = showSignIn(launcher());
        // the splash fades out, then hides
        View splash = activity.findViewById(R.id.imageView_splash_screen);
        // An alpha of 0 shows the fade ran to its end before the view was hidden.
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0.0f, splash.getAlpha(), 0.0f);
    }

    @Test
    public void remoteConfigOpensMigrationScreen() throws Exception {
        // The change is made to the seed data before launch, so the server's config reply carries
        // it.
        data.getAsJsonObject("remote_config").addProperty("isNewApp", true);
        final SignInActivity activity = launch(SignInActivity.class, launcher());
        // The screen is launched without waiting for the form, because the switch happens after
        // the config reply arrives.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent migration = shadowOf(activity).getNextStartedActivity();
        assertEquals(MigrationActivity.class.getName(), migration.getComponent().getClassName());
        // The migration text comes from the seed data, while the button title and link are checked
        // as fixed values.
        assertEquals(data.getAsJsonObject("remote_config").get("initialMessage").getAsString(),
                migration.getStringExtra("migration_text"));
        assertEquals("Learn more", migration.getStringExtra("buttonTitle"));
        assertEquals("https://www.example.com/checkin/info", migration.getStringExtra("infoLink"));
    }

    @Test
    public void failedConfigFetchStillShowsSignIn() throws Exception {
        data.getAsJsonObject("remote_config").addProperty("isNewApp", true);
        String url = System.getProperty(FirebaseRemoteConfig.URL_PROPERTY);
        // Points the remote config at a local address where the fetch fails. The sign-in form must
        // still show, and no other screen may start.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, "http://127.0.0.1:9/remoteconfig");
        try {
            SignInActivity activity = showSignIn(launcher());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            // Restored in finally so the changed property does not leak into later tests.
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, url);
        }
    }

    @Test
    public void signedInUserGoesStraightToEvents() throws Exception {
        signIn();
        // With a session already stored, the sign-in screen forwards to the event list and
        // finishes itself.
        final SignInActivity activity = launch(SignInActivity.class, launcher());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(EventListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutReturnsToSignInWithoutSplash() throws Exception {
        signIn();
        EventListActivity events = launch(EventListActivity.class, new Intent());
        // The right-hand header button logs out.
        click(events.findViewById(R.id.btn_right));
        assertFalse(SessionManager.getSessionManager().isLoggedIn());
        assertTrue(events.isFinishing());
        Intent signIn = shadowOf(events).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());

        // Launching the intent that the logout produced lets the test check how the sign-in screen
        // treats it.
        SignInActivity activity = showSignIn(signIn);
        View splash = activity.findViewById(R.id.imageView_splash_screen);
        assertEquals(View.GONE, splash.getVisibility());
        // An alpha of 1 together with GONE means the splash was hidden without ever fading, unlike
        // the normal launch in the first test.
        assertEquals(1.0f, splash.getAlpha(), 0.0f);
    }
}

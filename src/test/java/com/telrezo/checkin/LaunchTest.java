package com.telrezo.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.telrezo.checkin.activity.SignInActivity;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherShowsSignInScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telrezo.checkin");
        assertTrue(RuntimeEnvironment.getApplication() instanceof CheckInApplication);
        final SignInActivity activity = launch(SignInActivity.class, launcher);
        waitFor(() -> activity.findViewById(R.id.btn_signin) != null);
        // the splash fades out, then hides
        View splash = activity.findViewById(R.id.imageView_splash_screen);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0.0f, splash.getAlpha(), 0.0f);
        assertNotNull(activity.findViewById(R.id.editText_username));
    }
}

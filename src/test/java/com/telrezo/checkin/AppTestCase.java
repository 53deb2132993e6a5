package com.telrezo.checkin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.telrezo.checkin.activity.SignInActivity;
import com.telrezo.checkin.server.CheckInServer;
import com.telrezo.checkin.utils.SessionManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the stand-in server from stubs/ with its seed data on the port that the build's
 * checkin.baseUrl names, and does the host's part: the content providers a device would start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected JsonObject data;
    private CheckInServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        data = CheckInServer.readData("stubs/checkin-data.json");
        server = new CheckInServer(data);
        server.start(new URL(System.getProperty(CheckInApplication.BASE_URL_PROPERTY)).getPort());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        // runs what the test left queued, such as ButterKnife's re-enabling of clicks
        idle();
        // destroyed, so that no screen of this test stays subscribed to EventBus
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        launched.clear();
        server.stop();
    }

    /** Signs in through the app's own session, as a sign-in on the first account would. */
    protected void signIn() {
        SessionManager.getSessionManager().createLoginSession("Maya Lindqvist", "maya@example.com",
                "tok-maya-7f3k2", "prof-1001", "checkin123");
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    /** The controller that launched the activity, to take it through its lifecycle as the system does. */
    protected static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** The intent that a device's launcher starts the app with. */
    protected static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the sign-in screen with the intent and runs the main looper until its form shows. */
    protected static SignInActivity showSignIn(Intent intent) throws Exception {
        final SignInActivity activity = launch(SignInActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.btn_signin) != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Taps the view, then lets the main looper run as it would between two taps. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until a DialogUtils dialog shows a message containing the text. */
    protected static void awaitMessage(String text) throws Exception {
        waitFor(() -> dialogMessage() != null && dialogMessage().getText().toString().contains(text));
    }

    /** The latest DialogUtils dialog, a message in a TextView, or null. */
    protected static TextView dialogMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View content = ((ViewGroup) dialogs.get(i).findViewById(android.R.id.content)).getChildAt(0);
            if (content.getClass() == TextView.class) {
                return (TextView) content;
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}

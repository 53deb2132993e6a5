/*
 * Keeps the signed-in user's name, email, token, profile id and password, plus a logged-in flag,
 * in a private SharedPreferences file. Instances are cheap wrappers built from the application
 * context, so every instance reads and writes the same file. A login writes everything in one
 * edit. Logout clears the file and restarts the sign-in screen in a fresh task.
 */
package com.telrezo.checkin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telrezo.checkin.CheckInApplication;
import com.telrezo.checkin.activity.SignInActivity;

import java.util.HashMap;

/**
 * The signed-in user's session, kept in SharedPreferences so that it outlives the process.
 */
public class SessionManager {

    private static final String PREF_NAME = "checkin_session";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_FIRST_LOGIN = "first_login";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PROFILE_ID = "profile_id";
    public static final String KEY_PASSWORD = "password";

    /**
     * Taken from the application context, so it does not keep an Activity alive.
     */
    private final SharedPreferences pref;

    private SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new instance, but all of them share the same named preferences file.
     */
    public static SessionManager getSessionManager() {
        return new SessionManager(CheckInApplication.getInstance());
    }

    public void createLoginSession(String name, String email, String token, String profileId, String password) {
        // All fields and the flag go into one edit, so there is never a moment with the flag set
        // and the fields missing.
        pref.edit()
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_TOKEN, token)
                .putString(KEY_PROFILE_ID, profileId)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Keys that were never stored map to null. The password is stored but is not part of this map.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_TOKEN, pref.getString(KEY_TOKEN, null));
        user.put(KEY_PROFILE_ID, pref.getString(KEY_PROFILE_ID, null));
        return user;
    }

    public void setName(String name) {
        pref.edit().putString(KEY_NAME, name).apply();
    }

    /**
     * Nothing in this class reads this flag back.
     */
    public void setFirstLogin(boolean firstLogin) {
        pref.edit().putBoolean(KEY_FIRST_LOGIN, firstLogin).apply();
    }

    /**
     * Ends the session and returns to the sign-in screen, which skips its splash after a logout.
     */
    public void logoutUser(Activity activity) {
        // Clears every key, including the login flag, so isLoggedIn returns false right away.
        pref.edit().clear().apply();
        Intent intent = new Intent(activity, SignInActivity.class);
        // The sign-in screen reads this extra to skip its splash.
        intent.putExtra(Intent.EXTRA_TEXT, "Logout");
        // CLEAR_TASK together with NEW_TASK removes every screen of the old task, so Back cannot
        // return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Keeps the sign-in screen's remember-me flag in a private SharedPreferences file of its own, kept
 * apart from the session file. The email and password are kept there only while that flag is on.
 */
package com.telrezo.checkin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The "Remember me" credentials of the sign-in screen.
 */
public class PrefUtils {

    private static final String PREF_NAME = "checkin_prefs";
    private static final String PREF_REMEMBER_ME = "pref_remember_me";
    /**
     * These are public because getCredentials uses them as the keys of the map it returns.
     */
    public static final String PREF_SIGNIN_EMAIL = "pref_signin_email";
    public static final String PREF_SIGNIN_PASSWORD = "pref_signin_password";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the credentials when rememberMe is true, and forgets them when it is false.
     */
    public static void setRememberMe(Context context, boolean rememberMe, String email, String password) {
        // The flag and the credentials are saved by one editor, so they are written together.
        SharedPreferences.Editor editor = getPreferences(context).edit().putBoolean(PREF_REMEMBER_ME, rememberMe);
        if (rememberMe) {
            editor.putString(PREF_SIGNIN_EMAIL, email).putString(PREF_SIGNIN_PASSWORD, password);
        } else {
            // Turning the option off removes the stored values rather than leaving them behind.
            editor.remove(PREF_SIGNIN_EMAIL).remove(PREF_SIGNIN_PASSWORD);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate isRememberMe or getCredentials already sees the change.
        editor.apply();
    }

    public static boolean isRememberMe(Context context) {
        return getPreferences(context).getBoolean(PREF_REMEMBER_ME, false);
    }

    public static Map<String, String> getCredentials(Context context) {
        SharedPreferences preferences = getPreferences(context);
        Map<String, String> credentials = new HashMap<>();
        // A key that is missing, such as after remember-me was turned off, reads as an empty
        // string, never null.
        credentials.put(PREF_SIGNIN_EMAIL, preferences.getString(PREF_SIGNIN_EMAIL, ""));
        credentials.put(PREF_SIGNIN_PASSWORD, preferences.getString(PREF_SIGNIN_PASSWORD, ""));
        return credentials;
    }
}

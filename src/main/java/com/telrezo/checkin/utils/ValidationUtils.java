/*
 * Checks for blank text and, through Android's Patterns, for email and web URL shapes.
 */
package com.telrezo.checkin.utils;

import android.util.Patterns;

public class ValidationUtils {

    public static boolean isValidEmail(String email) {
        return !isNullorEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Blank text counts as empty.
     */
    public static boolean isNullorEmpty(String text) {
        // Trims before checking, so "   " counts as empty, while " a " does not.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isValidWebURL(String url) {
        return !isNullorEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}

/*
 * Maps a short day name to its day icon drawable.
 */
package com.telrezo.checkin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.telrezo.checkin.R;

public class ImageUtils {

    /**
     * The icon of a day name as DateTimeUtils.getDayName gives it ("sun" ... "sat"); null for any
     * other name.
     */
    public static Drawable getDrawabeImage(String dayName, Context context) {
        int icon;
        // A switch on a String throws NullPointerException for a null dayName, so null never
        // reaches the default branch.
        switch (dayName) {
            case "sun":
                icon = R.drawable.ic_day_sun;
                break;
            case "mon":
                icon = R.drawable.ic_day_mon;
                break;
            case "tue":
                icon = R.drawable.ic_day_tue;
                break;
            case "wed":
                icon = R.drawable.ic_day_wed;
                break;
            case "thu":
                icon = R.drawable.ic_day_thu;
                break;
            case "fri":
                icon = R.drawable.ic_day_fri;
                break;
            case "sat":
                icon = R.drawable.ic_day_sat;
                break;
            default:
                // Matching is exact and case-sensitive, so "Sun" returns null.
                return null;
        }
        // Passing a null theme resolves the drawable without any theme attributes.
        return ResourcesCompat.getDrawable(context.getResources(), icon, null);
    }
}

package com.telrezo.checkin.utils;

public class AppUpdateUtils {

    //Returns true if otherVersion is later than version.
    public static boolean shouldUpdate(String version, String otherVersion) {
        String[] vals1 = version.split("\\.");
        String[] vals2 = otherVersion.split("\\.");
        int min = Math.min(vals1.length, vals2.length);
        // Compare the numeric parts both versions have
        for (int i = 0; i < min; i++) {
            // Parts compare as numbers, so "1.10" is later than "1.9". A non-numeric part such as
            // "2b" throws NumberFormatException.
            int val1 = Integer.valueOf(vals1[i]);
            int val2 = Integer.valueOf(vals2[i]);
            if (val1 < val2) {
                return true;
            }
            if (val1 > val2) {
                return false;
            }
        }
        // Common parts are equal: the longer version counts as later
        return vals1.length < vals2.length;
    }
}

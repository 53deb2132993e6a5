/*
 * Formats and parses dates with java.text formatters and Calendar in the device's default time
 * zone. getFormattedDate turns one or two dates into a range label using getCalendar and
 * getMonthName, and getFormattedDateTime appends getFormattedTime to that label. The parse helpers
 * return the current time when the input can't be parsed, and the offset helpers render time zone
 * offsets as text. Static state is a lazily created month formatter, plus a format and an instance
 * set by setDateFormat.
 */
package com.telrezo.checkin.utils;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    private static DateTimeUtils instance;
    private static DateFormat monthFormat;

    private static DateFormat dateFormat;

    private DateTimeUtils() {
    }

    /**
     * Each call replaces the shared format with an English-locale pattern and returns the single
     * instance, which is created on first use.
     */
    public static DateTimeUtils setDateFormat(String format) {
        if(instance == null) instance = new DateTimeUtils();
        dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return instance;
    }

    public static String getFormattedDate(Date... dates) {
        Date start, end;
        // Only the first and last arguments count. No argument means today, and one argument means
        // a single day.
        if (dates.length >= 2) {
            start = dates[0];
            end = dates[dates.length - 1];
        } else if (dates.length < 1) {
            start = new Date();
            end = start;
        } else if (dates.length == 1) {
            start = dates[0];
            end = start;
        } else {
            start = new Date();
            end = new Date();
        }

        Calendar startCalendar = getCalendar(start),
                 endCalendar = getCalendar(end);

        // The same day gives "MMM d, yyyy", the same month gives "MMM d - d, yyyy", and different
        // months in one year give "MMM d - MMM d, yyyy".
        if (endCalendar.get(Calendar.YEAR) == startCalendar.get(Calendar.YEAR)) {
            if (endCalendar.get(Calendar.MONTH) == startCalendar.get(Calendar.MONTH)) {
                if (startCalendar.get(Calendar.DATE) == endCalendar.get(Calendar.DATE))
                    return getMonthName(startCalendar) + " " + startCalendar.get(Calendar.DATE)
                            + ", " + endCalendar.get(Calendar.YEAR);
                else
                    return getMonthName(startCalendar) + " " + startCalendar.get(Calendar.DATE)
                            + " - " + endCalendar.get(Calendar.DATE) + ", " + endCalendar.get(Calendar.YEAR);
            } else {
                return getMonthName(startCalendar) + " " + startCalendar.get(Calendar.DATE)
                        + " - " + getMonthName(endCalendar) + " " + endCalendar.get(Calendar.DATE)
                        + ", " + endCalendar.get(Calendar.YEAR);
            }
        } else if (endCalendar.get(Calendar.YEAR) > startCalendar.get(Calendar.YEAR)) {
            return getMonthName(startCalendar) + " " + startCalendar.get(Calendar.DATE) + ", "
                    + startCalendar.get(Calendar.YEAR) + " - "
                    + getMonthName(endCalendar) + " " + endCalendar.get(Calendar.DATE);
        }
        return "";
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getMonthName(Calendar calendar) {
        if(monthFormat == null) {
            // Created once with the default locale, unlike the English-only formatters here, so
            // the abbreviations follow the device language.
            monthFormat = new SimpleDateFormat("MMM");
        }
        return monthFormat.format(calendar.getTime());
    }

    public static String getGmtOffsetString() {
        // The raw offset ignores daylight saving and keeps only whole hours. For +5:30 the offset
        // is 330 minutes and 330 / 60 = 5, giving "5". For -5:00 the result is "- 5", because %2d
        // pads the single digit.
        int offsetInMillis = TimeZone.getDefault().getRawOffset();
        String offsetString = String.format("%c%2d", offsetInMillis < 0 ? '-' : ' ',
                          Math.abs(offsetInMillis / 60000) / 60);
        return offsetString.trim();
    }

    public static String getFormattedDateTime(Date date) {
        return getFormattedDate(date) + " " + getFormattedTime(date);
    }

    /**
     * @return abbreviated lowercase day name (sun, mon ...etc)
     **/
    public static String getDayName(Date date) {
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(date).toLowerCase();
    }

    public static Date getFormattedDateObject(String format, String date) {
        Date formattedDate = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            // On any failure, including a null input, this returns the Date created before the
            // try, which holds the current time.
            formattedDate = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return formattedDate;
    }

    public static Date getFormattedDateWrtCurrentTimeZone(String format, String date) {
        Date formattedDate = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            formattedDate = sdf.parse(date);
            // Adds the default zone's offset at the present moment, not at the parsed date, for
            // example 7200000 ms in a zone two hours ahead of UTC.
            long currentTimeZoneOffset = TimeZone.getDefault().getOffset((new Date()).getTime());
            formattedDate = new Date(formattedDate.getTime() + currentTimeZoneOffset);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return formattedDate;
    }

    public static String getFormattedTime(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        StringBuilder sb = new StringBuilder(dateFormat.format(date));
        // Strips the leading zero from the hour: "09:05 PM" gives "09", which parses to 9, so the
        // result is "9:05 pm".
        int index = sb.indexOf(":") - 2;
        int endIndex = sb.indexOf(":");
        String twoDigitHours = sb.substring(index, endIndex);
        String hours = Integer.parseInt(twoDigitHours) + "";
        sb.replace(sb.indexOf(":") - 2, sb.indexOf(":"), hours);
        return sb.toString().toLowerCase();
    }

    public static String getMonthName(int month) {
        // Returns the full month name in the default locale, where 0 is January, matching
        // Calendar.MONTH.
        return new DateFormatSymbols().getMonths()[month];
    }

    public static boolean isLessThanHalfnHour(Long unixdate) {
        Calendar c = Calendar.getInstance();
        Long now = c.getTimeInMillis();
        // This is the number of milliseconds since unixdate. A value under 1800000 (30 minutes)
        // returns true, and a future timestamp gives a negative difference, which also returns
        // true.
        Long result = now - unixdate;

        if (now != result && result < 1800000) {
            return true;
        }
        return false;
    }

    public static String getCurrentTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        // Uses the offset in force now, including daylight saving. For -3:30 the offset is
        // -12600000 ms, giving hours 3 and minutes |-210 % 60| = 30, so "(UTC-03:30)".
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = "(UTC" + (offsetInMillis >= 0 ? "+" : "-") + offset + ")";
        return offset;
    }

    public static String getTimeZoneOffsetString(int offsetInSeconds) {
        // Formats the same way but starts from seconds: 19800 becomes 19800000 ms, giving
        // "(UTC+05:30)".
        int offsetInMillis = offsetInSeconds * 1000;
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = "(UTC" + (offsetInMillis >= 0 ? "+" : "-") + offset + ")";
        return offset;
    }

    public static int getYearFromFacebookBirthday(String strDate){
        // Input must be MM/dd/yyyy, so "04/15/1990" gives 1990; any other form, such as "04/15",
        // gives 0.
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            // SimpleDateFormat parses leniently by default, so an out-of-range month such as 13
            // rolls into the next year instead of failing.
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}

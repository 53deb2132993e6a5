/*
 * Plain JUnit checks of AppUpdateUtils.shouldUpdate, DateTimeUtils' date-range formatting and
 * Facebook-birthday parsing. The day helper builds each Date from a yyyy-MM-dd string, so every
 * case runs on fixed calendar dates rather than the clock.
 */
package com.telrezo.checkin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/** The rules that the update prompt and the event rows rest on. */
public class RulesTest {

    private static Date day(String date) {
        return DateTimeUtils.getFormattedDateObject("yyyy-MM-dd", date);
    }

    @Test
    public void updateIsOfferedOnlyForALaterVersion() {
        assertTrue(AppUpdateUtils.shouldUpdate("3.6.0", "3.7.0"));
        // Versions compare by number per component: 3.10.0 is later than 3.9.0 even though "10"
        // sorts before "9" as text.
        assertTrue(AppUpdateUtils.shouldUpdate("3.9.0", "3.10.0"));
        // A shorter version counts as earlier, so the missing third component acts below 1.
        assertTrue(AppUpdateUtils.shouldUpdate("3.6", "3.6.1"));
        assertFalse(AppUpdateUtils.shouldUpdate("3.6.0", "3.6.0"));
        assertFalse(AppUpdateUtils.shouldUpdate("3.6.0", "3.5.9"));
        // The first differing component decides, so 4 over 3 wins whatever follows.
        assertFalse(AppUpdateUtils.shouldUpdate("4.0.0", "3.10.0"));
    }

    @Test
    public void dateRangesAreShortenedByWhatTheyShare() {
        assertEquals("Jun 12, 2099", DateTimeUtils.getFormattedDate(day("2099-06-12"), day("2099-06-12")));
        assertEquals("Aug 1 - 3, 2099", DateTimeUtils.getFormattedDate(day("2099-08-01"), day("2099-08-03")));
        // Across months in one year, both month-day parts appear and the year once.
        assertEquals("Mar 30 - Apr 2, 2099", DateTimeUtils.getFormattedDate(day("2099-03-30"), day("2099-04-02")));
        // Across years, the start carries its year and the end shows month and day only.
        assertEquals("Dec 30, 2098 - Jan 2", DateTimeUtils.getFormattedDate(day("2098-12-30"), day("2099-01-02")));
        // An end before the start gives an empty string.
        assertEquals("", DateTimeUtils.getFormattedDate(day("2099-01-02"), day("2098-12-30")));
        assertEquals("sat", DateTimeUtils.getDayName(day("2099-08-01")));
    }

    @Test
    public void facebookBirthdayGivesItsYearOrZero() {
        assertEquals(1990, DateTimeUtils.getYearFromFacebookBirthday("04/15/1990"));
        // A birthday with no year part gives 0.
        assertEquals(0, DateTimeUtils.getYearFromFacebookBirthday("04/15"));
    }
}

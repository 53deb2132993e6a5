/*
 * Shared constants: a 2000 ms splash timeout, string keys, and two distinct int codes.
 */
package com.telrezo.checkin.utils;

public class Constants {

    public static final int SPLASH_TIMEOUT = 2 * 1000;

    public static final String EVENT_ID = "EVENT_ID";
    public static final int TICKET_ACTIVITY = 420;
    public static final int REGISTRATION_DETAIL_ACTIVITY = 430;

    public static final String DATA = "DATA";

    public static final String EXTRA_ACTIVITY_NAME = "activity_name";
    /**
     * The key strings differ from the constant names, so code that reads these values must go
     * through the constants.
     */
    public static final String SHOULD_SHOW_MIGRATION_SCREEN = "isNewApp";
    public static final String MIGRATION_MESSAGE = "initialMessage";
    public static final String MIGRATION_TEXT = "migration_text";
    public static final String MIGRATION_BUTTON_TITLE = "buttonTitle";
    public static final String MIGRATION_LEARN_MORE_LINK = "infoLink";
}

/*
 * Carries the registrations listed in the reply's "data" array alongside the inherited status,
 * code and message.
 */
package com.telrezo.checkin.models.eventlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class EventRegistrationResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    ArrayList<EventRegistration> registrationList = new ArrayList<>();

    /**
     * Returns the held list itself, so a caller's changes to it show in this response.
     */
    public ArrayList<EventRegistration> getRegistrationList() {
        return registrationList;
    }
}

/*
 * Wraps an event-list reply: the inherited status envelope, the creator record and the "data"
 * array of events.
 */
package com.telrezo.checkin.models.eventlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;

import java.util.ArrayList;

public class EventList extends BaseResponse {

    /**
     * Both fields are initialized, so getCreaterInfo() and getEventList() return non-null objects
     * when the reply lacks those keys.
     */
    @SerializedName("creator")
    @Expose
    private CreaterInfo createrInfo = new CreaterInfo();

    @SerializedName("data")
    @Expose
    private ArrayList<EventModel> eventList = new ArrayList<>();

    public CreaterInfo getCreaterInfo() {
        return createrInfo;
    }

    public ArrayList<EventModel> getEventList() {
        return eventList;
    }
}

/*
 * Gson fills this reply from JSON, on top of the base response fields. Every field has a non-null
 * starting value and only a getter. A screen can read a parsed reply directly, but nothing in this
 * class changes it afterwards.
 */
package com.telrezo.checkin.models.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;
import com.telrezo.checkin.models.registrationdetail.PriceLevel;

import java.util.ArrayList;

/**
 * The check-in reply: which registration and price level the ticket belongs to, and the level's
 * check-in count after this one.
 */
public class ValidateTicketResponse extends BaseResponse {

    @SerializedName("event_name")
    @Expose
    private String eventName = "";

    @SerializedName("registration_id")
    @Expose
    private String registrationId = "";

    @SerializedName("price_level")
    @Expose
    private String priceLevel = "";

    @SerializedName("price_level_name")
    @Expose
    private String priceLevelName = "";

    /**
     * This is a primitive int, so it is never null. It stays 0 when the reply has no
     * ticket_consumed key.
     */
    @SerializedName("ticket_consumed")
    @Expose
    private int ticketConsumed = 0;

    /**
     * This starts as an empty list, so a reply without price_levels can still be iterated without
     * a null check.
     */
    @SerializedName("price_levels")
    @Expose
    private ArrayList<PriceLevel> priceLevels = new ArrayList<>();

    public String getEvent_name() {
        return eventName;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public String getPriceLevelName() {
        return priceLevelName;
    }

    public int getTicketConsumed() {
        return ticketConsumed;
    }

    public ArrayList<PriceLevel> getPriceLevels() {
        return priceLevels;
    }
}

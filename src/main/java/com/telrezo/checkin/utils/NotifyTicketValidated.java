/*
 * Holds the data of a ticket check-in event: the registration, a price level, the consumed count
 * and, optionally, the registration's updated price levels.
 */
package com.telrezo.checkin.utils;

import com.telrezo.checkin.models.registrationdetail.PriceLevel;

import java.util.ArrayList;

/**
 * Posted on EventBus when a ticket has been checked in.
 */
public class NotifyTicketValidated {

    private String priceLevel;
    private String registrationId;
    /**
     * A plain count; nothing here checks its range.
     */
    private int ticketConsumed;
    /**
     * Starts out empty, so a sender that never sets the levels still delivers a non-null list. The
     * setter stores the given list itself, not a copy.
     */
    private ArrayList<PriceLevel> priceLevels = new ArrayList<>();

    public String getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public int getTicketConsumed() {
        return ticketConsumed;
    }

    public void setTicketConsumed(int ticketConsumed) {
        this.ticketConsumed = ticketConsumed;
    }

    public ArrayList<PriceLevel> getPriceLevels() {
        return priceLevels;
    }

    public void setPriceLevels(ArrayList<PriceLevel> priceLevels) {
        this.priceLevels = priceLevels;
    }
}

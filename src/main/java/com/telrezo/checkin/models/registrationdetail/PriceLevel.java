/*
 * Describes one ticket tier of a registration: its name and quantity, how many of its tickets are
 * checked in, and lists of all ticket numbers and of the checked-in ones. The check-in count and
 * both lists have setters, so they can be updated after parsing.
 */
package com.telrezo.checkin.models.registrationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceLevel implements Serializable {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name = "";

    @SerializedName("total_quantity")
    @Expose
    public int totalQuantity = 0;

    @SerializedName("checkin_number")
    @Expose
    public int checkinNumber = 0;

    /**
     * Both lists start as null and stay null when their keys are absent, so callers must check
     * them before iterating.
     */
    @SerializedName("ticket_numbers")
    @Expose
    private List<String> ticketNumbers = null;

    @SerializedName("checkedin_ticket_numbers")
    @Expose
    private List<String> checkedinTicketNumbers = null;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setCheckinNumber(int checkinNumber) {
        this.checkinNumber = checkinNumber;
    }

    public List<String> getTicketNumbers() {
        return ticketNumbers;
    }

    public void setTicketNumbers(List<String> ticketNumbers) {
        this.ticketNumbers = ticketNumbers;
    }

    public Integer getCheckinNumber() {
        return checkinNumber;
    }

    /**
     * This Integer overload unboxes its argument, so passing null throws a NullPointerException.
     * getCheckinNumber boxes the stored int and never returns null.
     */
    public void setCheckinNumber(Integer value) {
        this.checkinNumber = value;
    }

    public List<String> getCheckedinTicketNumbers() {
        return checkedinTicketNumbers;
    }

    public void setCheckedinTicketNumbers(List<String> checkedinTicketNumbers) {
        this.checkedinTicketNumbers = checkedinTicketNumbers;
    }

}

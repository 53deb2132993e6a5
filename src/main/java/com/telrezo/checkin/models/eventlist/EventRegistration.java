/*
 * Represents one attendee registration: name, confirmation code, ticket totals and the
 * registration period, plus the inherited status envelope. totalCheckedIn is the only field with a
 * setter, so it is the one value that can change after parsing.
 */
package com.telrezo.checkin.models.eventlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;

@SuppressWarnings("unused")
public class EventRegistration extends BaseResponse {

    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("first_name")
    @Expose
    private String firstName = "";

    @SerializedName("last_name")
    @Expose
    private String lastName = "";

    @SerializedName("confirmation_code")
    @Expose
    private String confirmationCode = "";

    /**
     * Both counts are plain ints defaulting to 0. Nothing here keeps totalCheckedIn at or below
     * totalTickets.
     */
    @SerializedName("total_checked_in")
    @Expose
    private int totalCheckedIn = 0;

    @SerializedName("total_tickets")
    @Expose
    private int totalTickets = 0;

    @SerializedName("start_date")
    @Expose
    private String startDate = "";

    @SerializedName("end_date")
    @Expose
    private String endDate = "";

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public void setTotalCheckedIn(int totalCheckedIn) {
        this.totalCheckedIn = totalCheckedIn;
    }

    public int getTotalCheckedIn() {
        return totalCheckedIn;
    }

    public int getTotalTickets() {
        return totalTickets;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The parts are joined with one space, so a first name "Ann" with an empty last name gives
     * "Ann " with a trailing space, and a null part prints as "null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }
}

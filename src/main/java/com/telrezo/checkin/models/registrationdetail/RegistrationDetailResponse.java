/*
 * Models the full detail of one registration: attendee identity and email, ticket totals and
 * dates, and nested price levels, question answers and payments, on top of the inherited status
 * envelope. The three lists start empty, so they are non-null when their keys are absent. Only the
 * price-level list can be replaced through a setter. The list getters return the held lists
 * themselves, so a caller's changes show here.
 */
package com.telrezo.checkin.models.registrationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class RegistrationDetailResponse extends BaseResponse {

    /**
     * "data" is read as a string here, while the event-list and registration-list replies map the
     * same key to an array.
     */
    @SerializedName("data")
    @Expose
    public String data = "";

    @SerializedName("id")
    @Expose
    public String id = "";

    @SerializedName("first_name")
    @Expose
    public String firstName = "";

    @SerializedName("last_name")
    @Expose
    public String lastName = "";

    @SerializedName("confirmation_code")
    @Expose
    public String confirmationCode = "";

    @SerializedName("email")
    @Expose
    public String email = "";

    /**
     * Unlike the int counts in EventRegistration, both totals are boxed Long. Using == on two of
     * them compares object identity, which can differ for equal values such as 200L, while equals
     * compares the numbers.
     */
    @SerializedName("total_checked_in")
    @Expose
    public Long totalCheckedIn = 0L;

    @SerializedName("total_tickets")
    @Expose
    public Long totalTickets = 0L;

    @SerializedName("start_date")
    @Expose
    public String startDate = "";

    @SerializedName("end_date")
    @Expose
    public String endDate = "";

    @SerializedName("date_created")
    @Expose
    public String dateCreated = "";

    @SerializedName("price_levels")
    @Expose
    public ArrayList<PriceLevel> priceLevels = new ArrayList<>();

    @SerializedName("question_answers")
    @Expose
    public ArrayList<QuestionAnswer> questionAnswers = new ArrayList<>();

    @SerializedName("payments")
    @Expose
    public ArrayList<Payment> payments = new ArrayList<>();

    public ArrayList<Payment> getPayments() {
        return payments;
    }

    public String getData() {
        return data;
    }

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

    public String getEmail() {
        return email;
    }

    public Long getTotalCheckedIn() {
        return totalCheckedIn;
    }

    public Long getTotalTickets() {
        return totalTickets;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public ArrayList<PriceLevel> getPriceLevels() {
        return priceLevels;
    }

    public void setPriceLevels(ArrayList<PriceLevel> priceLevels) {
        this.priceLevels = priceLevels;
    }

    public ArrayList<QuestionAnswer> getQuestionAnswers() {
        return questionAnswers;
    }
}

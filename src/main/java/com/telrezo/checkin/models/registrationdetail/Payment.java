/*
 * Records one payment on a registration: its amount, creation time and status, all kept as strings
 * that default to "".
 */
package com.telrezo.checkin.models.registrationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {
    /**
     * The amount is text, so arithmetic needs it parsed first, for example new
     * BigDecimal("12.50").
     */
    @SerializedName("amount")
    @Expose
    public String amount = "";

    @SerializedName("created_at")
    @Expose
    public String createdAt = "";

    @SerializedName("status")
    @Expose
    public String status = "";

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }
}

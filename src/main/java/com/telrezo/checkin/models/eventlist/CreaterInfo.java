/*
 * Describes the account that created the listed events, read from the "creator" object of an
 * event-list reply. Extending BaseResponse lets that object also carry status, code and message
 * keys, and makes it serializable. There are only getters, so values come solely from
 * deserialization.
 */
package com.telrezo.checkin.models.eventlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;

import java.math.BigDecimal;

@SuppressWarnings("unused")
public class CreaterInfo extends BaseResponse {

    @SerializedName("_type")
    @Expose
    private String type;

    /**
     * Primitive fields such as this and ticketedEvents read as false or 0 when their key is
     * absent, so a missing value looks the same as a real false or zero.
     */
    @SerializedName("active")
    @Expose
    private boolean active;

    /**
     * Declared as Object, so it holds whatever JSON shape arrives: null, a string, a Double for a
     * number, or a map for an object. Callers must check its type.
     */
    @SerializedName("ambassador_id")
    @Expose
    private Object ambassadorId;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("remote_id")
    @Expose
    private String remoteId;

    /**
     * BigDecimal keeps the JSON digits exactly, so adding 0.1 and 0.2 gives 0.3 rather than the
     * double result 0.30000000000000004.
     */
    @SerializedName("revenue_generated")
    @Expose
    private BigDecimal revenueGenerated;

    @SerializedName("show_popup")
    @Expose
    private boolean showPopup;

    @SerializedName("ticketed_events")
    @Expose
    private int ticketedEvents;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("total_revenue")
    @Expose
    private BigDecimal totalRevenue;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("username")
    @Expose
    private String username;

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public Object getAmbassadorId() {
        return ambassadorId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public BigDecimal getRevenueGenerated() {
        return revenueGenerated;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public int getTicketedEvents() {
        return ticketedEvents;
    }

    public String getToken() {
        return token;
    }

    public BigDecimal getTotalRevenue() {
        return totalRevenue;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUsername() {
        return username;
    }
}

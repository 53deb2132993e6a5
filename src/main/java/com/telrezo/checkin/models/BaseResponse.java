/*
 * Holds the status, code and message envelope that the other response models inherit, read from
 * JSON through the serialized key names.
 */
package com.telrezo.checkin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class BaseResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("code")
    @Expose
    private int code = 0;

    @SerializedName("message")
    @Expose
    private String message = "";

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The literal is the receiver, so a null status gives false rather than throwing; "SUCCESS"
     * passes and "ok" fails.
     */
    public boolean isStatusSuccess() {
        return "success".equalsIgnoreCase(status);
    }
}

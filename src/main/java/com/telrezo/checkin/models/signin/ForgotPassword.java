/*
 * Request body for a password reset, holding one email field that Gson maps to the JSON key
 * "email".
 */
package com.telrezo.checkin.models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPassword {

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Returns this, so the request can be made and filled in one expression.
     */
    public ForgotPassword setEmail(String email) {
        this.email = email;
        return this;
    }
}

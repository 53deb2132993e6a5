/*
 * Request body for signing in, with email and password mapped to JSON keys of the same names and
 * set only through the constructor.
 */
package com.telrezo.checkin.models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignIn {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("password")
    @Expose
    private String password;

    public SignIn(String email, String password) {
        this.email = email;
        this.password = password;
    }
}

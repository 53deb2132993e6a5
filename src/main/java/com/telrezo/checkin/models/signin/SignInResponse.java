/*
 * Sign-in reply that adds a username, a token and a profile id to the base response fields, each
 * read through its own getter.
 */
package com.telrezo.checkin.models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telrezo.checkin.models.BaseResponse;

public class SignInResponse extends BaseResponse {

    /**
     * Each field starts as an empty string. When Gson fills this object and the reply lacks a key,
     * the getter returns "" rather than null.
     */
    @SerializedName("username")
    @Expose
    private String username = "";

    @SerializedName("token")
    @Expose
    private String token = "";

    @SerializedName("profile_id")
    @Expose
    private String profileId = "";

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getProfileID() {
        return profileId;
    }
}

/*
 * Request body for signing in with Facebook, holding the Facebook access token under the JSON key
 * facebook_token.
 */
package com.telrezo.checkin.models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInWithFB {

    @SerializedName("facebook_token")
    @Expose
    private String facebookToken;

    /**
     * Returns this, so the request can be built and filled in one expression.
     */
    public SignInWithFB setFacebooktoken(String facebookToken) {
        this.facebookToken = facebookToken;
        return this;
    }
}

/*
 * Adds Basic authentication to each outgoing request while SessionManager reports a logged-in
 * user. The stored token, Base64-encoded, is the credential. Otherwise the request passes through
 * unchanged.
 */
package com.telrezo.checkin.utils.http;

import android.util.Base64;

import com.telrezo.checkin.utils.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        Request.Builder newRequest = request.newBuilder();
        if(SessionManager.getSessionManager().isLoggedIn()) {
            // NO_WRAP keeps the encoded value on one line, because a line break inside a header
            // value is not allowed.
            newRequest.addHeader("Authorization", "Basic "+ Base64.encodeToString(SessionManager.getSessionManager().getUserDetails().get("token").getBytes(), Base64.NO_WRAP));
        }
        return chain.proceed(newRequest.build());
    }
}

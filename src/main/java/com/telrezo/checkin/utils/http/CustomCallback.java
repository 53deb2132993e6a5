/*
 * Wraps a Retrofit callback in a fixed lifecycle: beforeStart runs when the callback is
 * constructed, then onSuccess or onRequestFailure, then afterComplete. Failures are sorted into an
 * HttpErrorType before they are passed on.
 */
package com.telrezo.checkin.utils.http;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomCallback<T> implements Callback {

    /**
     * beforeStart runs inside the superclass constructor, so fields that a subclass initializes
     * have not been assigned yet when it is called.
     */
    public CustomCallback() {
        beforeStart();
    }

    @Override
    public void onResponse(Call call, Response response) {

        onSuccess(call, response);
        afterComplete();
    }

    @Override
    public final void onFailure(Call call, Throwable t) {

        HttpErrorType errorType = HttpErrorType.OTHER;

        // UnknownHostException is itself an IOException, so it must be tested first or a DNS
        // failure would be reported as TIMEOUT.
        if(t instanceof UnknownHostException) {
            errorType = HttpErrorType.NETWORK;
        }else if(t instanceof IOException)  {
            errorType = HttpErrorType.TIMEOUT;
        }else if(t instanceof IllegalStateException)  {
            errorType = HttpErrorType.OTHER;
        }

        onRequestFailure(call, t, errorType);
        afterComplete();
    }

    public abstract void beforeStart();

    public abstract void onSuccess(Call call, Response response);

    public abstract void onRequestFailure(Call call, Throwable t, HttpErrorType errorType);

    public abstract void afterComplete();


}

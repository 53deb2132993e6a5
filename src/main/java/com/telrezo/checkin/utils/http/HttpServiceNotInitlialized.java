/*
 * Unchecked exception thrown by HttpUtils when a service is requested before initialization;
 * getMessage returns the same fixed text whatever message the constructor received.
 */
package com.telrezo.checkin.utils.http;

public class HttpServiceNotInitlialized extends NullPointerException {

    public HttpServiceNotInitlialized(){}

    public HttpServiceNotInitlialized(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return "Http service not properly initialized.";

    }

}

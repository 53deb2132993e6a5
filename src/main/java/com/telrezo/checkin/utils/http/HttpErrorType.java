/*
 * Coarse failure categories that CustomCallback derives from a request's exception.
 */
package com.telrezo.checkin.utils.http;

public enum HttpErrorType {

    NETWORK,
    TIMEOUT,
    OTHER
}

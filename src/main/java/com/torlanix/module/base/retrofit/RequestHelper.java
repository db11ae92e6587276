package com.torlanix.module.base.retrofit;

/**
 * Holds the requests an activity starts, so they can be cancelled when it stops.
 */
public class RequestHelper extends ApiCallManager {

    public void cancelAll() {
        clear();
    }
}

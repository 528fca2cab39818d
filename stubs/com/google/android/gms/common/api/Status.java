// Stand-in for Play services common: a status code; the stand-in's APIs offer no resolution to
// start.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** No status here carries a resolution, so there is nothing to start. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}

// Stand-in for Huawei HMS (com.huawei.hms): the services are not rebuilt; connecting fails, a payment answers unpaid.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    /** Status of every call here: the service is not available. */
    public static final Status UNAVAILABLE = new Status(ConnectionCode.SERVICE_MISSING, "HMS is not available");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    /** There is no resolution screen to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException(statusMessage);
    }

    private interface ConnectionCode {
        int SERVICE_MISSING = 1;
    }
}

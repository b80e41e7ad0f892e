package com.pelrofen.idcardscan.sdk;

import android.os.Handler;

/**
 * Initializes the scan SDK with the app key off the main thread. A refused key is reported to
 * the activity's handler (message what = the SDK's error code), which ends the scan.
 */
public class SdkInitRunnable implements Runnable {

    private final CopyOfISCardScanActivity activity;
    private final String appKey;

    public SdkInitRunnable(CopyOfISCardScanActivity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        IDCardScanSDK sdk = CopyOfISCardScanActivity.getScanSdk(activity);
        if (sdk == null) {
            return;
        }
        int result = sdk.initIDCardScan(activity, appKey);
        if (result != 0) {
            Handler handler = CopyOfISCardScanActivity.getHandler(activity);
            handler.sendMessage(handler.obtainMessage(CardScanHandler.MSG_INIT_FAILED, result, 0));
        }
    }
}

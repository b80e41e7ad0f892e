package com.pelrofen.idcardscan.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the scan activity. A failed SDK start (the key was refused) is passed to
 * the result listener's error callback with the SDK's error code, and the scan screen closes.
 */
public class CardScanHandler extends Handler {

    public static final int MSG_INIT_FAILED = 100;

    private final WeakReference<CopyOfISCardScanActivity> activityRef;

    public CardScanHandler(CopyOfISCardScanActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CopyOfISCardScanActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_INIT_FAILED) {
            if (CopyOfISCardScanActivity.listenerStatic != null) {
                CopyOfISCardScanActivity.listenerStatic.resultErrorCallBack(msg.arg1);
            }
            activity.finish();
        }
    }
}

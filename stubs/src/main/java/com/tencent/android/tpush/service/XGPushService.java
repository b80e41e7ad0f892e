// Stand-in for Tencent XG push (com.tencent.android.tpush): push is not rebuilt; registration fails and no message ever arrives.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that does nothing and cannot be bound. */
public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

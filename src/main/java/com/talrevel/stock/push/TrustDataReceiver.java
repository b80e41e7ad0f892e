/*
 * Declares a broadcast receiver whose onReceive does nothing, so every broadcast it gets is
 * dropped.
 */
package com.talrevel.stock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TrustDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }


}

// Stand-in for the CRH account-opening SDK (com.cairh.app.sjkh): not rebuilt; starting it only logs that it is not available.
package com.cairh.app.sjkh.handle;

import android.content.Context;
import android.util.Log;

public final class SJKH {
    private SJKH() {
    }

    public static void start(Context context, String downloadUrl, String channel, String mobile, String packageName, String scheme) {
        Log.w("SJKH", "account opening is not available");
    }
}

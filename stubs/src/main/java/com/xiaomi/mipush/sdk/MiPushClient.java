// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): push is not rebuilt; nothing registers and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** Not registered: there is no registration id. */
    public static String getRegId(Context context) {
        return null;
    }
}

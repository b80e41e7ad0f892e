// Stand-in for the Obtaren tracking (analytics) SDK's entry class, which is absent: analytics is
// not rebuilt here, so init records nothing and sends nothing.
package com.obtaren.track;

import android.content.Context;

public class ObtarenTracker {

    public static void init(Context context, String appKey, String channel) {
    }
}

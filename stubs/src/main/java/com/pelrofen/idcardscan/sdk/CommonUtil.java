// Stand-in for the ID-card scanning SDK (com.pelrofen.idcardscan.sdk, a vendor SDK, not on any
// registry), written from its callers in this app.
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

/** Texts for the SDK's error reports. */
public class CommonUtil {

    /** A line naming the app package and the key, for the error toast. */
    public static String getPkgSigKeyLog(Context context, String appKey) {
        return "package: " + (context == null ? "" : context.getPackageName())
                + ", app key not accepted";
    }
}

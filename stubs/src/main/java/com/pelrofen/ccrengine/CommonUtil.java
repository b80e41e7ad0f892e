// Stand-in for the bank-card recognition SDK (com.pelrofen.ccrengine, a vendor SDK, not on any
// registry), written from its callers in this app.
package com.pelrofen.ccrengine;

import android.content.Context;

/** Texts for the engine's error codes. */
public class CommonUtil {

    public static String commentMsg(int code) {
        if (code == CCREngine.ERROR_LICENSE_REFUSED) {
            return "app key not accepted, card recognition unavailable";
        }
        return "card recognition unavailable (code " + code + ")";
    }

    /** A line naming the app package and the key, for the error toast. */
    public static String getPkgSigKeyLog(Context context, String appKey) {
        return "package: " + (context == null ? "" : context.getPackageName())
                + ", app key not accepted";
    }
}

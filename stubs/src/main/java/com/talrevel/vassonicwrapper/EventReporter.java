// Stand-in for the vassonicwrapper module (web-page preloading and its cache), which is absent from
// the first commit. Nothing is preloaded here: reported pages load normally when opened, and there
// is no preload cache to clear.
package com.talrevel.vassonicwrapper;

import android.content.Context;

public class EventReporter {

    /** Supplies the id of the current user for the module's requests. */
    public interface UserIdProvider {
        String getUserId();
    }

    private static Context appContext;
    private static UserIdProvider userIdProvider;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void setUserIdProvider(UserIdProvider provider) {
        userIdProvider = provider;
    }

    /** A page the user is likely to open; preloading is not available, so nothing is done. */
    public static void report(String url) {
    }

    /** Same as {@link #report(String)} for a menu entry's link. */
    public static void reportEvent(String url) {
    }

    /** No preload cache is kept, so there is nothing to clear. */
    public static void clearCache() {
    }
}

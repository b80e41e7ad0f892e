// Stand-in for Tencent TBS/X5 (com.tencent.smtt): pages are shown by the platform android.webkit.WebView; this class forwards to it.
package com.tencent.smtt.sdk;

import android.content.Context;

/** Cookies are written through at once by the platform; sync flushes them to storage. */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
        }
        return instance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}

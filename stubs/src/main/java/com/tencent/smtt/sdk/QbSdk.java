// Stand-in for Tencent TBS/X5 (com.tencent.smtt): pages are shown by the platform android.webkit.WebView; this class forwards to it.
package com.tencent.smtt.sdk;

import android.content.Context;

/** There is no X5 core to load; init does nothing and pages use the platform WebView. */
public final class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}

// Stand-in for the vassonicwrapper module's web-page cache (absent from the first commit). No page
// is cached or preloaded here: pages always load from the network through the page's own client.
package com.talrevel.vassonicwrapper;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebCacheHelper {

    /** Would start fetching the page ahead of time; nothing is cached here. */
    public void prepareCache(Context context, String url) {
    }

    /** Installs the page's client on the web view. */
    public void attachClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void bindWebView(WebView webView) {
    }

    /** Returns true only when the page was served from the cache; there is none, so false. */
    public boolean tryLoadCache(WebView webView) {
        return false;
    }

    public void release() {
    }
}

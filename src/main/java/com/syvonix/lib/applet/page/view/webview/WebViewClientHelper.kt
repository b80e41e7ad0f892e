package com.syvonix.lib.applet.page.view.webview

import android.webkit.WebView

/** The load events a page's WebViewClient passes on to its owner. */
object WebViewClientHelper {

    interface Callback {
        fun onPageStarted(view: WebView, url: String)

        fun onPageFinished(view: WebView, url: String)

        fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean)

        fun onReceivedError(view: WebView?, url: String?, isMainFrame: Boolean, description: String?)
    }
}

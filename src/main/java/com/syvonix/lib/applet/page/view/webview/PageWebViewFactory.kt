package com.syvonix.lib.applet.page.view.webview

import android.content.Context
import android.os.Looper

/**
 * Makes the page WebViews of an activity. Creating a WebView is slow, so after each [obtain] the
 * next one is built when the main thread is idle.
 */
class PageWebViewFactory(val context: Context) {

    private var spare: PageWebView? = null

    private var released = false

    /** A new page WebView; call on the main thread. */
    fun obtain(): PageWebView {
        val webView = spare ?: PageWebView(context)
        spare = null
        released = false
        Looper.myQueue().addIdleHandler {
            if (!released && spare == null) {
                spare = PageWebView(context)
            }
            false
        }
        return webView
    }

    /** Destroys the prepared WebView; later calls to [obtain] still work. */
    fun release() {
        spare?.destroy()
        spare = null
        released = true
    }
}

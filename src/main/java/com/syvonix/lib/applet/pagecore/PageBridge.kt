package com.syvonix.lib.applet.pagecore

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.syvonix.lib.applet.page.view.webview.PageWebView

/**
 * The native object of a page's scripts: invoke and publish calls from the page go, on the main
 * thread, to the [Callback] attached with [attach].
 */
class PageBridge(private val webView: PageWebView) {

    companion object {
        /** Name of the native object on the page's window. */
        const val JS_INTERFACE_NAME = "__fcjs_page"

        private const val EVENT_VIEW_READY = "custom_event_viewReady"
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var callback: Callback? = null

    @Volatile
    private var viewReady = false

    fun attach(callback: Callback) {
        this.callback = callback
    }

    fun detach() {
        callback = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun isViewReady(): Boolean = viewReady

    @JavascriptInterface
    fun invoke(event: String?, params: String?, callbackIds: String?) {
        mainHandler.post { callback?.onInvoke(webView, event, params, callbackIds) }
    }

    @JavascriptInterface
    fun publish(event: String?, params: String?, viewIds: String?) {
        if (event == EVENT_VIEW_READY) {
            viewReady = true
        }
        mainHandler.post { callback?.onPublish(webView, event, params, viewIds) }
    }

    interface Callback {
        fun onInvoke(pageWebView: PageWebView, event: String?, params: String?, callbackIds: String?)

        fun onPublish(pageWebView: PageWebView, event: String?, params: String?, viewIds: String?)
    }
}

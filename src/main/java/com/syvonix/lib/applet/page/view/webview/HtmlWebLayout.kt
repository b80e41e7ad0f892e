package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.IBridge

/**
 * The layer of a page that shows a web page (the page's web-view component) over the page itself.
 * The web page calls the applet's web APIs through [JS_INTERFACE_NAME]; its publish calls reach
 * the page's scripts.
 */
@SuppressLint("ViewConstructor", "AddJavascriptInterface", "JavascriptInterface")
class HtmlWebLayout(
    context: Context,
    private val appConfig: AppConfig,
    private val webApisManager: WebApisManager,
    private val pageWebView: PageWebView,
    private val callback: HtmlWebLayoutCallback
) : FrameLayout(context) {

    companion object {
        const val JS_INTERFACE_NAME = "__fcjs_web"
    }

    private val webView = FinWebView(context)
    private var needClearHistory = false
    private var currentSrc: String? = null

    private val bridge = object : IBridge {
        override fun invoke(event: String?, params: String?, callbackId: String?) {
            webApisManager.invoke(event, params, callbackId, this)
        }

        override fun invoke(event: String?, params: String?): String? = webApisManager.invokeSync(event, params)

        override fun publish(event: String?, params: String?, viewIds: String?) {
            pageWebView.loadJavaScript(
                String.format("javascript:FinChatJSBridge.subscribeHandler('%s',%s)", event, params ?: "{}")
            )
        }

        override fun callback(callbackId: String?, result: String?) {
            webView.loadJavaScript(
                String.format("javascript:FinChatJSBridge.invokeCallbackHandler(%s,%s)", callbackId, result ?: "{}")
            )
        }

        override fun webInvoke(event: String?, params: String?, callbackId: String?) = invoke(event, params, callbackId)

        override fun webPublish(event: String?, params: String?, viewIds: String?) = publish(event, params, viewIds)

        override fun webCallback(callbackId: String?, result: String?) = callback(callbackId, result)
    }

    init {
        webView.addJavascriptInterface(JsInterface(bridge), JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (needClearHistory) {
                    view?.clearHistory()
                    needClearHistory = false
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                callback.onReceivedTitle(title)
            }
        }
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getWebView(): FinWebView = webView

    fun getUrl(): String? = webView.url

    fun getUserAgent(): String? = webView.settings.userAgentString

    /** Shows the layer and loads [src], unless it is already the page shown. */
    fun loadSrc(src: String?) {
        visibility = View.VISIBLE
        if (src.isNullOrBlank() || src == currentSrc) return
        currentSrc = src
        webView.loadUrl(src)
    }

    /** Clears the web view's back history once the next page load is recorded. */
    fun setNeedClearWebViewHistory(needClear: Boolean) {
        needClearHistory = needClear
    }

    interface HtmlWebLayoutCallback {
        fun onReceivedTitle(title: String?)
    }

    private class JsInterface(private val bridge: IBridge) {

        @JavascriptInterface
        fun invoke(event: String?, params: String?, callbackId: String?) = bridge.invoke(event, params, callbackId)

        @JavascriptInterface
        fun invokeSync(event: String?, params: String?): String? = bridge.invoke(event, params)

        @JavascriptInterface
        fun publish(event: String?, params: String?, viewIds: String?) = bridge.publish(event, params, viewIds)
    }
}

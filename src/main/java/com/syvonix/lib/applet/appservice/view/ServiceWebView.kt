package com.syvonix.lib.applet.appservice.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.syvonix.lib.applet.interfaces.IBridge

/**
 * The hidden WebView that runs an applet's service scripts (service.html). The scripts reach
 * native code through the object registered by [setJsHandler]; native code answers with
 * [loadJavaScript].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class ServiceWebView(context: Context) : WebView(context) {

    companion object {
        /** Name of the native object on the service page's window. */
        const val JS_INTERFACE_NAME = "__fcjs_service"
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // service.html and the package scripts are local files.
        settings.allowFileAccess = true
    }

    /** Registers [bridge] as the target of the service scripts' native calls. */
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun setJsHandler(bridge: IBridge) {
        removeJavascriptInterface(JS_INTERFACE_NAME)
        addJavascriptInterface(JsInterface(bridge), JS_INTERFACE_NAME)
    }

    /**
     * Runs a "javascript:..." snippet (or plain script) in the service page. Safe to call from any
     * thread: the WebView is only touched on the main thread.
     */
    fun loadJavaScript(js: String) {
        val script = js.removePrefix("javascript:")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            mainHandler.post { evaluateJavascript(script, null) }
        }
    }

    override fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        removeJavascriptInterface(JS_INTERFACE_NAME)
        super.destroy()
    }

    /** The methods the service scripts call; each goes to the bridge unchanged. */
    private class JsInterface(private val bridge: IBridge) {

        @JavascriptInterface
        fun invoke(event: String?, params: String?, callbackId: String?) {
            bridge.invoke(event, params, callbackId)
        }

        @JavascriptInterface
        fun invokeSync(event: String?, params: String?): String? {
            return bridge.invoke(event, params)
        }

        @JavascriptInterface
        fun publish(event: String?, params: String?, viewIds: String?) {
            bridge.publish(event, params, viewIds)
        }

        @JavascriptInterface
        fun callback(callbackId: String?, result: String?) {
            bridge.callback(callbackId, result)
        }

        @JavascriptInterface
        fun webInvoke(event: String?, params: String?, callbackId: String?) {
            bridge.webInvoke(event, params, callbackId)
        }

        @JavascriptInterface
        fun webPublish(event: String?, params: String?, viewIds: String?) {
            bridge.webPublish(event, params, viewIds)
        }

        @JavascriptInterface
        fun webCallback(callbackId: String?, result: String?) {
            bridge.webCallback(callbackId, result)
        }
    }
}

package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The applet's WebView: JavaScript and local files on, scripts run from any thread with
 * [loadJavaScript], scroll changes reported to an [OnScrollListener].
 */
@SuppressLint("SetJavaScriptEnabled")
open class FinWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var onScrollListener: OnScrollListener? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
    }

    /**
     * Runs a "javascript:..." snippet (or plain script). Safe from any thread: the WebView is only
     * touched on the main thread.
     */
    fun loadJavaScript(js: String) {
        val script = js.removePrefix("javascript:")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            mainHandler.post { evaluateJavascript(script, null) }
        }
    }

    fun setOnScrollListener(listener: OnScrollListener?) {
        onScrollListener = listener
    }

    fun setScrollBarEnabled(horizontal: Boolean, vertical: Boolean) {
        isHorizontalScrollBarEnabled = horizontal
        isVerticalScrollBarEnabled = vertical
    }

    /** Height in px of the whole scrollable content (public for the page's cover layer). */
    public override fun computeVerticalScrollRange(): Int = super.computeVerticalScrollRange()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollListener?.onScrollChanged(l, t, oldl, oldt)
    }

    override fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        onScrollListener = null
        super.destroy()
    }

    interface OnScrollListener {
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    /** Told when the user swipes right from the left edge of the page (the back gesture). */
    interface OnSwipeListener {
        fun onSwipeBack()
    }
}

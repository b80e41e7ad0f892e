package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.syvonix.lib.applet.pagecore.PageBridge
import java.util.concurrent.atomic.AtomicInteger

/**
 * The WebView of one applet page. Each has its own [viewId]; the page scripts reach native code
 * through its [PageBridge] (registered as [PageBridge.JS_INTERFACE_NAME]).
 */
@SuppressLint("ViewConstructor", "AddJavascriptInterface", "JavascriptInterface")
class PageWebView(context: Context) : FinWebView(context) {

    companion object {
        private val nextViewId = AtomicInteger(1)
    }

    val viewId: Int = nextViewId.getAndIncrement()

    private val bridge = PageBridge(this)

    private var swipeListener: OnSwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val edgeWidth = (24 * resources.displayMetrics.density).toInt()
    private var swipeStartX = -1f
    private var swipeStartY = -1f

    init {
        addJavascriptInterface(bridge, PageBridge.JS_INTERFACE_NAME)
    }

    fun getPageWebViewBridge(): PageBridge = bridge

    /** True once the page scripts have reported that the view is ready (custom_event_viewReady). */
    fun isWebViewReady(): Boolean = bridge.isViewReady()

    /** True once the current document has finished loading. */
    fun isPageLoaded(): Boolean = progress >= 100

    fun setSwipeListener(listener: OnSwipeListener?) {
        swipeListener = listener
    }

    // A right swipe that starts at the left edge and is mostly horizontal reports onSwipeBack.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (event.x <= edgeWidth) {
                    swipeStartX = event.x
                    swipeStartY = event.y
                } else {
                    swipeStartX = -1f
                }
            }
            MotionEvent.ACTION_UP -> {
                if (swipeStartX >= 0f) {
                    val dx = event.x - swipeStartX
                    val dy = Math.abs(event.y - swipeStartY)
                    if (dx > width / 3f && dx > touchSlop && dy < dx / 2f) {
                        swipeListener?.onSwipeBack()
                    }
                }
                swipeStartX = -1f
            }
            MotionEvent.ACTION_CANCEL -> swipeStartX = -1f
        }
        return super.onTouchEvent(event)
    }

    override fun destroy() {
        removeJavascriptInterface(PageBridge.JS_INTERFACE_NAME)
        bridge.detach()
        swipeListener = null
        super.destroy()
    }
}

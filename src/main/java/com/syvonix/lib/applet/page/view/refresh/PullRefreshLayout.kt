package com.syvonix.lib.applet.page.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Pull-down refresh around one content view: while enabled and the content is at its top, pulling
 * down moves the content and shows the header above it; releasing past the header's height starts
 * a refresh (OnRefreshListener.onRefresh(true)) that lasts until [stopRefresh] (or at most
 * [MAX_REFRESH_MS]).
 */
open class PullRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private const val MAX_REFRESH_MS = 3000L
        private const val DRAG_RATE = 0.5f
    }

    private var header: View? = null
    private var content: View? = null
    private var onRefreshListener: OnRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false
    private var offset = 0f
    var isRefreshing = false
        private set
    private val stopRunnable = Runnable { stopRefresh() }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        onRefreshListener = listener
    }

    fun setHeader(view: View) {
        header?.let { removeView(it) }
        header = view
        addView(view, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.visibility = View.INVISIBLE
    }

    fun setContent(view: View) {
        content?.let { removeView(it) }
        content = view
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Starts a refresh as if the user had pulled (manual = false). */
    fun startRefresh() {
        if (isRefreshing) return
        beginRefresh(false)
    }

    fun stopRefresh() {
        removeCallbacks(stopRunnable)
        isRefreshing = false
        moveTo(0f)
    }

    private fun headerHeight(): Float = (header?.height ?: 0).toFloat().coerceAtLeast(1f)

    private fun contentAtTop(): Boolean {
        val view = content ?: return true
        if (view.canScrollVertically(-1)) return false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (view.getChildAt(i).canScrollVertically(-1)) return false
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || isRefreshing || header == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && ev.y - downY > touchSlop && contentAtTop()) {
                    dragging = true
                    downY = ev.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> moveTo(((event.y - downY) * DRAG_RATE).coerceAtLeast(0f))
            MotionEvent.ACTION_UP -> {
                dragging = false
                if (offset >= headerHeight()) beginRefresh(true) else moveTo(0f)
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                moveTo(0f)
            }
        }
        return true
    }

    private fun beginRefresh(manual: Boolean) {
        isRefreshing = true
        moveTo(headerHeight())
        onRefreshListener?.onRefresh(manual)
        removeCallbacks(stopRunnable)
        postDelayed(stopRunnable, MAX_REFRESH_MS)
    }

    private fun moveTo(y: Float) {
        offset = y
        content?.translationY = y
        header?.visibility = if (y > 0f) View.VISIBLE else View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(stopRunnable)
        super.onDetachedFromWindow()
    }

    interface OnRefreshListener {
        /** [manual] is true when the user pulled the page down. */
        fun onRefresh(manual: Boolean)
    }
}

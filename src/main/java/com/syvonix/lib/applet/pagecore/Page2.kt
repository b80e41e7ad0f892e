package com.syvonix.lib.applet.pagecore

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.page.view.webview.FinWebView

/**
 * One page of an applet in its activity. While attached it is the activity's current page (the
 * one attached last); it keeps whether the share items of its menu are shown, and the back swipe
 * of its web view goes back.
 */
open class Page2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FinWebView.OnSwipeListener {

    /** Whether the menu of this page offers sharing; true until hideShareMenu. */
    var isShareMenuShown: Boolean = true
        private set

    fun showShareMenu() {
        isShareMenuShown = true
    }

    fun hideShareMenu() {
        isShareMenuShown = false
    }

    override fun onSwipeBack() {
        (context as? Activity)?.onBackPressed()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? FinAppHomeActivity)?.onPageAttached(this)
    }

    override fun onDetachedFromWindow() {
        (context as? FinAppHomeActivity)?.onPageDetached(this)
        super.onDetachedFromWindow()
    }
}

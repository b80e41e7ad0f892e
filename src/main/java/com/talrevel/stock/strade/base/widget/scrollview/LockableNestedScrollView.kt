/*
 * A NestedScrollView whose touch scrolling can be switched off. When disabled, both touch handlers
 * return false without calling the parent class, so the view neither intercepts nor consumes
 * touches.
 */
package com.talrevel.stock.strade.base.widget.scrollview

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * description:一个可以设置滑动与否的NestedScrollView
 */
class LockableNestedScrollView : NestedScrollView {

    private var scrollable = true

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    /**
     * Takes effect from the next touch event and leaves the current scroll position unchanged.
     */
    fun setScrollingEnabled(enabled: Boolean) {
        scrollable = enabled
    }
}

/*
 * A ViewPager that can have swiping switched off, can choose whether setCurrentItem(int) animates,
 * and can treat listed child view classes as scrollable so that their horizontal drags stay with
 * them. The two flags are plain fields, read on each touch event or page change. The class-name
 * list only grows, and canScroll matches each entry against the exact runtime class name.
 */
package com.talrevel.stock.strade.base.widget.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * @describe ViewPager
 *
 */
class HackyViewPager : ViewPager {

    /**
     * 是否有滚动效果
     */
    private var isAnimation = false

    /**
     * 能否滑动
     */
    private var isScrollable = true

    /**
     * 需要拦截的View
     */
    private val interceptViewNameList = mutableListOf<String>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setCurrentItem(item: Int) {
        // Routing the one-argument call through isAnimation, false by default, means page jumps do
        // not animate unless setIsAnimation(true) was called.
        setCurrentItem(item, isAnimation)
    }

    /**
     * 设置是否有滚动效果
     */
    fun setIsAnimation(isAnimation: Boolean) {
        this.isAnimation = isAnimation
    }

    /**
     * 设置能否滑动
     */
    fun setIsScrollable(isScrollable: Boolean) {
        this.isScrollable = isScrollable
    }

    /**
     * 拦截事件触屏事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the parent's intercept logic throws IllegalArgumentException or
        // ArrayIndexOutOfBoundsException, the exception is printed and swallowed, and the method
        // falls through to false so the gesture goes to the children.
        try {
            if (isScrollable) {
                return super.onInterceptTouchEvent(ev)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 响应滑动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // When scrolling is off, returning false declines the gesture, so the pager never drags.
        return if (!isScrollable) false else super.onTouchEvent(ev)
    }

    /**
     * 设置需要拦截的View
     */
    fun setInterceptViewClassNameList(view: String) {
        interceptViewNameList.add(view)
    }

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        interceptViewNameList.forEach {
            // The match is exact on the fully qualified class name, so subclasses of a listed
            // class do not match. A match reports the child as scrollable and also asks the parent
            // chain not to intercept.
            if (v.javaClass.name == it) {
                requestDisallowInterceptTouchEvent(true)
                return true
            }
        }
        return super.canScroll(v, checkV, dx, x, y)
    }


}

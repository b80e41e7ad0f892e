/*
 * Holds a RecyclerView back from claiming a touch stream until a move on the tracked pointer
 * passes touchSlop in a direction its layout manager can scroll, so children keep small or
 * cross-axis drags. Down events record the pointer and its start point, moves are checked against
 * them, and only passing moves reach RecyclerView's own interception logic.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.support.v4.view.MotionEventCompat
import android.support.v4.view.ViewConfigurationCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

class FeedRootRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs after the property initializers, so this value replaces the 0 from touchSlop's
     * declaration.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    private val noPointerId = -1

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val action = MotionEventCompat.getActionMasked(event)
        val actionIndex = MotionEventCompat.getActionIndex(event)
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                scrollPointerId = MotionEventCompat.getPointerId(event, 0)
                // Rounded the same way as the move coordinates, so dx and dy compare whole pixels.
                initialTouchX = Math.round(event.x + 0.5f)
                initialTouchY = Math.round(event.y + 0.5f)
                super.onInterceptTouchEvent(event)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                scrollPointerId = MotionEventCompat.getPointerId(event, actionIndex)
                initialTouchX = Math.round(MotionEventCompat.getX(event, actionIndex) + 0.5f)
                initialTouchY = Math.round(MotionEventCompat.getY(event, actionIndex) + 0.5f)
                super.onInterceptTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = MotionEventCompat.findPointerIndex(event, scrollPointerId)
                // scrollPointerId is not updated when a pointer lifts, so once the tracked pointer
                // is gone, moves are not intercepted.
                if (index < 0) {
                    false
                } else {
                    val x = Math.round(MotionEventCompat.getX(event, index) + 0.5f)
                    val y = Math.round(MotionEventCompat.getY(event, index) + 0.5f)
                    if (scrollState == SCROLL_STATE_DRAGGING) {
                        super.onInterceptTouchEvent(event)
                    } else {
                        val dx = x - initialTouchX
                        val dy = y - initialTouchY
                        var startScroll = false
                        // Worked case for a vertical-only layout manager with slop 8: dx 30, dy 20
                        // skips this branch, and the next one gives false || (false || 20 > 30),
                        // so the child keeps the gesture; dx 10, dy 20 gives true and super
                        // decides.
                        if (layoutManager?.canScrollHorizontally() == true && Math.abs(dx) > touchSlop) {
                            startScroll = ((layoutManager?.canScrollVertically() == true) || Math.abs(dx) > Math.abs(dy))
                        }

                        if (layoutManager?.canScrollVertically() == true && Math.abs(dy) > touchSlop) {
                            startScroll = startScroll || ((layoutManager?.canScrollHorizontally() == true) || Math.abs(dy) > Math.abs(dx))
                        }
                        if (startScroll) super.onInterceptTouchEvent(event) else false
                    }

                }
            }
            else -> {
                super.onInterceptTouchEvent(event)
            }
        }
    }

    var scrollPointerId = noPointerId
    var initialTouchX = 0
    var initialTouchY = 0
    var touchSlop = 0

    /**
     * Keeps touchSlop matched to the slop RecyclerView now uses; an unknown constant leaves it
     * unchanged.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        touchSlop = when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> ViewConfigurationCompat.getScaledPagingTouchSlop(vc)
            else -> touchSlop
        }
    }

    /**
     * Skipping super keeps the disallow flag unset, so children cannot stop onInterceptTouchEvent
     * from being consulted.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        //防止子控件请求父控件不拦截事件
    }

}

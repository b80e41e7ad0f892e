/*
 * A HorizontalScrollView that lets its own scrolling take a gesture only when the finger has moved
 * more horizontally than vertically. It reports each scroll change as a delta to an optional
 * listener.
 */
package com.talrevel.stock.hkus.new_stock_center.history_review.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 触摸滚动
 */

public class TouchHorizontalScrollView extends HorizontalScrollView {

    /**
     * Raw screen coordinates at ACTION_DOWN, and the offset from them at the latest ACTION_MOVE.
     * They are kept across calls so the two directions can be compared.
     */
    private int downX;
    private int downY;
    private int deltaX;
    private int deltaY;

    public TouchHorizontalScrollView(Context context) {
        super(context);
    }

    public TouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                deltaY = (int) (ev.getRawY() - downY);
                deltaX = (int) (ev.getRawX() - downX);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return super.onInterceptTouchEvent(ev);
            default:
                break;

        }

        // Moving 30 px right and 10 px down gives 30 > 10, so the base class decides whether to
        // intercept. Moving 10 right and 30 down returns false instead.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {//水平滚动
            return super.onInterceptTouchEvent(ev);
        } else {//垂直滚动
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Absolute positions become deltas here: l = 120 with oldl = 100 reports dx = 20.
            scrollListener.onScrollChanged(l - oldl, t - oldt);
        }
    }


    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollChanged(int dx, int dy);
    }

}

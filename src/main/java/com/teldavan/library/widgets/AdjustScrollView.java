/*
 * A NestedScrollView that only takes over a touch gesture when the finger moves more vertically
 * than horizontally, and only while scrolling is enabled, leaving horizontal drags to its
 * children.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 能够使用滑动手势调节的ScrollView
 */
public class AdjustScrollView extends NestedScrollView {

    private int lastX = 0;
    private int lastY = 0;
    private boolean scrollEnabled=true;

    public AdjustScrollView(Context context) {
        super(context);
    }

    public AdjustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * 用来判断是否进行滑动处理
     * @param ev
     * @return true only for a mostly vertical move while scrolling is enabled
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean enableScroll = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Lets NestedScrollView record the down event, but its result is ignored and false
                // is returned, so the child still receives the gesture.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured against the previous event, not the down point: from
                // (100,200) to (130,210), |30| > |10| counts as horizontal and nothing is
                // intercepted; a tie counts as vertical.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                } else {
                    enableScroll = scrollEnabled;
                }
                break;
        }

        lastX = x;
        lastY = y;
        return enableScroll;
    }

    /**
     * Does nothing, so a child gaining focus neither triggers NestedScrollView's scroll-to-child
     * handling nor passes the request up to the parent.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Only affects interception in onInterceptTouchEvent; onTouchEvent is unchanged.
     */
    public void setEnableScroll(boolean enableScroll) {
        this.scrollEnabled = enableScroll;
    }
}

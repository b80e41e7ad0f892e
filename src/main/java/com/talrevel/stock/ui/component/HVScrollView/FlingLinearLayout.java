/*
 * A LinearLayout whose content is moved by a Scroller. fling and startScrolling set up the
 * Scroller and invalidate the view; computeScroll, called while drawing, applies each new offset
 * with scrollTo and posts another redraw until the Scroller finishes.
 */
package com.talrevel.stock.ui.component.HVScrollView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class FlingLinearLayout extends LinearLayout {

    private Scroller scroller;

    private int touchSlop;

    public void fling(int velocityX){
        // Horizontal only: scroll X can only grow, by at most 1000 px from where it is now, and Y
        // stays 0.
        scroller.fling(getScrollX(), 0, velocityX, 0, getScrollX(), getScrollX()+1000, 0, 0);
        invalidate();
    }

    public void startScrolling(int distanceX, int distanceY){
        scroller.startScroll(getScrollX(), getScrollY(), distanceX, distanceY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Returns the Scroller the layout itself uses, so changes made to it take effect on the next
     * computeScroll.
     */
    public Scroller getScroller() {
        return scroller;
    }

    public FlingLinearLayout(Context context) {
        this(context, null);
    }

    public FlingLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}

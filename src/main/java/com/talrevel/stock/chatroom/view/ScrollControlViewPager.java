/*
 * A ViewPager whose scrolling can be switched off: while scrolling is disabled, every scrollTo
 * call is dropped, so the pager keeps its current offset.
 */
package com.talrevel.stock.chatroom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ScrollControlViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only the resulting scroll is dropped; the base pager still handles touch events.
        if (scrollEnabled){
            super.scrollTo(x, y);
        }
    }

    public void setScrollable(boolean isCanScroll){
        scrollEnabled = isCanScroll;
    }
}

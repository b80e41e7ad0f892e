/*
 * A LinearLayout that takes part in nested scrolling as a parent. It accepts a nested scroll only
 * when it is enabled and the child's scroll includes the vertical axis. The other nested-scroll
 * callbacks are not overridden here.
 */
package com.talrevel.stock.ui.component.tablefixheaders;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class NestParentView extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = "StickyNavLayout";

    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    public NestParentView(Context context) {
        this(context, null);
    }

    public NestParentView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A false result means this parent does not join that nested scroll, so a horizontal-only
     * scroll, or any scroll while disabled, passes it by.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;//如果支持垂直滑动，则返回为true
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is plain LinearLayout behaviour; no extra logic is added.
        return super.onTouchEvent(event);
    }
}

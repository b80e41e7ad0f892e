/*
 * Fades a Toolbar's background in as content scrolls beneath it inside a CoordinatorLayout. Each
 * vertical nested scroll adds its consumed pixels to a running total, which is mapped to an alpha
 * from 0 to 255 across the first 500 pixels less the toolbar height.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class ToolbarAlphaBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private static final String LOG_TAG = "ToolbarAlphaBehavior";
    private Context context;
    private int scrolledDistance = 0;
    private int minOffset = 0;
    private int maxOffset = 0;

    public ToolbarAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, Toolbar child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis, so every scroll reaches onNestedScroll.
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, Toolbar child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        minOffset = 0;
        // With a 100 px tall toolbar, maxOffset is 400, and the fade completes after 400 px of
        // scrolling.
        maxOffset = 500 - child.getHeight();
        scrolledDistance += dyConsumed;
        if (scrolledDistance <= minOffset){
            child.getBackground().setAlpha(0);
        }else if (scrolledDistance > minOffset && scrolledDistance < maxOffset){
            // With scrolledDistance 200 and maxOffset 400, weight is 0.5 and alpha is
            // Math.round(127.5), which is 128.
            float weight = (float)(scrolledDistance - minOffset) / (float) (maxOffset);
            int alpha = Math.round(255 * weight);
            child.getBackground().setAlpha(alpha);
        }else if (scrolledDistance >= maxOffset) {
            child.getBackground().setAlpha(255);
        }
    }
}

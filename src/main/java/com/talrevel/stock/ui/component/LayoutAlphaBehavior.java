/*
 * Fades in the child's background as nested content scrolls. It sums the vertical scroll that was
 * consumed and maps it linearly onto background alpha from 0 to 255, over a distance of 150 dp
 * minus the child's height.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.data.manager.AppEnvironment;

public class LayoutAlphaBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "LayoutAlphaBehavior";
    private Context context;
    /**
     * Running total of consumed vertical scroll across events. Nothing here resets it.
     */
    private int scrollY = 0;

    private int minScroll = 0;
    private int maxScroll = 0;

    public LayoutAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        minScroll = 0;
        // Recomputed on each event so it follows the child's current height.
        maxScroll = AppEnvironment.dpToPx(150f, context) - child.getHeight();

        scrollY += dyConsumed;

        // The child must have a background. Example: maxScroll 300 and scrollY 150 give 150 / 300
        // * 255 = 127.5, which rounds to 128. If the child is taller than 150 dp, maxScroll is
        // negative and any positive scroll goes straight to 255.
        if (scrollY <= minScroll) {
            child.getBackground().setAlpha(0);
        } else if (scrollY > minScroll && scrollY < maxScroll) {
            Float f = (float) (scrollY - minScroll) / maxScroll * 255;
            int a = Math.round(f.floatValue());
            child.getBackground().setAlpha(a);
        } else if (scrollY >= maxScroll) {
            child.getBackground().setAlpha(255);
        }

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every nested scroll on any axis is what makes onNestedScroll receive the
        // events.
        return true;
    }


}

/*
 * A RecyclerView smooth scroller that snaps the target item's start edge to the list's start on
 * both axes. A targeted item therefore ends at the top (or left) instead of merely being scrolled
 * into view.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {
    /**
     * Create a LinearSmoothScroller.
     *
     * @param context Current context
     */
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }
}

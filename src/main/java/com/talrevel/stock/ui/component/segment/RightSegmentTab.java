package com.talrevel.stock.ui.component.segment;

import android.content.Context;

/**
 * Last tab: only its right corners are rounded. With roundCorners the radius is half a typical
 * tab height, which gives a pill-shaped end.
 */
public class RightSegmentTab extends SegmentTab {

    public RightSegmentTab(Context context, int layoutId, boolean roundCorners) {
        super(context, layoutId);
        if (roundCorners) {
            cornerRadius = 15;
        }
    }

    @Override
    protected float[] createCornerRadii(int cornerRadiusInPx) {
        return new float[] { 0, 0, cornerRadiusInPx, cornerRadiusInPx, cornerRadiusInPx, cornerRadiusInPx, 0, 0 };
    }
}

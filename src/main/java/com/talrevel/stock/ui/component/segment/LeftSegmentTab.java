package com.talrevel.stock.ui.component.segment;

import android.content.Context;

/**
 * First tab: only its left corners are rounded. With roundCorners the radius is half a typical
 * tab height, which gives a pill-shaped end.
 */
public class LeftSegmentTab extends SegmentTab {

    public LeftSegmentTab(Context context, int layoutId, boolean roundCorners) {
        super(context, layoutId);
        if (roundCorners) {
            cornerRadius = 15;
        }
    }

    @Override
    protected float[] createCornerRadii(int cornerRadiusInPx) {
        return new float[] { cornerRadiusInPx, cornerRadiusInPx, 0, 0, 0, 0, cornerRadiusInPx, cornerRadiusInPx };
    }
}

/*
 * Middle segment of a segmented tab bar. Its corners are square, and its background is a bordered
 * layer under a fill layer inset by the stroke width. The fill covers the border on the left side
 * and, for the last middle tab, also on the right side.
 */
package com.talrevel.stock.ui.component.segment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

public class CenterSegmentTab extends SegmentTab {

    private int position;
    private int titleCount;

    public CenterSegmentTab(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected float[] createCornerRadii(int cornerRadiusInPx) {
        // All eight radii (an x and a y value for each corner) are zero, so every corner is
        // square.
        return new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    }

    @Override
    protected Drawable createBackground(int backgroundColor, int borderColor) {
        GradientDrawable drawableBorder = (GradientDrawable) super.createBackground(backgroundColor, borderColor);
        // The second layer uses the fill colour for its stroke, so its border is invisible and it
        // only hides the first layer's border wherever it is not inset.
        GradientDrawable drawableBackground = (GradientDrawable) super.createBackground(backgroundColor, backgroundColor);

        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[] { drawableBorder, drawableBackground }
        );

        // position and titleCount come from the four-argument constructor; SegmentedTab passes the
        // title count minus one, so this matches the tab just before the right-hand one. With the
        // two-argument constructor both stay 0 and the right inset always applies.
        if (position == (titleCount - 1)) {
            layerDrawable.setLayerInset(1, 0, DensityUtils.toPixelsInt(context, super.strokeWidth), 0, DensityUtils.toPixelsInt(context, super.strokeWidth));
        } else {
            layerDrawable.setLayerInset(1, 0, DensityUtils.toPixelsInt(context, super.strokeWidth), DensityUtils.toPixelsInt(context, super.strokeWidth), DensityUtils.toPixelsInt(context, super.strokeWidth));
        }

        return layerDrawable;
    }

    /**
     * Center tab
     *
     * @param context Context
     */
    public CenterSegmentTab(Context context , int layoutId, int position, int titleCount) {
        super(context , layoutId);
        this.position = position;
        this.titleCount = titleCount;
    }
}

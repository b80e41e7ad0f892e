/*
 * Builds GradientDrawable backgrounds from a fill color, a stroke width and color, and per-corner
 * radii set through chained setters. Each build call makes a new drawable from the current values,
 * so one builder can produce several; reset clears the values. Color resources and dp widths are
 * converted with the context passed in.
 */
package cn.ixrira.page.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.gallenia.libs.utils.MetricsUtils;

public class ShapeDrawableBuilder {
    private int mSolidColor = 0;
    /**
     * A fresh builder starts at 1 px, but reset sets 0, so the stroke width differs between a new
     * builder and a reset one.
     */
    private int mStrokeWidth = 1;
    private int mStrokeColor = 0;

    private Context mContext;
    /**
     * Eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects.
     */
    private float[] mCornerRadii = {0, 0, 0, 0, 0, 0, 0, 0};

    public ShapeDrawableBuilder(Context context) {
        mContext = context;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(mCornerRadii);
        drawable.setStroke(mStrokeWidth, mStrokeColor);
        drawable.setColor(mSolidColor);
        return drawable;
    }

    public ShapeDrawableBuilder reset() {
        mSolidColor = 0;
        mStrokeWidth = 0;
        mStrokeColor = 0;
        mCornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        return this;
    }

    public ShapeDrawableBuilder setAllCornerRadii(float radii) {
        for (int i = 0; i < mCornerRadii.length; i++) {
            mCornerRadii[i] = radii;
        }
        return this;
    }

    /**
     * @param topLeft     左上角圆角
     * @param topRight    右上角圆角
     * @param bottomRight 右下角圆角
     * @param bottomLeft  左下角圆角
     */
    public ShapeDrawableBuilder setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each corner gets the same x and y radius; for example setCornerRadii(8, 8, 0, 0) gives
        // {8,8,8,8,0,0,0,0}, rounding only the top edge.
        mCornerRadii[0] = topLeft;
        mCornerRadii[1] = topLeft;
        mCornerRadii[2] = topRight;
        mCornerRadii[3] = topRight;
        mCornerRadii[4] = bottomRight;
        mCornerRadii[5] = bottomRight;
        mCornerRadii[6] = bottomLeft;
        mCornerRadii[7] = bottomLeft;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidColorRes(int colorRes) {
        // The resource is resolved to a color int at once through the context, and build uses that
        // stored int.
        mSolidColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidthDp(float widthDp) {
        // Stored in pixels, as converted by dip2px, because GradientDrawable.setStroke takes a
        // pixel width.
        mStrokeWidth = MetricsUtils.dip2px(mContext, widthDp);
        return this;
    }


}

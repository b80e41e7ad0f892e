/*
 * Rebuilds the inherited roundPath as a rectangle the size of the view, with a separate radius for
 * each corner. The radii come from the RoundImageView attributes. updatePath clamps each radius to
 * half the shorter side before adding the rounded rectangle.
 */
package com.talrevel.stock.ui.component.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talrevel.stock.R;

/**
 * ImageView 设置4个边角任意角度圆角
 */

public class FilletImageView extends AbsRoundImageView {
    //四个圆角的弧度
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    public FilletImageView(Context context) {
        this(context, null, 0);
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilletImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        if (attrs != null) {
            // Reads styleable entries by index: 1 is top left, 3 top right, 2 bottom right and 0
            // bottom left. A missing value gives 0, a square corner.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            topLeftRadius = ta.getDimension(1, 0);
            topRightRadius = ta.getDimension(3, 0);
            bottomRightRadius = ta.getDimension(2, 0);
            bottomLeftRadius = ta.getDimension(0, 0);
            ta.recycle();
        }
    }

    @Override
    protected void updatePath() {
        roundPath.reset();
        int width = getWidth();
        int height = getHeight();
        // Limits each radius to half the shorter side, so a 200 by 80 view caps every radius at
        // 40. The capped value is stored back into the field and stays capped for later calls.
        topLeftRadius = topLeftRadius > Math.min(width, height) * 0.5f ? (Math.min(width, height) * 0.5f) : topLeftRadius;
        topRightRadius = topRightRadius > Math.min(width, height) * 0.5f ? (Math.min(width, height) * 0.5f) : topRightRadius;
        bottomRightRadius = bottomRightRadius > Math.min(width, height) * 0.5f ? (Math.min(width, height) * 0.5f) : bottomRightRadius;
        bottomLeftRadius = bottomLeftRadius > Math.min(width, height) * 0.5f ? (Math.min(width, height) * 0.5f) : bottomLeftRadius;
        RectF rectF = new RectF(0, 0, width, height);
        // Holds pairs of x and y radii in clockwise order from top left, which is the array layout
        // addRoundRect expects.
        float[] r = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        roundPath.addRoundRect(rectF, r, Path.Direction.CW);
    }
}

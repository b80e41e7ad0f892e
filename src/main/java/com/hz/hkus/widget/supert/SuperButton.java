package com.hz.hkus.widget.supert;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button drawn on a shape: solid or left-to-right gradient fill, stroke and rounded corners.
 * The setters only record values; applyShape() (or setUseShape()) paints them.
 */
public class SuperButton extends AppCompatButton {

    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;
    private Integer gradientStartColor;
    private Integer gradientEndColor;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = Math.max(1, (int) density);
        cornerRadius = 2 * density;
    }

    public SuperButton setShapeSolidColor(int color) {
        this.solidColor = color;
        this.gradientStartColor = null;
        this.gradientEndColor = null;
        return this;
    }

    public SuperButton setSolidColor(int color) {
        return setShapeSolidColor(color);
    }

    public SuperButton setShapeStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public SuperButton setStrokeColor(int color) {
        return setShapeStrokeColor(color);
    }

    /** Corner radius in dp. */
    public SuperButton setShapeCornerRadius(float radiusDp) {
        this.cornerRadius = radiusDp * getResources().getDisplayMetrics().density;
        return this;
    }

    public SuperButton setGradientStartColor(int color) {
        this.gradientStartColor = color;
        return this;
    }

    public SuperButton setGradientEndColor(int color) {
        this.gradientEndColor = color;
        return this;
    }

    public void setUseShape() {
        applyShape();
    }

    public void applyShape() {
        GradientDrawable drawable = new GradientDrawable();
        if (gradientStartColor != null && gradientEndColor != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{gradientStartColor, gradientEndColor});
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeColor != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadius(cornerRadius);
        setBackground(drawable);
    }
}

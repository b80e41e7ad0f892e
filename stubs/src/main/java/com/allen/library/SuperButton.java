// Stand-in for SuperTextView by Allen (com.allen.library), written from its callers.
package com.allen.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.allen.library.shape.ShapeBuilder;

/** A button whose background is a rounded shape (fill, stroke, pressed color) set in code or XML. */
public class SuperButton extends AppCompatButton {
    private final ShapeBuilder shape = new ShapeBuilder();
    private final ShapeBuilder pressedShape = new ShapeBuilder();
    private final ShapeBuilder disabledShape = new ShapeBuilder();
    private int disableColor;
    private boolean hasDisableColor;
    private int normalColor;
    private int pressedColor;
    private boolean useSelector;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornersRadius;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            shape.init(this, attrs);
            GradientDrawable read = shape.build();
            ColorStateList color = read.getColor();
            solidColor = color != null ? color.getDefaultColor() : 0;
            cornersRadius = read.getCornerRadius();
            setUseShape();
        }
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public SuperButton setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public SuperButton setShapeCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        normalColor = color;
        useSelector = true;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        pressedColor = color;
        useSelector = true;
        return this;
    }

    public SuperButton setShapeSelectorDisableColor(int color) {
        disableColor = color;
        hasDisableColor = true;
        useSelector = true;
        return this;
    }

    /** Whether the background follows the normal/pressed/disabled selector colors. */
    public SuperButton setShapeUseSelector(boolean use) {
        useSelector = use;
        return this;
    }

    /** Applies the shape set so far as the background. */
    public void setUseShape() {
        shape.setShapeSolidColor(useSelector ? normalColor : solidColor).setShapeStrokeColor(strokeColor)
                .setShapeStrokeWidth(strokeWidth).setShapeCornersRadius(cornersRadius);
        if (!useSelector) {
            setBackground(shape.build());
            return;
        }
        pressedShape.setShapeSolidColor(pressedColor).setShapeStrokeColor(strokeColor)
                .setShapeStrokeWidth(strokeWidth).setShapeCornersRadius(cornersRadius);
        StateListDrawable states = new StateListDrawable();
        if (hasDisableColor) {
            disabledShape.setShapeSolidColor(disableColor).setShapeStrokeColor(strokeColor)
                    .setShapeStrokeWidth(strokeWidth).setShapeCornersRadius(cornersRadius);
            states.addState(new int[]{-android.R.attr.state_enabled}, disabledShape.build());
        }
        states.addState(new int[]{android.R.attr.state_pressed}, pressedShape.build());
        states.addState(new int[]{}, shape.build());
        setBackground(states);
    }
}

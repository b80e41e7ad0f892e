// Stand-in for SuperTextView by Allen (com.allen.library), written from its callers.
package com.allen.library.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/** Builds a rounded, filled, stroked background drawable and sets it on a view. */
public class ShapeBuilder {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private int solidColor = 0;
    private int strokeColor = 0;
    private int strokeWidth = 0;
    private float cornersRadius = 0f;

    public ShapeBuilder setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeBuilder setShapeCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(cornersRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public void into(View view) {
        view.setBackground(build());
    }

    /** Reads the shape attributes (by their names) of a view declared in XML. */
    public ShapeBuilder init(View view, AttributeSet attrs) {
        if (attrs == null) {
            return this;
        }
        Context context = view.getContext();
        solidColor = color(context, attrs, "shapeSolidColor", color(context, attrs, "sSolidColor", solidColor));
        strokeColor = color(context, attrs, "shapeStrokeColor", color(context, attrs, "sStrokeColor", strokeColor));
        strokeWidth = (int) dimen(context, attrs, "shapeStrokeWidth", dimen(context, attrs, "sStrokeWidth", strokeWidth));
        cornersRadius = dimen(context, attrs, "shapeCornersRadius", dimen(context, attrs, "sCornersRadius", cornersRadius));
        return this;
    }

    static int color(Context context, AttributeSet attrs, String name, int fallback) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            try {
                return context.getResources().getColor(res);
            } catch (RuntimeException e) {
                return fallback;
            }
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value != null && value.startsWith("#")) {
            try {
                return android.graphics.Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
        return fallback;
    }

    static float dimen(Context context, AttributeSet attrs, String name, float fallback) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            try {
                return context.getResources().getDimension(res);
            } catch (RuntimeException e) {
                return fallback;
            }
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return fallback;
        }
        float density = context.getResources().getDisplayMetrics().density;
        try {
            if (value.endsWith("dip")) {
                return Float.parseFloat(value.substring(0, value.length() - 3)) * density;
            }
            if (value.endsWith("dp")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * density;
            }
            if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

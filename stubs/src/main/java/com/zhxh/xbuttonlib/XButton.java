// Stand-in for zhxh xbuttonlib (com.zhxh.xbuttonlib), written from its callers.
package com.zhxh.xbuttonlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/** A text button with a rounded background: fill, pressed fill and stroke colors. */
public class XButton extends AppCompatTextView {
    private int solidColor;
    private int pressedColor;
    private int strokeColor;
    private int strokeWidth;
    private boolean pressedSet;
    private float radius;

    public XButton(Context context) {
        this(context, null);
    }

    public XButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setSolidColor(int color) {
        solidColor = color;
        updateBackground();
    }

    /** Sets the fill color of the normal (not pressed) state. */
    public void setSolidAttr(int color) {
        solidColor = color;
        updateBackground();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        pressedSet = true;
        updateBackground();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        updateBackground();
    }

    /** Sets the stroke color and its width in px. */
    public void setStroke(int color, int width) {
        strokeColor = color;
        strokeWidth = width;
        updateBackground();
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(radius);
        if (strokeColor != 0) {
            drawable.setStroke(strokeWidth > 0 ? strokeWidth : Math.max(1, (int) getResources().getDisplayMetrics().density), strokeColor);
        }
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        if (pressedSet) {
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        }
        states.addState(new int[]{}, shape(solidColor));
        setBackground(states);
    }
}

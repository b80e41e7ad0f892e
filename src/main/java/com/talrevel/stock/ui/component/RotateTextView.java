/*
 * Draws its text rotated 45 degrees counter-clockwise about the view centre, by turning the canvas
 * 315 degrees clockwise before the normal TextView drawing; measurement and layout are left as
 * they are.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    public RotateTextView(Context context) {
        super(context);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(360 - 45, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}

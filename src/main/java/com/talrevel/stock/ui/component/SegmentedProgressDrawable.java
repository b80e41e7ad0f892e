/*
 * Draws a pill-shaped horizontal progress bar inside its bounds. The layers are a full track
 * filled with endColor, a 1 px startColor outline, a startColor fill covering progress percent of
 * the width, and white vertical dividers that split the bar into pointCount equal segments. The
 * constructor doubles pointCount, and only even divider indices are drawn, so the dividers land on
 * segment edges. The Builder collects the five values and passes them to the constructor.
 */
package com.talrevel.stock.ui.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SegmentedProgressDrawable extends Drawable {

    int pointCount, startColor, centerColor, endColor, progress;
    int[] colors = new int[3];
    float[] positions = new float[3];

    LinearGradient gradient;
    private Paint fillPaint, shaderPaint;
    RectF trackRect;

    public SegmentedProgressDrawable(int pointCount, int startColor, int centerColor, int endColor, int progress) {
        // Doubles the segment count for the divider loop in draw. For example, 4 becomes 8, the
        // loop draws at i = 2, 4 and 6, and those lines sit at x = w/4, w/2 and 3w/4, giving 4
        // segments.
        pointCount = pointCount * 2;
        this.pointCount = pointCount;
        this.startColor = startColor;
        this.centerColor = centerColor;
        this.endColor = endColor;
        this.progress = progress;
        fillPaint = new Paint();
        shaderPaint = new Paint();
        trackRect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setColor(endColor);
        fillPaint.setAntiAlias(true);
        shaderPaint.setShader(gradient);
        shaderPaint.setAntiAlias(true);
        // The bar height is used as both corner radii, which rounds both ends fully.
        float r = bounds.height();

        // Coordinates start at 0,0 rather than bounds.left/top, so the drawing assumes the bounds
        // begin at the origin.
        trackRect.set(0, 0, bounds.width(), r);
        // The fill style is FILL here: a new Paint defaults to FILL, and the progress step below
        // leaves it FILL for the next call.
        canvas.drawRoundRect(trackRect, r, r, fillPaint);

        fillPaint.setColor(startColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(1);
        // Outlines the same rect with a 1 px startColor stroke over the endColor track.
        canvas.drawRoundRect(trackRect, r, r, fillPaint);

        fillPaint.setColor(startColor);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);
        // The progress fill width is a percentage of the bounds width. For example, progress 40 on
        // a 500 px bar gives 200 px, and progress 0 gives an empty rect.
        trackRect.set(0, 0, (float) (progress / 100.0 * bounds.width()), r);
        canvas.drawRoundRect(trackRect, r, r, fillPaint);

        // Width of one half-segment. A 400 px bar with a doubled count of 8 gives 50 px.
        float tempSum = (float) bounds.width() / this.pointCount;
        trackRect.set(0, 0, bounds.width(), r);
        for (int i = 1; i < this.pointCount; i++) {
            fillPaint.setShader(null);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStrokeWidth(2.0f);
            fillPaint.setStyle(Paint.Style.FILL);
            float leftSum = tempSum * i;
            // Skips odd indices, which are the midpoints of the visible segments.
            if(i % 2 == 0){
                // Runs from 1 to r-1 so each divider stays inside the outline stroke.
                canvas.drawLine(leftSum, 1, leftSum, r - 1, fillPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only fillPaint takes the alpha and color filter, and all visible layers are drawn with
        // it.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Any value that is not set stays 0 when build passes it to the constructor.
     */
    public static class Builder {

        int pointCount, startColor, centerColor, endColor,  progress;

        public Builder setPointCount(int pointCount) {
            this.pointCount = pointCount;
            return this;
        }

        public Builder setStartColor(int startColor) {
            this.startColor = startColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setEndColor(int endColor) {
            this.endColor = endColor;
            return this;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public SegmentedProgressDrawable build() {
            return new SegmentedProgressDrawable(pointCount, startColor, centerColor, endColor,  progress);
        }
    }
}

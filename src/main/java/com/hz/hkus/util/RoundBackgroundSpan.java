package com.hz.hkus.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in the foreground colour on a rounded rectangle of the background colour; the
 * corner radius is given in dp.
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int foregroundColor;
    private final float radius;
    private final float padding;

    public RoundBackgroundSpan(int backgroundColor, int foregroundColor, int radiusDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.radius = radiusDp * density;
        this.padding = 3 * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(foregroundColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(oldColor);
    }
}

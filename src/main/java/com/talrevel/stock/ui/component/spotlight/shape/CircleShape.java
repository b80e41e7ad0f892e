package com.talrevel.stock.ui.component.spotlight.shape;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * 圆形高亮区域, 默认半径 36dp
 */
public class CircleShape implements SpotlightShape {

    private final float radius;

    public CircleShape() {
        this(36 * Resources.getSystem().getDisplayMetrics().density);
    }

    public CircleShape(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        canvas.drawCircle(point.x, point.y, value * radius, paint);
    }

    @Override
    public boolean contains(PointF point, float x, float y) {
        float dx = x - point.x;
        float dy = y - point.y;
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public int getWidth() {
        return (int) (radius * 2);
    }

    @Override
    public int getHeight() {
        return (int) (radius * 2);
    }
}

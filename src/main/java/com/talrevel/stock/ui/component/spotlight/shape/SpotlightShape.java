package com.talrevel.stock.ui.component.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * 高亮区域的形状
 */
public interface SpotlightShape {

    /**
     * 以 point 为中心画出形状; value 为动画进度(0..1), 形状随它放大
     */
    void draw(Canvas canvas, PointF point, float value, Paint paint);

    /** 是否落在形状内 */
    boolean contains(PointF point, float x, float y);

    int getWidth();

    int getHeight();
}

package com.talrevel.stock.ui.component.spotlight.target;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import com.talrevel.stock.ui.component.spotlight.SpotlightListener;
import com.talrevel.stock.ui.component.spotlight.shape.SpotlightShape;

/**
 * 一个高亮目标: 位置、形状、盖在上面的说明视图, 以及高亮动画的参数
 */
public class SpotlightTarget {

    private final SpotlightShape shape;
    private final PointF point;
    private final View overlay;
    private final long duration;
    private final int repeatCount;
    private final TimeInterpolator interpolator;
    private final SpotlightListener listener;

    public SpotlightTarget(SpotlightShape shape, PointF point, View overlay, long duration,
                           int repeatCount, TimeInterpolator interpolator, SpotlightListener listener) {
        this.shape = shape;
        this.point = point;
        this.overlay = overlay;
        this.duration = duration;
        this.repeatCount = repeatCount;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    public SpotlightShape getShape() {
        return shape;
    }

    public PointF getPoint() {
        return point;
    }

    public View getOverlay() {
        return overlay;
    }

    public long getDuration() {
        return duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public SpotlightListener getListener() {
        return listener;
    }
}

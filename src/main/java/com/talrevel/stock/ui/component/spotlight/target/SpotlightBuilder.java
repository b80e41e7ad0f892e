package com.talrevel.stock.ui.component.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talrevel.stock.ui.component.spotlight.SpotlightListener;
import com.talrevel.stock.ui.component.spotlight.shape.CircleShape;
import com.talrevel.stock.ui.component.spotlight.shape.SpotlightShape;

/**
 * 高亮目标的构建器基类; 子类在 build() 里做出说明视图并返回目标
 *
 * @param <T> 子类自身(链式调用返回它)
 * @param <S> 构建出的目标类型
 */
public abstract class SpotlightBuilder<T extends SpotlightBuilder<T, S>, S extends SpotlightTarget> {

    private final Activity activity;
    protected PointF point = new PointF();
    protected SpotlightShape shape = new CircleShape();
    protected long duration = 1000L;
    protected int repeatCount = 0;
    protected TimeInterpolator interpolator = new DecelerateInterpolator(2f);
    protected SpotlightListener listener;

    protected SpotlightBuilder(Activity activity) {
        this.activity = activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * 以该视图在屏幕上的中心为高亮位置
     */
    public T setTarget(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        point = new PointF(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
        return self();
    }

    public T setShape(SpotlightShape shape) {
        this.shape = shape;
        return self();
    }

    public T setDuration(long duration) {
        this.duration = duration;
        return self();
    }

    public T setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return self();
    }

    public T setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return self();
    }

    protected abstract T self();

    public abstract S build();
}

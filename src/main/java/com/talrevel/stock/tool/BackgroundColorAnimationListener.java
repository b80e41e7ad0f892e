package com.talrevel.stock.tool;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/**
 * 行情变动闪烁：动画期间视图背景为指定颜色，结束后恢复透明
 */
public class BackgroundColorAnimationListener implements Animation.AnimationListener {

    private final View view;
    private final int color;

    public BackgroundColorAnimationListener(View view, int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

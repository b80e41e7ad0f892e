/*
 * Tints a view's background with a given color while an animation runs and sets it to transparent
 * when the animation ends.
 */
package com.teldavan.library.ui.stock;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始时高亮视图背景，结束时恢复透明
 */

public class HighlightAnimationListener implements Animation.AnimationListener {

    private View view;
    private int color;

    public HighlightAnimationListener(View view, int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any background the view had before the tint is replaced by transparent, not restored.
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setBackgroundColor(color);
    }

}

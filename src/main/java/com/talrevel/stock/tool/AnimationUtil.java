package com.talrevel.stock.tool;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;

/**
 * 点击防抖与行情图动效
 */
public class AnimationUtil {

    /** 两次点击的最短间隔（毫秒） */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static final long MARKET_ANIMATION_DURATION = 300;

    private static long lastClickTime;

    /** 距上次点击超过最短间隔时为 true，并记下这次点击 */
    public static boolean isNotRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 首次进入行情页时行情图淡入一次，之后记入本地不再播放
     */
    public static void playMarketImageAnimation(SystemBasicSubActivity activity, TimeImageView timeImage,
                                                WaterLineView waterLine) {
        if (!ChartTypeManager.showMarketAnimation) {
            return;
        }
        ChartTypeManager.showMarketAnimation = false;
        fadeIn(timeImage);
        fadeIn(waterLine);
        if (activity != null) {
            SharedPreferencesManager.putIntPreference(activity, SharedPreferencesManager.marketImageAnimation, 1);
        }
    }

    /**
     * 在视图上播放一个动画资源（如 R.anim.dynamic_bottom_out）
     */
    public static void startAnimation(Context context, View view, int animRes) {
        if (context == null || view == null) {
            return;
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    private static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(MARKET_ANIMATION_DURATION).start();
    }
}

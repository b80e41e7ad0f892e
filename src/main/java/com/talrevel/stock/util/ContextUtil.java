package com.talrevel.stock.util;

import android.content.Context;

import com.talrevel.stock.MyApplication;

/**
 * 与页面显示模式相关的判断
 */
public class ContextUtil {

    /** 当前是否夜间模式 */
    public static boolean isNightMode(Context context) {
        return !MyApplication.isDayMode();
    }

    /** 横幅图片是否用横幅占位图（夜间模式） */
    public static boolean useBannerPlaceholder(Context context) {
        return isNightMode(context);
    }
}

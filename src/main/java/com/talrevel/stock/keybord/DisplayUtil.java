/*
 * Static screen-metric helpers, lazily initialized from the application instance on first use
 * unless init was called with another Context. They convert between dp and px with half-up
 * rounding and report screen size, density and a fixed default keyboard height. They also read the
 * status bar height from an internal resource id by reflection, falling back to 19dp.
 */
package com.talrevel.stock.keybord;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.talrevel.stock.MyApplication;

import java.lang.reflect.Field;

public class DisplayUtil {

    // 四舍五入偏移量
    private static final float ROUNDING_OFFSET = 0.5f;

    private static DisplayMetrics displayMetrics;

    private static int defaultKeyboardHeight;// 默认输入法键盘高度

    private static Resources resources;

    private static void ensureInitialized() {
        if (displayMetrics != null) {
            return;
        }
        init(MyApplication.getInstance());
    }

    /**
     * return result as float
     */
    public static float dpToPx(float dp) {
        ensureInitialized();
        // The 0.5 offset is added even though the result stays a float, so 10dp at density 2 gives
        // 20.5, not 20.
        return (dp * displayMetrics.density) + ROUNDING_OFFSET;
    }

    /**
     * return result as int
     */
    public static int dpToPxInt(int dp) {
        ensureInitialized();
        // The int cast truncates, so adding 0.5 rounds half up for positive values: 7dp at density
        // 1.5 is 10.5, plus 0.5 gives 11.
        return (int) ((dp * displayMetrics.density) + ROUNDING_OFFSET);
    }

    public static int getDefaultKeyboardHeight() {
        ensureInitialized();
        return defaultKeyboardHeight;
    }

    public static float getDensity() {
        ensureInitialized();
        return displayMetrics.density;
    }

    public static int getScreenHeight() {
        ensureInitialized();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        ensureInitialized();
        return displayMetrics.widthPixels;
    }

    public static int getStatusBarHeight() {

        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // Calling dpToPxInt first also runs ensureInitialized, so resources is set before it is
        // used below.
        int x = 0, sbar = dpToPxInt(19);// 默认为19dp
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = resources.getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbar;
    }

    public static void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        resources = context.getResources();
        // Stored as a raw number with no dp conversion; KeyboardUtil reads it as its starting
        // keyboard height.
        defaultKeyboardHeight = 267;
    }

    /**
     * return result as int
     */
    public static int pxToDp(int px) {
        ensureInitialized();
        // For example, 31px at density 2 is 15.5, plus 0.5 gives 16.
        return (int) ((px / displayMetrics.density) + ROUNDING_OFFSET);
    }
}

/*
 * Converts between px, dp and sp and reads screen size, strings, colors and drawables through
 * BaseApplication's context. Conversions use the resource display metrics, while screen size comes
 * from the window manager's default display.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.bramevan.library.BaseApplication;

public class UIUtils {

    private static Context getContext() {
        return BaseApplication.getContext();
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Without the window service the metrics stay empty, so width and height read 0.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
        }
        return dm;
    }

    public static int px2dp(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: 50 px at density 3 is 16.67, plus
        // 0.5 is 17.17, so 17 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // 10 dp at density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        // scaledDensity follows the user's font size setting, so results change with it.
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // The float from applyDimension is truncated here, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    /**
     * 1 dp is density px and 1 sp is scaledDensity px; at density 2 and scaledDensity 2.5, 11 dp
     * gives 8.8, which rounds to 9.
     */
    public static int dp2sp(float dp) {
        // 1 获取屏幕的密度
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 2 根据公式进行计算
        return (int) (dp * displayMetrics.density / displayMetrics.scaledDensity + 0.5);
    }

    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static String getScreenSize() {
        int with = getScreenWidth();
        int height = getScreenHeight();
        // Width comes first, for example "1080x1920".
        return with + "x" + height;
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    public static DisplayMetrics getOutMetrics(Context context) {
        // Uses the given context's application resources rather than BaseApplication's.
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resTd) {
        return getResources().getDrawable(resTd);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int getColor(int resId, Resources.Theme theme) {
        return getResources().getColor(resId, theme);
    }

    /**
     * Accepts "#RRGGBB" or "#AARRGGBB" and named colors; unknown text throws
     * IllegalArgumentException.
     */
    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}

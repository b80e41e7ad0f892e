/*
 * Converts between px, dp and sp using the system display metrics from `Resources.getSystem()`.
 * The static methods read the metrics on every call, while the instance methods use the density
 * captured when the instance was created.
 */
package com.talrevel.stock.mask;

import android.content.res.Resources;

public class DisplayUtil {

    public float density ;
    {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 根据手机的分辨率从 px的单位转成为 sp
     */
    public static int pxToSp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number. For
        // negative input the cast truncates toward zero instead. sp conversions use
        // `scaledDensity`, which includes the user's font scale.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp的单位转成为 px(像素)
     */
    public static int spToPx(float spValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp的单位转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. `pxToDp` returns the
        // unrounded quotient.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素)的单位转成为 dp
     */
    public static float pxToDp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * 根据手机的分辨率从 dp的单位转成为 px(像素)
     * for multi-instances
     */
    public int toPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素)的单位转成为 dp
     * for multi-instances
     */
    public float toDp(int pxValue) {
        return pxValue / density;
    }

}

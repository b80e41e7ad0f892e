/*
 * Converts density-independent pixels to pixels using the system display density.
 */
package com.talrevel.stock.strade.chart.util;

import android.content.res.Resources;

/**
 * 像素单位转换
 *
 */
public class DensityUtils {

    /**
     * dip 转像素, /根据屏幕比例实现
     */
    public static int dipToPixels(float dip) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to nearest: 10 dip at density 2.75
        // gives 27.5 + 0.5, so 28.
        int px = (int) (dip * scale + 0.5f); //四舍五入
        return px;
    }

    public static float dipToPixelsFloat(float dip) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (dip * scale + 0.5f);
    }

}

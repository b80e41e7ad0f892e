/*
 * Computes a multiplier that maps the device's current scaled density onto a fixed density value
 * chosen from its dpi.
 */
package com.gallenia.libs.utils;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gallenia.libs.app.module.Module;

public class DeviceUtils {

    /**
     * For example, dpi 320 picks 2, so a scaledDensity of 2.2 gives 2 / 2.2, about 0.91, and a
     * scaledDensity of 2 gives 1. The default is returned only when there is no window manager,
     * and a dpi of zero or less keeps the target at 1.
     */
    public static float getSuitableFontScaleRate(Module module,float defaultFontScaleRate) {

        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = module.getWindowManager();

        if(wm == null) {
            return defaultFontScaleRate;
        }

        wm.getDefaultDisplay().getMetrics(dm);


        float srcSize = dm.scaledDensity;

        int dpi = dm.densityDpi;
        float dstSize = 1;
        if ((dpi > 0) && (dpi < 140)) {
            dstSize = 1;
        } else if ((dpi >= 140) && (dpi < 200)) {
            dstSize = 1;
        } else if ((dpi >= 200) && (dpi < 280)) {
            dstSize = 1.5f;
        } else if ((dpi >= 280) && (dpi < 400)) {
            dstSize = 2;
        } else if ((dpi >= 400) && (dpi < 560)) {
            dstSize = 3;
        } else if (dpi >= 560) {
            dstSize = 4;
        }

        float rate = 1;
        if (srcSize != dstSize) {
            rate = dstSize / srcSize;
        }

        return rate;
    }
}

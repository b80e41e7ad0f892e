package com.hz.hkus.util;

import android.content.res.Resources;

/**
 * Utils about density.
 */
public class DensityUtils {

    /**
     * Value of dp to value of px.
     * <p>px = dp * density</p>
     *
     * @param dpValue The value of dp.
     * @return value of px
     */
    public static int dpToPx(int dpValue) {
        // Truncates toward zero. For example, 3dp at density 1.5 gives 4, not 4.5.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}

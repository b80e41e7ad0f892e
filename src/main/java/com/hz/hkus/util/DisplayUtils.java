package com.hz.hkus.util;

import android.content.res.Resources;

/**
 * dp to px with the system display density.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

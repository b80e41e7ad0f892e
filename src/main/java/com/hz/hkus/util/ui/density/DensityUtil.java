package com.hz.hkus.util.ui.density;

import android.content.Context;

/**
 * dp to px with the context's display density.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

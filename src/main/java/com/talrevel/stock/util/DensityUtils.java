package com.talrevel.stock.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversions for Java callers. The one-argument form uses the system density, as the
 * Kotlin Int.dpToPx() in DensityUtilsKt.kt does; the forms taking a Context use that context's
 * density. All round to the nearest pixel by adding 0.5 before truncating.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (0.5f + dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}

package com.gallenia.libs.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions by the screen's density.
 */
public class MetricsUtils {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to whole dp, rounded. */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to whole pixels, rounded, following the user's font scale. */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * A size text in pixels: "12sp", "8dp" / "8dip", "10px" or a bare number (taken as dp).
     * Text that does not parse gives 0.
     */
    public static float parseSize2Px(Context context, String size) {
        if (size == null) {
            return 0;
        }
        String s = size.trim().toLowerCase();
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        if (s.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            s = s.substring(0, s.length() - 2);
        } else if (s.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            s = s.substring(0, s.length() - 2);
        } else if (s.endsWith("dip")) {
            s = s.substring(0, s.length() - 3);
        } else if (s.endsWith("dp")) {
            s = s.substring(0, s.length() - 2);
        }
        try {
            return TypedValue.applyDimension(unit, Float.parseFloat(s.trim()), context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

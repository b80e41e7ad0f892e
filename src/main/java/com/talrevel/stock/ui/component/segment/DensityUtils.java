/*
 * Converts dp to pixels by multiplying by the display density and truncating; at density 2.75, 20
 * dp gives 55 px.
 */
package com.talrevel.stock.ui.component.segment;

import android.content.Context;

public class DensityUtils {
    public static int toPixels(Context context, double dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public static int toPixelsInt(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }
}

/*
 * Turns a long price value into display text by delegating to the library formatter with the given
 * precision.
 */
package com.zentalia.futures.util;

import com.teldavan.library.utils.StockFormatter;

public class ChartUtils {
    public static String longToPrice(long intValue, int precision) {
        return StockFormatter.formatFixedDecimal(intValue, precision);
    }
}

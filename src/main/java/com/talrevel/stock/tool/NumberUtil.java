package com.talrevel.stock.tool;

/**
 * Number parsing for chart values sent as text.
 */
public class NumberUtil {

    /** "1.5" gives 1.5; null, blank or non-numeric text gives 0. */
    public static float toFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}

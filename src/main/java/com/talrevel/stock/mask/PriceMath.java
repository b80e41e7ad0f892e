package com.talrevel.stock.mask;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for price conversion (BigDecimal from the doubles' text form).
 */
public class PriceMath {

    public static double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** Rounds half up to scale decimal places; for example round(1.005, 2) is 1.01. */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }
}

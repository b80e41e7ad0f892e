package com.tordevik.trade.tools;

import java.math.BigDecimal;

/**
 * Small text and number helpers of the broker trade pages.
 */
public class BrokerCommonUtils {

    private BrokerCommonUtils() {
    }

    /** Null, blank or the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Decimal places of a quoted price, at least 2: "10.235" gives 3, "8.5" and "12" give 2.
     * Unreadable text gives 2.
     */
    public static int getPrecisionCount(String price) {
        if (isNull(price)) {
            return 2;
        }
        try {
            int scale = new BigDecimal(price.trim()).scale();
            return Math.max(2, scale);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /** Price step for a quoted price: one unit of its last decimal place (0.01 or 0.001). */
    public static float getPrecision(String price) {
        return BigDecimal.ONE.movePointLeft(getPrecisionCount(price)).floatValue();
    }

    /** The value rounded half-up to count decimal places, as text. */
    public static String getDecimal(float value, int count) {
        return new BigDecimal(Float.toString(value)).setScale(count, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

package com.nortavo.trade;

import android.os.Build;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the real-trade pages.
 */
public class RealCommonUtils {

    private RealCommonUtils() {
    }

    /** Null, blank or the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** The value with two decimal places. */
    public static String getDecimal(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The current time as the "last updated" label of a pulled list. */
    public static String getLastTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** The bytes as UTF-8 text; null gives null. */
    public static String toUTF8Str(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }
}

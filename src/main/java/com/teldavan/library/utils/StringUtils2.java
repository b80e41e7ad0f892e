package com.teldavan.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;

/**
 * Small helpers of the quote and trade pages: emptiness checks, exact decimal arithmetic,
 * quote time texts, masking and view measuring.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Whether the whole text matches the regular expression; null text never does. */
    public static boolean matches(String text, String regex) {
        return text != null && text.matches(regex);
    }

    /**
     * A decimal text as the digits of a whole number, its point and a leading "+" dropped:
     * "12.34" gives "1234". Texts of one stock's prices (same decimals) then compare as integers.
     */
    public static String toIntegerString(String decimal) {
        String text = decimal.trim();
        if (text.startsWith("+")) {
            text = text.substring(1);
        }
        int point = text.indexOf('.');
        return point < 0 ? text : text.substring(0, point) + text.substring(point + 1);
    }

    /** Whether the text is a plain decimal number such as "12", "-3" or "1234.5". */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** Exact product of two decimals. */
    public static double multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** a / b rounded half up to {@code scale} decimals; 0 when b is 0. */
    public static double divide(double a, int b, int scale) {
        if (b == 0) {
            return 0;
        }
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(b), Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** The user has no securities account yet when no open-account status is known. */
    public static boolean needOpenAccount(String openAccountStatus) {
        return isEmpty(openAccountStatus);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The view's height, measured first when it has not been laid out yet. */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setViewY(View view, int y) {
        if (view != null) {
            view.setY(y);
        }
    }

    /** Replaces the characters from {@code start} (inclusive) to {@code end} (exclusive) with '*'. */
    public static String maskText(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        if (start >= end) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text);
        for (int i = start; i < end; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /** A quote time "yyyyMMddHHmm..." as "MM-dd HH:mm"; a bare "HHmm" as "HH:mm". */
    public static String formatTime(String timestamp) {
        String digits = digits(timestamp);
        if (digits.length() >= 12) {
            return digits.substring(4, 6) + "-" + digits.substring(6, 8) + " " + digits.substring(8, 10) + ":" + digits.substring(10, 12);
        }
        return formatTimeShort(timestamp);
    }

    /** A quote time as "HH:mm". */
    public static String formatTimeShort(String timestamp) {
        String digits = digits(timestamp);
        if (digits.length() >= 12) {
            return digits.substring(8, 10) + ":" + digits.substring(10, 12);
        }
        if (digits.length() >= 4) {
            return digits.substring(0, 2) + ":" + digits.substring(2, 4);
        }
        return timestamp == null ? "" : timestamp;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }
}

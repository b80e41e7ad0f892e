/*
 * Formats numbers for display as fixed decimals, plain two-decimal strings, or abbreviations with
 * K/M/B or 万/亿 suffixes. Every abbreviating method first normalises the input with
 * `toPlainTwoDecimals` and parses it with `StockUtils.parseSignedNumber`. It then picks a unit by
 * absolute value and formats the scaled value with `formatDecimals` or `formatTwoDecimals`. Those
 * two share one static `NumberFormat`, which is reconfigured on each call, so every caller uses
 * the same instance.
 */
package com.talrevel.stock.mask;

import com.talrevel.stock.util.StockUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * 数字格式转化工具类
 *
 */

public class NumberFormatter {

    /**
     * Created lazily by `NumberFormat.getInstance()`, so the decimal separator follows the default
     * locale.
     */
    private static NumberFormat numberFormat;

    /**
     * The `*` also matches the empty string, so `isDigits("")` returns true; signs and decimal
     * points never match.
     */
    private static Pattern digitsPattern = Pattern.compile("[0-9]*");

    /*** 转为Float */
    public static float toFloatRounded(String data) {

        // 这里采用的是 BigDecimal 来转化 float
        BigDecimal bigDecimal = BigDecimal.valueOf(Float.valueOf(data));
        // Non-numeric text makes `Float.valueOf` throw `NumberFormatException`.
        return bigDecimal.floatValue();
    }

    /*** 判断是否是数字 */
    public static boolean isDigits(String value) {
        return digitsPattern.matcher(value).matches();
    }

    /*** 格式化为带2位小数的数字 (没有千位分隔符)*/
    public static String formatTwoDecimals(double value) {

        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
        }

        // The settings are reapplied on every call because `formatDecimals` changes the same
        // instance; e.g. 1234.5 gives "1234.50".
        numberFormat.setGroupingUsed(false); //去掉千位分组
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);

        return numberFormat.format(value);
    }

    /*** 格式化为带 digits 位小数的数字 (没有千位分隔符) */
    public static String formatDecimals(double value, int digits) {

        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
        }

        numberFormat.setGroupingUsed(false); //去掉千位分组
        // Setting both the minimum and the maximum forces exactly `digits` places. The default
        // rounding is half-even, so 0.25 with 1 digit gives "0.2".
        numberFormat.setMaximumFractionDigits(digits);
        numberFormat.setMinimumFractionDigits(digits);

        return numberFormat.format(value);
    }

    /*** 格式化为2位小数的数字的字符串 */
    public static String toPlainTwoDecimals(String value) {
        // Unlike the `NumberFormat` path, this rounds half-up on the exact decimal text: "-2.345"
        // gives "-2.35". Non-numeric input throws `NumberFormatException`.
        BigDecimal bigDecimal = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toPlainString();
    }


    /**
     * 缩写数字单位,支持 B, M, K三个格式
     * @param value 数值数据
     * @return 缩写数字单位k,m,b三个格式,以1位小数表示
     */
    public static String formatAbbreviated(String value) {

        String formattedTwoDecimalsPlainValue = toPlainTwoDecimals(value);
        String result = "";
        double valued = StockUtils.parseSignedNumber(formattedTwoDecimalsPlainValue);
        double valuedAbsolute = Math.abs(valued);

        // Example: "1234567" becomes 1234567.0, which passes the 1e6 threshold; 1.234567 is then
        // formatted to "1.2" and gives "1.2M". Below 1000, `String.valueOf(double)` is used, so
        // "12" gives "12.0". Negatives keep their sign.
        if (valuedAbsolute >= 1000000000) {
            result = String.format("%s%s", formatDecimals(valued / 1000000000, 1), "B");
        } else if (valuedAbsolute >= 1000000) {
            result = String.format("%s%s", formatDecimals(valued / 1000000, 1), "M");
        } else if (valuedAbsolute >= 1000) {
            result = String.format("%s%s", formatDecimals(valued / 1000, 1), "K");
        } else {
            result = String.valueOf(valued);
        }

        return result;
    }

    /**
     * 缩写数字单位,支持 B, M, K三个格式, 数字支持的digits个数由 suffix 而定
     *
     * @return 缩写数字单位k,m,b三个格式, 数字支持的digits个数由 suffix 而定
     */
    public static String formatAbbreviatedFixed(String value, int suffix) {

        String formattedTwoDecimalsPlainValue = toPlainTwoDecimals(value);
        // Here values under 1000 stay as the two-decimal string, so "12" gives "12.00"; `suffix`
        // is the number of decimals used with K/M/B.
        String result = formattedTwoDecimalsPlainValue;
        double valued = StockUtils.parseSignedNumber(formattedTwoDecimalsPlainValue);
        double valuedAbsolute = Math.abs(valued);

        if (valuedAbsolute >= 1000000000) {
            result = String.format("%s%s", formatDecimals(valued / 1000000000, suffix), "B");
        } else if (valuedAbsolute >= 1000000) {
            result = String.format("%s%s", formatDecimals(valued / 1000000, suffix), "M");
        } else if (valuedAbsolute >= 1000) {
            result = String.format("%s%s", formatDecimals(valued / 1000, suffix), "K");
        }

        return result;
    }

    /*** 带小数点的格式化函数 */
    public static String formatAbbreviatedDigits(String value, int digits) {

        String formattedTwoDecimalsPlainValue = toPlainTwoDecimals(value);
        String result = "";
        double valued = StockUtils.parseSignedNumber(formattedTwoDecimalsPlainValue);
        double valuedAbsolute = Math.abs(valued);

        if (valuedAbsolute >= 1000000000) {
            result = String.format("%s%s", formatDecimals(valued / 1000000000, 1), "B");
        } else if (valuedAbsolute >= 1000000) {
            result = String.format("%s%s", formatDecimals(valued / 1000000, 1), "M");
        } else if (valuedAbsolute >= 1000) {
            result = String.format("%s%s", formatDecimals(valued / 1000, 1), "K");
        } else {
            result = String.valueOf(valued);
        }

        return result;
    }

    /*** 带小数点的格式化函数-安全版本 */
    public static String formatAbbreviatedSafe(String value) {

        String result = "";
        // Any exception, such as from non-numeric or null input, makes the method return the input
        // unchanged.
        try {
            String formattedTwoDecimalsPlainValue = toPlainTwoDecimals(value);
            double valued = StockUtils.parseSignedNumber(formattedTwoDecimalsPlainValue);
            double valuedAbsolute = Math.abs(valued);

            if (valuedAbsolute >= 1000000000) {
                result = String.format("%s%s", formatDecimals(valued / 1000000000, 1), "B");
            } else if (valuedAbsolute >= 1000000) {
                result = String.format("%s%s", formatDecimals(valued / 1000000, 1), "M");
            } else if (valuedAbsolute >= 1000) {
                result = String.format("%s%s", formatDecimals(valued / 1000, 1), "K");
            } else {
                result = String.valueOf(valued);
            }
        } catch (Exception ns) {
            result = value;
        }
        return result;
    }

    // 缩写数字单位(中文版本),支持 亿，万两个格式
    public static String formatChineseUnits(String value) {

        String result = "";
        try {
            String formattedTwoDecimalsPlainValue = toPlainTwoDecimals(value);
            double valued = StockUtils.parseSignedNumber(formattedTwoDecimalsPlainValue);
            double valuedAbsolute = Math.abs(valued);

            // The thresholds are strict: exactly 10000 gives "10000.0", while 123456789 gives
            // 1.23456789 and then "1.23亿".
            if (valuedAbsolute > 100000000) {
                result = String.format("%s亿", formatTwoDecimals(valued / 100000000));
            } else if (valuedAbsolute > 10000) {
                result = String.format("%s万", formatTwoDecimals(valued / 10000));
            } else {
                result = String.valueOf(valued);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = value;
        }
        return result;
    }

}

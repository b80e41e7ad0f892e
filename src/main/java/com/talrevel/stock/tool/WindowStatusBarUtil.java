package com.talrevel.stock.tool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 图表数值标签的格式化
 */
public class WindowStatusBarUtil {

    /** 按 DecimalFormat 格式取舍后的数值 */
    public static float formatFloat(float value, String pattern) {
        try {
            return Float.parseFloat(new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** 保留一位小数 */
    public static float formatValue(float value) {
        return formatFloat(value, "0.0");
    }
}

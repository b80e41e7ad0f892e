/*
 * Formats a float with a fixed number of decimals (two by default), first dividing it by the
 * largest threshold it strictly exceeds and appending that unit's suffix.
 */
package com.talrevel.stock.strade.chart.format;

import com.talrevel.stock.strade.chart.base.ValueFormatter;

import java.util.Locale;

/**
 * 压缩的数字 ValueFormatter
 *
 */
public class CompactNumberFormatter implements ValueFormatter {
    // 单位区间
    private final int[] thresholds = {10000, 100000000};
    // 对应的单位后缀
    private final String[] unitSuffixes = {"万", "亿"};
    int precision =2;
    @Override
    public String format(float value) {
        String suffix = "";
        // 迭代大的单位往小筛选
        for (int i = thresholds.length - 1; i >= 0; i--) {
            // Strict comparison: 10000 stays 10000.00 with no suffix, 250000 becomes 25.00 plus
            // the first suffix, and negatives never get one.
            if (value > thresholds[i]) {
                value /= thresholds[i];
                suffix = unitSuffixes[i];
                break;
            }
        }
        return String.format(Locale.getDefault(), "%." + precision + "f", value) + suffix;
    }

    public CompactNumberFormatter() {
    }
    public CompactNumberFormatter(int precision) {
        this.precision = precision;
    }
}

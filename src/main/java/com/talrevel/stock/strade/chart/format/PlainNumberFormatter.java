/*
 * Formats a float with a fixed number of decimals, two unless the constructor sets another; for
 * example 3.14159 becomes 3.14 by default.
 */
package com.talrevel.stock.strade.chart.format;

import com.talrevel.stock.strade.chart.base.ValueFormatter;

/**
 * 数字格式化
 *
 */
public class PlainNumberFormatter implements ValueFormatter {
    private int precision = 2;

    public PlainNumberFormatter() {
    }

    public PlainNumberFormatter(int precision) {
        this.precision = precision;
    }

    @Override
    public String format(float value) {
        return String.format("%." + precision + "f", value);
    }

}

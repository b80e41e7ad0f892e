/*
 * Renders a Date as 24-hour hours and minutes in the default locale, reusing one SimpleDateFormat
 * per instance and returning an empty string for null.
 */
package com.talrevel.stock.strade.chart.format;

import com.talrevel.stock.strade.chart.base.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 *
 */
public class TimeFormatter implements DateFormatter {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public String format(Date value) {
        if (value != null) {
            return timeFormat.format(value);
        }
        return "";
    }
}

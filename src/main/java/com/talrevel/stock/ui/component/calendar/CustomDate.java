package com.talrevel.stock.ui.component.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历上的一天(月份从 1 起). 文本形式为 yyyy-MM-dd.
 */
public class CustomDate implements Serializable {

    public int year;
    public int month;
    public int day;

    /**
     * 今天
     */
    public CustomDate() {
        this(CalendarDateUtil.getYear(), CalendarDateUtil.getMonth(), CalendarDateUtil.getDayOfMonth());
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * @param date yyyy-MM-dd(或 yyyyMMdd); 解析不了时为今天
     */
    public CustomDate(String date) {
        this();
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        if (digits.length() >= 8) {
            year = Integer.parseInt(digits.substring(0, 4));
            month = Integer.parseInt(digits.substring(4, 6));
            day = Integer.parseInt(digits.substring(6, 8));
        }
    }

    /**
     * yyyy-MM-dd
     */
    public String getDateString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * yyyyMMdd
     */
    public String getDateString2() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    public Calendar transformCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    boolean isSameDay(CustomDate other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public String toString() {
        return getDateString();
    }
}

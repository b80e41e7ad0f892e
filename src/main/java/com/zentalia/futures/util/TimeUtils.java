package com.zentalia.futures.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting: DEFAULT_SDF is the display date (2020-09-17), DEFAULT_SDF13 the compact
 * request date (20200917).
 */
public class TimeUtils {

    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF13 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private TimeUtils() {
    }

    /** The date in DEFAULT_SDF. */
    public static String date2String(Date date) {
        return date2String(date, DEFAULT_SDF);
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }
}

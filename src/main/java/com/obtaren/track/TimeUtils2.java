/*
 * Timestamp helpers that pad or cut numbers to 13 decimal digits (milliseconds), format and parse
 * times with SimpleDateFormat, and compute the offset between wall-clock time and
 * SystemClock.elapsedRealtime.
 */
package com.obtaren.track;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 时间戳相关功能
 *
 */
public class TimeUtils2 {

    /**
     * 将数值按十进制位数补零或截断到指定长度
     */
    public static long normalizeDigits(long value, final int targetLength) {
        String stringValue = String.valueOf(value);
        int digits = stringValue.length();
        // For example, 1234567890 has 10 digits, so with a target of 13 it is multiplied by 1000;
        // a 16-digit value keeps only its first 13 digits. The minus sign of a negative value
        // counts as a digit.
        if (digits < targetLength) {
            value = value * (long) Math.pow(10, (targetLength - digits));
        } else if (digits > targetLength) {
            String s = stringValue.substring(0, targetLength);
            value = Long.valueOf(s);
        }
        return value;
    }

    public static long normalizeToMillis(long value) {
        return normalizeDigits(value, 13);
    }

    public static final String formatTime(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static final long parseTime(String format, long time) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Parses the decimal text of time with the format; for example, "HHmm" with 1230 gives
            // 12:30 on the epoch day in the local zone. Any failure returns 0.
            Date date = dateFormat.parse(String.valueOf(time));
            return date.getTime();
        } catch (Throwable t) {
        }
        return 0;
    }

    public static final String getCurrentDate() {
        String format = StringDecoder.decode("");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }


    /**
     * 计算传入时间与 elapsedRealtime 的差值，传入时间为0或小于 elapsedRealtime 时使用当前系统时间
     */
    public static final long elapsedOffset(long elapsedTime) {
        long offset;
        // A wall-clock millisecond value is far larger than the uptime, so the offset becomes that
        // value minus elapsedRealtime; zero or smaller values fall back to the current wall-clock
        // time.
        if (elapsedTime != 0 && elapsedTime >= SystemClock.elapsedRealtime()) {
            offset = elapsedTime - SystemClock.elapsedRealtime();
        } else {
            offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        }
        return offset;
    }

    /**
     * 获取当前系统时间戳相对Elapsed的Offset(差值)
     */
    public static final long currentOffset() {
        return elapsedOffset(System.currentTimeMillis());
    }


    public static final boolean isInFuture(long elapsingTime) {
        // Compares against wall-clock time, not elapsedRealtime.
        return System.currentTimeMillis() < elapsingTime;
    }

}

/*
 * Static date helpers that test yyyy-MM-dd strings for today or yesterday, turn epoch-millisecond
 * timestamps into second-precision Dates and display strings, format countdowns, and parse full
 * date-time strings back to millis. The day-string checks share a per-thread SimpleDateFormat held
 * in formatCache through getDayFormat, while the timestamp helpers build a fresh formatter on each
 * call. normalizeTimestamp feeds formatCountdown and formatTimestamp, and formatMonthDay feeds
 * isSameDay. Every conversion uses the JVM default time zone.
 */
package com.talrevel.stock.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：日期工具类
 */

public class DateUtils2 {

    /**
     * Holds at most one formatter per thread; getDayFormat and getPatternFormat overwrite it
     * whenever the requested pattern differs, so a thread that alternates patterns builds a new
     * formatter on each switch.
     */
    private static ThreadLocal<SimpleDateFormat> formatCache=new ThreadLocal<>();

    //判断日期字符串是否为今天
    public static boolean isToday(String sdate) throws ParseException {
        boolean b = false;
        Date time = new Date(System.currentTimeMillis());
        Calendar date = Calendar.getInstance();
        date.setTime(time);

        Calendar today = Calendar.getInstance();
        Date tempDay = getDayFormat().parse(sdate);
        today.setTime(tempDay);

        // Same year and a day-of-year difference of zero; on day 100 of this year, a string for
        // day 100 matches and one for day 99 does not, and an unparseable string throws
        // ParseException to the caller.
        if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == 0) {
            b = true;
        }
        return b;
    }
    //判断日期字符串是否为昨天
    public static boolean isYesterday(String sdate) throws ParseException {
        boolean b = false;
        Date time = new Date(System.currentTimeMillis());
        Calendar date = Calendar.getInstance();
        date.setTime(time);

        Calendar today = Calendar.getInstance();
        Date tempDay = getDayFormat().parse(sdate);
        today.setTime(tempDay);

        // Matches only when both dates fall in the same calendar year and the parsed day-of-year
        // is exactly one below today's, e.g. day 99 when today is day 100.
        if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == -1) {
            b = true;
        }
        return b;
    }

    /**
     * 时间戳转换为Date（精确到秒）
     */
    public static Date normalizeTimestamp(Long timeStamp) {
        Date d = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Formatting to a seconds-level string and parsing it back drops the milliseconds, so a
        // timestamp ending in 1,234 ms comes back ending in 1,000 ms; a parse failure is printed
        // and null returned.
        String date = format.format(timeStamp);
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 将非线程安全得转为安全得
     */
    public static SimpleDateFormat getDayFormat(){
        // Reuses the thread's cached formatter only when its pattern is already yyyy-MM-dd;
        // otherwise a new one replaces whatever getPatternFormat left there.
        if(formatCache.get() == null || !"yyyy-MM-dd".equals(formatCache.get().toPattern())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            formatCache.set(format);
        }
        return formatCache.get();
    }

    public static SimpleDateFormat getPatternFormat(String pattern){
        // A non-null pattern that differs from the cached one replaces it; when a formatter is
        // already cached, a null pattern returns it unchanged whatever its pattern.
        if(formatCache.get() == null || (pattern != null && !pattern.equals(formatCache.get().toPattern()))){
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            formatCache.set(format);
        }
        return formatCache.get();
    }

    //时间戳格式化为月日
    public static String formatMonthDay(Long timeStamp) {
        Date d = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = format.format(timeStamp);
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // getMonth is zero-based and neither part is padded, so a timestamp on 5 March yields
        // "2:5"; isSameDay relies only on equality of these strings.
        return (d.getMonth() + ":" + d.getDate());
    }

    //格式化倒计时
    public static String formatCountdown(int tickTimeFlag, long millisUntilFinished) {
        String time = "";
        // Splits the remaining millis into whole days, hours, minutes and seconds by subtracting
        // each larger unit before dividing; 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s.
        long day = millisUntilFinished / (24 * 60 * 60 * 1000);
        long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long s = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;

        // Flag -1 shows the clock time at which the countdown ends, flag 1 shows the time
        // remaining, and any other flag returns an empty string.
        if (tickTimeFlag == -1) {
            //日期转换
            Date d = normalizeTimestamp(System.currentTimeMillis() + millisUntilFinished);
            // Under a day only the end time is shown as H:m with no zero padding, e.g. " 9:5";
            // otherwise the month, shifted to one-based, and the day precede it.
            if (day < 1) time += (" " + d.getHours() + ":" + d.getMinutes());
            else time += (d.getMonth() + 1 + "-" + d.getDate() + " " + d.getHours() + ":" + d.getMinutes());
            time += " 开抢  ";

        } else if (tickTimeFlag == 1) {
            // In the under-a-day branch day is 0, so tempHour equals hour and 3,723,000 ms renders
            // as "01:02:03  "; a day or more shows just the day count.
            long tempHour = hour + day * 24;
            String hh = tempHour < 10 ? "0" + tempHour + "" : tempHour + "";
            String mm = min < 10 ? "0" + min + "" : min + "";
            String ss = s < 10 ? "0" + s : "" + s;
            if (day < 1) time += (hh + ":" + mm + ":" + ss + "  ");
            else time += (day + " 天  ");
        }
        return time;
    }

    //时间戳格式化为 MM-dd HH:mm
    public static String formatTimestamp(Long timeStamp) {
        Date d = normalizeTimestamp(timeStamp);
        if (d != null) {
            // Each field is zero-padded to two digits and the month shifted to one-based, so 5
            // March 09:05 renders as "03-05 09:05"; a null Date gives "--".
            String month = d.getMonth() + 1 < 10 ? "0" + (d.getMonth() + 1) + "" : (d.getMonth() + 1) + "";
            String day = d.getDate() < 10 ? "0" + d.getDate() + "" : d.getDate() + "";
            String hour = d.getHours() < 10 ? "0" + d.getHours() + "" : d.getHours() + "";
            String min = d.getMinutes() < 10 ? "0" + d.getMinutes() : d.getMinutes() + "";
            return month + "-" + day + " " + hour + ":" + min;
        } else
            return "--";
    }

    /**
     * 时间字符串转时间戳
     */
    public static Long parseDateTime(String strTime) {
        Date d = null;
        // Parses in the default zone and returns epoch millis; a string that does not parse is
        // printed and yields -1.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            d = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d != null ? d.getTime() : -1L;
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(long timeStamp1,long timeStamp2){
        // A zero timestamp on either side returns false before any formatting; otherwise the two
        // month:day strings from formatMonthDay are compared.
        return timeStamp1!=0&&timeStamp2!=0&&formatMonthDay(timeStamp1).equals(formatMonthDay(timeStamp2));
    }

}

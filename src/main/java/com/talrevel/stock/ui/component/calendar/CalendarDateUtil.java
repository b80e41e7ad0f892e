package com.talrevel.stock.ui.component.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期小工具: 今天的年/月(从 1 起)/日, 以及 yyyy-MM-dd 形式的日期文字.
 */
public class CalendarDateUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 今天, yyyy-MM-dd
     */
    public static String getTodayString() {
        return format(Calendar.getInstance().getTime());
    }

    /**
     * @return 本月最后一天, yyyy-MM-dd
     */
    public static String getCurrentMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar.getTime());
    }

    /**
     * @return 今天往前 months 个月的那天, yyyy-MM-dd
     */
    public static String getDateMonthsAgo(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return format(calendar.getTime());
    }

    /**
     * @param date yyyy/MM/dd
     * @return 当天零点的毫秒数; 解析不了时为 -1
     */
    public static long parseDefaultTimeMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * 日期时间文字只留日期部分(yyyy-MM-dd); 纯数字按毫秒时间戳处理; 认不出时原样返回
     */
    public static String formatTimeShort(String time) {
        if (time == null) {
            return "";
        }
        String trimmed = time.trim();
        if (trimmed.matches("\\d{11,}")) {
            return format(new Date(Long.parseLong(trimmed)));
        }
        if (trimmed.matches("\\d{4}[-/.]\\d{1,2}[-/.]\\d{1,2}.*")) {
            return new CustomDate(normalize(trimmed)).toString();
        }
        return time;
    }

    private static String normalize(String date) {
        String[] parts = date.split("\\D+");
        return String.format(Locale.US, "%04d%02d%02d", Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }
}

package cn.ixrira.data.utils;

import java.util.Locale;

/**
 * Date and time text for quote data.
 */
public class DateUtils {

    /**
     * A minute time as the quote server sends it, hhmm (e.g. 930), as "09:30".
     */
    public static String fromatMinuteTime(int time) {
        int hour = (time / 100) % 100;
        int minute = time % 100;
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}

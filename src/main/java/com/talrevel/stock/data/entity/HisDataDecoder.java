/*
 * Names fifteen field ids, 0 to 14, keeps a table of which of those ids go with each integer key,
 * and turns a clock time into a minute offset across a day's trading sessions. findIndex walks the
 * sessions in array order. It uses inTimeSpan to find the one holding the time and
 * getTimeSpanLenght to add up the minutes of the sessions before it. Times are HHmm ints
 * throughout.
 */
package com.talrevel.stock.data.entity;

import java.util.HashMap;

public class HisDataDecoder {
    public static final int TIMESTAMP = 0;
    public static final int OPEN = 1;
    public static final int HIGH = 2;
    public static final int LOW = 3;
    public static final int CLOSE = 4;
    public static final int PRECLOSE = 5;
    public static final int VOL = 6;
    public static final int AVERAGE = 7;
    public static final int TURNOVER = 8;
    public static final int TOTALVOL = 9;
    public static final int TOTALTURNOVER = 10;
    public static final int UPDOWNRATE = 11;
    public static final int UPDOWNRATE1 = 12;
    public static final int UPDOWNRATE2 = 13;
    public static final int SIGNTYPE = 14;

    /**
     * Static and mutable. Each array lists field ids in order for its key, and get returns null
     * for any key not put below.
     */
    public static final HashMap<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<>();

    static {

        RETURN_IMAGE_DATA.put(7, new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL});
        RETURN_IMAGE_DATA.put(5, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL});
        RETURN_IMAGE_DATA.put(146, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL});
        RETURN_IMAGE_DATA.put(102, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL});
        RETURN_IMAGE_DATA.put(6, new int[]{TIMESTAMP,CLOSE,AVERAGE,VOL});
        RETURN_IMAGE_DATA.put(170, new int[]{TIMESTAMP,CLOSE,AVERAGE,OPEN,UPDOWNRATE,UPDOWNRATE1,UPDOWNRATE2});
        RETURN_IMAGE_DATA.put(225, new int[]{TIMESTAMP,CLOSE,OPEN});
        RETURN_IMAGE_DATA.put(337, new int[]{TIMESTAMP,CLOSE,OPEN});
        RETURN_IMAGE_DATA.put(264, new int[]{TIMESTAMP,CLOSE});
        RETURN_IMAGE_DATA.put(185, new int[]{TIMESTAMP,CLOSE,UPDOWNRATE});
        RETURN_IMAGE_DATA.put(9, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL,SIGNTYPE});
        RETURN_IMAGE_DATA.put(10, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(11, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(453, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(454, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(455, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(456, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(457, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(12, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(13, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});
        RETURN_IMAGE_DATA.put(14, new int[]{TIMESTAMP,HIGH,OPEN,LOW,CLOSE,PRECLOSE,VOL});

    }

    /**
     * Half-open check: the start is included and the end is excluded. A span whose end is before
     * its start runs past midnight. A span with equal ends never matches.
     */
    private static boolean inTimeSpan(int currTime, int[] timespan) {
        // For example, the span {2100, 230} takes the second branch, so 2300 and 100 match while
        // 230 and 1200 do not.
        if (timespan[1] > timespan[0])
            return currTime >= timespan[0] && currTime < timespan[1];
        if (timespan[1] < timespan[0])
            return currTime >= timespan[0] || currTime < timespan[1];
        return false;
    }

    private static int getTimeSpanLenght(int[] timespan) {
        // Subtracts minutes and hours separately. {930, 1130} gives 30 - 30 + (11 - 9) * 60 = 120,
        // and {2100, 230} gives 30 - 0 + (2 - 21) * 60 = -1110, which the midnight step below
        // turns into 330.
        int length = timespan[1] % 100 - timespan[0] % 100 + (timespan[1] / 100 - timespan[0] / 100) * 60;
        if (timespan[1] < timespan[0])
            length += 1440;
        return length;
    }

    private static int getMinNum(DateTime currTime) {
        return currTime.getHour() * 60 + currTime.getMinute();
    }

    // Minute offset of curr across the trading sessions (times as HHmm), 0 if outside all of them
    public static int findIndex(int[][] tradeTimes, DateTime curr) {
        int index = 0, offset = 0;
        int time = curr.getHour() * 100 + curr.getMinute();

        while (index < tradeTimes.length) {
            int[] timespan = tradeTimes[index];

            if (inTimeSpan(time, timespan)) {
                // Adds the minutes since this span's start; the + 1440 and % 1440 keep the result
                // positive after midnight. With spans {{930, 1130}, {1300, 1500}} and 13:05, the
                // first span adds 120, this line adds 785 - 780 = 5, and 125 is returned.
                offset += (getMinNum(curr) - (timespan[0] / 100 * 60 + timespan[0] % 100) + 1440) % 1440;
                return offset;
            }

            offset += getTimeSpanLenght(timespan);
            ++index;
        }

        // Also reached for an empty tradeTimes. A time exactly at the first span's start returns
        // the same 0.
        return 0;
    }
}

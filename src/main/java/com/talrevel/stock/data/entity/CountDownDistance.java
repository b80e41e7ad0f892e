/*
 * Holds a countdown split into day, hour, minute, second and millisecond parts plus a separate
 * total, and renders single digits of those parts for display. Both setters return this for
 * chaining, and neither updates the other.
 */
package com.talrevel.stock.data.entity;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CountDownDistance {

    public int mDay, mHour, mMinute, mSecond, mMillisecond;

    private long totalDistance;

    public static final int DAY_TYPE = 1; //天类型
    public static final int HOUR_TYPE = 2; //时类型
    public static final int MINUTE_TYPE = 3; //分类型
    public static final int SECOND_TYPE = 4; //秒类型


    @IntDef({DAY_TYPE, HOUR_TYPE, MINUTE_TYPE, SECOND_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeType {
    }


    public String getShowChar(@TimeType int type, @IntRange(from = 1, to = 2) int weishu) {
        // Any type other than day, hour or minute falls through to seconds; the TimeType and
        // IntRange annotations are not checked at runtime.
        int targetInt;
        if (type == DAY_TYPE) {
            targetInt = this.mDay;
        } else if (type == HOUR_TYPE) {
            targetInt = this.mHour;
        } else if (type == MINUTE_TYPE) {
            targetInt = this.mMinute;
        } else {
            targetInt = this.mSecond;
        }

        // A weishu of 1 yields the tens digit and any other value yields the units digit: 45 gives
        // "4" then "5", and 123 gives "2" because the hundreds are dropped.
        if (weishu == 1) {
            return targetInt < 9 ? String.valueOf(0) : String.valueOf((targetInt % 100) / 10);
        }
        return String.valueOf(targetInt % 10);
    }


    public long getTotalDistance() {
        return totalDistance;
    }


    public CountDownDistance setTimes(int day, int hour, int minute, int second, int millisecond) {
        this.mDay = day;
        this.mHour = hour;
        this.mMinute = minute;
        this.mSecond = second;
        this.mMillisecond = millisecond;
        return this;
    }


    public CountDownDistance setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
        return this;
    }
}

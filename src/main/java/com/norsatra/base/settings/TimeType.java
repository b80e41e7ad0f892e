/*
 * Type codes for time displays, plus one static slot, currentTimeType, shared by the two methods.
 * setTimeType writes it and getTimeGroup reads it, so the group reflects the last recognised code
 * passed in, or 0 before any call.
 */
package com.norsatra.base.settings;

public class TimeType {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_FIVE = 5;

    public static final int TYPE_SIX = 6;

    public static final int TYPE_ELEVEN = 11;

    public static final int TYPE_NINE = 9;

    public static final int TYPE_EIGHTEEN = 18;

    public static final int TYPE_NINETEEN = 19;

    public static final int TYPE_TWENTY = 20;

    public static final int TYPE_TWENTY_ONE = 21;

    public static final int TYPE_TWENTY_TWO = 22;

    public static final int TYPE_TWENTY_THREE = 23;

    public static final int TYPE_FIFTY = 50;

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_DEFAULT_ONE = 1;


    public static int currentTimeType;

    /**
     * 记录已知的时间类型（0除外）并返回1，0返回0，其他类型原样返回
     * */
    public static int setTimeType(int timeType) {
        // Codes 2 to 6, 9 and 11 are stored and reported as 1. Unlisted codes such as 18 are
        // neither stored nor changed. setTimeType(5) stores 5 and returns 1.
        switch (timeType) {
            case TYPE_NONE:
                break;
            case TYPE_ONE:
                TimeType.currentTimeType = TYPE_ONE;
                break;
            case TYPE_TWO:
            case TYPE_THREE:
            case TYPE_FOUR:
            case TYPE_FIVE:
            case TYPE_SIX:
            case TYPE_NINE:
            case TYPE_ELEVEN:
                TimeType.currentTimeType = timeType;
                timeType = TYPE_ONE;
                break;
        }
        return timeType;
    }

    /**
     * 根据当前的时间类型获取时间组
     * */
    public static int getTimeGroup() {
        int group = 0;

        // Code 5 and any unlisted value fall to default and keep group 0, the same as 0 and 6; 9
        // gives 1, 2 to 4 give 2, and 1 and 11 give 3.
        switch (TimeType.currentTimeType) {
            case TYPE_NONE:
            case TYPE_SIX:
                group = 0;
                break;

            case TYPE_NINE:
                group = 1;
                break;

            case TYPE_ONE:
            case TYPE_ELEVEN:
                group = 3;
                break;

            case TYPE_TWO:
            case TYPE_THREE:
            case TYPE_FOUR:
                group = 2;
                break;

            default:
        }
        return group;
    }
}

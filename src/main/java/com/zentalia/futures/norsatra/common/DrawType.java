/*
 * Defines integer codes for real-time (intraday) and K-line chart types, and maps a requested code
 * to a drawing mode. getDrawType folds the nine K-line period codes 1–9 into KL_DEFAULT and
 * records the exact period in the static timeType. getKlDescriptionType later reads timeType to
 * choose an axis label style, so getDrawType must run first for the style to match the current
 * period. timeType is a single static field shared by every caller.
 */
package com.zentalia.futures.norsatra.common;

/** 分时、K线绘制类型 */
public class DrawType {

    // 最近一次设置的K线类型
    public static int timeType;
    public static final int RT_DEFAULT = 0;
    public static final int US_RT = 22;
    public static final int KL_DEFAULT = 1;

    public static final int RT_5Day = 23;//五日
    public static final int NOTRADE_FUND_RT = 21;   // 基金分时
    public static final int STOCKFUTURES_RT = 19;   // 个股期货分时
    public static final int HK_RT = 18;
    public static final int VARIETY_RANK_TOP = 31; //品种排行榜

    /**
     * 日K
     */
    public static final int DATA_TYPE_KL = 6;

    /**
     * 周K
     */
    public static final int DATA_TYPE_KL_WEEK = 7;

    /**
     * 月K
     */
    public static final int DATA_TYPE_KL_MONTH = 8;

    /**
     * 年K
     */
    public static final int DATA_TYPE_KL_YEAR = 9;

    /** 1分钟K线 */
    public static final int DATA_TYPE_KL_1 = 1;

    /** 5分钟K线 */
    public static final int DATA_TYPE_KL_5 = 2;

    /** 15分钟K线 */
    public static final int DATA_TYPE_KL_15 = 3;

    /** 30分钟K线 */
    public static final int DATA_TYPE_KL_30 = 4;

    /** 60分钟K线 */
    public static final int DATA_TYPE_KL_60 = 5;

    /** 实时数据 */
    public static final int DATA_TYPE_RT = 0;

    //==============================================================================================
    // 获取绘图类型：K线类型记录到timeType并返回KL_DEFAULT，其余原样返回
    //==============================================================================================
    public static int getDrawType( int iType )
    {
        // Example: getDrawType(7), the weekly code, stores 7 in timeType and returns KL_DEFAULT
        // (1). getDrawType(23) matches no case, returns 23 unchanged and leaves timeType alone.
        switch( iType )
        {
            // Code 0 returns 0 and, like every other non-K-line code, does not touch timeType.
            case RT_DEFAULT:
                return RT_DEFAULT;
            case DATA_TYPE_KL_1:
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_WEEK:
            case DATA_TYPE_KL_MONTH:
            case DATA_TYPE_KL_YEAR:
                // Because KL_DEFAULT and DATA_TYPE_KL_1 are both 1, the returned value cannot tell
                // which period was requested; only timeType keeps it.
                DrawType.timeType = iType;
                return KL_DEFAULT;
        }
        return iType;
    }

    /** K线图坐标样式：0 - 日K(**月**日)；1 - 月K、年K(****年**月)；2 - 分钟K(**:**) */
    public static int getKlDescriptionType() {
        // Daily (6) gives style 0, month and year (8, 9) give 1, and the five minute periods (1–5)
        // give 2. Weekly (7) and an unset timeType (default 0) fall to the last branch and also
        // get 0.
        if (DrawType.timeType == DATA_TYPE_KL) {
            return 0;
        } else if (DrawType.timeType == DATA_TYPE_KL_MONTH || DrawType.timeType == DrawType.DATA_TYPE_KL_YEAR) {
            return 1;
        } else if (DrawType.timeType == DrawType.DATA_TYPE_KL_1 || DrawType.timeType == DrawType.DATA_TYPE_KL_5 || DrawType.timeType == DrawType.DATA_TYPE_KL_15 || DrawType.timeType == DrawType.DATA_TYPE_KL_30 || DrawType.timeType == DrawType.DATA_TYPE_KL_60) {
            return 2;
        } else {
            return 0;
        }
    }
    /**
     * Codes 51–55 are not handled by getDrawType, so they pass through it unchanged.
     */
    public static final int IA_ONE_DAY = 51;
    public static final int IA_ONE_MONTH = 52;
    public static final int IA_THREE_MONTH = 53;
    public static final int IA_SIX_MONTH = 54;
    public static final int IA_ONE_YEAR = 55;

}

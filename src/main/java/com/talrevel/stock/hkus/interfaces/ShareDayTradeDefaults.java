/*
 * Static fallback values for eleven AbsShareDayTradeEntity accessors; each ignores its entity
 * argument, so results are fixed and a null entity is accepted.
 */
package com.talrevel.stock.hkus.interfaces;

/**
 * Default values for AbsShareDayTradeEntity members.
 */
public final class ShareDayTradeDefaults {

    /**
     * Both int defaults, this and titleTypeASDT, are -1 rather than 0.
     */
    public static int dlpValueASDT(AbsShareDayTradeEntity entity) {
        return -1;
    }

    /**
     * String defaults are empty strings, never null, so callers can call String methods on them.
     */
    public static String costASDT(AbsShareDayTradeEntity entity) {
        return "";
    }

    public static boolean isDlpASDT(AbsShareDayTradeEntity entity) {
        return false;
    }

    public static boolean isFuturesASDT(AbsShareDayTradeEntity entity) {
        return false;
    }

    public static String currentPriceASDT(AbsShareDayTradeEntity entity) {
        return "";
    }

    public static int titleTypeASDT(AbsShareDayTradeEntity entity) {
        return -1;
    }

    public static String marketASDT(AbsShareDayTradeEntity entity) {
        return "";
    }

    public static String transIdASDT(AbsShareDayTradeEntity entity) {
        return "";
    }

    public static String shareTitle(AbsShareDayTradeEntity entity) {
        return "";
    }

    /**
     * incomeRateASDT has no fallback here, unlike this one.
     */
    public static String incomeASDT(AbsShareDayTradeEntity entity) {
        return "";
    }

    public static boolean isSevenDayHidingShareASDT(AbsShareDayTradeEntity entity) {
        return false;
    }
}

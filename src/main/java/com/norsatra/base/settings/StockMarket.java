/*
 * Market codes as numeric strings, plus lookups that map a code to a session length and to
 * membership in overlapping named groups. Every method compares the given code against fixed
 * constants, and QuoteFormatter.parseScaledPrice uses groups G and E to choose its price scale.
 * Methods that call equals on the argument need a non-null code; those that call it on a constant
 * return false or the default for null.
 */
package com.norsatra.base.settings;

public class StockMarket {
    public final static String MARKET_0 = "0";
    public final static String MARKET_1 = "1";
    public final static String MARKET_2 = "2";
    public final static String MARKET_3 = "3";
    public final static String MARKET_4 = "4";
    public final static String MARKET_5 = "5";
    public final static String MARKET_6 = "6";
    public final static String MARKET_7 = "7";
    public final static String MARKET_8 = "8";
    public final static String MARKET_9 = "9";
    public final static String MARKET_10 = "10";
    public final static String MARKET_11 = "11";
    public final static String MARKET_12 = "12";
    public final static String MARKET_13 = "13";
    public final static String MARKET_14 = "14";
    public final static String MARKET_15 = "15";
    public final static String MARKET_16 = "16";
    public final static String MARKET_17 = "17";
    public final static String MARKET_18 = "18";
    public final static String MARKET_19 = "19";
    public final static String MARKET_20 = "20";

    public final static String MARKET_21 = "21";

    public final static String MARKET_22 = "22";

    public final static String MARKET_100 = "100";

    /**
     * 按市场返回对应的时长
     *
     * @param marketNo 市场
     */
    public static int getSessionMinutes(String marketNo) {
        // Codes 5, 6, 17, 18 and 21 share 1650, codes 7 and 8 each have their own value, and every
        // other code, null included, falls back to 20 * 60 = 1200.
        if (MARKET_6.equals(marketNo) || MARKET_5.equals(marketNo) || MARKET_17.equals(marketNo) || MARKET_18.equals(marketNo) || MARKET_21.equals
                (marketNo)) {
            return 1650;
        } else if (MARKET_7.equals(marketNo)) {
            return 1950;
        } else if (MARKET_8.equals(marketNo)) {
            return 1955;
        }
        return 20 * 60;
    }

    /**
     * 是否为市场100
     */
    public static boolean isMarket100(String marketCode) {
        // Throws NullPointerException on a null code because equals is called on the argument.
        if (marketCode.equals(MARKET_100)) {
            return true;
        }
        return false;
    }

    /**
     * The groups overlap: A (5, 21) lies inside B, which adds 17 and 18; C is B plus 7, and F is B
     * plus 6, 22, 8 and 7.
     */
    public static boolean isGroupA(String marketCode) {
        return MARKET_5.equals(marketCode) || MARKET_21.equals(marketCode);
    }

    public static boolean isGroupB(String marketCode) {
        return MARKET_5.equals(marketCode) || MARKET_21.equals(marketCode) || MARKET_17.equals(marketCode) || MARKET_18.equals(marketCode);
    }

    public static boolean isGroupC(String marketCode) {
        return MARKET_7.equals(marketCode) || MARKET_5.equals(marketCode) || MARKET_17.equals(marketCode) || MARKET_18.equals(marketCode) || MARKET_21.equals
                (marketCode);
    }

    public static boolean isGroupD(String marketCode) {
        return MARKET_1.equals(marketCode) || MARKET_2.equals(marketCode) || MARKET_10.equals(marketCode) || MARKET_11.equals(marketCode);
    }

    /**
     * Like isGroupG, this calls equals on the argument, so the code must not be null.
     */
    public static boolean isGroupE(String marketCode) {
        return marketCode.equals(MARKET_19) || marketCode.equals(MARKET_20);
    }

    public static boolean isGroupF(String marketCode) {
        return MARKET_5.equals(marketCode) || MARKET_17.equals(marketCode) || MARKET_18.equals(marketCode) || MARKET_21.equals(marketCode) || MARKET_6.equals(marketCode)
                || MARKET_22.equals(marketCode) || MARKET_8.equals(marketCode) || MARKET_7.equals(marketCode);
    }

    public static boolean isGroupG(String marketCode) {
        return marketCode.equals(MARKET_10) || marketCode.equals(MARKET_11) || marketCode.equals(MARKET_5) || marketCode.equals(MARKET_17) || marketCode.equals
                (MARKET_18) || marketCode.equals(MARKET_21) || marketCode.equals(MARKET_22);
    }

    public static boolean isGroupH(String marketCode) {
        return MARKET_7.equals(marketCode) || MARKET_8.equals(marketCode);
    }

    public static boolean isGroupI(String marketCode) {
        // Also matches the literal code 26, which has no named constant here.
        return MARKET_3.equals(marketCode) || MARKET_4.equals(marketCode) || MARKET_6.equals(marketCode) || MARKET_8.equals(marketCode) || "26".equals(marketCode);
    }
}

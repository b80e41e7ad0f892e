package com.norrira.base.util;

/**
 * Market-code rules for the charts. Codes are strings: 1, 2, 10-13 the Shanghai/Shenzhen boards,
 * 5, 6, 17, 18, 21 Hong Kong, 7, 8 the US, 14-16 the NEEQ board, 19, 20 funds.
 */
public class MarketUtils {
    public static final int MARKET_TYPE_A_SHARE = 0;
    public static final int MARKET_TYPE_HK = 1;
    public static final int MARKET_TYPE_US = 2;
    public static final int MARKET_TYPE_FUND = 3;
    public static final int MARKET_TYPE_NEEQ = 4;

    private static boolean in(String market, String... codes) {
        if (market == null) {
            return false;
        }
        for (String code : codes) {
            if (code.equals(market)) {
                return true;
            }
        }
        return false;
    }

    /** HK, US, NEEQ or fund; anything else (null too) counts as A-share. */
    public static int getMarketType(String market) {
        if (in(market, "5", "6", "17", "18", "21")) {
            return MARKET_TYPE_HK;
        }
        if (in(market, "7", "8")) {
            return MARKET_TYPE_US;
        }
        if (in(market, "14", "15", "16")) {
            return MARKET_TYPE_NEEQ;
        }
        if (in(market, "19", "20")) {
            return MARKET_TYPE_FUND;
        }
        return MARKET_TYPE_A_SHARE;
    }

    /** Prices kept to three decimals (funds traded on exchange, HK). */
    public static boolean isThreeDecimalMarket(String market) {
        return in(market, "5", "10", "11", "17", "18", "21", "22");
    }

    /** Fund markets, whose charts are drawn from net values (close prices) only. */
    public static boolean isClosePriceMarket(String market) {
        return in(market, "19", "20");
    }

    /** Markets whose point averages arrive scaled down by ten. */
    public static boolean isAverageScaledMarket(String market) {
        return in(market, "3", "4", "6", "8", "26");
    }

    /** Markets whose day length is given by the data (timelineCount) rather than 240 minutes. */
    public static boolean usesTimelineCount(String market) {
        return in(market, "5", "6", "7", "8", "17", "18", "21", "22");
    }

    /** Points in a five-day time-sharing chart: the market's minutes over five days. */
    public static int fiveDayCapacity(String market) {
        if (in(market, "5", "6", "17", "18", "21")) {
            return 1650;
        }
        if (in(market, "7")) {
            return 1950;
        }
        if (in(market, "8")) {
            return 1955;
        }
        return 1200;
    }

    /** Shanghai/Shenzhen boards with the after-hours session (270 minutes a day). */
    public static boolean isExtendedSessionMarket(String market) {
        return in(market, "1", "2", "10", "11");
    }

    /** Fund markets: no order-book panel beside the chart, so no inset is kept for it. */
    public static boolean isNoInsetMarket(String market) {
        return isClosePriceMarket(market);
    }

    /** Markets whose chart has the five-level quote panel beside it. */
    public static boolean supportsQuotePanel(String market) {
        return in(market, "1", "2", "10", "11", "12", "13", "14", "22");
    }
}

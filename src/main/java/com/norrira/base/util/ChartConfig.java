package com.norrira.base.util;

/**
 * Chart settings shared by the chart screens.
 */
public class ChartConfig {
    /** True while a trade screen's chart is shown. */
    public static boolean tradeChartEnabled = false;

    /** Back to the defaults: the chart laid out with its quote panel (not spread). */
    public static void init() {
        QuoteSpreadState.isSpread = false;
    }
}

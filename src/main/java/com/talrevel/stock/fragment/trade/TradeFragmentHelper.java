/*
 * A final helper class that exposes one static entry point taking an HK trade callback.
 */
package com.talrevel.stock.fragment.trade;

public final class TradeFragmentHelper {

    /**
     * 空实现。
     */
    public static void onTradeEvent(HKTradeFragment.TradeCallback callback) {
    }
}

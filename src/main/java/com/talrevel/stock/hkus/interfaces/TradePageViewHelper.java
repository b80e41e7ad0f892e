package com.talrevel.stock.hkus.interfaces;

/**
 * Both helpers ignore their arguments and never call any TradePageView method.
 */
public final class TradePageViewHelper {

    public static void refreshPage(TradePageView tradePageView) {
        // no-op by default
    }

    public static void loadUrl(TradePageView tradePageView, String url) {
        // no-op by default
    }
}

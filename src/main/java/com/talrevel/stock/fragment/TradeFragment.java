package com.talrevel.stock.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the trade screen. The host activity tells each page which trade type (real or
 * virtual account) it is showing before and whenever the page is shown.
 */
public abstract class TradeFragment extends Fragment {
    protected int tradeType = -1;

    /** Told when a trade page embedded in another screen closes itself. */
    public interface OnTradeListener {
        void onTradeClosed();
    }

    protected OnTradeListener onTradeListener;
    /** Whether the stock trades through Stock Connect (HGT/SGT); the trade screen gets it. */
    protected boolean connectStock;

    /**
     * The A-share trade panel a stock detail page embeds, for one stock; buySellType 0 is buy and
     * 1 sell, requestType goes to the trade screen as its request type.
     */
    public static TradeFragment newInstance(String stockName, String innerCode, String stockCode, String stockMarket,
                                            String newPrice, String risingLimit, String limitDown, String markUp,
                                            int buySellType, int requestType) {
        return QuickTradeFragment.create(stockName, innerCode, stockCode, stockMarket, newPrice, risingLimit,
                limitDown, markUp, buySellType, requestType);
    }

    public void setOnTradeListener(OnTradeListener onTradeListener) {
        this.onTradeListener = onTradeListener;
    }

    public void setConnectStock(boolean connectStock) {
        this.connectStock = connectStock;
    }

    /** The host's first-load flag is its Stock Connect test of the stock, see setConnectStock. */
    public void setFirstLoad(boolean isConnectStock) {
        setConnectStock(isConnectStock);
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getTradeType() {
        return tradeType;
    }

    /**
     * Called by a trade panel hosted in this page when the user leaves the panel's full-screen
     * mode. A page that shows panels full screen overrides it; a page without panels has nothing
     * to change.
     */
    public void onFullScreenClick() {
    }

    /**
     * Called by a trade panel hosted in this page to ask for the full trade screen. A page that
     * has a full trade screen overrides it to show that screen.
     */
    public void openFullTrade() {
    }

    /**
     * Puts price (for example a price tapped in the five-level quote list) into this page's order
     * price field. A page with a price field overrides it; a page without one has nothing to fill.
     */
    public void setPrice(String price) {
    }
}

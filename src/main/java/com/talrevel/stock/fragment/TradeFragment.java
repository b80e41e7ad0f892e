package com.talrevel.stock.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the trade screen. The host activity tells each page which trade type (real or
 * virtual account) it is showing before and whenever the page is shown.
 */
public abstract class TradeFragment extends Fragment {
    protected int tradeType = -1;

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
}

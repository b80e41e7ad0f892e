/*
 * Callback for a buy or sell choice at a list position.
 */
package com.hz.hkus.trade.listener;

public interface OnBuyOrSellListener {
    void onBuyOrSell(int position,
                     int buy ,
                     boolean dayTrade);
}

/*
 * Callback that receives the new position when the index changes.
 */
package com.talrevel.stock.fragment.daytrade.listener;

public interface DayTradeIndexListener {
    void onIndexChanged(int position);
}

/*
 * Callback reporting a toggle, passing the new isHuagu flag.
 */
package com.talrevel.stock.fragment.daytrade.listener;

public interface DayTradeToggleListener {
    void onToggle(boolean isHuagu);
}

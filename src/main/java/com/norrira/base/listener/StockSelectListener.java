package com.norrira.base.listener;

/**
 * Told by the chart when the user switches the indicator shown (0 is the first indicator button).
 */
public interface StockSelectListener {
    void changeTargetBtn(int index);
}

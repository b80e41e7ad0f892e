package com.norrira.base.listener;

/**
 * Asked by the chart for older K-line data when the user scrolls past the first point.
 */
public interface StockInfoListener {
    void loadMoreKLine();
}

package com.norsatra.base.listener;

/**
 * Asked by the chart for older K-line data when the user scrolls past the first point.
 */
public interface KLineLoadListener {
    void loadMoreKLine();
}

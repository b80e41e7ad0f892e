// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows that there is nothing more to load; returns whether the footer handled it. */
    boolean setNoMoreData(boolean noMoreData);
}

package com.gallenia.libs.widget.scroll;

/**
 * Told when the user pulls a refreshable scroll container (IRefreshScrollAdapter) to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}

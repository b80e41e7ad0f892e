package com.gallenia.libs.widget.scroll;

/**
 * Told when a scroll container (IScrollAdapter) scrolls vertically.
 */
public interface OnVerticalScrollListener {
    void onVerticalScroll(int scrollY, int oldScrollY);
}

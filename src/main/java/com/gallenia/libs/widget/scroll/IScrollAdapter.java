/*
 * Contract for a scrolling container: absolute and view-targeted scrolling, position queries,
 * visibility checks, vertical scroll listeners, and View-like methods for children, color and id.
 */
package com.gallenia.libs.widget.scroll;

import android.view.View;
import android.view.ViewGroup;

public interface IScrollAdapter {
    void resetScroll();
    void scrollToTop();
    void scrollToBottom();
    void scrollTo(int x, int y);
    int getScrollX();
    int getScrollY();
    boolean isVisiable(View view);
    void scrollTo(View view);
    void smoothScrollTo(View view);
    void addOnVerticalScrollListener(OnVerticalScrollListener listener);
    void addView(View view, ViewGroup.LayoutParams params);
    void setBackgroundColor(int color);
    void setId(int id);
}

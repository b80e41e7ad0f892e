/*
 * Callback receiving an ObservableScrollView's new and previous scroll offsets.
 */
package com.talrevel.stock.ui.component;

public interface ScrollChangeListener {

    void onScrollChanged(ObservableScrollView scrollView , int x, int y, int oldx, int oldy);
}

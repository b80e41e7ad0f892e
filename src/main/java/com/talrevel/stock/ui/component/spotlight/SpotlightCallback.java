package com.talrevel.stock.ui.component.spotlight;

/**
 * 整个引导层开始、结束时的回调
 */
public interface SpotlightCallback {
    void onStarted();

    void onEnded();
}

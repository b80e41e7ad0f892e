/*
 * Receives true on show and false on dismiss from DismissListenerPopupWindow.
 */
package com.talrevel.stock.hkus.popupwindow.listener;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}

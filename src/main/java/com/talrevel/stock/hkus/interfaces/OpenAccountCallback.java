package com.talrevel.stock.hkus.interfaces;

import com.talrevel.stock.data.entity.OpenAccountBaseData;

/**
 * onStart and onFinish are to be defined; onDataLoaded and onFailed do nothing unless overridden.
 */
public interface OpenAccountCallback {
    void onStart();
    default void onDataLoaded(OpenAccountBaseData data) {}
    void onFinish();
    default void onFailed() {}
}

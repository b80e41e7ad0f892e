package com.talrevel.stock.hkus.interfaces;

import com.talrevel.stock.data.entity.OpenAccountBaseData;

/**
 * All four methods are abstract; implementers must define each one, even as empty.
 */
public interface OpenAccountCallback {
    void onStart();
    void onDataLoaded(OpenAccountBaseData data);
    void onFinish();
    void onFailed();
}

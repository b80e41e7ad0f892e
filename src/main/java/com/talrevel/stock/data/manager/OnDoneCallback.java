/*
 * Single-method callback for signalling that an operation has finished.
 */
package com.talrevel.stock.data.manager;

/**
 * 完成回调
 */
public interface OnDoneCallback {
    void onDone();
}

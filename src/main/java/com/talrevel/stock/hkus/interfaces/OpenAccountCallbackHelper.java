package com.talrevel.stock.hkus.interfaces;

import com.talrevel.stock.data.entity.OpenAccountBaseData;

/**
 * 静态 helper: 提供 OpenAccountCallback 接口的默认空实现作为辅助方法
 */
public final class OpenAccountCallbackHelper {

    /**
     * None of these methods touch cb. OpenAccountCallback.onFailed has no counterpart here.
     */
    public static void notifyStart(OpenAccountCallback cb) {
        // default: no-op
    }

    public static void notifyDataLoaded(OpenAccountCallback cb, OpenAccountBaseData data) {
        // default: no-op
    }

    public static void notifyFinish(OpenAccountCallback cb) {
        // default: no-op
    }
}

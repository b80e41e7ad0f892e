package com.talrevel.stock.hkus.interfaces;

import android.widget.EditText;

public interface TradePwdCallback {
    /**
     * Every callback has an empty default, so a caller implements only the outcomes it handles.
     */
    default void onSuccess() {}
    default void onCancel() {}
    default void onDismiss() {}
    default void onError() {}
    default void onInput(EditText tradeAccountNumETV, EditText tradePwdETV) {}
    /**
     * This overloads the no-argument onSuccess.
     */
    default void onSuccess(String result) {}
}

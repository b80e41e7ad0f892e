package com.talrevel.stock.hkus.interfaces;

import android.widget.EditText;

public interface TradePwdCallback {
    void onSuccess();
    void onCancel();
    void onDismiss();
    void onError();
    void onInput(EditText tradeAccountNumETV, EditText tradePwdETV);
    /**
     * This overloads the no-argument onSuccess; implementers must define both.
     */
    void onSuccess(String result);
}

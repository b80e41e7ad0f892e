/*
 * Bridges trade-password events to the order screen. The no-argument onSuccess calls the held
 * listener's onPwdSuccess. Input checks, errors, results, dismiss and cancel each go to a matching
 * TradePwdHelper static method, with this callback passed along.
 */
package com.talrevel.stock.hkus.activity;

import android.widget.EditText;

import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;

/**
 * Password callback that forwards a successful verification to the order screen;
 * all other events use the default handling.
 */
public final class TradeOrderCallback implements TradePwdCallback {

    public final CreateTradeOderTJZActivity.TradePwdListener listener;

    public TradeOrderCallback(CreateTradeOderTJZActivity.TradePwdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInput(EditText pwdTextView, EditText moneyTextView) {
        TradePwdHelper.validatePwdInput(this, pwdTextView, moneyTextView);
    }

    @Override
    public void onError() {
        TradePwdHelper.showDialog(this);
    }

    @Override
    public void onSuccess(String msg) {
        // The String overload goes to TradePwdHelper.handleResult rather than to the listener;
        // only the no-argument onSuccess reaches the order screen.
        TradePwdHelper.handleResult(this, msg);
    }

    @Override
    public void onDismiss() {
        TradePwdHelper.cancelDialog(this);
    }

    @Override
    public final void onSuccess() {
        listener.onPwdSuccess();
    }

    @Override
    public void onCancel() {
        TradePwdHelper.dismissDialog(this);
    }
}

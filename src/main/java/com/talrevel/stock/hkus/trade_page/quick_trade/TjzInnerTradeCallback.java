/*
 * Adapts trade-password dialog events for a TJZ callback source. Input, cancel, dismiss, error and
 * the string success are handed to TradePwdHelper together with this object. The no-argument
 * success tells the stored source that the password was verified.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.widget.EditText;

import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;

public final class TjzInnerTradeCallback implements TradePwdCallback {
    /**
     * Receives the verification result; set once in the constructor and never replaced.
     */
    public final CommonQuickTradeTJZFragment.TjzCallbackSource tjzCallbackSource;
    public TjzInnerTradeCallback(CommonQuickTradeTJZFragment.TjzCallbackSource tjzCallbackSource) {
        this.tjzCallbackSource = tjzCallbackSource;
    }
    @Override
    public void onInput(EditText firstInput, EditText secondInput) { TradePwdHelper.validatePwdInput(this, firstInput, secondInput); }
    @Override
    public void onCancel() { TradePwdHelper.dismissDialog(this); }
    @Override
    public void onDismiss() { TradePwdHelper.cancelDialog(this); }
    @Override
    public void onError() { TradePwdHelper.showDialog(this); }
    @Override
    public final void onSuccess() { tjzCallbackSource.onPwdVerified(); }
    @Override
    public void onSuccess(String pwd) { TradePwdHelper.handleResult(this, pwd); }
}

/*
 * Adapts trade-password dialog events for the TJZ quick-trade fragment. Input, cancel, dismiss,
 * error and the string success go to TradePwdHelper with this object. The no-argument success
 * makes the fragment request its data once the password is accepted.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.widget.EditText;

import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;

public final class TjzTradeCallback implements TradePwdCallback {
    /**
     * Fragment whose requestData runs after successful verification; set once in the constructor.
     */
    public final CommonQuickTradeTJZFragment tjzFragment;
    public TjzTradeCallback(CommonQuickTradeTJZFragment tjzFragment) {
        this.tjzFragment = tjzFragment;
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
    public final void onSuccess() { tjzFragment.requestData(); }
    @Override
    public void onSuccess(String pwd) { TradePwdHelper.handleResult(this, pwd); }
}

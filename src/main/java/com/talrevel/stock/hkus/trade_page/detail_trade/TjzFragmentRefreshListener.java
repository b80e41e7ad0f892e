/*
 * Bridges password-dialog callbacks for TradeDetailCommonTJZFragment. Input, result, cancel, error
 * and dismiss events are passed back to TradePwdHelper with this listener as the callback. The
 * no-argument onSuccess instead tells the fragment to reload its data through requestData().
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.widget.EditText;

import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;

public final class TjzFragmentRefreshListener implements TradePwdCallback {
    public final TradeDetailCommonTJZFragment fragment;

    public TjzFragmentRefreshListener(TradeDetailCommonTJZFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(EditText pwdView, EditText authCodeView) {
        TradePwdHelper.validatePwdInput(this, pwdView, authCodeView);
    }

    /**
     * Reached once the password is accepted. Reloading the fragment's data is the only action
     * taken here.
     */
    @Override
    public final void onSuccess() {
        fragment.requestData();
    }

    @Override
    public void onSuccess(String pwd) {
        TradePwdHelper.handleResult(this, pwd);
    }

    @Override
    public void onCancel() {
        TradePwdHelper.dismissDialog(this);
    }

    @Override
    public void onError() {
        TradePwdHelper.showDialog(this);
    }

    @Override
    public void onDismiss() {
        TradePwdHelper.cancelDialog(this);
    }
}

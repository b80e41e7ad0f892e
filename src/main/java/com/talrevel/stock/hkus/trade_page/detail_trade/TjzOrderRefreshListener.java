/*
 * Same password-dialog bridge as the fragment variant, but bound to a TjzOrderCallback. Input,
 * result, cancel, error and dismiss events go back to TradePwdHelper with this listener. The
 * no-argument onSuccess calls onPasswordVerified() so the pending order step can continue.
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.widget.EditText;

import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;

public final class TjzOrderRefreshListener implements TradePwdCallback {

    public final TradeDetailCommonTJZFragment.TjzOrderCallback fragment;

    public TjzOrderRefreshListener(TradeDetailCommonTJZFragment.TjzOrderCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(EditText pwdView, EditText authCodeView) {
        TradePwdHelper.validatePwdInput(this, pwdView, authCodeView);
    }

    /**
     * Called after verification succeeds. It hands control back to the order callback instead of
     * reloading data.
     */
    @Override
    public final void onSuccess() {
        fragment.onPasswordVerified();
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

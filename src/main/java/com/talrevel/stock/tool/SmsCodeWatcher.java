/*
 * Sends the SMS code for the second login when the SmartEditText reports the entry finished. It
 * also carries the values the SMS dialog was opened with, so SecondLoginCallback can complete the
 * flow; onTextChanged does nothing.
 */
package com.talrevel.stock.tool;

import android.app.Dialog;
import android.text.TextUtils;

import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.util.edittext.SmartEditText;
import com.talrevel.stock.hkus.util.edittext.callback.TextChangeListener;

import okhttp3.RequestBody;

/**
 * Fields are package-private and final, so SecondLoginCallback reads them directly. They stay
 * fixed for the dialog's lifetime.
 */
final class SmsCodeWatcher implements TextChangeListener {
    final SmartEditText smsEdit;
    final String fundAccountId;
    final SystemBasicActivity activity;
    final String fundAccountPwd;
    final String fundAccountType;
    final TradePwdCallback callback;
    final Dialog dialog;

    SmsCodeWatcher(SmartEditText smsEdit,
                   String fundAccountId,
                   SystemBasicActivity activity,
                   String fundAccountPwd,
                   String fundAccountType,
                   TradePwdCallback callback,
                   Dialog dialog) {
        this.smsEdit = smsEdit;
        this.fundAccountId = fundAccountId;
        this.activity = activity;
        this.fundAccountPwd = fundAccountPwd;
        this.fundAccountType = fundAccountType;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence text) {

    }

    @Override
    public void onFinish() {
        // A null text becomes an empty code and surrounding spaces are dropped, so " 123456 " is
        // sent as "123456".
        String code = smsEdit.getText() == null?"":smsEdit.getText().toString().trim();
        // The account type is the one the SMS dialog was opened with, "2001" when empty.
        RequestBody bodies = RequestBodies.createVerifyCodeLoginBody(
                fundAccountId, code, AppEnvironment.deviceId, AppEnvironment.getDeviceModel(),
                TjzAccountPrefs.getEffectTime(), UserSessionManager.isLogin(), TextUtils.isEmpty(fundAccountType)?"2001":fundAccountType);

        // Loading is shown before the request, and SecondLoginCallback hides it on response or
        // error. Each finish event posts a new request with a new callback.
        activity.showLoadingDialog("处理中");
        RequestManager2.postSecondLogin2(bodies, new SecondLoginCallback(this));
    }
}

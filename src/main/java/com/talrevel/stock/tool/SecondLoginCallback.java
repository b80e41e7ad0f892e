/*
 * Finishes the SMS second login that SmsCodeWatcher posts, reading the activity, password,
 * callback and dialog from the watcher it holds. Most RiskCheckView methods forward to
 * RiskCheckViewHelper; showRiskMessage and showRiskError first hide the loading the watcher
 * showed. A TjzSecondLoginBean with code 0, data and a non-empty trade token saves the account and
 * reports success, either directly or after a forced password change in SetPwdActivity.
 */
package com.talrevel.stock.tool;

import android.text.TextUtils;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSecondLoginBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.set_pwd.view.SetPwdActivity;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;

class SecondLoginCallback implements RiskCheckView {
    /**
     * The watcher's fields are the only per-attempt state, and each submitted code gets a new
     * callback.
     */
    final SmsCodeWatcher watcher;

    SecondLoginCallback(SmsCodeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void showLoading() {
        RiskCheckViewHelper.showLoading(this);
    }

    @Override
    public void hideRiskLoading() {
        RiskCheckViewHelper.hideRiskLoading(this);
    }

    @Override
    public void setRiskRequired(boolean required) {
        RiskCheckViewHelper.setRiskRequired(this, required);
    }

    @Override
    public void onRiskResult(String key, String body, boolean hasRiskData) {
        RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
    }

    @Override
    public void showRiskToast(String message) {
        RiskCheckViewHelper.showRiskToast(this, message);
    }

    @Override
    public void showRiskTip(boolean canFillRight, String url, String title, String content) {
        RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
    }

    @Override
    public void showRiskMessage(String json) {
        // Loading is hidden before parsing, so every outcome below leaves it cleared.
        if(!watcher.activity.isFinishing() && !watcher.activity.isDestroyed()) {
            watcher.activity.hideLoading();
        }
        TjzSecondLoginBean bean = CommonResolver.parse(json, TjzSecondLoginBean.class);
        // On failure, shows the server message, or "请求错误请重试" when the body does not parse, and
        // keeps the SMS dialog open for another code.
        if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
            ToastTool.showToast(bean == null?"请求错误请重试":bean.getMessage());
        } else {
            TjzSecondLoginBean.DataBean data = bean.getData();
            // With an empty trade token nothing else happens: loading is already hidden and the
            // dialog stays open.
            if (!TextUtils.isEmpty(data.getTradeToken())) {
                // 判断是否需要强制改密
                boolean needresetpwd = data.isForceChangePwd();
                // Saving the account and calling onSuccess wait for SetPwdActivity's completion
                // callback, which also closes the SMS dialog. Until then the dialog stays up.
                if (needresetpwd) {
                    SetPwdActivity.openSelf(watcher.activity, data.getFundAccountId(), data.getFundAccountType(),
                            watcher.fundAccountPwd, () -> {
                        AccountActions.saveLoginAccount(data.getFundAccountId(), data.getFundAccountType(), data.getTradeToken(), data.getFullFundAccountId());
                        if (watcher.callback != null) {
                            watcher.callback.onSuccess();
                        }
                        if (!watcher.activity.isFinishing() && !watcher.activity.isDestroyed()) {
                            watcher.activity.hideLoading();
                            watcher.dialog.dismiss();
                        }
                    });
                } else {
                    // Same success steps as the password dialogs: broker type 1, saved account,
                    // onSuccess. Then the SMS dialog closes, and its dismiss listener fires
                    // onDismiss.
                    UserSessionManager.setBrokerType(1, true);
                    AccountActions.saveLoginAccount(data.getFundAccountId(), data.getFundAccountType(), data.getTradeToken(), data.getFullFundAccountId());
                    if (watcher.callback != null) {
                        watcher.callback.onSuccess();
                    }
                    if (!watcher.activity.isFinishing() && !watcher.activity.isDestroyed()) {
                        watcher.activity.hideLoading();
                        watcher.dialog.dismiss();
                    }
                }

            }
        }
    }

    @Override
    public void showRiskError(Throwable exception) {
        if(!watcher.activity.isFinishing() && !watcher.activity.isDestroyed()) {
            watcher.activity.hideLoading();
        }
        // Any request error hides loading and shows a fixed toast, and the dialog stays open.
        ToastTool.showToast("请求错误请重试");
    }

    @Override
    public void showRiskResult(Object object) {
        RiskCheckViewHelper.showRiskResult(this, object);
    }

    @Override
    public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
        RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
    }
}

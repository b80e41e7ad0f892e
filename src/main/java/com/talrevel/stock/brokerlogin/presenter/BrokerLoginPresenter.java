/*
 * Drives the broker account login steps by acting as the LoginCallback for the LoginApi model it
 * creates, so the model reports every request outcome back into this object. Some callbacks build
 * a request body from their arguments plus device and session state (AppEnvironment,
 * TjzAccountPrefs, UserSessionManager) and pass it to the model. The rest parse a JSON response
 * string with CommonResolver.fromJson4 into a bean and forward either its data to the LoginView or
 * an ERR_* tag through showErrView, often with the server message as a toast. The view must be
 * usable whenever a callback fires, since every callback dereferences it.
 */
package com.talrevel.stock.brokerlogin.presenter;

import android.text.TextUtils;

import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzDeviceVerifyBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSecondLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSendVerifyCodeBean;
import com.talrevel.stock.brokerlogin.contract.LoginView;
import com.talrevel.stock.brokerlogin.contract.LoginApi;
import com.talrevel.stock.brokerlogin.contract.LoginCallback;
import com.talrevel.stock.brokerlogin.model.LoginPresenter;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.StockUtils;

import okhttp3.RequestBody;

public class BrokerLoginPresenter implements LoginCallback {
    /**
     * Error tags passed to LoginView.showErrView, numbered 0 to 6; each callback picks one
     * according to which check failed.
     */
    public static final int ERR_NULL_RESPONSE = 0;
    public static final int ERR_NULL_LOGIN_DATA = 1;
    public static final int ERR_NULL_DATA = 2;
    public static final int ERR_RESPONSE_CODE = 3;
    public static final int ERR_LOGIN_FAILED = 4;
    public static final int ERR_NETWORK = 5;
    public static final int ERR_PARSE = 6;

    private LoginApi model;
    private LoginView view;

    public BrokerLoginPresenter(LoginView iLoginView) {
        // The model gets this presenter as its callback, so its results come back through the
        // overridden methods below.
        model = new LoginPresenter(this);
        view = iLoginView;
    }

    @Override
    public void onMessage(String fundAccountId, String code) {
        // Falls back to the fixed type "2001" when StockUtils.getAccountType2() is null or empty;
        // otherwise its value is used as is.
        String accountType = TextUtils.isEmpty(StockUtils.getAccountType2()) ? "2001" : StockUtils.getAccountType2();
        final RequestBody body = RequestBodies.createVerifyCodeLoginBody(
                fundAccountId,
                code,
                AppEnvironment.deviceId,
                AppEnvironment.getDeviceModel(),
                TjzAccountPrefs.getEffectTime(),
                UserSessionManager.isLogin(),
                accountType);
        model.postSecondLogin(body);
    }

    @Override
    public void onDeviceVerified(String content) {
        // A parse exception only prints the stack trace, so in that case the view receives neither
        // data nor an error tag.
        try {
            TjzDeviceVerifyBean bean = CommonResolver.fromJson4(content, TjzDeviceVerifyBean.class);
            if (bean == null) {
                view.showErrView(ERR_NULL_RESPONSE);
                return;
            }
            // Success needs both a non-null data object and code 0; a bean with data but code 1,
            // for example, takes the else branch, toasting the server message and reporting
            // ERR_RESPONSE_CODE.
            if (bean.getData() != null && bean.getCode() == 0) {
                view.onDeviceVerifyResult(bean.getData());
            } else {
                ToastTool.showToast(bean.getMessage());
                view.showErrView(ERR_RESPONSE_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginError(Throwable err) {
        // Any throwable is reported as ERR_NETWORK, whatever its type.
        view.showErrView(ERR_NETWORK);
    }

    @Override
    public void onVerifyRequired(String userToken, String fundAccountId, String fundAccountType, String deviceId, String deviceName, boolean isFirstLogin) {
        final RequestBody body = RequestBodies.createDeviceBody(userToken, fundAccountId, fundAccountType, deviceId, deviceName, isFirstLogin);
        model.verifyDevice3(body);
    }

    @Override
    public void onDeviceRegistered(String userToken, String fundAccountId, String fundAccountType, int type) {
        final RequestBody body = RequestBodies.createTypedAccountBody(userToken, fundAccountId, fundAccountType, type);
        model.login(body);
    }

    @Override
    public void onFundAccountInfo(String fundAccountId, String fundAccountPwd, String accountType) {
        // The password and account type are passed straight to the model rather than packed into a
        // body here; the last argument is TjzAccountPrefs' flag for the fund account currently
        // returned by StockUtils.getFundAccountId2(), not necessarily the fundAccountId argument.
        model.loginWithDevice(
                fundAccountId,
                fundAccountPwd,
                accountType,
                AppEnvironment.deviceId,
                AppEnvironment.getDeviceModel(),
                TjzAccountPrefs.getEffectTime(),
                UserSessionManager.isLogin(),
                TjzAccountPrefs.isAccountNotLoggedIn(StockUtils.getFundAccountId2()));
    }

    @Override
    public void onSecondLoginSuccess(String rsp) {
        try {
            TjzSecondLoginBean bean = CommonResolver.fromJson4(rsp, TjzSecondLoginBean.class);
            if (null == bean) {
                view.showErrView(ERR_NULL_RESPONSE);
                return;
            }
            // Same rule as onDeviceVerified: data must be present and code must be 0 before
            // onSecondLoginResult is called.
            if (bean.getData() != null && bean.getCode() == 0) {
                view.onSecondLoginResult(bean.getData());
            } else {
                ToastTool.showToast(bean.getMessage());
                view.showErrView(ERR_RESPONSE_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceLoginError(Throwable err) {
        // Unlike the other error callbacks, this one also shows a toast and reports
        // ERR_LOGIN_FAILED instead of ERR_NETWORK.
        ToastTool.showToast("登录出错,请重试");
        view.showErrView(ERR_LOGIN_FAILED);
    }

    @Override
    public void onLoginSuccess(String rsp) {
        try {
            TjzSendVerifyCodeBean bean = CommonResolver.fromJson4(rsp, TjzSendVerifyCodeBean.class);
            if (null == bean) {
                view.showErrView(ERR_NULL_RESPONSE);
                return;
            }
            // Success here depends only on data being non-null; the code field is not read, and
            // the whole bean, not just its data, goes to onVerifyCodeSent.
            if (bean.getData() != null) {
                view.onVerifyCodeSent(bean);
            } else {
                ToastTool.showToast(bean.getMessage());
                view.showErrView(ERR_RESPONSE_CODE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Parse failures in this callback are reported to the view as ERR_PARSE after the
            // stack trace is printed.
            view.showErrView(ERR_PARSE);
        }
    }

    @Override
    public void onVerifyError(Throwable err) {
        view.showErrView(ERR_NETWORK);
    }

    @Override
    public void onDeviceLoginSuccess(String rsp) {
        try {
            TjzLoginBean bean = CommonResolver.fromJson4(rsp, TjzLoginBean.class);
            // A null bean is reported as ERR_NULL_LOGIN_DATA, and missing data as ERR_NULL_DATA,
            // rather than the ERR_NULL_RESPONSE and ERR_RESPONSE_CODE tags the other parsers use.
            if (bean == null) {
                view.showErrView(ERR_NULL_LOGIN_DATA);
                return;
            }
            if (bean.getData() != null) {
                view.onLoginResult(bean.getData());
            } else {
                view.showErrView(ERR_NULL_DATA);
                ToastTool.showToast(bean.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSecondLoginError(Throwable err) {
        view.showErrView(ERR_NETWORK);
    }
}

/*
 * Implements LoginApi by sending each request and turning its outcome into LoginCallback calls, so
 * the caller sees only that callback. login and loginWithDevice go through RequestManager2 with an
 * anonymous RiskCheckView. Each of those views passes most risk events to RiskCheckViewHelper and
 * maps only its error and message events onto the callback. verifyDevice3 and postSecondLogin
 * subscribe to DayTradeApi observables composed with applyIoMainSchedulers. Their ApiObserver
 * failure and success map onto a callback pair.
 */
package com.talrevel.stock.brokerlogin.model;

import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.brokerlogin.contract.LoginApi;
import com.talrevel.stock.brokerlogin.contract.LoginCallback;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.network.ApiObserver;
import com.hz.hkus.network.RxTransformers;

import okhttp3.RequestBody;

public class LoginPresenter implements LoginApi {

    /**
     * The callback is set once in the constructor and read inside the anonymous observers, so
     * results arriving after a request returns still reach it.
     */
    private LoginCallback view;

    public LoginPresenter(LoginCallback presenter) {
        view = presenter;
    }

    @Override
    public void login(RequestBody bodyParams) {
        // The body goes out through sendVerifyCode2. This RiskCheckView hands most risk-check
        // events to RiskCheckViewHelper with itself as the view, and only the error and message
        // events reach the callback.
        RequestManager2.sendVerifyCode2(bodyParams, new RiskCheckView() {
            @Override
            public void onRiskResult(String s, String s1, boolean b) {
                RiskCheckViewHelper.onRiskResult(this, s, s1, b);
            }

            @Override
            public void hideRiskLoading() {
                RiskCheckViewHelper.hideRiskLoading(this);
            }

            @Override
            public void showRiskToast(String s) {
                RiskCheckViewHelper.showRiskToast(this, s);
            }

            @Override
            public void showRiskTip(boolean b, String s, String s1, String s2) {
                RiskCheckViewHelper.showRiskTip(this, b, s, s1, s2);
            }

            @Override
            public void showRiskButtons(String s, String s1) {
                RiskCheckViewHelper.showRiskButtons(this, s, s1);
            }

            @Override
            public void setRiskRequired(boolean b) {
                RiskCheckViewHelper.setRiskRequired(this, b);
            }

            @Override
            public void showRiskResult(Object o) {
                RiskCheckViewHelper.showRiskResult(this, o);
            }

            // A failed request surfaces here and becomes onLoginError.
            @Override
            public void showRiskError(Throwable throwable) {
                view.onLoginError(throwable);
            }

            // The message string is passed on unchanged as the msgCode of onLoginSuccess.
            @Override
            public void showRiskMessage(String s) {
                view.onLoginSuccess(s);
            }

            @Override
            public void showLoading() {
                RiskCheckViewHelper.showLoading(this);
            }
        });

    }

    @Override
    public void verifyDevice3(RequestBody bodyParams) {
        // The observer's onFailure maps to onVerifyError, and onSuccess hands the response string
        // to onDeviceVerified.
        DayTradeApi.getInstance().verifyDevice(bodyParams)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        view.onVerifyError(throwable);
                    }

                    @Override
                    public void onSuccess(String message) {
                        view.onDeviceVerified(message);
                    }
                });
    }

    @Override
    public void loginWithDevice(String fundAccountId, String fundAccountPwd, String fundAccountType, String deviceId, String deviceName, int expireMinutes, boolean isLogin, boolean isFirstLogin) {
        // All eight arguments are forwarded in the same order. The RiskCheckView repeats the
        // delegation used in login, but its error and message events go to the device-login
        // callbacks instead.
        RequestManager2.postFundLogin(fundAccountId, fundAccountPwd, fundAccountType, deviceId, deviceName, expireMinutes, isLogin, isFirstLogin, new RiskCheckView() {
            @Override
            public void onRiskResult(String s, String s1, boolean b) {
                RiskCheckViewHelper.onRiskResult(this, s, s1, b);
            }

            @Override
            public void hideRiskLoading() {
                RiskCheckViewHelper.hideRiskLoading(this);
            }

            @Override
            public void showRiskToast(String s) {
                RiskCheckViewHelper.showRiskToast(this, s);
            }

            @Override
            public void showRiskTip(boolean b, String s, String s1, String s2) {
                RiskCheckViewHelper.showRiskTip(this, b, s, s1, s2);
            }

            @Override
            public void showRiskButtons(String s, String s1) {
                RiskCheckViewHelper.showRiskButtons(this, s, s1);
            }

            @Override
            public void setRiskRequired(boolean b) {
                RiskCheckViewHelper.setRiskRequired(this, b);
            }

            @Override
            public void showRiskResult(Object o) {
                RiskCheckViewHelper.showRiskResult(this, o);
            }

            @Override
            public void showRiskError(Throwable throwable) {
                view.onDeviceLoginError(throwable);
            }

            @Override
            public void showRiskMessage(String s) {
                view.onDeviceLoginSuccess(s);
            }

            @Override
            public void showLoading() {
                RiskCheckViewHelper.showLoading(this);
            }
        });

    }

    @Override
    public void postSecondLogin(RequestBody bodyParams) {
        // This has the same subscription shape as verifyDevice3 and reports through the
        // second-login pair of callback methods.
        DayTradeApi.getInstance().postSecondLogin(bodyParams)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        view.onSecondLoginError(throwable);
                    }

                    @Override
                    public void onSuccess(String message) {
                        view.onSecondLoginSuccess(message);
                    }
                });
    }
}

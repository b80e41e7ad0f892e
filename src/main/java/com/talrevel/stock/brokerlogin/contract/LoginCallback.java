/*
 * Receives the outcomes of the broker login steps. It has paired error and success methods for
 * login, device verification, device login and second login. It also has hooks for messages, a
 * required verification with credentials, device registration and fund account details.
 */
package com.talrevel.stock.brokerlogin.contract;

public interface LoginCallback {
    void onLoginError(Throwable throwable);

    void onLoginSuccess(String msgCode);

    void onVerifyError(Throwable throwable);

    void onVerifyRequired(String msg, String fundAccountId, String fundAccountPwd, String fundAccountType, String fundIp, boolean tradeStart);

    void onDeviceVerified(String message);

    void onDeviceLoginError(Throwable throwable);

    void onDeviceLoginSuccess(String msgCode);

    void onSecondLoginError(Throwable throwable);

    void onSecondLoginSuccess(String msgCode);

    //登录返回信息提示
    void onMessage(String type, String message);

    void onDeviceRegistered(String message, String fundAccountId, String fundAccountPwd, int bindDevice);

    void onFundAccountInfo(String fundAccountNo, String fundAccountId, String fundAccount);
}

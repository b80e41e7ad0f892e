/*
 * Declares the four broker login requests: login, device verification and second login each send a
 * prepared request body, while loginWithDevice takes the account, device and session fields
 * directly.
 */
package com.talrevel.stock.brokerlogin.contract;

import okhttp3.RequestBody;

public interface LoginApi {

    /**
     * 登录
     */
    void login(RequestBody requestBody);
    /**
     * 设备验证
     */
    void verifyDevice3(RequestBody requestBody);
    // 用户登陆
    void loginWithDevice(String fundAccountId, String fundAccountPwd, String fundAccountType, String deviceId, String deviceName, int expireMinutes, boolean isLogin, boolean isFirstLogin);
    // 二次验证
    void postSecondLogin(RequestBody requestBody);
}

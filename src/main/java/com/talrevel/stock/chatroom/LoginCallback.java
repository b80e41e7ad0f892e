/*
 * Receives the result of one SDK login started by NimLoginService.loginIm for a fixed account and
 * token. Each outcome first removes the what-0 message, so the 5-second timeout re-login does not
 * also fire. Success stores the credentials, broadcasts nim_login and stops the service. A failure
 * or an exception schedules a retry 500 ms later.
 */
package com.talrevel.stock.chatroom;

import android.content.Intent;
import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.chatroom.prefs.SessionPrefs;

class LoginCallback implements RequestCallback<LoginInfo> {
    final NimLoginService service;
    final String account;
    final String token;

    LoginCallback(final NimLoginService service, final String account, final String token) {
        this.service = service;
        this.account = account;
        this.token = token;
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        service.handler.removeMessages(0);
        //成功
        Log.d("NimLoginService", "登录IM:onSuccess");
        NimSessionState.setAccount(account);
        // Once these are saved, isAutoLoginAvailable returns true, so later starts of the service
        // stop immediately.
        SessionPrefs.setAccount(account);
        SessionPrefs.setToken(token);
        //发送成功广播,停服务
        service.sendBroadcast(new Intent("nim_login"));
        service.stopSelf();
    }

    @Override
    public void onFailed(int i) {
        service.handler.removeMessages(0);
        // 失败
        Log.d("NimLoginService", "登录IM:onFailed\nCode = " + i);
        //500ms后重试
        service.handler.postDelayed(new RetryOnFailedRunnable(this), 500);
    }

    @Override
    public void onException(Throwable throwable) {
        service.handler.removeMessages(0);
        // 错误
        Log.d("NimLoginService", "登录IM:onException\nexception = " + throwable.getMessage());
        //500ms后重试
        service.handler.postDelayed(new RetryOnExceptionRunnable(this), 500);
    }
}

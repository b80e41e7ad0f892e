/*
 * Screen-side contract for the login flow. It has one method for each server result, and each
 * takes the bean of its response: verify-code send, login, second login or device verify.
 * showErrView covers login errors identified by an integer code.
 */
package com.talrevel.stock.brokerlogin.contract;

import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzDeviceVerifyBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSecondLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSendVerifyCodeBean;

public interface LoginView {
    //登录时候的异常的提示
    void showErrView(int errCode);

    //发送验证码
    void onVerifyCodeSent(TjzSendVerifyCodeBean sendVerifyCodeBean);

    //用户登陆
    void onLoginResult(TjzLoginBean.DataBean dataBean);

    //二次验证
    void onSecondLoginResult(TjzSecondLoginBean.DataBean dataBean);

    //设备验证
    void onDeviceVerifyResult(TjzDeviceVerifyBean.DataBean dataBean);

}

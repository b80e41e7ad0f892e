/*
 * Contract for sending prebuilt password reset and password change request bodies.
 */
package com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract;

import okhttp3.RequestBody;

public interface ChangePwdModel {
    void requestResetPwd(RequestBody body);
    void requestChangePwd(RequestBody body);
}

/*
 * Sends a prepared password-change request body; ChangePwdModelImpl posts it and reports back.
 */
package com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract;

import okhttp3.RequestBody;

public interface ChangePwdModel {
    void changePwd(RequestBody body);
}

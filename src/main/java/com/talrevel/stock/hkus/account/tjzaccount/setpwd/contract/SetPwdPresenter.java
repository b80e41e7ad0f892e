/*
 * submitChangePwd starts a password change, and the model reports its outcome through
 * onChangePwdSuccess or onChangePwdError.
 */
package com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract;

public interface SetPwdPresenter {
    void submitChangePwd(String oldCode,String newCode,String fundAccount,String fundAccountId);
    void onChangePwdSuccess(String json);
    void onChangePwdError(Throwable throwable);

}

/*
 * Presenter contract with two sides: changePwd and resetPwd start requests, and the four callbacks
 * receive each request's raw JSON reply or its failure.
 */
package com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract;

public interface ChangePwdPresenter {
    void onChangePwdSuccess(String json);
    void onResetPwdSuccess(String json);
    void onChangePwdError(Throwable throwable);
    void onResetPwdError(Throwable throwable);

    void changePwd(String oldPwd, String newPwd);

    void resetPwd(String fund_account, String fund_email, String fund_account_type);
}

/*
 * View contract for reset success, change success, and an error state keyed by a type code.
 */
package com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract;

public interface ChangePwdView {
    void showResetPwdSuccess();
    void showModifySuccess();
    void showErrView(int type);
}

/*
 * Callbacks the presenter drives: SetPwdPresenterImpl calls showErrView with 0 in every case.
 */
package com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract;

public interface SetPwdView {

    void showSetPwdSuccess();

    void showErrView(int type);
}

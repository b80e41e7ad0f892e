/*
 * Implements the empty LoginPresenter contract; the class has no members.
 */
package com.talrevel.stock.loginflow.presenter;

import com.talrevel.stock.loginflow.contract.LoginPresenter;

public class LoginPresenterImpl implements LoginPresenter {
}

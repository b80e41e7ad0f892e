/*
 * Implements the empty LoginModel contract; the class has no members.
 */
package com.talrevel.stock.loginflow.model;

import com.talrevel.stock.loginflow.contract.LoginModel;

public class LoginModelImpl implements LoginModel {
}

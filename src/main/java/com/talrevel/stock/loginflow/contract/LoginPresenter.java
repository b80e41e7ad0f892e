/*
 * Declares an empty login presenter contract with no methods.
 */
package com.talrevel.stock.loginflow.contract;

public interface LoginPresenter {
}

/*
 * Single-method callback taking an int result code and an untyped data object.
 */
package com.talrevel.stock.data.entity;

public interface PayResultCallBack {

    void onResult(int resultCode, Object data);

}

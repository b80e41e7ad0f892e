/*
 * Callback interface for a text field, with one method for changed text and one for finished
 * input.
 */
package com.talrevel.stock.hkus.util.edittext.callback;

public interface TextChangeListener {
    void onTextChanged(CharSequence s);  //文本变化回调

    void onFinish();  //完成输入回调
}

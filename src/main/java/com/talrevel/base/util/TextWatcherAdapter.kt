/*
 * Implements TextWatcher with empty bodies for all three callbacks, so a subclass overrides only
 * the events it handles.
 */
package com.talrevel.base.util

import android.text.Editable
import android.text.TextWatcher

/**
 * 文本改变监听器的适配器
 */
abstract class TextWatcherAdapter : TextWatcher {
    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                               count: Int) {
    }
}

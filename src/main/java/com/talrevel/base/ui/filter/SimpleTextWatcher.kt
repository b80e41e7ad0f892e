/*
 * Stubs out the before and on callbacks, so subclasses implement only afterTextChanged.
 */
package com.talrevel.base.ui.filter

import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}

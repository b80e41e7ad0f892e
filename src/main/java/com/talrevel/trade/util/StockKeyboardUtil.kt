package com.talrevel.trade.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows and hides the input keyboard for the stock search box of an activity.
 */
class StockKeyboardUtil(private val activity: Activity, private val editText: EditText) {

    private val inputManager: InputMethodManager?
        get() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Focuses the search box and opens the keyboard for it. */
    fun showKeyboard() {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Posted so the box is attached and focused before the keyboard is asked for.
        editText.post { inputManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT) }
    }

    /** Closes the keyboard if it is open for the search box. */
    fun hideKeyboard() {
        inputManager?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}

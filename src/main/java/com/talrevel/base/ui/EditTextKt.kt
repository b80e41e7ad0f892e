/*
 * Kotlin extensions for EditText that stack input filters, route text-change lambdas through one
 * TextChangeListeners holder and a single TextWatcher, set text with a chosen selection, show or
 * hide the soft keyboard, and bold the text while it is non-empty. setInputTextBold builds on
 * addTextChangedCallbacks. Each call to either of them attaches one more watcher, and earlier
 * watchers stay attached.
 */
package com.talrevel.base.ui

import android.support.annotation.IntRange
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.talrevel.base.display.inputMethodManager
import com.talrevel.base.internal.Views

fun EditText.addFilter(filter: InputFilter) = addFilters(listOf(filter))

/**
 * The new filters are copied first and the current ones appended after them, so the new filters
 * come ahead in the array. Existing filters are kept, and a filter added twice appears twice.
 */
fun EditText.addFilters(filters: List<InputFilter>) {
    val target = filters.toMutableList().apply {
        addAll(getFilters())
    }
    setFilters(target.toTypedArray())
}

fun EditText.addTextChangedCallbacks(action: TextChangeListeners.() -> Unit) {
    addTextChangedListener(
        object : android.text.TextWatcher {
            // The builder runs once, when the watcher is created. Any callback it leaves null is
            // skipped on every event.
            val mCloser = TextChangeListeners().apply { action() }
            override fun afterTextChanged(s: Editable?) {
                mCloser.afterTextChanged?.invoke(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mCloser.beforeTextChanged?.invoke(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mCloser.onTextChanged?.invoke(s, start, before, count)
            }
        }
    )
}

fun EditText.hideKeyboard() {
    // Flags 0 asks for an unconditional hide. windowToken is null while the view is detached.
    context.inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
}

inline fun EditText.isEmpty() = TextUtils.isEmpty(text)

fun EditText.setInputTextBold(action: ((s: CharSequence?, start: Int, before: Int, count: Int) -> Unit)?) {
    addTextChangedCallbacks {
        onTextChanged = { s, start, before, count ->
            // 有文本时EditText中的文本变为粗体, 否则恢复正常
            if ((s?.length ?: 0) > 0) {
                // Checked on each change, so deleting the last character switches back to NORMAL.
                // The default typeface replaces any custom font.
                this@setInputTextBold.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                this@setInputTextBold.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            action?.invoke(s, start, before, count)
        }
    }
}

inline fun EditText.setTextAndMoveCursorToEnd(text: CharSequence) {
    setText(text)
    // The length is read back from getText() because input filters may change what setText stored.
    // For example, a filter that rejects the chunk leaves a length of 0.
    setSelection(getText().length)
}

inline fun EditText.setTextAndSelectAll(text: CharSequence) {
    setText(text)
    setSelection(0, getText().length)
}

inline fun EditText.setKeyboardVisible(isShow: Boolean = true) {
    if (isShow) {
        // Showing is deferred 100 ms through the view's message queue, while hiding runs at once.
        postDelayed({
            isFocusable = true
            requestFocus()
            val imm = context.inputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
        }, 100)
    } else {
        hideKeyboard()
    }
}

/**
 * 去抖动
 * @param timeout   去抖动时间间隔
 * @param ignoreEmpty   是否忽略空白字符
 * @param action    去抖动后执行的行为
 */
inline fun EditText.debounceTextChanges(@IntRange(from = 1) timeout: Int = 300, ignoreEmpty: Boolean = true, noinline action: (String) -> Unit) {
    Views.debounceTextChanges(this, timeout, ignoreEmpty, action)
}

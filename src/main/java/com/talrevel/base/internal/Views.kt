package com.talrevel.base.internal

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/** The listeners behind the view extensions runActionAfterTimes and debounceTextChanges. */
object Views {

    /**
     * Sets the view's click listener: the action runs on the [times]-th click counted from the
     * first one, and further clicks are ignored until [intervalMs] after that first click.
     */
    @JvmStatic
    fun runActionAfterTimes(view: View, times: Int, intervalMs: Int, action: () -> Unit) {
        var windowStart = 0L
        var count = 0
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (count == 0 || now - windowStart >= intervalMs) {
                windowStart = now
                count = 0
            }
            count++
            if (count == times) {
                action()
            }
        }
    }

    /**
     * Runs the action with the text once it has stopped changing for [timeoutMs]. With
     * [ignoreEmpty] the text is passed without its surrounding blanks.
     */
    @JvmStatic
    fun debounceTextChanges(editText: EditText, timeoutMs: Int, ignoreEmpty: Boolean, action: (String) -> Unit) {
        var pending: Runnable? = null
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                pending?.let { editText.removeCallbacks(it) }
                val text = s?.toString() ?: ""
                val task = Runnable { action(if (ignoreEmpty) text.trim() else text) }
                pending = task
                editText.postDelayed(task, timeoutMs.toLong())
            }
        })
    }
}

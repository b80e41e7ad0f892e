package com.talrevel.trade.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * Input for a numeric verification code of a fixed length (6). Once the last digit is typed the
 * listener gets the whole code.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface OnInputFinishListener {
        fun onInputFinish(result: String?)
    }

    private var onInputFinishListener: OnInputFinishListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == CODE_LENGTH) {
                    onInputFinishListener?.onInputFinish(s.toString())
                }
            }
        })
    }

    fun setOnInputFinishListener(listener: OnInputFinishListener?) {
        onInputFinishListener = listener
    }

    private companion object {
        const val CODE_LENGTH = 6
    }
}

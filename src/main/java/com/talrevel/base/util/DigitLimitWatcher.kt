package com.talrevel.base.util

import android.widget.EditText

/**
 * Trims typed text to at most `digits` decimals and normalises a leading "." or "0".
 */
open class DigitLimitWatcher constructor(var editText: EditText, var digits: Int = 2) : TextWatcherAdapter() {

    fun setDigitLimit(limit: Int) {
        this.digits = limit
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        //如果包含小数点且超过指定小数位，则舍弃末尾多余文本
        if (s.toString().contains(".")) {
            if (s.toString().length - 1 - s.toString().indexOf(".") > digits) {
                val colorStr = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1)
                // setText re-enters this watcher; the trimmed text no longer exceeds the limit, so
                // the change stops there (or cuts further, so the cursor goes to the text's end).
                editText.setText(colorStr)
                editText.setSelection(editText.text.length)
            }
        }
        //如果首字符为小数点，开头补0
        if (s.toString().trim().substring(0) == ".") {
            val colorStr ="0"+s
            editText.setText(colorStr)
            editText.setSelection(2)
        }
        if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
            //如果以0为首字符且长度大于1，首字符后接小数点，否则舍弃多余文本
            if (s.toString().substring(1, 2) != ".") {
                editText.setText(s.subSequence(0, 1))
                editText.setSelection(1)
                return
            }
        }
    }

}

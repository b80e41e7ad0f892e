/*
 * Keeps a percent EditText showing its value followed by "%". On each change it removes "%", cuts
 * the fraction to two digits, fixes a leading dot or zero, reports the bare value to
 * onValueChanged and rewrites the field when it differs. The rewrite re-enters the watcher, which
 * then finds the text unchanged and stops. Changes made while the field is unfocused are skipped.
 */
package com.talrevel.base.util

import android.text.TextUtils
import android.widget.EditText

class PercentWatcher constructor(private var editText: EditText, private var onValueChanged: (String) -> Unit = {}) : TextWatcherAdapter() {

    private val decimals = 2

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!this.editText.isFocused) {
            return
        }
        //输入框输入为空时直接返回
        if (s.isEmpty()) {
            onValueChanged.invoke("")
            return
        }
        //先过滤掉"%"
        val plainStr = s.toString().replace("%", "")
        var str = plainStr
        //如果包含小数点且输入的小数位数超2位,截取掉多余的位数
        if (plainStr.contains(".")) {
            if (plainStr.length - 1 - plainStr.indexOf(".") > decimals) {
                str = plainStr.substring(0, plainStr.indexOf(".") + decimals + 1)
            }
        }
        //如果首字符为小数点，开头补0
        if (plainStr.trim().substring(0) == ".") {
            str = "0$plainStr"
        }
        //如果以0为首字符且长度大于1，首字符后接小数点，否则舍弃多余文本,
        if (plainStr.startsWith("0") && plainStr.trim().length > 1) {
            //如果首位0后为小数点则不处理，否则只保留首位0
            if (s.toString().substring(1, 2) != ".") {
                str = s.subSequence(0, 1).toString()
            }
        }
        //回调需要赋值的数据
        onValueChanged.invoke(str)
        val colorStr = "$str%"
        //只有输入后的文本和真正的文本不一样的时候才更新
        if (!TextUtils.equals(s.toString(),colorStr)) {
            editText.setText(colorStr)
            // The cursor goes before the appended "%", so further typing lands in the number: "12"
            // becomes "12%" with the cursor after "2".
            editText.setSelection(colorStr.length - 1)
        }
    }
}

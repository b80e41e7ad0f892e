/*
 * Watches a money EditText. On each change it strips grouping commas, cuts the fraction to two
 * digits and fixes a leading dot or zero. It then passes the ungrouped value to onMoneyChanged and
 * writes back a thousands-grouped form. Writing the text re-enters onTextChanged, and the
 * comparison before setText ends the loop once the field already shows the formatted text. Changes
 * made while the field is unfocused are ignored, so text set by code is left as it is.
 */
package com.talrevel.base.util

import android.text.TextUtils
import android.widget.EditText
import java.math.BigDecimal
import java.text.DecimalFormat

class MoneyWatcher constructor(private var editText: EditText,private var onMoneyChanged: (String) -> Unit = {}) : TextWatcherAdapter() {

    //限制小数点后的位数
    private val decimals = 2

    // Only values of 1000 or more are grouped: "1234.5" with "#,###.0" gives "1,234.5". Smaller or
    // unparsable values come back unchanged.
    private fun formatMoney(str: String, formatStr: String): String {
        try {
            //是否保留分
            val d = DecimalFormat(formatStr)
            d.isParseBigDecimal = true
            //1000.00 格式化为 1,000.00 1000 格式化为 1,000
            if (str.toDouble() >= 1000) {
                return d.format(BigDecimal(str))
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return str
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!this.editText.isFocused) {
            return
        }
        //输入框输入为空时直接返回
        if (s.isEmpty()) {
            onMoneyChanged.invoke("")
            return
        }
        //先过滤掉","
        val plainStr = s.toString().replace(",", "")
        var str = plainStr
        //如果包含小数点且输入的小数位数大于支持的小数位,截取掉多余的位数
        if (plainStr.contains(".")) {
            if (plainStr.length - 1 - plainStr.indexOf(".") > decimals) {
                str = plainStr.substring(0, plainStr.indexOf(".") + decimals + 1)
            }
        }
        //如果首字符为小数点，开头补0
        if (plainStr.trim().substring(0) == ".") {
            str = "0$s"
        }
        //如果以0为首字符且长度大于1，首字符后接小数点，否则舍弃多余文本,
        if (plainStr.startsWith("0") && plainStr.trim().length > 1) {
            //如果首位0后为小数点则不处理，否则只保留首位0
            if (s.toString().substring(1, 2) != ".") {
                str = s.subSequence(0, 1).toString()
            }
        }
        //回调需要赋值的数据
        onMoneyChanged.invoke(str)
        //最终格式
        var fomatMoneyStr = ""
        if (str.contains(".")) {
            // The pattern follows the typed fraction length, so grouping neither adds nor drops
            // digits the user is still typing; "1234." becomes "1,234.".
            fomatMoneyStr = when (str.length - 1 - str.indexOf(".")) {
                //千分位+金额保留两位小数
                2 -> "#,###.00"
                1 -> "#,###.0"
                //"aaaa."
                0 -> "#,###."
                else -> "#,###.00"
            }
        } else {
            fomatMoneyStr = "#,###"
        }
        val colorStr = formatMoney(str,fomatMoneyStr)
        //只有输入后的文本和真正的文本不一样的时候才更新
        if (!TextUtils.equals(s.toString(),colorStr)) {
            editText.setText(colorStr)
            editText.setSelection(colorStr.length)
        }
    }
}

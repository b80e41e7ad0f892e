/*
 * Accepts an inserted chunk only when every character matches the pattern below.
 */
package com.talrevel.base.ui.filter

/**
 * @Description: 仅可输入部分中文
 */
class ChineseInputFilter : RegexInputFilter() {

    init {
        // [\\u4E00-\\u9FA5]:可输入中文
        mRegex = "^[\\u4E00-\\u9FA5]+\$"
    }

}

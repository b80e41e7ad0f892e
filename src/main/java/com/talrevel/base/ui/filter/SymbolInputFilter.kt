/*
 * Restricts input to ASCII letters, digits and the listed punctuation.
 */
package com.talrevel.base.ui.filter

/**
 * @Description: 仅可输入字符
 */
class SymbolInputFilter : RegexInputFilter() {
    init {
        mRegex = "^[0-9a-zA-Z!#\$%&'()*+,\\-.:;=?@\\[\\\\\\]^_`{|}~]+\$"
    }
}

package com.talrevel.base.ui.filter

/**
 * @Description: 账号输入(数字, 字母, @, 字符)
 */
open class AccountInputFilter : RegexInputFilter() {
    /**
     * Only digits, ASCII letters, @, dot and underscore are accepted.
     */
    init {
        mRegex = "^[0-9a-zA-Z@._]+\$"
    }
}

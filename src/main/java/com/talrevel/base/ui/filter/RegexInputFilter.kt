/*
 * Rejects an inserted chunk unless all of it matches mRegex. Subclasses replace the pattern, and
 * multiLine adds a newline to the allowed set.
 */
package com.talrevel.base.ui.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * @Description: EditText过滤器(正则表达式过滤输入)
 */
open class RegexInputFilter(val multiLine: Boolean = false) : InputFilter {

    var mRegex = "^[ 0-9a-zA-Z!#\$%&'\"()*+,\\-.:;=?@\\[\\\\\\]^_`{|}~\\u4E00-\\u9FA5\\u3002\\uff1f\\uff01\\uff0c\\u3001\\uff1b\\uff1a\\u201c\\u201d\\u2018\\u2019\\uff08\\uff09\\u300a\\u300b\\u3008\\u3009\\u3010\\u3011\\u300e\\u300f\\u300c\\u300d\\ufe43\\ufe44\\u3014\\u3015\\u2026\\u2014\\uff5e\\ufe4f\\uffe5]+\$"

    init {
        if (multiLine) {
            // Puts '\n' just before the last ']', inside the character class. Subclass init blocks
            // run later, so a subclass that reassigns mRegex drops it.
            mRegex = StringBuffer(mRegex).insert(mRegex.lastIndexOf("]"), '\n').toString()
        }
    }


    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var result: CharSequence
        result = ""
        // An empty source, as from a deletion, returns null and keeps the change.
        if (result.equals(source.toString())) {
            return null
        }
        val filterSource = source.toString()
        // One disallowed character drops the whole chunk. For example, pasting "ab\n" with
        // multiLine false yields "".
        if (!filterSource.matches(mRegex.toRegex())) {
            return result
        }
        result = source
        return result
    }
}

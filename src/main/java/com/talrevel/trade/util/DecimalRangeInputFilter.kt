package com.talrevel.trade.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the resulting text is a number within [min, max]; an empty result or a
 * lone "." being typed is let through.
 */
class DecimalRangeInputFilter(private val min: Double, max: Number) : InputFilter {

    private val max: Double = max.toDouble()

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty() || result == ".") {
            return null
        }
        val value = result.toDoubleOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}

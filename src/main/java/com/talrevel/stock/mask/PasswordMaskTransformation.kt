/*
 * Masks password text in two steps: the platform password transformation first produces its
 * bullets, then a wrapping sequence swaps each bullet for a larger dot whenever a character is
 * read. Nothing is copied up front. Other characters pass through unchanged.
 */
package com.talrevel.stock.mask

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * A password transformation that shows each bullet of the masked text
 * as a larger dot.
 */
class PasswordMaskTransformation : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        val result = super.getTransformation(source, view)
        return MaskedSeq(result)
    }

    private class MaskedSeq(private val source: CharSequence) : CharSequence {

        val bulletChar = '\u2022' //setting default bullet-Character

        val dotChar = '\u25CF'

        override fun get(index: Int): Char {
            return if (source[index] == bulletChar) dotChar else source[index]
        }

        override val length: Int
            get() = source.length

        /**
         * Slices are wrapped again, so a sub-sequence keeps the bullet-to-dot swap.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return MaskedSeq(source.subSequence(startIndex, endIndex))
        }
    }
}

/*
 * Builds coloured text with ForegroundColorSpan: colorSpan colours the text from startIndex to the
 * end, and buildColoredPair joins two texts with two spaces and colours each part separately.
 */
package com.talrevel.stock.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

class SpanUtils2 {

    companion object SpanUtilsCompanion {
        fun colorSpan(text: CharSequence, color: Int, startIndex: Int): CharSequence {
            val spannableString = SpannableString(text)
            // A colour of 0 means no span, so fully transparent cannot be applied; startIndex must
            // lie within 0..text.length, or setSpan throws.
            if (color != 0) {
                spannableString.setSpan(ForegroundColorSpan(color), startIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }

        fun buildColoredPair(textLock: CharSequence?, textUpRate: CharSequence?, textLockColor: Int, textUpRateColor: Int): CharSequence {
            return if (textLock != null) {
                val buildTag = StringBuilder()
                // A null textUpRate is appended as the text "null". For "Lock" and "+5%" the
                // result is "Lock  +5%", coloured at 0..4 and 6..9; a null textLock gives an empty
                // string instead.
                buildTag.append(textLock).append("  ").append(textUpRate)
                val spannableString = SpannableString(buildTag.toString())
                spannableString.setSpan(ForegroundColorSpan(textLockColor), 0, textLock.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(textUpRateColor), textLock.length + 2, buildTag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString
            } else {
                ""
            }
        }
    }
}

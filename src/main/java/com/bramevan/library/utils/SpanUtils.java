package com.bramevan.library.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Coloured text pieces. */
public class SpanUtils {

    /** The whole text in the colour; null text counts as empty. */
    public static SpannableString colorText(String text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with its ending suffix in the colour; the rest keeps the view's colour. */
    public static SpannableString colorTextWithSuffix(String text, String suffix, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (suffix != null && suffix.length() > 0 && span.toString().endsWith(suffix)) {
            span.setSpan(new ForegroundColorSpan(color), span.length() - suffix.length(), span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

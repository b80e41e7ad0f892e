package com.gallenia.libs.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Helpers for text sources.
 */
public class SourceUtils {

    /** The HTML text as styled text (links become URLSpans); null gives an empty text. */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}

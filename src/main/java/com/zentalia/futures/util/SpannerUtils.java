/*
 * Applies a foreground color or an absolute pixel text size to a character range, either in a new
 * builder made from a string or in a TextView's current text. Both methods reject a null source,
 * negative bounds, an empty range and an end past the text length.
 */
package com.zentalia.futures.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpannerUtils {
    /**
     *
     * @param str
     * @param start
     * @param end
     * @param textSize
     * @param color
     * @return
     */
    public static SpannableStringBuilder getSpannerBuilder(String str, int start, int end, int textSize, int color) {
        // Bounds follow String indices, start inclusive and end exclusive, so "abcdef" with 1 and
        // 3 styles "bc".
        if (str == null || start < 0 || end < 0 || start >= end || end > str.length()) {
            return null;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(str);

        // A nonzero color returns at once, so textSize is ignored whenever a color is given; with
        // both zero the result is null.
        if (color != 0) {//设置颜色
            style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
            return style;
        }
        if (textSize != 0) {//设置字体大小(绝对值,单位：像素)
            style.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return style;
        }
        return null;
    }

    /**
     * 设置textview中字的某些字体颜色和大小
     * @param textView
     * @param start
     * @param end
     * @param textSize
     * @param color
     */
    public static void setSpanner(TextView textView,int start, int end, int textSize, int color) {
        if (textView == null || start < 0 || end < 0 || start >= end||end > textView.getText().length()) {
            return;
        }
        // Copying through toString() drops any spans the text already had.
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());

        // Here both spans can apply, and each setText shows the builder as it stands.
        if (color != 0) {//设置颜色
            style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
            textView.setText(style);
        }
        if (textSize != 0) {//设置字体大小(绝对值,单位：像素)
            style.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小
            textView.setText(style);
        }

    }
}

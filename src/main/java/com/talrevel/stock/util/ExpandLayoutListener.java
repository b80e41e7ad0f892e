/*
 * One-shot layout listener that draws the collapsed state of an expandable TextView. It keeps
 * every argument of setExpandableText so that ExpandClickSpan can rebuild the expanded state from
 * it. On the first global layout, when the view's width is known, it ellipsizes the text to fit,
 * adds a colored clickable suffix if the text was cut, and then unregisters itself.
 */
package com.talrevel.stock.util;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * description: 可展开的监听类
 */
final class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TextView textView;
    final String suffix;
    final int maxLines;
    final String text;
    final Context context;
    final int colorRes;
    final String toggleText;

    ExpandLayoutListener(TextView textView, String suffix, int maxLines, String text, Context context, int colorRes, String toggleText) {
        this.textView = textView;
        this.suffix = suffix;
        this.maxLines = maxLines;
        this.text = text;
        this.context = context;
        this.colorRes = colorRes;
        this.toggleText = toggleText;
    }

    @Override
    public void onGlobalLayout() {

        int paddingL = textView.getPaddingLeft();
        int paddingR = textView.getPaddingRight();
        TextPaint paint = textView.getPaint();
        // Space kept free for the suffix is the text size times (suffix length + 3); for example,
        // a 40 px text size and a two-character suffix reserve 40 × 5 = 200 px.
        float suffixSize = textView.getTextSize() * (suffix.length() + 3);
        // Pixel budget across all lines: width 1000, padding 20 + 20, maxLines 3 and 200 px
        // reserved give 960 × 3 − 200 = 2680 px.
        float view_width = (textView.getWidth() - paddingL - paddingR)
                * maxLines - suffixSize;
        CharSequence ellipsizedStr = TextUtils.ellipsize(text, paint,
                view_width, TextUtils.TruncateAt.END);
        Log.e("TAG", "onGlobalLayout: " + paddingL + "-" + paddingR + "-" + suffixSize + "-" + view_width);
        // A shorter result means ellipsize cut the text, so only then are the suffix and its spans
        // shown.
        if (ellipsizedStr.length() < text.length()) {
            CharSequence ellipsizedAddedStr = ellipsizedStr
                    + suffix;
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    ellipsizedAddedStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    colorRes)), ellipsizedAddedStr
                    .length()
                    - suffix.length(), ellipsizedAddedStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 添加点击
            builder.setSpan(new ExpandClickSpan(this), ellipsizedAddedStr.length() - suffix.length(),
                    ellipsizedAddedStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(text);
        }
        // Removing the listener keeps this to a single pass, since setText triggers another
        // layout; removeOnGlobalLayoutListener exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            textView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }


}

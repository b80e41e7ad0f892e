/*
 * Static helpers that fit a TextView's text into maxLines and mark the cut with a suffix. Each
 * collapsed rendering waits for a global layout so that the width is known. It then takes a pixel
 * budget of maxLines times the content width, minus (suffix length + 3) times the text size,
 * ellipsizes the text to it and removes its listener. setEllipsizedText reports suffix clicks
 * through TextClickCallback. setExpandableText switches between an expanded form, whose toggle
 * text collapses it, and a collapsed form drawn by ExpandLayoutListener, whose ExpandClickSpan
 * expands it again. setCollapsibleText shows or hides a separate collapseView instead.
 */
package com.talrevel.stock.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talrevel.stock.mask.SpanTextBuilder;

/**
 * 可展开收起的文本
 * <p>
 * setEllipsizedText方法 超出行数时截断并在末尾添加可点击的文字，点击时通过回调通知外部
 * <p>
 * setExpandableText方法 TextView自己处理点击事件，在展开和收起的文字之间切换
 */

public class TextExpandHelper {

    public static void setEllipsizedText(final Context context,
                                         final TextView textView, final int maxLines, final String text,
                                         final String suffix, final int colorRes,
                                         final TextClickCallback callback) {

        // Empty or null text returns at once without touching the view; otherwise the work happens
        // on the next layout pass.
        if (TextUtils.isEmpty(text)) {
            Log.e("TAG", "onClick: 点击");
            return;
        }

        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // CRLF line breaks become spaces before measuring, but the fallback branches still
                // set the original text.
                String t = text.replace("\r\n", " ");
                int paddingL = textView.getPaddingLeft();
                int paddingR = textView.getPaddingRight();
                TextPaint paint = textView.getPaint();
                float suffixSize = textView.getTextSize() * (suffix.length() + 3);
                float view_width = (textView.getWidth() - paddingL - paddingR)
                        * maxLines - suffixSize;
                CharSequence ellipsizedStr = TextUtils.ellipsize(t, paint,
                        view_width, TextUtils.TruncateAt.END);
                Log.e("TAG", "onGlobalLayout: " + paddingL + "-" + paddingR + "-" + suffixSize + "-" + view_width);

                // The line count comes from the layout the view already has, not from text; fewer
                // than two lines means the full text is set with no suffix.
                if (textView.getLineCount() < 2) {
                    textView.setText(text);
                } else {
                    // A shorter ellipsized string means the text was cut; the color span and the
                    // click span then cover the same range, the last suffix.length() characters.
                    if (ellipsizedStr.length() < t.length()) {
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
                        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                if (callback != null) {
                                    callback.callback();
                                }
                            }

                            // Besides dropping the underline, the suffix is repainted in colorRes,
                            // since ClickableSpan's default draw state uses the link color.
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);

                                ds.setColor(context.getResources().getColor(colorRes));
                            }
                        }, ellipsizedAddedStr.length() - suffix.length(),
                                ellipsizedAddedStr.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(builder);
                    } else {
                        textView.setText(text);
                    }
                }

                // Unlike the other listeners, this one calls removeOnGlobalLayoutListener
                // directly, a method that exists from API 16.
                textView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        };

        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                onGlobalLayoutListener);
    }

    /**
     * 在展开和收起之间切换的文本
     *
     * @param suffix      文字后面需要展示的文字
     * @param toggleText  展开后显示的文字
     * @param isExpansion 是否是展开
     */
    public static void setExpandableText(final Context context,
                                         final TextView textView, final int maxLines, final String text,
                                         final String suffix, final int colorRes, final String toggleText, final boolean isExpansion) {

        // Empty text returns before any change. The expanded branch draws at once, while the
        // collapsed branch defers to an ExpandLayoutListener, which needs a layout pass to know
        // the width.
        if (TextUtils.isEmpty(text)) {
            Log.e("TAG", "onClick: 点击");
            return;
        }

        if (isExpansion) {
            // Appends the full text and then toggleText, with the colorRes color and a click span
            // that calls this method again with isExpansion false, so each click flips the state.
            textView.setText(SpanTextBuilder.of("").append(text).append(toggleText).foregroundColor(ContextCompat.getColor(context, colorRes)).clickSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Log.e("TAG", "onClick: 点击收起");
                    setExpandableText(context, textView, maxLines, text, suffix, colorRes, toggleText, false);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }).build());
        } else {

            // Each collapse adds a new listener, which removes itself after its first layout pass.
            final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ExpandLayoutListener(textView, suffix, maxLines, text, context, colorRes, toggleText);

            textView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * 文字被截断或处于展开状态时显示collapseView，否则隐藏
     */
    public static void setCollapsibleText(final Context context,
                                          final TextView textView, final int maxLines, final String text,
                                          final String suffix, final boolean isExpansion, final TextView collapseView) {

        // No span is added here, so the suffix is plain text and the visibility of collapseView is
        // the only sign of truncation.
        if (TextUtils.isEmpty(text)) {
            Log.e("TAG", "onClick: 点击");
            return;
        }

        if (isExpansion) {
            collapseView.setVisibility(View.VISIBLE);
            // Expanded text is shown through SpanTextBuilder with no suffix.
            textView.setText(SpanTextBuilder.of("").append(text).build());
        } else {
            final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int paddingL = textView.getPaddingLeft();
                    int paddingR = textView.getPaddingRight();
                    TextPaint paint = textView.getPaint();
                    float suffixSize = textView.getTextSize() * (suffix.length() + 3);
                    float view_width = (textView.getWidth() - paddingL - paddingR)
                            * maxLines - suffixSize;
                    CharSequence ellipsizedStr = TextUtils.ellipsize(text, paint,
                            view_width, TextUtils.TruncateAt.END);
                    Log.e("TAG", "onGlobalLayout: " + paddingL + "-" + paddingR + "-" + suffixSize + "-" + view_width);
                    if (ellipsizedStr.length() < text.length()) {
                        CharSequence ellipsizedAddedStr = ellipsizedStr
                                + suffix;
                        SpannableStringBuilder builder = new SpannableStringBuilder(
                                ellipsizedAddedStr);
                        textView.setText(builder);

                        collapseView.setVisibility(View.VISIBLE);
                    } else {
                        collapseView.setVisibility(View.GONE);
                        textView.setText(text);
                    }
                    // The version check picks the removal method available on the running API
                    // level, as in ExpandLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                }
            };

            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    onGlobalLayoutListener);
        }
    }


    /**
     * Receives suffix clicks from setEllipsizedText; a null callback makes the click do nothing.
     */
    public interface TextClickCallback {
        void callback();
    }
}

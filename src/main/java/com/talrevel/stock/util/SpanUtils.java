/*
 * Builds styled text by appending segments to a SpannableStringBuilder, where each segment gets
 * the styles set since the previous append. Setters only record pending style state on the
 * Builder. applySpans, run by the next append() and by create(), appends the current text,
 * attaches a span for each pending style over that segment's range and resets most of that state,
 * so styles do not carry into later segments. The call order is: from(text), setters for that
 * text, append(next), setters for next, and so on, then create() once.
 */
package com.talrevel.stock.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.talrevel.stock.MyApplication;

public class SpanUtils {

    /**
     * Only the static from() entry point is meant to be used; reflection that reaches this
     * constructor gets an exception.
     */
    private SpanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Null or empty text becomes "", so a first segment always exists even with no characters.
     */
    public static Builder from(@NonNull final CharSequence text) {
        return new Builder(TextUtils.isEmpty(text) ? "" : text);
    }

    public static class Builder {
        private CharSequence text;
        /**
         * Sentinel for "no color set" in the three color fields, so a caller passing exactly
         * 0x12000000 gets no span.
         */
        private int defaultColor = 0x12000000;

        /**
         * Collects every flushed segment with its spans; create() returns this same object.
         */
        private SpannableStringBuilder builder;

        private int foregroundColor;
        private int backgroundColor;

        private boolean hasLeadingMargin;   //是否设置了边距
        private int leadingFirst;   //第一行的边距
        private int leadingRest;    //其他行的边距

        @ColorInt
        private int quoteColor;

        private boolean hasBullet;   //是否设置了列表
        private int bulletGap;    //列表字符与其他文本的间隔距离
        private int bulletColor;   //列表字符的颜色

        /**
         * Both use -1 for "unset", so a real value of -1 cannot be applied.
         */
        private float relativeSize;  //相对文本尺寸大小
        private float scaleX;    //文本X轴缩放

        /**
         * 0 means unset; a set value is applied in dp.
         */
        private int fontSize;
        private boolean strikethrough;  //删除线
        private boolean underline;


        private boolean superscript;   //上标
        private boolean subscript;   //下标

        private boolean bold;   //粗体
        private boolean italic;  //斜体
        private boolean boldItalic;  

        private String fontFamily;

        private Layout.Alignment alignment;

        /**
         * There are four image sources, each with its own flag (the drawable is flagged by
         * hasUrl). If several are set, applySpans uses the first of bitmap, drawable, uri,
         * resource and clears only that one, so the others stay pending for the next segment.
         */
        private boolean hasImage;
        private Drawable drawable;
        private Uri uri;

        private boolean hasUrl;
        /**
         * A non-null url adds a URLSpan; it has no flag of its own.
         */
        private String url;

        private Bitmap bitmap;
        @DrawableRes
        private int resourceId;
        private boolean hasResource;
        private boolean hasUri;

        private ClickableSpan clickSpan;

        /**
         * Used by most spans of the current segment and reset to SPAN_EXCLUSIVE_EXCLUSIVE after
         * each segment.
         */
        private int flags;


        private boolean hasBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        private Builder(@NonNull final CharSequence text) {
            this.text = text;
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = defaultColor;
            backgroundColor = defaultColor;
            quoteColor = defaultColor;
            relativeSize = -1;
            scaleX = -1;
            builder = new SpannableStringBuilder();
        }

        /**
         * Append the text.
         *
         * @param text The text.
         * @return the single {@link Builder} instance
         */
        public Builder append(@NonNull final CharSequence text) {
            // The styles set so far belong to the previous text, so they are applied before the
            // new text replaces it.
            applySpans();
            this.text = TextUtils.isEmpty(text) ? "" : text;
            return this;
        }

        /**
         * Set the flags.
         *
         * @param flags The flags.
         * @return the single {@link Builder} instance
         */
        public Builder setFlags(int flags) {
            // Applies only to the current segment, and not to the quote or bullet spans, which use
            // flags 0.
            this.flags = flags;
            return this;
        }

        public Builder setFontSize(final int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        

        public Builder setScaleX(float proportion) {
            this.scaleX = proportion;
            return this;
        }

        public Builder setFontFamily(@Nullable final String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }
        

        /**
         * Set the bullet.
         *
         * @param gapWidth The gap width between bullet and text.
         * @param color    The color of bullet.
         * @return the single {@link Builder} instance
         */
        public Builder setBullet(final int gapWidth, final int color) {
            // Has no effect unless applySpans runs afterwards, where a BulletSpan is added with
            // flags 0.
            this.bulletGap = gapWidth;
            this.bulletColor = color;
            hasBullet = true;
            return this;
        }

        public Builder setBold() {
            bold = true;
            return this;
        }

        public Builder setItalic() {
            italic = true;
            return this;
        }

        /**
         * A separate BOLD_ITALIC span; calling setBold and setItalic instead adds two StyleSpans
         * with the same visible result.
         */
        public Builder setBoldItalic() {
            boldItalic = true;
            return this;
        }

        public Builder setUnderline() {
            underline = true;
            return this;
        }

        public Builder setStrikethrough() {
            strikethrough = true;
            return this;
        }

        public Builder setSuperscript() {
            superscript = true;
            return this;
        }

        public Builder setSubscript() {
            subscript = true;
            return this;
        }

        public Builder setForegroundColor(@ColorInt final int color) {
            this.foregroundColor = color;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt final int color) {
            this.backgroundColor = color;
            return this;
        }


        public Builder setRelativeSize(float proportion) {
            this.relativeSize = proportion;
            return this;
        }


        public Builder setAlignment(@Nullable final Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * Set the image.
         *
         * @param uri The Uri of image.
         * @return the single {@link Builder} instance
         */
        public Builder setUri(@NonNull final Uri uri) {
            this.uri = uri;
            this.hasUri = true;
            return this;
        }

        /**
         * Sets hasUrl, not url, so this adds an ImageSpan; setUrl is what adds a link.
         */
        public Builder setDrawable(@NonNull final Drawable drawable) {
            this.drawable = drawable;
            this.hasUrl = true;
            return this;
        }

        /**
         * Set the image.
         *
         * @param resourceId The resource identifier of image.
         * @return the single {@link Builder} instance
         */
        public Builder setResource(@DrawableRes final int resourceId) {
            this.resourceId = resourceId;
            hasResource = true;
            return this;
        }

        public Builder setUrl(@NonNull final String url) {
            this.url = url;
            return this;
        }

        public Builder setImage(@NonNull final Bitmap bitmap) {
            this.bitmap = bitmap;
            hasImage = true;
            return this;
        }

        /**
         * Applied as a MaskFilterSpan with a BlurMaskFilter of this radius and style.
         */
        public Builder setBlur(float radius, BlurMaskFilter.Blur style) {
            blurRadius = radius;
            blurStyle = style;
            hasBlur = true;
            return this;
        }

        /**
         * The given span object is attached as it is; clicks need the TextView to use a
         * LinkMovementMethod.
         */
        public Builder setClickSpan(@NonNull final ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }


        /**
         * first indents the first line of each paragraph, rest indents the lines after it, both in
         * pixels.
         */
        public Builder setLeadingMargin(final int first, final int rest) {
            this.leadingFirst = first;
            this.leadingRest = rest;
            hasLeadingMargin = true;
            return this;
        }

        public Builder setQuoteColor(@ColorInt final int color) {
            this.quoteColor = color;
            return this;
        }


        /**
         * Appends the current text and records its range [start, end); every pending style below
         * is attached over that range and then reset.
         */
        private void applySpans() {

            int start = builder.length();
            builder.append(text);
            int end = builder.length();

            // Colors are compared to the sentinel, and each applied color is put back to it.
            if (foregroundColor != defaultColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
                foregroundColor = defaultColor;
            }

            if (backgroundColor != defaultColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
                backgroundColor = defaultColor;
            }

            if (hasLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest), start, end, flags);
                hasLeadingMargin = false;
            }

            if (quoteColor != defaultColor) {
                // QuoteSpan and BulletSpan are set with flags 0, so setFlags does not affect them.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }

            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGap, bulletColor), start, end, 0);
                hasBullet = false;
            }


            if (relativeSize != -1) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
                relativeSize = -1;
            }

            if (scaleX != -1) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, flags);
                scaleX = -1;
            }


            if (fontSize != 0) {
                // true makes the size dp, e.g. setFontSize(16) gives 16dp text.
                builder.setSpan(new AbsoluteSizeSpan(fontSize, true), start, end, flags);
                fontSize = 0;
            }

            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flags);
                strikethrough = false;
            }

            if (underline) {
                builder.setSpan(new UnderlineSpan(), start, end, flags);
                underline = false;
            }

            if (superscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, flags);
                superscript = false;
            }

            if (subscript) {
                builder.setSpan(new SubscriptSpan(), start, end, flags);
                subscript = false;
            }

            // Bold, italic and bold-italic are checked separately, so several StyleSpans can
            // overlap on one segment.
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                bold = false;
            }

            if (italic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
                italic = false;
            }

            if (boldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
                boldItalic = false;
            }

            if (fontFamily != null) {
                builder.setSpan(new TypefaceSpan(fontFamily), start, end, flags);
                fontFamily = null;
            }


            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
                alignment = null;
            }

            // Only one ImageSpan is added per segment, in the priority order bitmap, drawable,
            // uri, resource.
            if (hasImage || hasUrl || hasUri || hasResource) {
                if (hasImage) {
                    // The bitmap, uri and resource forms use the application context from
                    // MyApplication; the drawable form is used as given.
                    builder.setSpan(new ImageSpan(MyApplication.getInstance(), bitmap), start, end, flags);
                    bitmap = null;
                    hasImage = false;
                } else if (hasUrl) {
                    builder.setSpan(new ImageSpan(drawable), start, end, flags);
                    drawable = null;
                    hasUrl = false;
                } else if (hasUri) {
                    builder.setSpan(new ImageSpan(MyApplication.getInstance(), uri), start, end, flags);
                    uri = null;
                    hasUri = false;
                } else {
                    builder.setSpan(new ImageSpan(MyApplication.getInstance(), resourceId), start, end, flags);
                    resourceId = 0;
                    hasResource = false;
                }
            }

            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, flags);
                clickSpan = null;
            }

            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, flags);
                url = null;
            }

            if (hasBlur) {
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, flags);
                hasBlur = false;
            }

            // reset flags
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        /**
         * Return the styled {@link CharSequence}.
         *
         * @return the styled {@link CharSequence}
         */
        public SpannableStringBuilder create() {
            // Flushes the current segment but keeps text, so a second create() would append that
            // segment again; call it once, at the end.
            applySpans();
            return builder;
        }
    }
}

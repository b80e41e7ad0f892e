package com.hz.hkus.util;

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

import com.bramevan.library.BaseApplication;

/**
 * Utils about span.
 */
public class SpanUtils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private SpanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static SpanBuilder from(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Styles set after from() or appendText() belong to the pending text. The next appendText() or
     * create() turns them into spans over that text's range and resets them, so each style covers
     * only its own segment.
     */
    public static class SpanBuilder {
        private CharSequence text;

        private boolean hasUri;
        private Uri uri;
        private boolean hasDrawable;
        private Drawable drawable;
        private boolean hasResId;
        @DrawableRes
        private int resId;
        private boolean hasBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        private String url;
        private boolean hasLeadingMargin;
        private int firstLineIndent;
        private int restIndent;
        private boolean hasBullet;
        private int bulletGapWidth;
        private int bulletColor;
        private boolean hasBitmap;
        private Bitmap bitmap;
        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String fontFamily;
        private Layout.Alignment alignment;
        private ClickableSpan clickSpan;
        private int spanFlags;
        private int roundBackgroundDp;
        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;
        @ColorInt
        private int quoteColor;
        private float relativeSize;
        private float scaleX;
        /**
         * Sentinel meaning "no colour set". A colour equal to this value can never be applied.
         */
        private int unsetColor = 0x12000000;

        private SpannableStringBuilder builder;

        private SpanBuilder(@NonNull CharSequence text) {
            this.roundBackgroundDp = 0;
            this.text = text;
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = unsetColor;
            backgroundColor = unsetColor;
            quoteColor = unsetColor;
            // -1 marks size and scale as unset, so -1 itself cannot be applied.
            relativeSize = -1f;
            scaleX = -1f;
            builder = new SpannableStringBuilder();
        }

        private void applySpans() {
            // The range covers only the text appended now. Empty text returns early, so all
            // pending styles and flags carry over to the next segment.
            final int start = builder.length();
            builder.append(text);
            final int end = builder.length();
            if (start == end) return;
            // With a round background, the foreground colour goes into RoundBackgroundSpan
            // instead. If no background colour is set, both the colour and roundBackgroundDp stay
            // pending for the next segment.
            if (foregroundColor != unsetColor && roundBackgroundDp == 0) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = unsetColor;
            }
            if (backgroundColor != unsetColor) {
                if(roundBackgroundDp != 0){
                    // Receives unsetColor as the foreground when only a background colour was set.
                    builder.setSpan(new RoundBackgroundSpan(backgroundColor,foregroundColor,roundBackgroundDp), start, end, spanFlags);
                    roundBackgroundDp = 0;
                    foregroundColor = unsetColor;
                }else{
                    builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                }

                backgroundColor = unsetColor;
            }
            if (hasLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(firstLineIndent, restIndent), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != unsetColor) {
                // Quote and bullet spans always use flags 0 and ignore setSpanFlags.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1f) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1f;
            }
            if (scaleX != -1f) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1f;
            }
            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                builder.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (superscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }
            if (subscript) {
                builder.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }
            // Bold, italic and boldItalic each add their own StyleSpan, so they can be combined on
            // one segment.
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (fontFamily != null) {
                builder.setSpan(new TypefaceSpan(fontFamily), start, end, spanFlags);
                fontFamily = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // Only one image is applied per segment, in the order bitmap, drawable, uri, resource
            // id. Any lower-priority image stays set and is applied to a later segment.
            if (hasBitmap || hasDrawable || hasUri || hasResId) {
                if (hasBitmap) {
                    // An ImageSpan draws the image in place of the segment's characters, so the
                    // text acts as a placeholder.
                    builder.setSpan(new ImageSpan(BaseApplication.getContext(),bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    builder.setSpan(new ImageSpan(BaseApplication.getContext(),uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else {
                    builder.setSpan(new ImageSpan(BaseApplication.getContext(),resId), start, end, spanFlags);
                    resId = 0;
                    hasResId = false;
                }
            }
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (hasBlur) {
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                        start, end, spanFlags);
                hasBlur = false;
            }
            // Flags revert to the default after every non-empty segment.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        /**
         * Sets the font size.
         *
         * @param proportion The proportion of font size.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setRelativeSize(float proportion) {
            this.relativeSize = proportion;
            return this;
        }

        /**
         * Sets the horizontal proportion of font.
         *
         * @param proportion The horizontal proportion.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setScaleX(float proportion) {
            this.scaleX = proportion;
            return this;
        }

        /**
         * Sets the url of span.
         *
         * @param url The url.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        /**
         * Sets the strikethrough of span.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setStrikethrough() {
            this.strikethrough = true;
            return this;
        }

        /**
         * Sets the underline of span.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setUnderline() {
            this.underline = true;
            return this;
        }

        /**
         * Sets the superscript of span.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setSuperscript() {
            this.superscript = true;
            return this;
        }

        /**
         * Sets the subscript of span.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setSubscript() {
            this.subscript = true;
            return this;
        }

        /**
         * Sets the bold of span.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setBold() {
            this.bold = true;
            return this;
        }

        /**
         * Sets the italic which appended text needed.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setItalic() {
            this.italic = true;
            return this;
        }

        /**
         * Sets the bold_italic which appended text needed.
         *
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setBoldItalic() {
            this.boldItalic = true;
            return this;
        }

        /**
         * Sets the font family which appended text needed.
         *
         * @param fontFamily The font family.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setFontFamily(@Nullable String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        /**
         * Sets the alignment of span.
         *
         * @param align The alignment.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setAlignment(@Nullable Layout.Alignment align) {
            this.alignment = align;
            return this;
        }

        /**
         * Sets the click listener of span.
         *
         * @param clickSpan The click span.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setClickSpan(@NonNull ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * Sets the flags of span.
         *
         * @param flags The flags.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setSpanFlags(int flags) {
            // Applies only to the pending segment, because applySpans resets the flags afterwards.
            this.spanFlags = flags;
            return this;
        }

        /**
         * Draws the background color as a {@link RoundBackgroundSpan} using this value
         * together with the foreground color.
         *
         * @param roundBackgroundDp The value passed to the round background span; 0 disables it.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setRoundBackgroundDp(int roundBackgroundDp) {
            // A non-zero value takes effect only together with setBackgroundColor on the same
            // segment.
            this.roundBackgroundDp = roundBackgroundDp;
            return this;
        }

        /**
         * Sets the foreground color of span.
         *
         * @param color The foreground color.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        /**
         * Sets the background color of span.
         *
         * @param color The background color.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * Sets the blur of span.
         *
         * @param radius The radius of blur.
         * @param style  The style of blur.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setBlur(float radius, BlurMaskFilter.Blur style) {
            this.blurRadius = radius;
            this.blurStyle = style;
            this.hasBlur = true;
            return this;
        }

        /**
         * Sets the lead margin of span.
         *
         * @param first The lead margin of first line.
         * @param rest  The lead margin of rest lines.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setLeadingMargin(int first, int rest) {
            this.firstLineIndent = first;
            this.restIndent = rest;
            this.hasLeadingMargin = true;
            return this;
        }

        /**
         * Sets the quote color of span.
         *
         * @param color The quote color.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setQuoteColor(@ColorInt int color) {
            this.quoteColor = color;
            return this;
        }

        /**
         * Sets the bullet of span.
         *
         * @param gapWidth The gap width of bullet.
         * @param color    The color of bullet.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setBullet(int gapWidth, int color) {
            this.bulletGapWidth = gapWidth;
            this.bulletColor = color;
            this.hasBullet = true;
            return this;
        }

        /**
         * Sets the bitmap of span.
         *
         * @param bitmap The bitmap.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setBitmap(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            this.hasBitmap = true;
            return this;
        }

        /**
         * Sets the drawable of span.
         *
         * @param drawable The drawable.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setDrawable(@NonNull Drawable drawable) {
            this.drawable = drawable;
            this.hasDrawable = true;
            return this;
        }

        /**
         * Sets the uri of span.
         *
         * @param uri The uri.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setUri(@NonNull Uri uri) {
            this.uri = uri;
            this.hasUri = true;
            return this;
        }

        /**
         * Sets the drawable resource of span.
         *
         * @param resourceId The resource id.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder setDrawableRes(@DrawableRes int resourceId) {
            this.resId = resourceId;
            this.hasResId = true;
            return this;
        }

        /**
         * Append a span.
         *
         * @param text The text which you want to append.
         * @return the single {@link SpanBuilder} instance
         */
        public SpanBuilder appendText(@NonNull CharSequence text) {
            // Commits the previous text first. Setters called after appendText(x) therefore style
            // x, not the text before it.
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * Return the concatenated SpannableStringBuilder.
         *
         * @return the concatenated SpannableStringBuilder
         */
        public SpannableStringBuilder create() {
            // Commits the last segment and returns the shared builder. The pending text is not
            // cleared, so calling create() again appends it a second time.
            applySpans();
            return builder;
        }
    }
}

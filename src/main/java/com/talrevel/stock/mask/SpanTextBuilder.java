package com.talrevel.stock.mask;

import android.content.res.Resources;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.bramevan.library.BaseApplication;

/**
 * Not instantiable; of() is the only entry point.
 */
public class SpanTextBuilder {

    /**
     * Style setters apply to the pending text segment. That segment is committed, with its spans,
     * only by the next append() or build(), and most settings then reset. So styles go after the
     * text they affect: of("a").bold().append("b") bolds only "a".
     */
    public static class SpanBuilder {

        private CharSequence text;
        private SpannableStringBuilder builder;

        /**
         * Sentinel for "color not set". A color passed with exactly this value produces no span.
         */
        private int defaultColor = 0x12000000;
        private int spanFlags;
        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;
        private int textSize;
        /**
         * 12sp in pixels, fixed when the builder is created. A textSize equal to this value
         * produces no AbsoluteSizeSpan.
         */
        private int defaultTextSize = spToPx(12);
        @ColorInt
        private int quoteColor;
        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String fontFamily;
        private Layout.Alignment alignment;
        private int firstLineIndent;
        private int restIndent;
        private boolean hasLeadingMargin;
        private boolean hasBullet;
        private int bulletColor;
        private int bulletGapWidth;
        /**
         * relativeSize and scaleX use -1.0f as "not set". Passing -1 explicitly therefore adds no
         * span.
         */
        private float relativeSize;
        private float scaleX;
        private boolean hasDrawable;
        private Drawable drawable;
        private boolean hasBitmap;
        private Bitmap imageBitmap;
        private boolean hasUri;
        private Uri uri;
        /**
         * resourceImage and imageResource both write resourceId. hasResourceId yields a
         * DrawableSpan (centred on the text), while hasResource yields a plain ImageSpan.
         */
        private boolean hasResource;
        private boolean hasResourceId;
        @DrawableRes
        private int resourceId;
        private ClickableSpan clickSpan;
        private String url;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        private boolean hasBlur;

        public SpanBuilder underline() {
            this.underline = true;
            return this;
        }

        public SpanBuilder imageUri(@NonNull Uri uri) {
            this.uri = uri;
            this.hasUri = true;
            return this;
        }

        public SpanBuilder url(@NonNull String url) {
            this.url = url;
            return this;
        }

        /**
         * Horizontal stretching text
         *
         * @param proportion horizontal scale proportion
         * @return SpanBuilder
         */
        public SpanBuilder scaleX(float proportion) {
            this.scaleX = proportion;
            return this;
        }

        /**
         * Append text
         *
         * @param text The text to append
         * @return SpanBuilder
         */
        public SpanBuilder append(@NonNull CharSequence text) {
            // Null or empty text is skipped entirely. The pending segment stays uncommitted, and
            // its styles still apply to it.
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            // Commits the previous text with the styles set so far before this text becomes the
            // pending segment.
            appendSpans();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder build() {
            // Returns the builder's own SpannableStringBuilder, not a copy, so further appends on
            // this SpanBuilder change the returned object.
            appendSpans();
            return builder;
        }

        /**
         * Paragraph alignment
         *
         * @param alignment {@link Layout.Alignment#ALIGN_NORMAL} or {@link Layout.Alignment#ALIGN_OPPOSITE} or {@link Layout.Alignment#ALIGN_CENTER}
         * @return SpanBuilder
         */
        public SpanBuilder alignment(@Nullable Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * Set the background color
         *
         * @param backgroundColor The background color of text
         * @return SpanBuilder
         */
        public SpanBuilder backgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Set the image bitmap with ImageSpan
         *
         * @param bitmap The bitmap of image
         * @return SpanBuilder
         */
        public SpanBuilder bitmap(@NonNull Bitmap bitmap) {
            this.imageBitmap = bitmap;
            this.hasBitmap = true;
            return this;
        }

        /**
         * Set the style of the blur
         *
         * @param radius The radius of text
         * @param style  The style of blur {@link BlurMaskFilter.Blur#NORMAL} or {@link BlurMaskFilter.Blur#SOLID} or {@link BlurMaskFilter.Blur#OUTER} or {@link BlurMaskFilter.Blur#INNER}
         * @return SpanBuilder
         */
        public SpanBuilder blur(float radius, BlurMaskFilter.Blur style) {
            this.blurRadius = radius;
            this.blurStyle = style;
            this.hasBlur = true;
            return this;
        }

        /**
         * Set text bold style
         *
         * @return SpanBuilder
         */
        public SpanBuilder bold() {
            this.bold = true;
            return this;
        }

        /**
         * Unlike bold(), this can also clear a bold that is still pending.
         */
        public SpanBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        /**
         * Set text bold and italic style
         *
         * @return SpanBuilder
         */
        public SpanBuilder boldItalic() {
            this.boldItalic = true;
            return this;
        }

        /**
         * Set bullet style
         *
         * @param gapWidth The width of the gap between the bullet and text, in pixels.
         * @param color    The color of the bullet
         * @return SpanBuilder
         */
        public SpanBuilder bullet(int gapWidth, int color) {
            this.bulletGapWidth = gapWidth;
            this.bulletColor = color;
            hasBullet = true;
            return this;
        }

        /**
         * Set the image resource of ImageSpan
         *
         * @param resourceId The resource id of image
         * @return SpanBuilder
         */
        public SpanBuilder imageResource(@DrawableRes int resourceId) {
            this.resourceId = resourceId;
            this.hasResourceId = true;
            return this;
        }

        public SpanBuilder clickSpan(@NonNull ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * Set the drawable with ImageSpan
         *
         * @param drawable The drawable of image
         * @return SpanBuilder
         */
        public SpanBuilder drawable(@NonNull Drawable drawable) {
            this.drawable = drawable;
            this.hasDrawable = true;
            return this;
        }

        /**
         * Set spannable flag
         *
         * @param flag {@link Spanned#SPAN_INCLUSIVE_EXCLUSIVE} or {@link Spanned#SPAN_EXCLUSIVE_INCLUSIVE} or {@link Spanned#SPAN_EXCLUSIVE_EXCLUSIVE}
         * @return SpanBuilder
         */
        public SpanBuilder flags(int flag) {
            // Applies only to the pending segment. appendSpans resets it to
            // SPAN_EXCLUSIVE_EXCLUSIVE, and quote and bullet spans ignore it.
            this.spanFlags = flag;
            return this;
        }

        /**
         * Set font family
         *
         * @param fontFamily The font family
         * @return SpanBuilder
         */
        public SpanBuilder fontFamily(@Nullable String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        /**
         * Set the text color
         *
         * @param foregroundColor The text color
         * @return SpanBuilder
         */
        public SpanBuilder foregroundColor(@ColorInt int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        /**
         * Set text italic style
         *
         * @return SpanBuilder
         */
        public SpanBuilder italic() {
            this.italic = true;
            return this;
        }

        /**
         * Sets the indents for the text.
         *
         * @param first first line indent
         * @param rest  rest line indent
         * @return SpanBuilder
         */
        public SpanBuilder leadingMargin(int first, int rest) {
            this.firstLineIndent = first;
            this.restIndent = rest;
            this.hasLeadingMargin = true;
            return this;
        }

        /**
         * Set relative size the text
         *
         * @param proportion relative proportion
         * @return SpanBuilder
         */
        public SpanBuilder relativeSize(float proportion) {
            this.relativeSize = proportion;
            return this;
        }

        /**
         * Show quote line
         *
         * @param color line color
         * @return SpanBuilder
         */
        public SpanBuilder quoteColor(@ColorInt int color) {
            this.quoteColor = color;
            return this;
        }

        /**
         * Set the image resource with ImageSpan
         *
         * @param resId The resource id of image
         * @return SpanBuilder
         */
        public SpanBuilder resourceImage(@DrawableRes int resId) {
            this.resourceId = resId;
            this.hasResource = true;
            return this;
        }

        /**
         * Set strikethrough text style
         *
         * @return SpanBuilder
         */
        public SpanBuilder strikethrough() {
            this.strikethrough = true;
            return this;
        }

        /**
         * Set subscripts(下标) text style
         *
         * @return SpanBuilder
         */
        public SpanBuilder subscript() {
            this.subscript = true;
            return this;
        }

        /**
         * Set supercripts(上标) text style
         *
         * @return SpanBuilder
         */
        public SpanBuilder superscript() {
            this.superscript = true;
            return this;
        }

        /**
         * Set text size
         *
         * @param textSize The textSize unit is pixels
         * @return SpanBuilder
         */
        public SpanBuilder textSize(int textSize) {
            // AbsoluteSizeSpan(int) takes the value as pixels, not sp.
            this.textSize = textSize;
            return this;
        }

        /**
         * The span string build
         *
         * @param text The text of span
         */
        private SpanBuilder(@NonNull CharSequence text) {
            // The initial text is the first segment. It is committed by the first append() or by
            // build().
            this.text = text;
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.textSize = defaultTextSize;
            this.quoteColor = defaultColor;
            this.relativeSize = -1.0f;
            this.scaleX = -1.0f;

            builder = new SpannableStringBuilder();
        }

        private void appendSpans() {
            // start and end bracket only the text appended now, so every span below covers just
            // this segment.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (foregroundColor != defaultColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }
            if (textSize != defaultTextSize) {
                builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, spanFlags);
                textSize = defaultTextSize;
            }
            if (hasLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(firstLineIndent, restIndent), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet spans are set with flags 0, not spanFlags.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1.0f) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1.0f;
            }
            if (scaleX != -1.0f) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1.0f;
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
            // At most one image span per segment, chosen in the order bitmap, drawable, uri,
            // resourceId, resource. Only the chosen flag is cleared, so a lower-priority image
            // that was also set carries over to the next segment. ImageSpan draws the image in
            // place of the covered characters.
            if (hasBitmap || hasDrawable || hasUri || hasResource || hasResourceId) {
                if (hasBitmap) {
                    builder.setSpan(new ImageSpan(BaseApplication.getContext(), imageBitmap), start, end, spanFlags);
                    imageBitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    builder.setSpan(new ImageSpan(BaseApplication.getContext(), uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else if (hasResourceId) {
                    builder.setSpan(new com.talrevel.stock.ui.component.DrawableSpan(BaseApplication.getContext(), resourceId), start, end, spanFlags);
                    resourceId = 0;
                    hasResourceId = false;
                } else {
                    builder.setSpan(new ImageSpan(BaseApplication.getContext(), resourceId), start, end, spanFlags);
                    resourceId = 0;
                    hasResource = false;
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
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                hasBlur = false;
            }
            // Flags are per segment, so they return to the default for the next one.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

    }

    /**
     * Convert Sp to Px
     *
     * @param spValue The sp value
     * @return Px value
     */
    public static int spToPx(float spValue) {
        // scaledDensity includes the user's font scale. Adding 0.5 rounds to nearest: 12sp at 3.0
        // gives 36.5, which becomes 36.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private SpanTextBuilder() {
        // Throws so that even reflective instantiation fails.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static SpanBuilder of(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }
}

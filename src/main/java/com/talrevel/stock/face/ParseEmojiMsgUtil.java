package com.talrevel.stock.face;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;

/**
 * Emoji parsing for list rows that don't pass their own text size: "[code]" emoji are drawn at
 * the line height of DEFAULT_TEXT_SIZE_SP text, through EmojiUtils.
 */
public class ParseEmojiMsgUtil {

    /** The text size, in sp, that emoji images are sized for. */
    private static final float DEFAULT_TEXT_SIZE_SP = 16f;

    private static float defaultTextSizePx(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    /** The text with its emoji codes covered by images; null gives an empty string. */
    public static SpannableString getExpressionString(Context context, String source) {
        return EmojiUtils.parseEmoji(context, source, defaultTextSizePx(context));
    }

    /** Adds emoji image spans to the given text in place. */
    public static void setExpressionString(Context context, SpannableString spannableString) {
        EmojiUtils.setExpressionText(context, spannableString, defaultTextSizePx(context));
    }
}

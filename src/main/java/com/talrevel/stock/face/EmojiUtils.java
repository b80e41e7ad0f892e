/*
 * Converts between bracketed codes in text and inline emoji images. createExpressionString,
 * parseEmoji and setExpressionText take a line height from a Paint at the given text size and pass
 * it to applyEmojiSpans. applyEmojiSpans resolves each "[code]" match by reflection to an
 * R.drawable field named emoji_ plus the code, then lays an image span over the match. toPlainText
 * goes the other way: it replaces image spans whose source holds a bracket code with the
 * characters that emojiCodeToString builds from hex code points.
 */
package com.talrevel.stock.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.DrawableSpan;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    private static final String TAG = "h";

    /**
     * Works on a copy of source, so the caller's text is unchanged. Spans whose source lacks "["
     * are only removed by clearSpans, so the characters they covered stay in the result.
     */
    public static String toPlainText(final CharSequence source, Context context){
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        ImageSpan[] spans = ssb.getSpans(0, source.length(), ImageSpan.class);
        for (int ii = 0; ii < spans.length; ii++) {
            ImageSpan span = spans[ii];
            final String spItemSource = span.getSource();
            final int startPos = ssb.getSpanStart(span);
            final int endPos = ssb.getSpanEnd(span);
            if(spItemSource.contains("[")){
                ssb.replace(startPos, endPos, emojiCodeToString(spItemSource));
            }
        }
        ssb.clearSpans();
        return ssb.toString();
    }

    /**
     * Matches "[" then one or more letters, digits or underscores then "]", so "[1f600]" and
     * "[2764_fe0f]" match but "[a-b]" does not.
     */
    private static final String EMOJI_REGEX = "\\[\\w+\\]";
    /**emoji:"[2764_fe0f]"*/
    private static String emojiCodeToString(final String emojiString){
        String emoji = emojiString.substring(1,emojiString.length()-1);
        // The first and last characters are taken as the brackets. A code shorter than six
        // characters is one hex code point: "[1f600]" gives "1f600", parsed to 0x1F600, which
        // toChars turns into a surrogate pair of two chars.
        if(emoji.length() < 6){
            int first= Integer.parseInt(emoji, 16);
            return new String(Character.toChars(first));
        }else{
            // A longer code is read as hex code points joined by "_". Only the first two parts are
            // used, and their char arrays are placed end to end, so "[2764_fe0f]" yields the chars
            // of 0x2764 followed by those of 0xFE0F.
            String[] codes = emoji.split("_");

            char[] firstChar= Character.toChars(Integer.parseInt(codes[0], 16));
            char[] secondChar= Character.toChars(Integer.parseInt(codes[1], 16));
            char[] resultArr = new char[firstChar.length+secondChar.length];
            for(int ii=0; ii<firstChar.length; ii++){
                resultArr[ii] = firstChar[ii];
            }
            for(int ii=firstChar.length; ii<resultArr.length; ii++){
                resultArr[ii] = secondChar[ii-firstChar.length];
            }
            return new String(resultArr);
        }
    }

    /**
     * Sets one span per match, in place. A bound of zero or less keeps the drawable's own size,
     * and a positive bound scales the image to a bound-by-bound square.
     */
    public static void applyEmojiSpans(Context context, SpannableString spannableString, Pattern emojiPattern,int bound) {
        Matcher m = emojiPattern.matcher(spannableString);
        while(m.find()){
            try {
                String name = m.group();
                // Takes the text between the last "[" and the first "]" of the match, so "[smile]"
                // looks up the field "emoji_smile".
                String image = name.substring(name.lastIndexOf("[")+1,name.indexOf("]"));
                String faceName = "emoji_" + image;
                // If R.drawable has no such field, this throws. The catch below skips only this
                // match, and that code stays plain text.
                Field field = R.drawable.class.getDeclaredField(faceName);
                final String imageId = field.get(null).toString();
                int resId = Integer.parseInt(imageId);
                if(resId != 0){
                    ImageSpan span;
                    if(bound <= 0) {
                        Drawable drawable = context.getResources().getDrawable(resId);
                        // The intrinsic width is used for both sides, so the image is drawn
                        // square.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                        span = new ImageSpan(drawable);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                        int bx = bitmap.getWidth();
                        int by = bitmap.getHeight();
                        Matrix maTrix = new Matrix();
                        // Each axis is scaled on its own to bound: a 64 by 48 bitmap with bound 32
                        // gets factors 0.5 and about 0.667 and ends up 32 by 32.
                        maTrix.postScale(bound/(float)bx, bound/(float)by);
                        Bitmap nbitmap = Bitmap.createBitmap(bitmap, 0, 0, bx, by, maTrix, true);
                        span = new DrawableSpan(context, nbitmap);
                    }

                    // The span covers exactly the matched text. With INCLUSIVE_EXCLUSIVE, text
                    // inserted at its start joins the span but text at its end does not.
                    int end = m.start() + name.length();
                    int start = m.start();
                    if (start >= 0) {
                        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SpannableString createExpressionString(Context context, final String source,float size){
        SpannableString spannableString =new SpannableString(source);
        Pattern emojiPattern =Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
        Paint paint = new Paint();
        paint.setTextSize(size);
        // Ascent is negative, so descent minus ascent is the full line height. For ascent -37.1
        // and descent 9.8 the bound is 46.9, which is cut to 46. The text bounds are only logged.
        Paint.FontMetrics fm = paint.getFontMetrics();
        Rect bounds = new Rect();
        paint.getTextBounds(source,0,source.length(),bounds);
        Log.e("size","getExpressionString :" + bounds.height() +"     " + (fm.descent - fm.ascent));
        try {
            applyEmojiSpans(context, spannableString, emojiPattern, (int) (fm.descent - fm.ascent));
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        return spannableString;
    }

    /**
     * The text with each "[code]" emoji covered by its image, sized to the text size; null gives
     * an empty string.
     */
    public static SpannableString parseEmoji(Context context, String source, float size) {
        return createExpressionString(context, source == null ? "" : source, size);
    }

    /**
     * Sizes images the same way as createExpressionString, but adds the spans to the given string
     * instead of building a new one.
     */
    public static void setExpressionText(Context context, SpannableString spannableString, float size){
        Paint paint = new Paint();
        paint.setTextSize(size);
        Rect bounds = new Rect();
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.getTextBounds(spannableString.toString(),0,spannableString.toString().length(),bounds);
        Log.e("size","setExpressionString :" + bounds.height() +"     " + (fm.descent - fm.ascent));
        applyEmojiSpansWithBound(context, spannableString, (int) (fm.descent - fm.ascent));
    }

    private static void applyEmojiSpansWithBound(Context context, SpannableString spannableString,int bound) {
        Pattern emojiPattern =Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
        try {
            applyEmojiSpans(context, spannableString, emojiPattern ,bound);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
    }
}

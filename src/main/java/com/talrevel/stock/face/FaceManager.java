package com.talrevel.stock.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Turns a face of the panel into the text that goes into a message: the face code in brackets,
 * covered by the face image.
 */
public class FaceManager {

    private static FaceManager instance;

    private final Context appContext;

    private FaceManager(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaceManager(context);
        }
        return instance;
    }

    /** The text that stands for the face in a message, for example "[1f604]". */
    public String getReplaceCode(String faceName) {
        if (faceName == null) {
            return "";
        }
        return "[" + faceName + "]";
    }

    /** Same as {@link #getReplaceCode(String)}. */
    public String getFaceText(String faceName) {
        return getReplaceCode(faceName);
    }

    /**
     * The code as a SpannableString with the face image over it. The span's source is the code, so
     * {@link EmojiUtils#toPlainText} can turn it back into text.
     */
    public SpannableString getFaceSpan(Context context, int resId, String code) {
        SpannableString ss = new SpannableString(code == null ? "" : code);
        if (ss.length() == 0 || resId == 0) {
            return ss;
        }
        Context c = context != null ? context : appContext;
        Drawable drawable = ContextCompat.getDrawable(c, resId);
        if (drawable == null) {
            return ss;
        }
        int size = (int) (20 * c.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        ss.setSpan(new ImageSpan(drawable, code, ImageSpan.ALIGN_BOTTOM), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /** Same as {@link #getFaceSpan(Context, int, String)}. */
    public SpannableString getFaceSpannable(Context context, int resId, String code) {
        return getFaceSpan(context, resId, code);
    }
}

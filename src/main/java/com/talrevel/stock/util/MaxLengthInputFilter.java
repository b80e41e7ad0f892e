/*
 * Limits an edit field's text to maxLength chars: it shows a toast when input is blocked, and it
 * trims inserted text to the room that is left, without splitting a surrogate pair.
 */
package com.talrevel.stock.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class MaxLengthInputFilter implements InputFilter {

    private final int maxLength;
    private Context context;

    public MaxLengthInputFilter(int max, Context context) {
        this.maxLength = max;
        this.context = context;
    }

    public int getMaxLength() {
        return maxLength;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int beCharNum = dest.toString().length();// 已有文字数量

        // Room left once the replaced range is removed, e.g. max 10, 8 chars present, replacing 2
        // of them: 10 - (8 - 2) = 4.
        int surplusCharNum = maxLength - (beCharNum - (dend - dstart));
        if (surplusCharNum <= 0) {
            Toast.makeText(context, "字数不能超过" + maxLength, Toast.LENGTH_SHORT).show();
            return "";
        }
        // Returning null accepts the source unchanged, because it fits.
        if (surplusCharNum >= end - start) {
            return null;
        }


        // This toast fires only when the source alone is longer than the limit, so trimming a
        // short insertion stays silent.
        if (source.length() > maxLength) {
            Toast.makeText(context, "字数不能超过" + maxLength, Toast.LENGTH_SHORT).show();
        }

        int keep = surplusCharNum + start;
        // If the last kept char is a high surrogate, it is dropped so no half pair is inserted; if
        // that leaves nothing, the whole input is rejected.
        if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
            return "";
        }
        return source.subSequence(start, keep);
    }
}

/*
 * Shrinks bitmaps for drawing and decodes bitmaps from resources; the resource overload decodes at
 * full size and then hands off to the shrinking method.
 */
package com.gallenia.libs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Width and height are scaled separately, so the aspect ratio can change. A 400x200 source
     * with a 200x150 target gives scales 0.5 and 0.75 and a 200x150 result, while a 200x300 target
     * gives a height scale of 1.5 and returns the source unchanged.
     */
    public static Bitmap createScaledBitmapForDrawing(Bitmap source, float dstWidth, float dstHeight) {
        Bitmap result = null;

        float srcWidth = source.getWidth();
        float srcHeight = source.getHeight();

        float widthScale = (float) dstWidth / (float) srcWidth;
        float heightScale = (float) dstHeight / (float) srcHeight;

        // only shrink; never enlarge
        if ((widthScale >= 1) || (heightScale >= 1)) {
            return source;
        }

        Matrix m = new Matrix();
        m.postScale(widthScale, heightScale);

        try {
            // Any failure here, including running out of memory, yields null and leaves the source
            // untouched.
            result = Bitmap.createBitmap(source, 0, 0, Float.valueOf(srcWidth).intValue(), Float.valueOf(srcHeight).intValue(), m, true);
        } catch (Exception e) {
            result = null;
        } catch (OutOfMemoryError e) {
            result = null;
        }

        // The source is recycled only after a successful copy, so callers must switch to the
        // returned bitmap.
        if (result != null) {
            try {
                source.recycle();
            } catch (Exception e) {

            } catch (OutOfMemoryError e) {

            }
        }
        return result;
    }

    public static Bitmap readBitmapFromResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // The stream is closed in finally whether or not decoding succeeds, and a failure to close
        // is ignored.
        InputStream isr = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(isr, null, options);
        } finally {
            try {
                isr.close();
            } catch (IOException e) {
            }
        }
    }

    public static Bitmap createScaledBitmapForDrawing(Context context, int resId, float newWidth, float newHeight) {
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return createScaledBitmapForDrawing(srcBitmap, newWidth, newHeight);
    }

}

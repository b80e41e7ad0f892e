/*
 * Converts Android bitmaps to and from Base64 text and scales them to a target width. Each helper
 * is static and stands alone. Failures are logged or printed rather than thrown, so callers get
 * the source bitmap, null, or a null string instead of an exception.
 */
package com.melrelix.hbsecuritycomponent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
    
    /**
     * Bitmap缩放
     */
    public static Bitmap scaleBitmap(Bitmap source, int newWidth) {
        Bitmap bitmap = source;
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            // One factor is applied to both axes, which keeps the aspect ratio: a 1000x800 source
            // with newWidth 500 gives factor 0.5 and a 500x400 result.
            float factor = newWidth * 1.0f / width;

            Matrix matrix = new Matrix();
            matrix.setScale(factor, factor);

            bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
        // If scaling throws, the unscaled source is returned.
        return bitmap;
    }
    
    /**
     * 解码base64字符，返回Bitmap
     */
    public static Bitmap decodeBase64(String inputImage){
        Bitmap bitmap = null;
        try {
            byte[] decodeByte=Base64.decode(inputImage, Base64.DEFAULT);
            // Yields null when the Base64 text is malformed, since that exception is caught, or
            // when the decoded bytes are not an image BitmapFactory can read.
            bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
        return bitmap;
    }
    
    /**
     * 获得base64字符
     */
    public static String encodeToBase64(Bitmap bitmap){
        String outputImage = null;
        ByteArrayOutputStream bos = null;
        // A null bitmap skips encoding and leaves the result null.
        if (null != bitmap) {
            try {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片写入输出流，format格式可以为 PNG JPEG WEBP;
                                                                      // 质量为100%，其值从0-100
                bos.flush();
                bos.close();
                byte[] buffer = bos.toByteArray();
                // Base64.DEFAULT wraps its output with line breaks, so the returned string can
                // contain newlines.
                outputImage = Base64.encodeToString(buffer, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null)
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return outputImage;
    }
}

package com.talrevel.stock.tool;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * 从文件读取（缩放）图片、图片转字节、Uri 转文件路径
 */
public class BitmapUtils2 {

    /** 按最长边不超过 maxSide 像素读取 */
    public static Bitmap loadThumbnail(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSide > 0 && side / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return loadSubsampledBitmap(path, sample);
    }

    public static Bitmap loadBitmap(String path, int maxSide) {
        return loadThumbnail(path, maxSide);
    }

    /** 按屏幕宽度读取 */
    public static Bitmap loadBitmap(String path) {
        return loadBitmapLimitWidth(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return loadBitmapLimitWidth(path);
    }

    /** 宽度不超过屏幕宽度 */
    public static Bitmap loadBitmapLimitWidth(String path) {
        return loadBitmapForWidth(path, Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    /** 宽度不超过 maxWidth（按2的倍数缩小） */
    public static Bitmap loadBitmapForWidth(String path, int maxWidth) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        return loadSubsampledBitmap(path, sample);
    }

    /** 按 inSampleSize 缩小读取，内存不足时返回 null */
    public static Bitmap loadSubsampledBitmap(String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(sampleSize, 1);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadBitmapSampled(String path, int sampleSize) {
        return loadSubsampledBitmap(path, sampleSize);
    }

    public static Bitmap loadSampledBitmap(String path, int sampleSize) {
        return loadSubsampledBitmap(path, sampleSize);
    }

    /** JPEG 编码后的字节 */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** content:// 查询媒体库中的文件路径，file:// 直接取路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}

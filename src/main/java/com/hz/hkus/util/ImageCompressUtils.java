/*
 * Shrinks an image file until its JPEG encoding fits a size limit given in kilobytes, and writes
 * the result to a file. compressImage returns the source path untouched when the file is already
 * small enough. Otherwise it decodes a power-of-two downsampled bitmap sized against the
 * activity's screen, then re-encodes it at falling JPEG quality until it fits or quality reaches
 * 10. avaiableSize and writeToFile do the file work, and storageDir supplies the folder when no
 * output path is given.
 */
package com.hz.hkus.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.teldavan.library.utils.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 图片压缩
 */

public class ImageCompressUtils {

    /**
     * Resolved once when the class loads, and used only to build a random output name when newPath
     * is empty.
     */
    private final static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Returns pathOrg when no work is needed, or newPath after writing. On an exception it returns
     * whatever compressPath held: an empty string if the failure came before an output path was
     * chosen, otherwise that path.
     */
    public static String compressImage(Activity activity, String pathOrg, String newPath, long limitSize) {
        String compressPath = "";
        ByteArrayOutputStream baos = null;
        try {
            // limitSize is in kilobytes. A file that does not exist measures 0, so its path is
            // returned as is.
            if (avaiableSize(new File(pathOrg)) <= limitSize * 1024) {
                return pathOrg;
            }
            DisplayMetrics display = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(display);
            float pixelW = display.widthPixels;
            float pixelH = display.heightPixels;

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;// 获取原始图片大小
            BitmapFactory.decodeFile(pathOrg, opt);
            // 设置缩放比例

            int w = opt.outWidth;
            int h = opt.outHeight;
            int size = 0;
            if (w <= pixelW && h <= pixelH) {
                size = 1;
            } else {
                // Scales by the longer side against the matching screen side, then rounds up to a
                // power of two. Example: a 4000x3000 image on a 1080x1920 screen gives 4000/1080 ≈
                // 3.70, log2 ≈ 1.89 and ceiling 2, so size 4 and a 1000x750 bitmap.
                double scale = w >= h ? w / pixelW : h / pixelH;
                double log = Math.log(scale) / Math.log(2);
                double logCeil = Math.ceil(log);
                size = (int) Math.pow(2, logCeil);
            }
            opt.inSampleSize = size;
            opt.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
            Bitmap bitmap = BitmapFactory.decodeFile(pathOrg, opt);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            Random random = new Random();
            int quality = 100;
            if (StringUtils2.isEmpty(newPath)) {
                newPath = storageDir + "/ngwimage_" + random.nextLong() + ".png";
            }
            compressPath = newPath;
            if (baos.toByteArray().length < limitSize * 1024) {
                writeToFile(baos, newPath);
                return newPath;
            }
            // 循环判断如果压缩后图片是否大于限制大小,大于继续压缩
            while (baos.toByteArray().length > limitSize * 1024) {
                // 重置baos即清空baos
                baos.reset();
                // 每次都减少10
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // 这里压缩options%，把压缩后的数据存放到baos中
                if (quality <= 10) {
                    // Quality steps through 100, 90 and so on down to 10. After the pass at 10 the
                    // loop stops even if the data is still over the limit, and that last encoding
                    // is written.
                    break;
                }

                quality -= 10;
            }
            writeToFile(baos, newPath);
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return compressPath;
    }

    /**
     * Uses the input stream's available byte count as the file size, or 0 when the file does not
     * exist; the stream is closed either way.
     */
    private static long avaiableSize(File file) throws Exception {
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                return fis.available();
            } finally {
                fis.close();
            }
        }
        return 0;
    }

    /**
     * Creates or overwrites the file at path with the buffer's bytes, and closes the stream even
     * if the write throws.
     */
    private static void writeToFile(ByteArrayOutputStream baos, String path) throws IOException {
        FileOutputStream fos = new FileOutputStream(path);
        try {
            baos.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}

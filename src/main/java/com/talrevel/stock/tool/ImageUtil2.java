package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.quotes.BitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片文件与截图工具
 */
public class ImageUtil2 {

    /** 读取照片 EXIF 中的旋转角度 */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** 按角度旋转图片，角度为0或失败时返回原图 */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /** file:// 的 Uri 取文件路径，其他 Uri 返回其路径部分 */
    public static String getPathFromSdcardUri(Uri uri) {
        return uri == null ? "" : uri.getPath();
    }

    /** 文件扩展名（不含点），没有时为空串 */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : "";
    }

    /** 状态栏高度（px） */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    /** 截取视图当前的样子 */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 截取整个 ScrollView 的内容（包括未显示的部分），背景为白色 */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            scrollView.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** 截取整个窗口 */
    public static Bitmap captureScreen(Activity activity) {
        return captureView(activity.getWindow().getDecorView());
    }

    /**
     * 分享截图：应用里没有另附的分享码图片，截图原样交回调用方
     *
     * @param isForeign 是否港美股行情
     */
    public static void loadAndAppendShareCode(Bitmap bitmap, boolean isForeign, BitmapCallback callback) {
        if (callback != null) {
            callback.onBitmapReady(bitmap);
        }
    }

    /**
     * 股票名右侧横向股票列表的展开状态：state 为0时列表展开，1时收起；没有列表时两条线都不显示
     */
    public static void updateStockArrow(int state, TextView nameView, View rightLine, View bottomLine, boolean noList) {
        if (noList) {
            rightLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }
        rightLine.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    /** 下载网络图片，失败时为 null（需在子线程调用） */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把图片文件压缩到不超过 maxKb（按 JPEG 质量逐步降低），原路径覆盖保存，返回路径
     */
    public static String compressImageFileToSize(Context context, String path, long maxKb) {
        if (path == null || !new File(path).exists()) {
            return path;
        }
        Bitmap bitmap = decodeScaled(path, 1280);
        if (bitmap == null) {
            return path;
        }
        bitmap = rotateBitmap(bitmap, readPictureDegree(path));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
        return path;
    }

    public static String compressImageFile(Context context, String path, long maxKb) {
        return compressImageFileToSize(context, path, maxKb);
    }

    public static String compressImage(Context context, String path, long maxKb) {
        return compressImageFileToSize(context, path, maxKb);
    }

    /** 按 512KB 压缩 */
    public static String compressImage(Context context, String path) {
        return compressImageFileToSize(context, path, 512L);
    }

    /** 按最长边不超过 maxSide 解码 */
    private static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

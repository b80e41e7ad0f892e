package com.talrevel.stock.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.talrevel.stock.quotes.BitmapCallback;

/**
 * 把视图（可以是还没显示的分享视图）画成图片
 */
public class ViewShotUtils {

    public static void captureView(View view, BitmapCallback callback) {
        Bitmap bitmap = null;
        if (view != null) {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                int width = view.getResources().getDisplayMetrics().widthPixels;
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                try {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    view.draw(canvas);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
        }
        if (callback != null) {
            callback.onBitmapReady(bitmap);
        }
    }

    public static void capture(View view, BitmapCallback callback) {
        captureView(view, callback);
    }

    public static void shot(View view, BitmapCallback callback) {
        captureView(view, callback);
    }
}

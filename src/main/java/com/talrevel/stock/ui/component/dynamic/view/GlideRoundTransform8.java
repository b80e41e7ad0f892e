/*
 * A Glide bitmap transformation that redraws a loaded bitmap with rounded corners, 8 dp by default
 * or a given dp value. The radius is converted to pixels with the system display density. It is
 * held in a static field, so the latest constructed instance sets it for all instances.
 */
package com.talrevel.stock.ui.component.dynamic.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角处理, 默认圆角 8dp
 */
public class GlideRoundTransform8 extends BitmapTransformation {

    private static float radiusPx;

    public GlideRoundTransform8(Context context) {
        this(context, 8);
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the source size when one is available, otherwise
        // allocates one. The output keeps the source size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader with CLAMP tiling paints the source image, which drawRoundRect limits to the
        // rounded rectangle.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);

        return bitmap;
    }

    @Override
    public String getId() {
        // Includes the rounded pixel radius, so transformations with different radii get different
        // ids.
        return getClass().getName() + Math.round(radiusPx);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    public GlideRoundTransform8(Context context, int dp) {
        super(context);
        // For example, density 3 with the default 8 dp gives a 24 px radius.
        radiusPx = Resources.getSystem().getDisplayMetrics().density * dp;
    }
}

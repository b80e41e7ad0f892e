/*
 * Glide bitmap transformation that crops the source, centred, to the aspect ratio of the requested
 * output size and paints the crop into a pooled bitmap with rounded corners. setRoundedCorners
 * picks corners to paint square instead. The radius and all four flags feed getId, so differently
 * configured instances give distinct cache keys. transform sizes the crop, rescales the radius to
 * it, draws through a shader, then patches square corners over the rounded shape.
 */
package com.talrevel.stock.ui.component.rounded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 按输出宽高比居中裁切并绘制圆角
 */

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;
    // 是否将左上角绘制为直角
    private boolean leftTop;
    // 是否将右上角绘制为直角
    private boolean rightTop;
    // 是否将左下角绘制为直角
    private boolean leftBottom;
    // 是否将右下角绘制为直角
    private boolean rightBottom;


    /**
     * Takes the bitmap pool from Glide's singleton; all corner flags start false, so all four
     * corners are rounded until setRoundedCorners is called.
     */
    public RoundedCornersTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }


    public void setRoundedCorners(boolean leftTop,boolean rightTop,boolean leftBottom,boolean rightBottom){
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public String getId() {
        return getClass().getName() + "_" + radius + "_" + leftTop + "_" + rightTop + "_" + leftBottom + "_" + rightBottom;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width = 0;
        int height = 0;
        // Landscape output keeps the full source width and trims height to the output ratio; if
        // that height would exceed the source, it keeps full height and trims width instead. For
        // example, a 200x100 output on a 400x150 source gives height 400 × 0.5 = 200, which is
        // more than 150, so height becomes 150 and width 150 × 2 = 300.
        if (outWidth > outHeight) {
            float scale = (float) outHeight / (float) outWidth;
            width = source.getWidth();
            height = (int) (source.getWidth() * scale);
            if (height > source.getHeight()) {
                height = source.getHeight();
                scale = (float) outWidth / (float) outHeight;
                width = (int) (source.getHeight() * scale);
            }
        } else if (outWidth < outHeight) {
            float scale = (float) outWidth / (float) outHeight;
            width = (int) (source.getHeight() * scale);
            height = source.getHeight();
            if (width > source.getWidth()) {
                width = source.getWidth();
                scale = (float) outHeight / (float) outWidth;
                height = (int) (source.getWidth() * scale);
            }
        } else {
            // Square output uses the shorter source side for both dimensions.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }

        // The radius is taken as output-sized and rescaled by crop height over outHeight: a crop
        // height of 150 with outHeight 100 turns radius 10 into 15.
        float radius = this.radius * (float) height / outHeight;

        // Reuses a pooled ARGB_8888 bitmap of exactly this size when one exists, else allocates a
        // new one.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // These offsets centre the crop: translating the shader by -dx, -dy makes the canvas
        // origin sample the middle of the source. In the 400x150 example dx is 50 and dy is 0.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;

        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 在选中的角上覆盖矩形，使其成为直角
        if (leftTop){
            // The square patches use the same shader paint, so they fill the corner with the image
            // pixels the rounded rectangle left transparent.
            canvas.drawRect(0,0,radius,radius,paint);
        }

        if (rightTop){
            //rightTop
            canvas.drawRect(canvas.getWidth() - radius,0,canvas.getWidth(),radius,paint);
        }

        if (leftBottom){
            //leftBottom
            canvas.drawRect(0,canvas.getHeight()-radius,radius,canvas.getHeight(),paint);
        }

        if (rightBottom){
            //rightBottom
            canvas.drawRect(canvas.getWidth() - radius,canvas.getHeight()-radius,canvas.getWidth(),canvas.getHeight(),paint);
        }

        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}

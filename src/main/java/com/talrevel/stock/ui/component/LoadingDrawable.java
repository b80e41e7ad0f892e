/*
 * Draws a spinner of twelve capsule-shaped spokes around the centre of the bounds and turns the
 * ring in 30-degree jumps. A ValueAnimator built once in the constructor drives the rotation
 * field. Each update snaps that field to a multiple of 30 and calls invalidateSelf, and draw reads
 * it to rotate the canvas. Nothing moves until start is called.
 */
package com.talrevel.stock.ui.component;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

/**
 * 自定义的loading drawable
 * 由12个透明度递增的短条组成，按30度步进旋转
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private Paint paint;
    private ValueAnimator animator;
    private int rotation = 0;  //当前旋转角度
    private Path path;

    public LoadingDrawable() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
        initAnimator();
    }

    private void initAnimator() {
        //匀速旋转，角度取整到30度
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Integer division floors the value, so 47 gives 30 and 89 gives 60, and the ring
                // ticks between fixed spoke positions.
                rotation = (value / 30) * 30;   //精确到30
                invalidateSelf();   //重绘
            }
        });
        animator.setDuration(1000 * 10);
        animator.setInterpolator(new LinearInterpolator()); //匀速旋转
        animator.setRepeatCount(ValueAnimator.INFINITE); //无限循环
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    public int getHeight() {
        return getBounds().height();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        canvas.save();
        canvas.rotate(rotation, width / 2, height / 2);
        // For a 100-pixel box the radius is 5, so a spoke has a circle at x 95, a bar from 75 to
        // 95 and a circle at 75, spanning 70 to 100. The floor of 1 keeps tiny bounds drawable.
        int radius = Math.max(width / 20, 1);

        for (int i = 0; i < 12; ++i) {
            path.reset();
            path.addCircle(width - radius, height / 2, radius, Path.Direction.CW);  // 右 1
            path.addRect(width - 5 * radius, height / 2 - radius, width - radius,
                    height / 2 + radius, Path.Direction.CW);
            path.addCircle(width - 5 * radius, height / 2, radius,
                    Path.Direction.CW);     //右 5
            // Alpha starts at 85 and grows by 17 per spoke, so opacity rises around the ring.
            paint.setAlpha((i + 5) * 17);
            // Rotations accumulate, so spoke i sits (i + 1) * 30 degrees past the animated angle,
            // and restore undoes all twelve.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void start() {
        if (!animator.isRunning())
            animator.start();
    }

    @Override
    public void stop() {
        if (animator.isRunning())
            animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}

package com.talrevel.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning progress ring: an arc that turns, grows and shrinks, changing to the next scheme
 * colour on each turn. Its size is set by updateSizes; start and stop run the animation.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {
    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    private static final long TURN_MS = 1333;

    private final View parent;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator;
    private int[] colors = {0xFF000000};
    private int size;
    private int alpha = 255;
    private float progress;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        this.density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        updateSizes(DEFAULT);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TURN_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getCurrentPlayTime() / (float) TURN_MS;
                invalidateSelf();
                MaterialProgressDrawable.this.parent.invalidate();
            }
        });
    }

    /** LARGE is a 56dp ring, DEFAULT (any other value) a 40dp one. */
    public void updateSizes(int sizeType) {
        size = (int) ((sizeType == LARGE ? 56 : 40) * density);
        paint.setStrokeWidth((sizeType == LARGE ? 3f : 2.5f) * density);
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2 + 2 * density;
        float side = Math.min(getBounds().width(), getBounds().height());
        float left = getBounds().exactCenterX() - side / 2;
        float top = getBounds().exactCenterY() - side / 2;
        arcBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
        int turn = (int) progress;
        float phase = progress - turn;
        // The arc grows to 270 degrees in the first half of a turn and shrinks in the second.
        float sweep = 20f + 250f * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        float start = 360f * progress * 1.5f + 250f * turn
                + (phase < 0.5f ? 0 : 250f * (phase - 0.5f) * 2);
        paint.setColor(colors[turn % colors.length]);
        paint.setAlpha(alpha);
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        progress = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}

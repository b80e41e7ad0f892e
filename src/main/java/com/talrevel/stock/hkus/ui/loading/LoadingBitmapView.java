package com.talrevel.stock.hkus.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder shown while a block of content loads: grey bars in the shape of text lines.
 * The page hides it once the content has arrived.
 */
public class LoadingBitmapView extends View {

    private static final int LINES = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingBitmapView(Context context) {
        this(context, null);
    }

    public LoadingBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F0F0F0"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (320 * density), widthMeasureSpec);
        int height = resolveSize((int) (LINES * 24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = getHeight() / (float) LINES;
        float radius = lineHeight / 6;
        for (int i = 0; i < LINES; i++) {
            float top = i * lineHeight + lineHeight / 4;
            float right = i == LINES - 1 ? getWidth() * 0.6f : getWidth();
            canvas.drawRoundRect(0, top, right, top + lineHeight / 2, radius, radius, paint);
        }
    }
}

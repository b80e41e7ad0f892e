package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar with a small mark at every tenth of its range.
 */
public class MarkSeekBar extends SeekBar {

    private static final int MARKS = 10;

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarkSeekBar(Context context) {
        this(context, null);
    }

    public MarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float radius = getResources().getDisplayMetrics().density * 2;
        for (int i = 0; i <= MARKS; i++) {
            canvas.drawCircle(left + width * i / (float) MARKS, centerY, radius, markPaint);
        }
        super.onDraw(canvas);
    }
}

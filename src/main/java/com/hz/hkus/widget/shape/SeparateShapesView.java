package com.hz.hkus.widget.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar split into three parts by slanted cuts: the left part (rise, red), a narrow middle
 * part and the right part (fall, green). A tap reports which part was hit.
 */
public class SeparateShapesView extends View {

    /** Each method returns true when it has handled the tap itself. */
    public interface ButtonClickListener {
        boolean onLeftClick();

        boolean onMiddleClick();

        boolean onRightClick();
    }

    private static final int LEFT_COLOR = Color.parseColor("#E93030");
    private static final int RIGHT_COLOR = Color.parseColor("#09A13D");
    private static final int MIDDLE_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ButtonClickListener listener;

    public SeparateShapesView(Context context) {
        this(context, null);
    }

    public SeparateShapesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    /** x positions of the two cuts: the middle part spans [cut1, cut2] at mid height. */
    private float cut1() {
        return getWidth() / 2f - getHeight() / 2f;
    }

    private float cut2() {
        return getWidth() / 2f + getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float slant = h / 4f;
        float c1 = cut1();
        float c2 = cut2();
        drawPart(canvas, LEFT_COLOR, 0, 0, c1 + slant, 0, c1 - slant, h, 0, h);
        drawPart(canvas, MIDDLE_COLOR, c1 + slant, 0, c2 + slant, 0, c2 - slant, h, c1 - slant, h);
        drawPart(canvas, RIGHT_COLOR, c2 + slant, 0, w, 0, w, h, c2 - slant, h);
        float baseline = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("看涨", c1 / 2f, baseline, textPaint);
        canvas.drawText("看跌", (c2 + w) / 2f, baseline, textPaint);
    }

    private void drawPart(Canvas canvas, int color, float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float x = event.getX();
            boolean handled;
            if (x < cut1()) {
                handled = listener.onLeftClick();
            } else if (x > cut2()) {
                handled = listener.onRightClick();
            } else {
                handled = listener.onMiddleClick();
            }
            if (!handled) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

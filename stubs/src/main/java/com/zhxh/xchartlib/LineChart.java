// Stand-in for com.zhxh.xchartlib.LineChart (zhxh xchartlib), written from its callers:
// a line chart of ChartPoints with a gradient fill, y grid labels and first/last x labels,
// optionally drawn progressively over an animation time.
package com.zhxh.xchartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zhxh.xchartlib.entity.ChartPoint;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {
    private static final int Y_COUNT = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<? extends ChartPoint> dataList;
    private float minValue;
    private float maxValue;
    private long animDuration;
    private long animStart;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setColor(Color.parseColor("#ff424a"));
        fillPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.parseColor("#e5e5e5"));
        axisPaint.setStrokeWidth(density / 2);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
    }

    /** Sets the points and works out the y range from them. */
    public LineChart setData(List<? extends ChartPoint> dataList) {
        this.dataList = dataList;
        if (dataList == null || dataList.isEmpty()) {
            return this;
        }
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        for (ChartPoint p : dataList) {
            minValue = Math.min(minValue, p.yValue());
            maxValue = Math.max(maxValue, p.yValue());
        }
        if (maxValue == minValue) {
            maxValue += 1;
            minValue -= 1;
        }
        return this;
    }

    /** Time over which the line is drawn in, in milliseconds; 0 draws it at once. */
    public LineChart setAnimDuration(long animTime) {
        this.animDuration = animTime;
        return this;
    }

    public void refresh() {
        animStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (120 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 40 * density;
        float right = getWidth() - 10 * density;
        float top = 10 * density;
        float bottom = getHeight() - 20 * density;
        if (right <= left || bottom <= top) {
            return;
        }
        for (int i = 0; i < Y_COUNT; i++) {
            float value = minValue + i * (maxValue - minValue) / (Y_COUNT - 1);
            float y = bottom - i * (bottom - top) / (Y_COUNT - 1);
            canvas.drawLine(left, y, right, y, axisPaint);
            if (dataList != null && !dataList.isEmpty()) {
                String label = String.format(Locale.getDefault(), "%.2f", value);
                canvas.drawText(label, left - textPaint.measureText(label) - 4 * density, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int count = dataList.size();
        int shown = count;
        if (animDuration > 0) {
            float progress = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) animDuration);
            shown = Math.max(1, (int) Math.ceil(progress * count));
        }
        float xStep = count > 1 ? (right - left) / (count - 1) : 0;
        float yScale = (bottom - top) / (maxValue - minValue);
        Path line = new Path();
        Path fill = new Path();
        float x = left;
        for (int i = 0; i < shown; i++) {
            x = left + i * xStep;
            float y = bottom - (dataList.get(i).yValue() - minValue) * yScale;
            if (i == 0) {
                line.moveTo(x, y);
                fill.moveTo(x, bottom);
            } else {
                line.lineTo(x, y);
            }
            fill.lineTo(x, y);
        }
        fill.lineTo(x, bottom);
        fill.close();
        fillPaint.setShader(new LinearGradient(0, top, 0, bottom, Color.parseColor("#40ff424a"),
                Color.parseColor("#00ff424a"), Shader.TileMode.CLAMP));
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(line, linePaint);
        String first = dataList.get(0).xValue();
        String last = dataList.get(count - 1).xValue();
        float textY = bottom + 14 * density;
        if (first != null) {
            canvas.drawText(first, left, textY, textPaint);
        }
        if (last != null && count > 1) {
            canvas.drawText(last, right - textPaint.measureText(last), textY, textPaint);
        }
        if (shown < count) {
            postInvalidateOnAnimation();
        }
    }
}

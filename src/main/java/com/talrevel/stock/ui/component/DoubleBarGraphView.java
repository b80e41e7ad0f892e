package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 双柱图: 每期并排两根柱(两组数据), 下方为期别文字, 叠一条增长率折线.
 * 柱子位置 listRect 先放第一组各期, 再放第二组各期; 点中时按这个序号回调.
 */
public class DoubleBarGraphView extends View {

    public interface DoubleBarClickListener {
        void onItemClick(int position, int x, int y);

        /** A tap that hits no period: whatever the last click showed should be hidden. */
        void onItemCancel();
    }

    /** 第一组各期柱子, 接着第二组各期柱子 */
    public final List<RectF> listRect = new ArrayList<>();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();
    private final float density;
    private List<String> labels = new ArrayList<>();
    private List<List<Float>> first = new ArrayList<>();
    private List<List<Float>> second = new ArrayList<>();
    private List<Float> rates = new ArrayList<>();
    private DoubleBarClickListener listener;

    public DoubleBarGraphView(Context context) {
        this(context, null);
    }

    public DoubleBarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setColor(0xFFFF9800);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(0xFFE5E5E5);
    }

    /**
     * @param labels 每期的文字
     * @param first  每期第一组的值(取第一个)
     * @param second 每期第二组的值(取第一个, 空表示无)
     * @param rates  每期的增长率(%)
     */
    public void setData(List<String> labels, List<List<Float>> first, List<List<Float>> second, List<Float> rates) {
        this.labels = labels == null ? new ArrayList<String>() : labels;
        this.first = first == null ? new ArrayList<List<Float>>() : first;
        this.second = second == null ? new ArrayList<List<Float>>() : second;
        this.rates = rates == null ? new ArrayList<Float>() : rates;
        invalidate();
    }

    public void setOnItemClickListener(DoubleBarClickListener listener) {
        this.listener = listener;
    }

    private static float valueAt(List<List<Float>> data, int index) {
        if (index >= data.size() || data.get(index) == null || data.get(index).isEmpty()) {
            return 0f;
        }
        Float v = data.get(index).get(0);
        return v == null ? 0f : v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        listRect.clear();
        int count = first.size();
        if (count == 0) {
            return;
        }
        float top = 12 * density;
        float bottom = getHeight() - 20 * density;
        float left = 8 * density;
        float right = getWidth() - 8 * density;
        float max = 0;
        float min = 0;
        for (int i = 0; i < count; i++) {
            float a = valueAt(first, i);
            float b = valueAt(second, i);
            max = Math.max(max, Math.max(a, b));
            min = Math.min(min, Math.min(a, b));
        }
        if (max == min) {
            max = min + 1;
        }
        float zeroY = top + (bottom - top) * max / (max - min);
        canvas.drawLine(left, zeroY, right, zeroY, axisPaint);
        float band = (right - left) / count;
        float barWidth = band * 0.3f;
        List<RectF> secondRects = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float cx = left + band * (i + 0.5f);
            listRect.add(drawBar(canvas, cx - barWidth, barWidth, valueAt(first, i), zeroY, max, min, top, bottom, 0xFF4A90E2));
            secondRects.add(drawBar(canvas, cx, barWidth, valueAt(second, i), zeroY, max, min, top, bottom, 0xFFA9CBF5));
            if (i < labels.size()) {
                canvas.drawText(labels.get(i), cx, getHeight() - 6 * density, textPaint);
            }
        }
        listRect.addAll(secondRects);
        if (rates.size() > 1) {
            float rMax = -Float.MAX_VALUE;
            float rMin = Float.MAX_VALUE;
            for (Float r : rates) {
                rMax = Math.max(rMax, r);
                rMin = Math.min(rMin, r);
            }
            if (rMax == rMin) {
                rMax = rMin + 1;
            }
            Path path = new Path();
            for (int i = 0; i < Math.min(count, rates.size()); i++) {
                float x = left + band * (i + 0.5f);
                float y = bottom - (rates.get(i) - rMin) / (rMax - rMin) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }

    private RectF drawBar(Canvas canvas, float x, float width, float value, float zeroY, float max, float min,
                          float top, float bottom, int color) {
        float h = Math.abs(value) / (max - min) * (bottom - top);
        RectF rect = value >= 0 ? new RectF(x, zeroY - h, x + width, zeroY) : new RectF(x, zeroY, x + width, zeroY + h);
        barPaint.setColor(value >= 0 ? color : 0xFF1AAE52);
        canvas.drawRect(rect, barPaint);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        int count = first.size();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && count > 0
                && listRect.size() == count * 2) {
            float band = (getWidth() - 16 * density) / count;
            float offset = event.getX() - 8 * density;
            int period = (int) Math.floor(offset / band);
            if (period >= 0 && period < count) {
                boolean secondBar = offset - period * band > band / 2;
                listener.onItemClick(secondBar ? period + count : period, (int) event.getX(), (int) event.getY());
            } else {
                listener.onItemCancel();
            }
        }
        return true;
    }
}

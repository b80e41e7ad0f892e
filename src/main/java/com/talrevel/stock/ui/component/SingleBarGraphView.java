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
 * 单柱图: 每期一根柱(多段时上下叠加), 下方为期别文字, 可叠一条增长率折线(右侧另一刻度).
 * 点中某期时以期序号与触点坐标回调.
 */
public class SingleBarGraphView extends View {

    public interface SingleBarClickListener {
        void onItemClick(int position, int x, int y);

        /** A tap that hits no period: whatever the last click showed should be hidden. */
        void onItemCancel();
    }

    private static final int[] SEGMENT_COLORS = {0xFF4A90E2, 0xFF7FB3F0, 0xFFA9CBF5, 0xFFD3E4FA};

    /** 各期柱子的位置, 与数据同序 */
    public final List<RectF> rectList = new ArrayList<>();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();
    private final float density;
    private List<List<Float>> values = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private List<Float> rates = new ArrayList<>();
    private boolean showLine;
    private int type;
    private SingleBarClickListener listener;

    public SingleBarGraphView(Context context) {
        this(context, null);
    }

    public SingleBarGraphView(Context context, AttributeSet attrs) {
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
     * @param values   每期的柱值(多个值时叠加)
     * @param labels   每期的文字
     * @param rates    每期的增长率(%)
     * @param showLine 是否画增长率折线
     * @param type     1 表示柱值为百分比
     */
    public void setData(List<List<Float>> values, List<String> labels, List<Float> rates, boolean showLine, int type) {
        this.values = values == null ? new ArrayList<List<Float>>() : values;
        this.labels = labels == null ? new ArrayList<String>() : labels;
        this.rates = rates == null ? new ArrayList<Float>() : rates;
        this.showLine = showLine;
        this.type = type;
        invalidate();
    }

    public void setOnItemClickListener(SingleBarClickListener listener) {
        this.listener = listener;
    }

    private static float sum(List<Float> list, boolean positive) {
        float total = 0;
        for (Float v : list) {
            if (v != null && (v > 0) == positive) {
                total += v;
            }
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rectList.clear();
        int count = values.size();
        if (count == 0) {
            return;
        }
        float top = 12 * density;
        float bottom = getHeight() - 20 * density;
        float left = 8 * density;
        float right = getWidth() - 8 * density;
        float max = 0;
        float min = 0;
        for (List<Float> list : values) {
            max = Math.max(max, sum(list, true));
            min = Math.min(min, sum(list, false));
        }
        if (max == min) {
            max = min + 1;
        }
        float zeroY = top + (bottom - top) * max / (max - min);
        canvas.drawLine(left, zeroY, right, zeroY, axisPaint);
        float band = (right - left) / count;
        float barWidth = band * 0.45f;
        for (int i = 0; i < count; i++) {
            float cx = left + band * (i + 0.5f);
            float up = zeroY;
            float down = zeroY;
            List<Float> list = values.get(i);
            for (int s = 0; s < list.size(); s++) {
                Float v = list.get(s);
                if (v == null || v == 0) {
                    continue;
                }
                float h = Math.abs(v) / (max - min) * (bottom - top);
                barPaint.setColor(v >= 0 ? SEGMENT_COLORS[s % SEGMENT_COLORS.length] : 0xFF1AAE52);
                if (v > 0) {
                    canvas.drawRect(cx - barWidth / 2, up - h, cx + barWidth / 2, up, barPaint);
                    up -= h;
                } else {
                    canvas.drawRect(cx - barWidth / 2, down, cx + barWidth / 2, down + h, barPaint);
                    down += h;
                }
            }
            rectList.add(new RectF(cx - barWidth / 2, Math.min(up, zeroY), cx + barWidth / 2, Math.max(down, zeroY)));
            if (i < labels.size()) {
                canvas.drawText(labels.get(i), cx, getHeight() - 6 * density, textPaint);
            }
        }
        if (showLine && rates.size() > 1) {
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
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(type == 1 ? "单位: %" : "", left, 10 * density, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !rectList.isEmpty()) {
            float band = (getWidth() - 16 * density) / rectList.size();
            int position = (int) ((event.getX() - 8 * density) / band);
            if (position >= 0 && position < rectList.size()) {
                listener.onItemClick(position, (int) event.getX(), (int) event.getY());
            } else {
                listener.onItemCancel();
            }
        }
        return true;
    }
}

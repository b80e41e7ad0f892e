package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.talrevel.stock.data.entity.KLItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 多空信号走势图: 按时间画收盘价(nowv)折线, 在带信号的点上标出 D(压力)、K(买入)、+(加仓).
 * 信号只在已开通(status 1)时画出; 未开通(2)或已过期(3)只画走势.
 */
public class QuantDKLinePlusChart extends View {

    private static final int STATUS_ACTIVE = 1;

    private final int mode;
    private final int status;
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<KLItemData> data = new ArrayList<>();
    private final List<String> dotTypes = new ArrayList<>();
    private boolean showLegend;

    private QuantDKLinePlusChart(Context context, int mode, int status) {
        super(context);
        this.mode = mode;
        this.status = status;
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.2f * density);
        linePaint.setColor(0xFF2F80ED);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(0.5f * density);
        gridPaint.setColor(0xFFDFDFDF);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(10 * density);
        signPaint.setTextSize(10 * density);
        signPaint.setTextAlign(Paint.Align.CENTER);
        // mode 1: 白底; 其他: 浅灰底
        setBackgroundColor(mode == 1 ? Color.WHITE : 0xFFF7F7F7);
    }

    /**
     * @param list       按时间升序的 K 线点
     * @param animate    未用动画, 直接画出
     * @param showLegend 是否在顶部列出信号类型
     * @param dotTypes   信号类型(D/K/+)
     */
    public void setData(List<KLItemData> list, boolean animate, boolean showLegend, List<String> dotTypes) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        this.dotTypes.clear();
        if (dotTypes != null) {
            this.dotTypes.addAll(dotTypes);
        }
        this.showLegend = showLegend;
        invalidate();
    }

    private static float price(KLItemData item) {
        try {
            return Float.parseFloat(item.getNowv());
        } catch (RuntimeException e) {
            return Float.NaN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 36 * density;
        float right = getWidth() - 10 * density;
        float top = (showLegend ? 22 : 10) * density;
        float bottom = getHeight() - 20 * density;
        for (int i = 0; i <= 4; i++) {
            float y = top + (bottom - top) * i / 4f;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        if (showLegend && !dotTypes.isEmpty()) {
            canvas.drawText("信号: " + android.text.TextUtils.join(" ", dotTypes), left, 14 * density, textPaint);
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (KLItemData item : data) {
            float p = price(item);
            if (!Float.isNaN(p)) {
                min = Math.min(min, p);
                max = Math.max(max, p);
            }
        }
        if (data.isEmpty() || min > max) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        if (max == min) {
            max += 1;
            min -= 1;
        }
        canvas.drawText(String.format("%.2f", max), 2 * density, top + 4 * density, textPaint);
        canvas.drawText(String.format("%.2f", min), 2 * density, bottom, textPaint);
        String first = data.get(0).getTimes();
        String last = data.get(data.size() - 1).getTimes();
        canvas.drawText(first == null ? "" : first, left, getHeight() - 6 * density, textPaint);
        if (last != null) {
            canvas.drawText(last, right - textPaint.measureText(last), getHeight() - 6 * density, textPaint);
        }

        float step = data.size() > 1 ? (right - left) / (data.size() - 1) : 0;
        path.reset();
        boolean started = false;
        for (int i = 0; i < data.size(); i++) {
            float p = price(data.get(i));
            if (Float.isNaN(p)) {
                continue;
            }
            float x = left + step * i;
            float y = bottom - (p - min) / (max - min) * (bottom - top);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        canvas.drawPath(path, linePaint);

        if (status != STATUS_ACTIVE) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            KLItemData item = data.get(i);
            float p = price(item);
            if (Float.isNaN(p) || item.getSignFlag() == 0) {
                continue;
            }
            float x = left + step * i;
            float y = bottom - (p - min) / (max - min) * (bottom - top);
            String label;
            if (item.getSignFlag() == 1) {
                label = "D";
                signPaint.setColor(0xFF1AAE52);
            } else if (item.getSignFlag() == -1) {
                label = "K";
                signPaint.setColor(0xFFE93030);
            } else {
                label = "+";
                signPaint.setColor(0xFFFF9800);
            }
            float radius = 7 * density;
            float cy = item.getSignFlag() == 1 ? y - radius * 1.5f : y + radius * 1.5f;
            canvas.drawCircle(x, cy, radius, signPaint);
            int color = signPaint.getColor();
            signPaint.setColor(Color.WHITE);
            canvas.drawText(label, x, cy + signPaint.getTextSize() / 3f, signPaint);
            signPaint.setColor(color);
        }
    }

    public static class Builder {
        private final Context context;
        private int mode;
        private int status = STATUS_ACTIVE;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param mode 1 白底, 其他浅灰底
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * @param status 服务状态: 1 已开通(画信号), 2 未开通, 3 已过期
         */
        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public QuantDKLinePlusChart build() {
            return new QuantDKLinePlusChart(context, mode, status);
        }
    }
}

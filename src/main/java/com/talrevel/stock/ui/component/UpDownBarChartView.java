/*
 * Draws a titled chart of four bars for the limit-down, down, up and limit-up counts of one
 * UpDownRateData.DataBean, with dashed grid lines and numeric Y labels. onSizeChanged fixes the
 * chart rectangle, grid step and bar width, and setRateData stores new data and triggers a redraw.
 * During onDraw, drawYLabels calls getYAxisCount, which picks a 2000 or 3000 axis and sets
 * pixelsPerUnit as a side effect, so it must run before drawBar. Title and grid colors follow the
 * app skin mode and are refreshed by applySkin.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UpDownRateData;

import skin.support.widget.SkinCompatSupportable;

/**
 * @ Describe 涨跌分布柱状图
 */
public class UpDownBarChartView extends View implements SkinCompatSupportable {

    /**
     * Five lines make four equal segments, and the Y labels step by a quarter of the axis maximum.
     */
    public static final int gridLineCount = 5;
    /**
     * Label i sits under bar i, in the same order as the drawBar calls in onDraw.
     */
    public static final String labels[] = {"跌停", "跌", "涨", "涨停"};
    public static final int defaultLabelColor = Color.parseColor("#8997A5");
    public static final int lightGridColor = Color.parseColor("#e8e8e8");
    public static final int titleColor = Color.parseColor("#2A4159");
    public static final int darkGridColor = Color.parseColor("#12141C");

    /**
     * Static and shared by every instance; the constructor overwrites these from XML attributes.
     */
    public static int downColor = Color.parseColor("#00a93b");
    public static int upColor = Color.parseColor("#ff424a");
    /**
     * Filled at class initialization, so later changes to upColor or downColor leave these entries
     * as they were.
     */
    public static final int[] barColors = new int[]{
            downColor, downColor,
            upColor, upColor,
    };

    private int labelTextSize, labelColor;
    private int chartLeftMargin;

    /**
     * 网格步长，y轴坐标
     */
    private float gridStep;
    private Paint titlePaint;

    private Paint labelPaint;
    private Paint gridPaint;
    private Paint barPaint;
    private float chartWidth, chartHeight, chartLeft;
    private int titleOffset;
    /**
     * barWidth is both the width of a bar and the gap between bars; pixelsPerUnit is bar height
     * per count.
     */
    private float barWidth, pixelsPerUnit;
    private int gridSegments;

    public void setRateData(UpDownRateData.DataBean rateData) {
        // Redraws only when the new bean differs by equals. When nothing is stored yet, the new
        // value is always taken.
        if (this.rateData == null || !this.rateData.equals(rateData)) {
            this.rateData = rateData;
            invalidate();
        }
    }

    private UpDownRateData.DataBean rateData;
    private Rect chartRect; //柱状图矩形

    @Override
    public void applySkin() {
        // Recolors both paints, then invalidates so the new skin shows at once.
        updateTitleColor();
        updateGridColor();
        invalidate();
    }

    public UpDownBarChartView(Context context) {
        this(context, null);
    }

    public UpDownBarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UpDownBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index. The label size is converted from pixels back to sp, and
        // initPaints converts it to pixels again.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpDownBarChartView);
        // 按属性在 styleable 中的索引读取
        labelTextSize = Math.round(ta.getDimension(1, spToPx(context, 9)) / context.getResources().getDisplayMetrics().scaledDensity);
        labelColor = ta.getColor(0, defaultLabelColor);
        upColor = ta.getColor(3, upColor);
        downColor = ta.getColor(2, downColor);
        ta.recycle();
        // Space above the title, which onSizeChanged also subtracts from the chart bottom.
        titleOffset = dpToPx(getContext(), 15);
        chartLeftMargin = dpToPx(getContext(), 0);
        initPaints(context);
    }

    public static int dpToPx(Context ctx, int dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    private void drawGridLines(Canvas canvas) {
        for (int i = 0; i < gridLineCount; i++) {
            float y = chartRect.bottom - gridStep * i;
            canvas.drawLine(
                    chartRect.left,
                    y,
                    chartRect.right,
                    y,
                    gridPaint);
        }
    }

    //data 数值; index 对应档
    private void drawBar(Canvas canvas, int data, int index) {
        barPaint.setColor(barColors[index]);
        RectF record = new RectF();
        // Bar height is the count times pixelsPerUnit, measured up from the chart bottom.
        record.bottom = chartRect.bottom;
        //需要做刻度换算
        record.top = record.bottom - data * pixelsPerUnit;
        // With w as barWidth, bar i spans from (2i+0.5)w to (2i+1.5)w. At w = 100, bar 0 spans 50
        // to 150 and bar 3 spans 650 to 750.
        record.left = chartRect.left + index * 2 * barWidth + barWidth / 2;
        record.right = record.left + barWidth;
        canvas.drawRect(record, barPaint);
        labelPaint.setColor(barColors[index]);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(data), record.left + (record.right - record.left) / 2, record.top - dpToPx(getContext(), 2), labelPaint);
    }

    private void drawTitle(Canvas canvas) {
        updateTitleColor();
        titlePaint.setTextAlign(Paint.Align.CENTER);
        int titleHeight = spToPx(getContext(), 14);
        // Centered on chartWidth, with the baseline one 14sp line below titleOffset.
        canvas.drawText("涨跌分布", chartWidth / 2, titleOffset + titleHeight, titlePaint);
    }

    private void drawXLabels(Canvas canvas) {
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(labelColor);
        float y = chartRect.bottom + spToPx(getContext(), labelTextSize) + dpToPx(getContext(), 2);
        for (int i = 0; i < labels.length; i++) {
            // Bar i is centered at (2i+1)w, so label 0 sits at 100 when w is 100.
            float x = chartRect.left + barWidth * ((2 * i) + 1);
            canvas.drawText(labels[i], x, y, labelPaint);
        }
    }

    private int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void drawYLabels(Canvas canvas) {
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setColor(labelColor);
        Rect rect = new Rect();
        // A quarter of the axis maximum: 500 for 2000 or 750 for 3000, so the labels run from 0 up
        // to the maximum. This call also sets pixelsPerUnit for the bars drawn afterward.
        int count = (int) getYAxisCount() / 4;
        for (int i = 0; i < gridLineCount; i++) {
            String t = String.valueOf(i * count);
            labelPaint.getTextBounds(t, 0, t.length(), rect);
            // Bounds are measured from the baseline, so subtracting the negative centerY centers
            // the label on its grid line.
            float y = chartRect.bottom - gridStep * i - rect.centerY();
            canvas.drawText(
                    t,
                    chartLeft,
                    y,
                    labelPaint);
        }
    }

    private void initPaints(Context context) {
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(spToPx(context, labelTextSize));

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(spToPx(context, 14));
        updateTitleColor();

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        updateGridColor();
        // The whole view is drawn in a software layer, with gridPaint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, gridPaint);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{14, 10}, 0));
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        chartRect = new Rect();
    }

    private void updateGridColor() {
        int gridColor = MyApplication.SKIN_MODE == 1 ? darkGridColor : lightGridColor;
        gridPaint.setColor(gridColor);
    }

    private void updateTitleColor() {
        if (MyApplication.SKIN_MODE == 1) {
            titlePaint.setColor(Color.WHITE);
        } else {
            titlePaint.setColor(titleColor);
        }
    }

    /**
     * 获得Y轴（线）数据区域大小
     *
     * @return 最大值
     */
    private float getYAxisCount() {
        // Without data the axis defaults to 2000.
        if (rateData == null) {
            pixelsPerUnit = (chartRect.bottom - chartRect.top) / 2000f;
            return 2000;
        } else {
            // Takes the largest of the four counts, and anything over 2000 selects a 3000 axis.
            // For example, a maximum of 2500 on a 300px chart gives 0.1px per count and a 250px
            // bar. The axis never goes beyond 3000.
            int topValue = Math.max(rateData.down, rateData.limitdown);
            int down = Math.max(topValue, rateData.limitup);
            int max = Math.max(down, rateData.up);
            int axis = 2000;
            if (max > 2000) {
                axis = 3000;
                pixelsPerUnit = (chartRect.bottom - chartRect.top) / 3000f;//一个单位像素映射的涨或跌的grade之数量
            } else {
                pixelsPerUnit = (chartRect.bottom - chartRect.top) / 2000f;
            }
            return axis;
        }
    }

    public int spToPx(Context ctx, int sp) {
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawYLabels must come before the bars, because it refreshes pixelsPerUnit through
        // getYAxisCount.
        drawTitle(canvas);
        drawXLabels(canvas);
        drawYLabels(canvas);
        drawGridLines(canvas);
        if (rateData != null) {
            drawBar(canvas, rateData.limitdown, 0);
            drawBar(canvas, rateData.down, 1);
            drawBar(canvas, rateData.up, 2);
            drawBar(canvas, rateData.limitup, 3);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        // Leaves room for right-aligned Y labels: four text heights plus chartLeftMargin.
        chartLeft = getPaddingLeft() + spToPx(getContext(), labelTextSize) * 4 + chartLeftMargin;
        chartRect.left = (int) (chartLeft + dpToPx(getContext(), 8));
        // chartWidth already excludes both paddings, and paddingRight and 8dp are then subtracted
        // again.
        chartRect.right = (int) (chartWidth - getPaddingRight() - dpToPx(getContext(), 8));
        chartRect.bottom = (int) (chartHeight - spToPx(getContext(), labelTextSize) - dpToPx(getContext(), 2) - titleOffset);//将x轴绘制到底端
        // The chart starts below the title, after titleOffset, one 14sp line and 20dp.
        chartRect.top = (int) (getPaddingTop() + titleOffset + spToPx(getContext(), 14) + dpToPx(getContext(), 20));
        // Integer division, so a 300px chart gives four segments of 75px.
        gridStep = (chartRect.bottom - chartRect.top) / (gridLineCount - 1);
        gridSegments = gridLineCount - 1;
        // The width is split into nine equal parts, so 900px gives 100. drawBar and drawXLabels
        // place bars and labels on this spacing.
        barWidth = (chartRect.right - chartRect.left) / (gridSegments * 2 + 1);
    }
}

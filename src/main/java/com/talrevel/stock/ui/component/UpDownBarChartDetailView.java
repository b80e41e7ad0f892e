/*
 * Draws a bar chart of how many items fall into each of eleven fixed ranges, with a range label
 * under each bar and its count above it. setValues stores the counts in reverse order and
 * rescales. onSizeChanged lays out the chart rectangle, scale, grid step and bar spacing, and
 * onDraw then paints labels, dashed grid lines, an optional Y axis and the bars. The scale
 * (pixelsPerUnit) depends on both the chart rectangle and the values, so it is recomputed whenever
 * either changes. The grid follows the app skin mode only when skin support is enabled.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * @ Describe 涨跌分布统计图
 */
public class UpDownBarChartDetailView extends View implements SkinCompatSupportable {

    public static final int lightGridColor = Color.parseColor("#e8e8e8");
    public static final int darkGridColor = Color.parseColor("#12141c");
    public static final int defaultTextColor = Color.parseColor("#52668C");
    public static final int axisLabelColor = Color.parseColor("#8997A5");
    /**
     * Eleven labels, one per bar slot; drawXLabels centers label i under bar i.
     */
    public static final String rangeLabels[] = {"涨停", "7 ＜ ", "5 - 7", "3 - 5", "0 - 3", "0", "3 - 0", "5 - 3", " 7 - 5", " ＞ 7", "跌停"};
    /**
     * Fixed strings drawn one per grid line from the bottom up; their count of five also sets the
     * number of grid lines and the divisors in updateScale and onSizeChanged.
     */
    public static final String axisValueLabels[] = {"0", "10", "100", "1k", "10k"};

    /**
     * Static and shared by every instance; the constructor overwrites upColor and downColor from
     * XML attributes.
     */
    public static int downColor = Color.parseColor("#22BB7E");
    public static int upColor = Color.parseColor("#FF4C51");
    public static int neutralColor = Color.parseColor("#8997a5");

    /**
     * Filled once at class initialization from the color values at that moment, so later
     * assignments to upColor or downColor leave these entries unchanged. Index i colors bar i:
     * five up, one neutral, five down, matching the eleven rangeLabels, so values can hold at most
     * eleven entries.
     */
    public static final int barColors[] = {
            upColor, upColor, upColor, upColor, upColor /*涨*/, neutralColor,
            downColor, downColor, downColor, downColor /*跌*/, downColor
    };


    private int textColor;
    private int textSize;
    /**
     * 网格步长，y轴坐标
     */
    private float gridStep;
    /**
     * Counts in bar order, which is the reverse of the list passed to setValues.
     */
    private List<Integer> values;
    private Rect chartRect;
    private Path yAxisPath;
    private Paint textPaint;
    private Paint gridPaint;
    private Paint barPaint;
    private Paint axisPaint;
    private RectF barRect;
    private float yOffset, lineHeight, chartLeft;
    private int barWidth, barGap;
    private boolean showYAxis = false;
    private int yAxisStep; //将图表高度按刻度个数均分后每段的高度
    private boolean skinEnabled = false;

    private float labelOffset;

    /**
     * Pixels of bar height per unit of value, set by updateScale.
     */
    private float pixelsPerUnit;


    /**
     * 设置使用的这个值应用于主题适配功能， 默认为false
     */
    public void setApplySkin(boolean applySkin) {
        skinEnabled = applySkin;
        // Only recolors the grid paint; no invalidate is issued, so the new color appears on the
        // next draw.
        applySkin();
    }

    public UpDownBarChartDetailView(Context context) {
        this(context, null);
    }

    public UpDownBarChartDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UpDownBarChartDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        values = new ArrayList<>(10);
        textColor = defaultTextColor;
        // Attributes are read by index. getDimension returns pixels, and dividing by scaledDensity
        // stores textSize in sp, which spToPx turns back into pixels. With a scaledDensity of 3,
        // the 10sp default gives 30px, stored as 10.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpDownBarChartDetailView);
        // 按属性在 styleable 中的索引读取
        textSize = Math.round(ta.getDimension(2, spToPx(context, 10)) / context.getResources().getDisplayMetrics().scaledDensity);
        textColor = ta.getColor(1, textColor);
        // Writes the shared static field, so the change reaches every instance.
        upColor = ta.getColor(5, upColor);
        downColor = ta.getColor(3, downColor);
        showYAxis = ta.getBoolean(4, showYAxis);
        skinEnabled = ta.getBoolean(0, false);
        ta.recycle();
        // The paints must exist before applySkin sets the grid color.
        initPaints(context);
        applySkin();
    }

    /**
     * Places chartRect from chartLeft at the given width. The bottom leaves 15dp, one text line
     * and 2dp below the chart for the X labels.
     */
    private void layoutChart(int chartWidth, int chartHeight) {
        chartRect.left = (int) chartLeft;
        chartRect.right = chartRect.left + chartWidth;
        chartRect.top = getPaddingTop();
        chartRect.bottom = chartRect.top + (chartHeight - dpToPx(getContext(), 15) - spToPx(getContext(), textSize) - dpToPx(getContext(), 2));//y轴上顶部0刻度线到x轴上文字的水平线
        barRect.right = chartRect.left;
    }

    /**
     * Splits the chart height into five equal steps and maps the largest value to four of them.
     * For example, a 250px chart gives yAxisStep 50 and unitMargin 200, and a maximum of 400 then
     * gives 0.5px per unit. Math.max with 1 keeps an all-zero list from dividing by zero, and an
     * empty list scales against 3000.
     */
    private void updateScale() {
        int chartH = chartRect.bottom - chartRect.top;
        yAxisStep = chartH / axisValueLabels.length;
        int unitMargin = yAxisStep * (axisValueLabels.length - 1);
        if (values != null && values.size() > 0) {
            pixelsPerUnit = unitMargin / Float.valueOf(Math.max(Collections.max(values), 1));
        } else {
            pixelsPerUnit = unitMargin / 3000.0f;
        }

    }


    public static int dpToPx(Context ctx, int dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel.
        return (int) (dp * scale + 0.5);
    }

    private void drawGridLines(Canvas canvas) {
        for (int i = 0; i < axisValueLabels.length; i++) {
            // Five lines from the bottom up, gridStep apart. Because gridStep comes from integer
            // division, the top line sits at chartRect.top or up to three pixels below it.
            float y = chartRect.bottom - gridStep * i;
            canvas.drawLine(
                    (float) chartRect.left,
                    y,
                    (float) chartRect.right,
                    y,
                    gridPaint);
        }
    }

    //data 数值; index 对应档
    private void drawBar(Canvas canvas, int data, int index) {
        // The index picks both the color and the horizontal slot, so it must be below
        // barColors.length.
        barPaint.setColor(barColors[index]);
        barRect.bottom = chartRect.bottom;
        // Height is the value times pixelsPerUnit, grown upward from the chart bottom.
        barRect.top = barRect.bottom - data * pixelsPerUnit;
        // Slots are barWidth wide and barGap apart. With barWidth 60 and barGap 34, bar 10 starts
        // 940px right of chartRect.left and ends at 1000.
        barRect.left = chartRect.left + index * barWidth + index * barGap;
        barRect.right = barRect.left + barWidth;
        canvas.drawRect(barRect, barPaint);

        textPaint.setColor(barColors[index]);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The count is centered over the bar, 2dp above its top.
        canvas.drawText(String.valueOf(data), barRect.left + (barRect.right - barRect.left) / 2, barRect.top - dpToPx(getContext(), 2), textPaint);
    }

    private void drawXLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(axisLabelColor);
        // The baseline sits one text height plus 2dp below the chart, inside the band that
        // layoutChart reserved.
        float y = chartRect.bottom + spToPx(getContext(), textSize) + dpToPx(getContext(), 2);
        for (int i = 0; i < rangeLabels.length; i++) {
            float x = 0;
            // Uses the same slot formula as drawBar, shifted by half a bar to center the label.
            x = chartRect.left + i * barWidth + i * barGap + barWidth / 2;
            canvas.drawText(rangeLabels[i], x, y, textPaint);
        }
    }


    /**
     * An alternative label layout. The two end labels are drawn flat, and the rest run along a
     * diagonal path ending at the chart bottom, so that text slants. Slots here are spaced by
     * three bar widths instead of barGap.
     */
    private void drawRangeLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(axisLabelColor);
        //需要根据X轴添加的增加旋转一定的角度
        float y = chartRect.bottom + spToPx(getContext(), textSize) + dpToPx(getContext(), 2);
        for (int i = 0; i < rangeLabels.length; i++) {
            float x = 0;
            if (i == 0 || i == rangeLabels.length - 1) { //设置索引为0和索引为最后一个的不需要旋转，直接写到指定位置
                x = chartRect.left + (i * 3 + 2) * barWidth + barWidth / 2;
                canvas.drawText(rangeLabels[i], x, y, textPaint);
            } else {
                yAxisPath.reset();
                x = this.chartRect.left + (i * 3 + 2) * barWidth + barWidth;
                int realY = this.chartRect.bottom;
                // The path climbs from 35dp left and 42dp below up to (x, bottom). The text
                // follows it with a 2dp vertical offset.
                yAxisPath.moveTo(x - dpToPx(getContext(), 35), realY + dpToPx(getContext(), 42));//这个地方的偏移量，根据两个值最佳
                yAxisPath.lineTo(x, realY);
                canvas.drawTextOnPath(rangeLabels[i], yAxisPath, 0, dpToPx(getContext(), 2), textPaint);
            }

        }
    }

    private void drawYAxis(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(defaultTextColor);
        //绘制Y轴上的刻度值，数值为10的多倍
        Rect rect = new Rect();
        for (int i = 0; i < axisValueLabels.length; i++) {
            textPaint.getTextBounds(axisValueLabels[i], 0, axisValueLabels[i].length(), rect);
            // Text bounds are measured from the baseline, so centerY is negative. Subtracting it
            // lowers the baseline and centers the label on its grid line.
            float y = chartRect.bottom - gridStep * i - rect.centerY();
            canvas.drawText(
                    axisValueLabels[i],
                    chartLeft,
                    y, textPaint);
        }
        float x = chartRect.left;
        // A solid axis line on the chart's left edge, extended above the top by twice textSize in
        // pixels.
        canvas.drawLine(x, chartRect.top - 2 * textSize, x, chartRect.bottom, axisPaint);
    }


    private void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(spToPx(context, textSize));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        // The whole view is drawn in a software layer, with gridPaint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, gridPaint);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{14, 14}, 0));
        // Copied before applySkin colors gridPaint, so the axis keeps Paint's default color;
        // clearing the dash effect makes it draw solid.
        axisPaint = new Paint(gridPaint);
        axisPaint.setPathEffect(null);
        barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.FILL);

        barRect = new RectF();
        chartRect = new Rect();

        yAxisPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = dpToPx(getContext(), 125);//wrap_content 时的默认高度
        int width = 400;//wrap_content 时的默认宽度
        // The fixed sizes of 400px wide and 125dp high apply only to wrap_content dimensions. When
        // neither dimension is wrap_content, the size measured by super stays.
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, height);
        } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, heightSize);
        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, height);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int chartWidth = getWidth() - getPaddingLeft() - getPaddingRight(); //有效的宽度，除去了边界的值
        int chartHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();//有效的高度，除去了边界值
        if (showYAxis) {
            // Reserves room on the left for right-aligned Y labels, three text heights wide.
            chartLeft = getPaddingLeft() + spToPx(getContext(), textSize) * 3;
        } else {
            chartLeft = getPaddingLeft();
        }
        // layoutChart must run first, because updateScale and gridStep read chartRect.
        layoutChart(chartWidth, chartHeight);
        updateScale();
        gridStep = (chartRect.bottom - chartRect.top) / (axisValueLabels.length - 1);
        // Bars are a fixed 20dp. The rest of the width is split into ten gaps between eleven bars,
        // so a 1000px width with 60px bars gives a 34px gap.
        barWidth = dpToPx(getContext(), 20);
        //根据外间距将x周划分
        barGap = (chartWidth - barWidth * rangeLabels.length) / (rangeLabels.length - 1);
    }


    /**
     * 设置涨跌停的数据
     */
    public void setValues(List<Integer> innerData) {
        // A null list is ignored and keeps the current values.
        if (innerData != null) {
            values.clear();
            // Copies backwards, so the last element of innerData becomes bar 0.
            for (int i = innerData.size() - 1; i >= 0; i--) {
                values.add(innerData.get(i));
            }
            // Rescales because the maximum may have changed. Before the first size change
            // chartRect is empty, so the scale stays zero until onSizeChanged recomputes it.
            updateScale();
            invalidate();
        }
    }

    public int spToPx(Context ctx, int sp) {
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels and grid are drawn first so that the bars paint over the dashed lines.
        drawXLabels(canvas);
        drawGridLines(canvas);
        if (showYAxis) {
            drawYAxis(canvas);
        }
        for (int i = 0; i < values.size(); i++) {
            drawBar(canvas, values.get(i), i);

        }
    }

    @Override
    public void applySkin() {
        // The grid is dark only when skin support is on and the app skin mode is 1; in every other
        // case it is light.
        if (skinEnabled) {
            if (MyApplication.SKIN_MODE == 1) {
                gridPaint.setColor(darkGridColor);
            } else {
                gridPaint.setColor(lightGridColor);
            }
        } else {
            gridPaint.setColor(lightGridColor);
        }
    }
}

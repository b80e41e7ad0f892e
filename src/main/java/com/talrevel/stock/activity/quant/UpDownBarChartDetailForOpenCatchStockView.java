/*
 * Draws a bar chart of counts, one bar per range label with at most eleven bars, over a dashed
 * horizontal grid, with an optional left Y axis and each count written above its bar. XML
 * attributes set the text size, the text color, the up and down bar colors, whether the Y axis
 * shows and whether the grid color follows the skin mode. A size change sets the chart rectangle,
 * bar width, bar gap and value-to-pixel scale. setValues reverses and keeps the list, recomputes
 * the scale and redraws.
 */
package com.talrevel.stock.activity.quant;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class UpDownBarChartDetailForOpenCatchStockView extends View implements SkinCompatSupportable {

    private Paint gridPaint;
    private Paint barPaint;
    private Paint textPaint;
    private Paint axisPaint;
    private RectF barRect;
    private Rect chartRect;
    private int textColor = TEXT_COLOR_BLUE;
    private Path path;
    /**
     * The chart area starts at this x position. When the Y axis is shown, its right-aligned labels
     * end here.
     */
    private float labelOffsetX;
    private boolean showYAxis = false;
    /**
     * When this is false, the grid always uses the light color, whatever the skin mode.
     */
    private boolean applySkinEnabled = false;

    /** 网格线颜色: #e8e8e8*/
    public static final int LINE_COLOR_LIGHT = Color.parseColor("#e8e8e8");
    /** 夜间模式网格线颜色 : #12141c*/
    public static final int BG_COLOR_DARK = Color.parseColor("#12141c");
    /** 文本颜色：#52668C*/
    public static final int TEXT_COLOR_BLUE = Color.parseColor("#52668C");
    /** Label颜色：#8997A5*/
    public static final int LABEL_COLOR = Color.parseColor("#8997A5");

    /** 文本标签*/
    public static final String[] RANGE_LABELS = new String[]{"涨停", "7 ＜", "5 - 7", "3 - 5", "0 - 3", "0", "3 - 0", "5 - 3", "7 - 5", "＞ 7 ", "跌停"};

    /** Y轴刻度文字*/
    public static final String[] Y_AXIS_LABELS = new String[]{"0", "10", "100", "1k", "10k"};

    /**
     * Holds the bar heights in draw order. The list starts empty, so onDraw draws no bars before
     * setValues is called.
     */
    private List<Integer> values;

    /** Y轴两个刻度间的像素间距*/
    private float stepY;

    /** Y轴高度值与像素的转化倍数*/
    private float scaleY;
    /** X轴两个不同柱子间距*/
    private int barGap;
    /** 文字大小*/
    private int textSize;
    /** 不同柱子宽度 */
    private int barWidth;
    /** Y轴高度step像素*/
    private int stepHeight;

    /** 下跌区间柱子颜色 : 绿色 #22BB7E*/
    public static int UP_COLOR = Color.parseColor("#22BB7E");
    /** 持平颜色 : 灰色*/
    public static int ZERO_COLOR = Color.parseColor("#8997a5");
    /** 上涨区间柱子颜色 : 红色#FF4C51*/
    public static int DOWN_COLOR = Color.parseColor("#FF4C51");

    /**
     * Index 5 holds the neutral color, indices 0 to 4 use DOWN_COLOR and indices 6 to 10 use
     * UP_COLOR, matching RANGE_LABELS position by position. The array copies the three static
     * colors at class load, so later changes to those fields do not reach it.
     */
    public static final int[] BAR_COLORS = {
            DOWN_COLOR, DOWN_COLOR, DOWN_COLOR,
            DOWN_COLOR, DOWN_COLOR, ZERO_COLOR,
            UP_COLOR, UP_COLOR, UP_COLOR,
            UP_COLOR, UP_COLOR };

    /** 当前视图的柱子颜色 */
    private final int[] barColors = BAR_COLORS.clone();

    public UpDownBarChartDetailForOpenCatchStockView(Context context) {
        this(context, null);
    }

    public UpDownBarChartDetailForOpenCatchStockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UpDownBarChartDetailForOpenCatchStockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attribute indices within R.styleable.UpDownBarChartDetailView
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpDownBarChartDetailView);
        // The dimension arrives in pixels and is converted back to sp, because later code converts
        // textSize with spToPx. Example: 12sp at scaledDensity 3 reads as 36px and stores 12. The
        // default is 10.
        textSize = Math.round(ta.getDimension(2, spToPx(context, 10)) / context.getResources().getDisplayMetrics().scaledDensity);
        textColor = ta.getColor(1, textColor);
        // The colors apply to this view only.
        int downColor = ta.getColor(5, DOWN_COLOR);
        int upColor = ta.getColor(3, UP_COLOR);
        // Indices 0 to 4 get the down color and indices 6 to 10 get the up color, while index 5
        // keeps the neutral color.
        Arrays.fill(barColors, 0, 5, downColor);
        Arrays.fill(barColors, 6, barColors.length, upColor);
        showYAxis = ta.getBoolean(4, showYAxis);
        applySkinEnabled = ta.getBoolean(0, false);
        ta.recycle();
        values = new ArrayList<>(10);
        initPaints(context);
        // initPaints must run before applySkin, because applySkin sets gridPaint's color.
        applySkin();
    }

    /**
     * 初始化布局参数
     *
     * @param mChartWidth  圖表宽度
     * @param mChartHeight 圖表高度
     */
    private void layoutChart(int mChartWidth, int mChartHeight) {
        // This must run after labelOffsetX is set. The bottom leaves room under the bars for the X
        // labels: 15dp, one text height and 2dp. Example at density and scaledDensity 2, textSize
        // 10 and a content height of 250: 250 - 30 - 20 - 4 leaves 196 pixels of chart.
        chartRect.left = (int) (labelOffsetX);
        chartRect.right = chartRect.left + mChartWidth;
        chartRect.top = getPaddingTop();
        chartRect.bottom = chartRect.top + (mChartHeight - dpToPx(getContext(), 15) - spToPx(getContext(), textSize) - dpToPx(getContext(), 2));
        barRect.right = chartRect.left;
    }

    /**
     * 根据值计算Y轴单位刻度像素
     */
    private void computeScale() {
        // Example: a 196-pixel chart gives a stepHeight of 39 by integer division and 156 usable
        // pixels. A largest value of 312 then gives a scaleY of 0.5, and a bar of 312 is 156
        // pixels tall.
        stepHeight = (chartRect.bottom - chartRect.top) / Y_AXIS_LABELS.length;  //每个刻度间隔像素。
        int yUsablePixels = stepHeight * (Y_AXIS_LABELS.length - 1);             //底部高度减去一个刻度间隔为柱状图Y轴可用像素
        if (values != null && values.size() > 0) {
            // The largest value reaches the usable height. If every value is 0, 1 is used as the
            // divisor.
            int maxValue = Collections.max(values);
            scaleY = yUsablePixels / Float.valueOf(Math.max(maxValue, 1));
        } else {
            // With no values, the scale assumes a largest value of 3000.
            scaleY = yUsablePixels / Float.valueOf(3000);
        }
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. Example: 15dp at density 2.625
        // is 39.375, which gives 39.
        return (int) (dp * density + 0.5);
    }

    /**
     * Draw grid on chart
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 0; i < Y_AXIS_LABELS.length; i++) {
            // Lines run upward from the bottom in steps of stepY. Because stepY is a quarter of
            // the chart height, truncated, the fifth line falls on the top edge or just below it.
            final float y = chartRect.bottom - stepY * i;
            canvas.drawLine(chartRect.left, y, chartRect.right, y, gridPaint);
        }
    }

    private void drawBar(Canvas canvas, int value, int i) {
        // i indexes barColors, so at most 11 values can be drawn.
        barPaint.setColor(barColors[i]);
        barRect.bottom = chartRect.bottom;
        // A bar's height is its value times scaleY, measured up from the chart bottom. With a
        // scaleY of 0.5, a value of 40 spans 20 pixels.
        barRect.top = barRect.bottom - value * scaleY;
        // Bar i starts i times (barWidth + barGap) from the left edge. drawXLabels uses the same
        // spacing, so each bar sits over its label.
        barRect.left = chartRect.left + barWidth * i + barGap * i;
        barRect.right = barRect.left + barWidth;
        canvas.drawRect(barRect, barPaint);
        textPaint.setColor(barColors[i]);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The count is centered over the bar with its baseline 2dp above the bar top. A zero
        // value's text therefore sits just above the chart bottom.
        canvas.drawText(String.valueOf(value), barRect.left + (barRect.right - barRect.left) / 2, barRect.top - dpToPx(getContext(), 2), textPaint);
    }

    private void drawXLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(LABEL_COLOR);
        // The baseline sits one text height plus 2dp below the chart bottom, inside the space that
        // layoutChart reserved.
        float labelBaseY = chartRect.bottom + spToPx(getContext(), textSize) + dpToPx(getContext(), 2);
        // label under each bar
        for (int i = 0; i < RANGE_LABELS.length; i++) {
            float startX = chartRect.left + barWidth * i + barGap * i + barWidth / 2;
            canvas.drawText(RANGE_LABELS[i], startX, labelBaseY, textPaint);
        }
    }

    private void drawCurvedLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(LABEL_COLOR);
        float labelBaseY = chartRect.bottom + spToPx(getContext(), textSize) + dpToPx(getContext(), 2);
        // first and last labels straight, the others along a slanted path
        for (int i = 0; i < RANGE_LABELS.length; i++) {
            if (i == 0 || i == RANGE_LABELS.length - 1) {
                float startX = chartRect.left + barWidth * (2 + i * 3) + barWidth / 2;
                canvas.drawText(RANGE_LABELS[i], startX, labelBaseY, textPaint);
            } else {
                path.reset();
                float startX = chartRect.bottom;
                float startY = chartRect.left + (2 + i * 3) * barWidth + barWidth;
                path.moveTo(startY - dpToPx(getContext(), 35), startX + dpToPx(getContext(), 42));
                path.lineTo(startY, startX);
                canvas.drawTextOnPath(RANGE_LABELS[i], path, 0, dpToPx(getContext(), 2), textPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(TEXT_COLOR_BLUE);
        Rect textRect = new Rect();
        for (int i = 0; i < Y_AXIS_LABELS.length; i++) {
            textPaint.getTextBounds(Y_AXIS_LABELS[i], 0, Y_AXIS_LABELS[i].length(), textRect);
            float baseLine = chartRect.bottom - stepY * i;
            float centerY = textRect.centerY();
            // Text bounds sit above the baseline, so centerY is negative. Subtracting it moves the
            // baseline down until the middle of the text lines up with grid line i.
            baseLine -= centerY;
            // Right alignment at labelOffsetX puts every label's right edge at the chart's left
            // edge.
            canvas.drawText(Y_AXIS_LABELS[i], labelOffsetX, baseLine, textPaint);
        }
        float lineX = chartRect.left;
        canvas.drawLine(lineX, chartRect.top - textSize * 2, lineX, chartRect.bottom, axisPaint);
    }

    private void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(spToPx(context, textSize));


        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, gridPaint);
        // Each dash is 14 pixels drawn followed by 14 pixels skipped.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{14, 14}, 0));

        // axisPaint is copied before applySkin sets the grid color. The axis therefore keeps
        // gridPaint's color as it is now, the Paint default, and is drawn solid.
        axisPaint = new Paint(gridPaint);
        axisPaint.setPathEffect(null);

        barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.FILL);
        barRect = new RectF();
        chartRect = new Rect();
        path = new Path();
    }

    @Override
    public void applySkin() {
        // Only the grid color changes here and no redraw is requested, so the new color shows on
        // the next draw.
        if(applySkinEnabled){
            if (MyApplication.SKIN_MODE == 1) {  // 夜间模式
                gridPaint.setColor(BG_COLOR_DARK);
            } else {  // 日间模式
                gridPaint.setColor(LINE_COLOR_LIGHT);
            }
        }else{
            gridPaint.setColor(LINE_COLOR_LIGHT);
        }
    }

    /**
     * 设置每个柱子的高度值
     * @param values 柱子的高度值
     */
    public void setValues(List<Integer> values) {
        if (values != null) {
            // The caller's list is reversed in place and kept as the same list object. The last
            // element becomes bar 0, and later changes to that list show on the next draw. A null
            // list is ignored.
            Collections.reverse(values);
            this.values = values;
            // Before the first size change, chartRect is empty, so the scale comes out as 0.
            // onSizeChanged recomputes the scale with the stored values.
            computeScale();
            this.invalidate();
        }
    }

    public int spToPx(Context context, int spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return  (int) (spValue * fontScale + 0.5);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXLabels(canvas);
        drawGrid(canvas);
        if(showYAxis){
            drawYAxis(canvas);
        }
        for (int i = 0; i < values.size(); i++) {
            drawBar(canvas, values.get(i), i);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only wrap_content dimensions are replaced, with 400 pixels of width and 125dp of height.
        // When neither dimension is wrap_content, the result of super.onMeasure stands.
        // getLayoutParams must not be null here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultWidth = 400;
        int defaultHeight = dpToPx(getContext(), 125);

        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, defaultHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mChartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int mChartHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        // With the Y axis shown, three text heights of room are kept left of the chart for its
        // labels. Example: textSize 10 at scaledDensity 2 gives 60 pixels.
        if(showYAxis){
            labelOffsetX = getPaddingLeft() +spToPx(getContext(), textSize) * 3;
        }else{
            labelOffsetX = getPaddingLeft();
        }
        // The order matters: layoutChart needs labelOffsetX, and the scale, stepY and barGap all
        // need the laid-out chart.
        layoutChart(mChartWidth, mChartHeight);
        computeScale();             //根据值计算Y轴缩放点
        stepY = (chartRect.bottom - chartRect.top) / (Y_AXIS_LABELS.length - 1);    //标签间距
        this.barWidth = dpToPx(getContext(), 20);                                  //柱子宽度
        // Eleven bars leave ten gaps. Example: a width of 700 with 40-pixel bars gives a gap of
        // (700 - 440) / 10 = 26, and bar 10 ends at left + 10 x 66 + 40 = 700.
        this.barGap = (mChartWidth - barWidth * RANGE_LABELS.length) / (RANGE_LABELS.length - 1);  //不同柱子的间距
    }

    public void setApplySkin(boolean applySkinEnabled) {
        this.applySkinEnabled = applySkinEnabled;
        applySkin();
    }
}

/*
 * Draws a profit series, and optionally a second normal series, as lines over one shared grid,
 * either at once or revealed point by point. setData drops entries with an empty date or value,
 * while setDataWithNormal keeps every entry and also stores the normal series. Both map each
 * first-series date to its value, pad the range from the first series, derive the y scale and five
 * axis values, load the bitmaps and redraw. onDraw spreads one column per entry across the width,
 * draws grid and labels, then calls drawDataPoint for each series with its own paint. Both series
 * take their heights from the lookup built from the first series.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundLineProfitChart extends View {

    private boolean animate;
    private List<Float> yAxisValues;
    private List<FundChartData> chartData;
    /**
     * Second series drawn in red; setData never changes it, so it keeps whatever setDataWithNormal
     * last stored.
     */
    private List<FundChartData> normalChartData;
    /**
     * Filled only from the first series; a normal-series point is placed by looking up its own
     * date here.
     */
    private Map<String, Float> profitByDate;
    private float minValue;
    private float maxValue;
    private int dataCount;
    private int xLabelCount;
    private int yLabelCount;
    private float xStep;
    private Bitmap bubbleBitmap;
    private Bitmap dotBitmap;
    private Canvas canvas;
    private int animProgress = 0;
    private static final int animIntervalMs = 87;

    private float screenWidth = AppEnvironment.screenWidth;
    private float density = AppEnvironment.displayMetrics.density;
    private float chartHeight = 170 * density;

    private Paint normalLinePaint, bubbleTextPaint, profitLinePaint, axisTextPaint, gridPaint, guidePaint;
    private PointF originPoint, xAxisEnd, yAxisTop;
    private float yScale;
    /**
     * Moves the animation forward one point; when animProgress reaches dataCount it stops
     * invalidating, which ends the chain of posts from onDraw.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animProgress == dataCount) return;
            animProgress++;
            invalidate();
        }
    };

    public FundLineProfitChart(Context context) {
        super(context);

        bubbleTextPaint = new Paint();
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setStrokeWidth(5 * density);
        bubbleTextPaint.setTextSize(10 * density);

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(getResources().getColor(R.color.color_gray_text));
        axisTextPaint.setStrokeWidth(2 * density);
        axisTextPaint.setTextSize(10 * density);

        normalLinePaint = new Paint();
        normalLinePaint.setAntiAlias(true);
        normalLinePaint.setColor(getResources().getColor(R.color.color_base_red));
        normalLinePaint.setStrokeWidth(1 * density);

        profitLinePaint = new Paint();
        profitLinePaint.setAntiAlias(true);
        profitLinePaint.setColor(getResources().getColor(R.color.color_banner_blue));
        profitLinePaint.setStrokeWidth(1 * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1 * density);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(getResources().getColor(R.color.color_main_bg));
        guidePaint.setStrokeWidth(1 * density);

        originPoint = new PointF();
        xAxisEnd = new PointF();
        yAxisTop = new PointF();

        // Axes sit at fixed fractions of screen width and the 170 dp nominal height, not of the
        // measured view size.
        originPoint.set(screenWidth * 0.19F, chartHeight * 0.8F);
        xAxisEnd.set(screenWidth * 0.9F, chartHeight * 0.8F);
        yAxisTop.set(screenWidth * 0.19F, chartHeight * 0.1F);
    }

    /**
     * Draws entry pos of the given series with the given paint: point, guide line to the x axis,
     * segment from the previous entry, and at the last index the dot and value bubble. A list that
     * CommonUtils.isEmptyList reports empty is skipped, so onDraw can pass the normal series every
     * time.
     */
    private void drawDataPoint(List<FundChartData> chartDataParam, int pos, Paint paintLine) {
        if (CommonUtils.isEmptyList(chartDataParam)) {
            return;
        }
        canvas.drawPoint(originPoint.x + xStep * pos,
                valueToY(profitByDate.get(chartDataParam.get(pos).getDate())), paintLine);

        canvas.drawLine(originPoint.x + pos * xStep, originPoint.y, originPoint.x + xStep * pos,
                valueToY(profitByDate.get(chartDataParam.get(pos).getDate())), guidePaint);

        if (pos >= 1) {
            canvas.drawLine(originPoint.x + (pos - 1) * xStep,
                    valueToY(profitByDate.get(chartDataParam.get(pos - 1).getDate())), originPoint.x + xStep * pos,
                    valueToY(profitByDate.get(chartDataParam.get(pos).getDate())), paintLine);
        }


        // dataCount is the first series' length, so for both series the marker goes at that same
        // index.
        if (pos == (dataCount - 1)) {
            canvas.drawBitmap(dotBitmap, originPoint.x + xStep * pos - dotBitmap.getWidth() / 2,
                    valueToY(profitByDate.get(chartDataParam.get(pos).getDate())) - dotBitmap.getHeight() / 2,
                    paintLine);

            canvas.drawBitmap(bubbleBitmap, originPoint.x + xStep * pos - 35 * density,
                    valueToY(profitByDate.get(chartDataParam.get(pos).getDate())) - 30 * density,
                    paintLine);


            // This chart divides by 100 rather than 1000, so 1234 reads 12.3400, matching its axis
            // labels.
            String valueStr = String.format("%.4f", (Float.parseFloat(chartDataParam.get(pos).getValue()) / 100));
            canvas.drawText(valueStr, originPoint.x + xStep * pos - 31 * density,
                    valueToY(profitByDate.get(chartDataParam.get(pos).getDate())) - 28 * density + bubbleBitmap.getHeight() / 2,
                    bubbleTextPaint);
        }

    }

    /**
     * minValue maps to the x axis and each unit above it rises yScale pixels, since screen y grows
     * downward.
     */
    private float valueToY(float value) {
        return originPoint.y - yScale * (value - minValue);
    }

    /**
     * Returns the largest parsed value; a value that is not a float makes parseFloat throw.
     */
    public float findMax(List<FundChartData> list) {
        // The list must be non-empty, since get(0) seeds the maximum.
        float max = Float.parseFloat(list.get(0).getValue());
        for (FundChartData num : list) {

            if (Float.parseFloat(num.getValue()) >= max) {
                max = Float.parseFloat(num.getValue());
            }
        }
        return max;
    }

    public float findMin(List<FundChartData> list) {
        float min = Float.parseFloat(list.get(0).getValue());
        for (FundChartData num : list) {

            if (Float.parseFloat(num.getValue()) <= min) {
                min = Float.parseFloat(num.getValue());
            }
        }
        return min;
    }

    /**
     * Sets the profit series plus a normal series drawn beside it. Unlike setData it keeps entries
     * with an empty date or value in the drawn list and in the range, leaving them out of the date
     * lookup only.
     */
    public void setDataWithNormal(List<FundChartData> data, List<FundChartData> normalData, boolean doAnim) {
        animate = doAnim;

        chartData = data;
        normalChartData = normalData;
        dataCount = data.size();

        // An empty first series makes onDraw draw nothing, whatever the normal series holds.
        if (dataCount == 0) {
            return;
        }

        profitByDate = new HashMap<>();
        yAxisValues = new ArrayList<>();

        for (FundChartData elem : data) {
            if (!CommonUtils.isEmptyText(elem.getDate()) && !CommonUtils.isEmptyText((elem.getValue()))) {
                profitByDate.put(elem.getDate(), Float.valueOf(elem.getValue()));
            }
        }

        xLabelCount = dataCount;
        yLabelCount = 5;

        // Padded by half the first series' span on each side; values 50 to 70 give 40 to 80.
        minValue = findMin(data) - (findMax(data) - findMin(data)) / 2;
        maxValue = findMax(data) + (findMax(data) - findMin(data)) / 2;

        // Plot height over padded span; 119 dp over a span of 40 is about 2.98 dp per unit.
        yScale = (originPoint.y - yAxisTop.y) / (maxValue - minValue);

        for (int i = 0; i < yLabelCount; i++) {
            yAxisValues.add(minValue + (maxValue - minValue) * i / (yLabelCount - 1));
        }


        bubbleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fund_chart_bubble);
        dotBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fund_chart_dot);

        invalidate();
    }

    /**
     * Sets only the profit series, first dropping entries with an empty date or value so every
     * drawn entry has a lookup value.
     */
    public void setData(List<FundChartData> data, boolean doAnim) {
        animate = doAnim;

        chartData = data;
        dataCount = data.size();

        if (dataCount == 0) {
            return;
        }

        profitByDate = new HashMap<>();
        yAxisValues = new ArrayList<>();

        List<FundChartData> validData = new ArrayList<>();
        for (FundChartData elem : data) {
            if (!CommonUtils.isEmptyText(elem.getDate()) && !CommonUtils.isEmptyText((elem.getValue()))) {
                profitByDate.put(elem.getDate(), Float.valueOf(elem.getValue()));
                validData.add(elem);
            }
        }
        // The filtered list replaces data, so range, column count and drawing all use kept entries
        // only.
        data = validData;
        chartData = data;
        dataCount = data.size();
        if (dataCount == 0) {
            return;
        }

        // One column per entry, so every column gets a date label.
        xLabelCount = dataCount;
        yLabelCount = 5;

        minValue = findMin(data) - (findMax(data) - findMin(data)) / 2;
        maxValue = findMax(data) + (findMax(data) - findMin(data)) / 2;

        // Zero scale when all values are equal, so the line lies on the x axis instead of dividing
        // by zero.
        yScale = maxValue > minValue ? (originPoint.y - yAxisTop.y) / (maxValue - minValue) : 0;

        // Five axis values in quarter steps of the range; 40 to 80 gives 40, 50, 60, 70 and 80.
        for (int i = 0; i < yLabelCount; i++) {
            yAxisValues.add(minValue + (maxValue - minValue) * i / (yLabelCount - 1));
        }


        bubbleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fund_chart_bubble);
        dotBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fund_chart_dot);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataCount == 0) {
            return;
        }

        this.canvas = canvas;

        //画横向网格线(纵轴文字)
        float yInterval = 30 * density;
        for (int i = 0; i < yLabelCount; i++) {
            canvas.drawLine(originPoint.x, originPoint.y - yInterval * i, xAxisEnd.x, xAxisEnd.y - yInterval * i,
                    gridPaint);
            String valString = String.format("%.4f", yAxisValues.get(i) / 100);
            canvas.drawText(valString, originPoint.x - 45 * density, originPoint.y - yInterval * i + 3 * density, axisTextPaint);

        }

        //画竖线(横轴文字)
        xStep = (AppEnvironment.screenWidth * 8 / 11 - 6 * density) / Math.max(xLabelCount - 1, 1);
        // The xStep just above spreads the columns over 8/11 of the screen width less 6 dp; width
        // 1080 at density 3 with 8 entries gives about (785 - 18) / 7, roughly 110 px. The max
        // with 1 keeps a single entry from dividing by zero.
        for (int i = 0; i < xLabelCount; i++) {

            canvas.drawLine(originPoint.x + xStep * i, originPoint.y, yAxisTop.x + xStep * i,
                    yAxisTop.y, gridPaint);

            String day = chartData.get(i).getDate();

            canvas.drawText(day, originPoint.x + xStep * i - 5 * density, originPoint.y + 18 * density, axisTextPaint);

        }


        // Both series are revealed in step; the normal series is indexed with the same positions,
        // so it needs at least as many entries as are drawn.
        if (animate) {
            for (int i = 0; i < animProgress; i++) {
                drawDataPoint(chartData, i, profitLinePaint);
                drawDataPoint(normalChartData, i, normalLinePaint);
            }
            // Posts the next tick after each animated draw; each tick's redraw posts again until
            // every point is shown.
            getHandler().postDelayed(animRunnable, animIntervalMs);
        } else {
            // Static mode draws every entry of both series in one pass.
            for (int i = 0; i < dataCount; i++) {
                drawDataPoint(chartData, i, profitLinePaint);
                drawDataPoint(normalChartData, i, normalLinePaint);
            }

        }
    }
}

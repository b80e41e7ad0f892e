/*
 * Draws a fund's value history as one line chart on a fixed grid, either all at once or one point
 * at a time. setData drops entries with an empty date or value, maps each kept date to its parsed
 * value, pads the value range, derives the vertical scale and five axis values, loads the bubble
 * and dot bitmaps and requests a redraw. onDraw draws the grid and labels, then calls
 * drawDataPoint for each shown entry. drawDataPoint only works inside onDraw, because it reads the
 * canvas and xStep that onDraw stores first.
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

public class FundLineNewChart extends View {

    private boolean animate;
    private int dataCount;
    private List<Float> yAxisValues;
    private int xLabelCount;
    private int yLabelCount;
    /**
     * Pixels per value unit; zero when every value is equal, which puts the whole line on the x
     * axis.
     */
    private float yScale;
    private float xStep;
    private List<FundChartData> chartData;
    /**
     * Maps each date to its parsed value; drawDataPoint finds every point's height here by the
     * entry's date instead of parsing again.
     */
    private Map<String, Float> profitByDate;
    private float minValue;
    private float maxValue;
    private Bitmap bubbleBitmap;
    private Bitmap dotBitmap;
    private Canvas canvas;
    private int animProgress = 0;
    private static final int animIntervalMs = 87;

    /**
     * Reveals one more point and redraws; once every point is shown it returns without
     * invalidating, so no further draw posts it and the animation stops.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animProgress == dataCount) return;
            animProgress++;
            invalidate();
        }
    };

    private float screenWidth = AppEnvironment.screenWidth;
    private float density = AppEnvironment.displayMetrics.density;
    /**
     * Nominal chart height in pixels that the axes are placed against; at density 2 it is 340 px,
     * putting the x axis at 272 px and the y axis top at 34 px.
     */
    private float chartHeight = 170 * density;

    private Paint dataLinePaint, bubbleTextPaint, axisTextPaint, gridPaint, guidePaint;
    private PointF originPoint, xAxisEnd, yAxisTop;

    public FundLineNewChart(Context context) {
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

        dataLinePaint = new Paint();
        dataLinePaint.setAntiAlias(true);
        dataLinePaint.setColor(getResources().getColor(R.color.fund_operate_blue));
        dataLinePaint.setStrokeWidth(2 * density);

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

        originPoint.set(screenWidth * 0.19F, chartHeight * 0.8F);
        xAxisEnd.set(screenWidth * 0.9F, chartHeight * 0.8F);
        yAxisTop.set(screenWidth * 0.19F, chartHeight * 0.1F);
    }

    /**
     * Draws entry pos: its point, a guide line down to the x axis, the segment from the previous
     * entry, and for the last entry the dot marker and a bubble with its value.
     */
    private void drawDataPoint(int pos) {
        canvas.drawPoint(originPoint.x + xStep * pos,
                valueToY(profitByDate.get(chartData.get(pos).getDate())), dataLinePaint);


        canvas.drawLine(originPoint.x + pos * xStep, originPoint.y, originPoint.x + xStep * pos,
                valueToY(profitByDate.get(chartData.get(pos).getDate())), guidePaint);


        if (pos >= 1) {
            canvas.drawLine(originPoint.x + (pos - 1) * xStep,
                    valueToY(profitByDate.get(chartData.get(pos - 1).getDate())), originPoint.x + xStep * pos,
                    valueToY(profitByDate.get(chartData.get(pos).getDate())), dataLinePaint);
        }

        if (pos == (dataCount - 1)) {
            canvas.drawBitmap(dotBitmap, originPoint.x + xStep * pos - dotBitmap.getWidth() / 2,
                    valueToY(profitByDate.get(chartData.get(pos).getDate())) - dotBitmap.getHeight() / 2,
                    dataLinePaint);

            canvas.drawBitmap(bubbleBitmap, originPoint.x + xStep * pos - 35 * density,
                    valueToY(profitByDate.get(chartData.get(pos).getDate())) - 30 * density,
                    dataLinePaint);

            // The bubble shows the value divided by 1000 to four decimals, so 1234 reads 1.2340,
            // matching the axis labels.
            String valueStr = String.format("%.4f", (Float.parseFloat(chartData.get(pos).getValue()) / 1000));
            canvas.drawText(valueStr, originPoint.x + xStep * pos - 31 * density,
                    valueToY(profitByDate.get(chartData.get(pos).getDate())) - 28 * density + bubbleBitmap.getHeight() / 2,
                    bubbleTextPaint);
        }
    }

    private float valueToY(float value) {
        return originPoint.y - yScale * (value - minValue);
    }

    public float findMax(List<FundChartData> list) {
        float max = 0;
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

        // Entries with an empty date or value are left out of the lookup and of the drawn series.
        for (FundChartData elem : data) {
            if (!CommonUtils.isEmptyText(elem.getDate()) && !CommonUtils.isEmptyText((elem.getValue()))) {
                profitByDate.put(elem.getDate(), Float.valueOf(elem.getValue()));
                validData.add(elem);
            }
        }
        chartData = validData;
        dataCount = validData.size();
        if (dataCount == 0) {
            return;
        }

        xLabelCount = 7;
        yLabelCount = 5;

        // Pads the range by half its span on each side so the line stays in the middle half of the
        // plot; values 1000 to 1200 give minValue 900 and maxValue 1300.
        minValue = findMin(validData) - (findMax(validData) - findMin(validData)) / 2;
        maxValue = findMax(validData) + (findMax(validData) - findMin(validData)) / 2;

        // Plot height, 0.7 of chartHeight, divided by the padded span; the check keeps equal
        // values from dividing by zero.
        yScale = maxValue == minValue ? 0 : (originPoint.y - yAxisTop.y) / (maxValue - minValue);


        // Five evenly spaced axis values from minValue to maxValue; 900 to 1300 gives 900, 1000,
        // 1100, 1200 and 1300.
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
        // Grid rows are 30 dp apart, close to the 119 dp plot height split into four, so each
        // label sits about where its value plots.
        for (int i = 0; i < yLabelCount; i++) {
            canvas.drawLine(originPoint.x, originPoint.y - yInterval * i, xAxisEnd.x, xAxisEnd.y - yInterval * i,
                    gridPaint);
            String valString = String.format("%.4f", yAxisValues.get(i) / 1000);
            canvas.drawText(valString, originPoint.x - 45 * density, originPoint.y - yInterval * i + 3 * density, axisTextPaint);

        }

        //画竖线(横轴文字)
        xStep = 42 * density;
        // When AppEnvironment.screenWidth is below 720 the column step shrinks from 42 dp to 37
        // dp.
        if (AppEnvironment.screenWidth < 720) {
            xStep = 37 * density;
        }
        for (int i = 0; i < xLabelCount; i++) {

            canvas.drawLine(originPoint.x + xStep * i, originPoint.y, yAxisTop.x + xStep * i,
                    yAxisTop.y, gridPaint);

            // Columns past the last entry get a grid line but no date.
            if (i >= dataCount) continue;
            String day = chartData.get(i).getDate();

            canvas.drawText(day, originPoint.x + xStep * i - 5 * density, originPoint.y + 18 * density, axisTextPaint);
        }


        if (animate) {
            for (int i = 0; i < animProgress; i++) {
                drawDataPoint(i);
            }

            // Each animated draw posts one tick, and the tick's invalidate brings the next draw,
            // so a point appears about every 87 ms.
            getHandler().postDelayed(animRunnable, animIntervalMs);
        } else {
            for (int i = 0; i < dataCount; i++) {
                drawDataPoint(i);
            }
        }
    }
}

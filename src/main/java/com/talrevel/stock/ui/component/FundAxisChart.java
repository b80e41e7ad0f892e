/*
 * Plots dated values as a line over a grid, with a gradient bar from the x axis up to each point.
 * The constructor fixes the paints and the axis corners from the screen width and 170dp of height.
 * setViewData stores the list, maps each date to its value, scales the y axis from 0 to the
 * largest value and requests a redraw. onDraw then draws five value gridlines, seven date columns
 * 48dp apart, and the line through the points, looking each value up by its date.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.manager.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundAxisChart extends View {
    private float chartHeight;
    private float screenWidth;
    private float density;
    private PointF origin;
    private PointF xEnd;
    private PointF yEnd;
    private Paint whitePaint = new Paint();
    private Paint textPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint gradientPaint;
    private List<FundChartData> dataList;
    private Map<String, Float> valueByDate;
    /**
     * These counts stay 0 until setViewData runs, so an onDraw before then draws nothing on the
     * background.
     */
    private int pointCount;
    private int dateCount;
    private int valueLabelCount;
    private float scale;
    private List<Float> axisValues;

    public FundAxisChart(Context context) {
        super(context);

        screenWidth = AppEnvironment.screenWidth;
        density = AppEnvironment.displayMetrics.density;
        chartHeight = 170f * density;

        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(5f * density);
        whitePaint.setTextSize(10f * density);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_gray_text));
        textPaint.setStrokeWidth(2f * density);
        textPaint.setTextSize(10f * density);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.color_finacial_main));
        linePaint.setStrokeWidth(3f * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1f * density);

        gradientPaint = new Paint();
        // The gradient runs from (0,0) to (40,60) pixels and repeats beyond that, so its colors
        // band across the canvas rather than stretching over each bar.
        Shader shader = new LinearGradient(0, 0, 40, 60, new int[]{getResources().getColor(R.color.color_finacial_demand_begin),
                getResources().getColor(R.color.color_finacial_demand_end)}, null, Shader.TileMode.REPEAT);
        gradientPaint.setShader(shader);
        gradientPaint.setStrokeWidth(2f * density);

        origin = new PointF();
        xEnd = new PointF();
        yEnd = new PointF();

        // The axes span 10% to 90% of the screen width and 80% to 10% of the chart height, so the
        // y axis is 0.7 × 170 = 119dp tall.
        origin.set(0.1f * screenWidth, 0.8f * chartHeight);
        xEnd.set(0.9f * screenWidth, 0.8f * chartHeight);
        yEnd.set(0.1f * screenWidth, 0.1f * chartHeight);
    }

    private float valueToY(float dateProfit) {
        // Maps a value to a canvas y with 0 on the x axis. At density 3, origin.y is 408 and the
        // top is 51, so a maximum of 8 gives a scale of 44.625 and a value of 4 lands at 229.5.
        float y = origin.y - dateProfit * scale;
        return y;
    }

    /**
     * Starts at 0, so a list of only negative values returns 0. A value that is not a number
     * throws NumberFormatException.
     */
    public float getMaxValue(List<FundChartData> dataList) {
        float max = 0f;
        for (FundChartData info : dataList) {
            if (Float.parseFloat(info.getValue()) >= max) {
                max = Float.parseFloat(info.getValue());
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Gridlines are 30dp apart, so the fifth sits 120dp above the axis, 1dp above where the
        // maximum value is plotted.
        float valueInterval = 30f * density;
        for (int i = 0; i < valueLabelCount; i++) {
            canvas.drawLine(origin.x, origin.y - valueInterval * i, xEnd.x, xEnd.y - valueInterval * i, gridPaint);
            String s = "";
            s = s + String.valueOf(axisValues.get(i));
            canvas.drawText(s, origin.x - 25f * density, origin.y - valueInterval * i, textPaint);
        }

        float dateInterval = 48f * density;

        // dateCount is 7, so dataList needs at least seven entries here, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < dateCount; i++) {
            canvas.drawLine(origin.x + dateInterval * i, origin.y, yEnd.x + dateInterval * i, yEnd.y, gridPaint);
            String date = dataList.get(i).getDate();
            canvas.drawText(date, origin.x + dateInterval * i, origin.y + 15f * density, textPaint);
        }

        for (int i = 0; i < pointCount; i++) {
            // Values come from the date map, so two entries with the same date both plot the value
            // of the later one.
            canvas.drawPoint(origin.x + dateInterval * i, valueToY(valueByDate.get(dataList.get(i).getDate())), linePaint);
            if (i >= 1) {
                canvas.drawLine(origin.x + dateInterval * (i - 1), valueToY(valueByDate.get(dataList.get(i - 1).getDate())), origin.x + dateInterval * i, valueToY(valueByDate.get(dataList.get(i).getDate())), linePaint);
            }
            canvas.drawLine(origin.x + dateInterval * i, origin.y, origin.x + dateInterval * i, valueToY(valueByDate.get(dataList.get(i).getDate())), gradientPaint);
        }

        for (int i = 0; i < 100; i++) {
        }
    }

    public void setViewData(List<FundChartData> tempData) {
        dataList = tempData;
        pointCount = tempData.size();
        valueByDate = new HashMap<>();
        axisValues = new ArrayList<>();
        for (FundChartData info : tempData) {
            valueByDate.put(info.getDate(), Float.valueOf(info.getValue()));
        }
        dateCount = 7;
        valueLabelCount = 5;
        float max = getMaxValue(tempData);
        float min = 0f;
        scale = (origin.y - yEnd.y) / (max - min);
        for (int i = 0; i < valueLabelCount; i++) {
            // Labels step evenly from 0 to the maximum; a maximum of 8 gives 0.0, 2.0, 4.0, 6.0
            // and 8.0.
            axisValues.add((max - min) * i / (valueLabelCount - 1) + min);
        }

        invalidate();
    }
}

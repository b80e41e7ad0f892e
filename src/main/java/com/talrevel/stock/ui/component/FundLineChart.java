/*
 * Plots dated values, shown divided by 1000, as a line over a grid, and marks the last point with
 * a dot and a value bubble. setViewData drops entries without a date or value, maps each remaining
 * date to its value, and pads the value range by half its spread. It then derives the y scale and
 * axis labels, loads the two bitmaps and requests a redraw. onDraw returns at once while there are
 * no points; otherwise it draws five value gridlines, seven date columns and the line, looking
 * each value up by its date.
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

public class FundLineChart extends View {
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
    private Paint axisPaint;
    private List<FundChartData> dataList;
    private Map<String, Float> valueByDate;
    private int pointCount;
    private int dateCount;
    private int valueLabelCount;
    private float scale;
    private List<Float> axisValues;
    /**
     * The bottom of the padded range, which valueToY maps onto the x axis.
     */
    private float minValue;
    private float maxValue;

    private Bitmap bubbleBitmap;
    private Bitmap dotBitmap;

    public FundLineChart(Context context) {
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
        linePaint.setColor(getResources().getColor(R.color.fund_operate_blue));
        linePaint.setStrokeWidth(2f * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1f * density);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(getResources().getColor(R.color.color_main_bg));
        axisPaint.setStrokeWidth(1f * density);

        origin = new PointF();
        xEnd = new PointF();
        yEnd = new PointF();

        // The y axis sits at 19% of the screen width, leaving room for the four-decimal labels
        // drawn 45dp to its left. Its height is 0.7 × 170 = 119dp.
        origin.set(0.19f * screenWidth, 0.8f * chartHeight);
        xEnd.set(0.9f * screenWidth, 0.8f * chartHeight);
        yEnd.set(0.19f * screenWidth, 0.1f * chartHeight);
    }

    private float valueToY(float dateProfit) {
        // At density 2, origin.y is 272 and the top is 34, so a padded range of 900–1300 gives a
        // scale of 0.595 and a value of 1100 lands at y 153.
        float y = origin.y - scale * (dateProfit - minValue);
        return y;
    }

    /**
     * Starts at 0, so a list of only negative values returns 0.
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

    public float getMinValue(List<FundChartData> dataList) {
        // Starts from the first entry, so the list must not be empty; setViewData calls it only
        // after checking that.
        float min = Float.parseFloat(dataList.get(0).getValue());
        for (FundChartData info : dataList) {
            if (Float.parseFloat(info.getValue()) <= min) {
                min = Float.parseFloat(info.getValue());
            }
        }
        return min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointCount == 0)
            return;
        // Gridlines are 30dp apart, so the top one is 120dp up, 1dp above the 119dp that the value
        // range fills.
        float valueInterval = 30f * density;
        for (int i = 0; i < valueLabelCount; i++) {
            canvas.drawLine(origin.x, origin.y - valueInterval * i, xEnd.x, xEnd.y - valueInterval * i, gridPaint);
            String s = "";
            // Labels show the axis value divided by 1000 with four decimals, so 1250 reads 1.2500.
            s = String.format("%.4f", axisValues.get(i) / 1000f);
            canvas.drawText(s, origin.x - 45f * density, origin.y - valueInterval * i + 3f * density, textPaint);
        }

        float dateInterval;

        // Columns are 37dp apart below 720 pixels of screen width and 42dp otherwise, so the seven
        // columns reach 222dp or 252dp from the y axis.
        if (AppEnvironment.screenWidth < 720) {
            dateInterval = 37f * density;
        } else {
            dateInterval = 42f * density;
        }

        // Seven columns are always drawn; only columns with an entry in dataList get a date label.
        for (int i = 0; i < dateCount; i++) {
            canvas.drawLine(origin.x + dateInterval * i, origin.y, yEnd.x + dateInterval * i, yEnd.y, gridPaint);
            if (i < pointCount) {
                String date = dataList.get(i).getDate();
                canvas.drawText(date, origin.x + dateInterval * i - 5f * density, origin.y + 18f * density, textPaint);
            }
        }

        for (int i = 0; i < pointCount; i++) {
            canvas.drawPoint(origin.x + dateInterval * i, valueToY(valueByDate.get(dataList.get(i).getDate())), linePaint);
            // Each point also gets a vertical line from the x axis in the grid color. From the
            // second point on, a segment joins it back to the previous point.
            canvas.drawLine(origin.x + dateInterval * i, origin.y, origin.x + dateInterval * i, valueToY(valueByDate.get(dataList.get(i).getDate())), axisPaint);
            if (i >= 1) {
                canvas.drawLine(origin.x + dateInterval * (i - 1), valueToY(valueByDate.get(dataList.get(i - 1).getDate())), origin.x + dateInterval * i, valueToY(valueByDate.get(dataList.get(i).getDate())), linePaint);
            }
            if (i == pointCount - 1) {
                // The dot bitmap is centred on the last point, and the bubble sits 35dp left of it
                // and 30dp above it. The value is written in white inside the bubble, parsed again
                // from the entry's text.
                canvas.drawBitmap(dotBitmap, origin.x + dateInterval * i - dotBitmap.getWidth() / 2, valueToY(valueByDate.get(dataList.get(i).getDate())) - dotBitmap.getHeight() / 2, linePaint);
                canvas.drawBitmap(bubbleBitmap, origin.x + dateInterval * i - 35f * density, valueToY(valueByDate.get(dataList.get(i).getDate())) - 30f * density, linePaint);
                canvas.drawText(String.format("%.4f", Float.parseFloat(dataList.get(i).getValue()) / 1000f), origin.x + dateInterval * i - 31f * density, valueToY(valueByDate.get(dataList.get(i).getDate())) - 28f * density + bubbleBitmap.getHeight() / 2, whitePaint);
            }
        }
    }

    public void setViewData(List<FundChartData> tempData) {
        dataList = tempData;
        // An empty list sets pointCount to 0 and returns before any other field changes, so onDraw
        // draws nothing until a list with entries arrives.
        pointCount = tempData.size();
        if (pointCount == 0) {
            return;
        }
        valueByDate = new HashMap<>();
        axisValues = new ArrayList<>();
        List<FundChartData> validData = new ArrayList<>();
        for (FundChartData info : tempData) {
            // Skipped entries are left out of the map and out of the values getMinValue and
            // getMaxValue parse below.
            if (CommonUtils.isEmpty(info.getDate()) || CommonUtils.isEmpty(info.getValue()))
                continue;
            valueByDate.put(info.getDate(), Float.valueOf(info.getValue()));
            validData.add(info);
        }
        // Only entries with a date and a value are drawn, so onDraw finds each one in the map.
        dataList = validData;
        pointCount = validData.size();
        if (pointCount == 0) {
            return;
        }
        dateCount = 7;
        valueLabelCount = 5;
        // The range is padded by half the spread on each side. Values 1000–1200 give 900–1300,
        // labelled 0.9000 to 1.3000, with the data in the middle half. Equal values leave a spread
        // of 0, so scale is 0 and the line lies on the x axis.
        minValue = getMinValue(validData) - (getMaxValue(validData) - getMinValue(validData)) / 2;
        maxValue = getMaxValue(validData) + (getMaxValue(validData) - getMinValue(validData)) / 2;
        float max = maxValue;
        float min = minValue;
        scale = max > min ? (origin.y - yEnd.y) / (max - min) : 0f;
        // Five labels at quarter steps of the padded range, running from min at the x axis to max
        // at the top gridline.
        for (int i = 0; i < valueLabelCount; i++) {
            axisValues.add(min + (max - min) * i / (valueLabelCount - 1));
        }
        // The bitmaps load only when there is at least one valid point, which is the only case in
        // which onDraw reaches the last-point drawing.
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fund_chart_bubble);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fund_chart_dot);
        invalidate();
    }
}

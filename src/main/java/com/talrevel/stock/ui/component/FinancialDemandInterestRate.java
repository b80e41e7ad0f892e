/*
 * Draws a line chart of daily profit values against dates. It has a grid, value labels on the
 * left, date labels under the axis, a point and a connecting segment for each entry, and a
 * gradient bar from the axis up to each point. setViewData stores the list, maps each date to its
 * parsed profit, derives the vertical scale from the largest profit, fills five evenly spaced axis
 * values and calls invalidate. onDraw reads all of that state, so setViewData must run before the
 * view is drawn.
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
import com.talrevel.stock.data.entity.FinancialEarningData;
import com.talrevel.stock.data.manager.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 资金利率折线图
 */

public class FinancialDemandInterestRate extends View {


    private Paint whitePaint, grayTextPaint, mainLinePaint, gridPaint, gradientPaint;
    /**
     * Chart frame in pixels, fixed in the constructor. The origin sits at 10% of the screen width
     * and 80% of the 170dp height, the x axis ends at 90% of the width, and the y axis tops out at
     * 10% of the height.
     */
    private PointF originPoint, xEndPoint, yEndPoint;
    private List<Float> axisValues;
    private Map<String, Float> dayProfitByDate;
    /**
     * Pixels per profit unit: the plot height divided by the largest profit, set in setViewData.
     */
    private float scale;

    /**
     * Taken from the screen rather than from measurement, so the frame assumes the view spans the
     * full screen width.
     */
    private float width = AppEnvironment.screenWidth;
    private float density = AppEnvironment.displayMetrics.density;
    private float height = 170 * density;

    private int dataCount;
    private int columnCount;
    private int rowCount;
    private List<FinancialEarningData> earningData;

    public FinancialDemandInterestRate(Context context) {
        super(context);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(5 * density);
        whitePaint.setTextSize(10 * density);
        grayTextPaint = new Paint();
        grayTextPaint.setAntiAlias(true);
        grayTextPaint.setColor(getResources().getColor(R.color.color_gray_text));
        grayTextPaint.setStrokeWidth(2 * density);
        grayTextPaint.setTextSize(10 * density);
        mainLinePaint = new Paint();
        mainLinePaint.setAntiAlias(true);
        mainLinePaint.setColor(getResources().getColor(R.color.color_finacial_main));
        mainLinePaint.setStrokeWidth(3 * density);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1 * density);
        gradientPaint = new Paint();
        Shader shader= new LinearGradient(0,0,40,60,
                new int[]{getResources().getColor(R.color.color_finacial_demand_begin),getResources().getColor(R.color.color_finacial_demand_end)},
                null,Shader.TileMode.REPEAT);
        gradientPaint.setShader(shader);
        gradientPaint.setStrokeWidth(2 * density);
        originPoint = new PointF();
        xEndPoint = new PointF();
        yEndPoint = new PointF();
        // Example with a 1080 px wide screen and density 3: height is 510 px, so the origin is
        // (108, 408), the x axis ends at (972, 408) and the y axis top is (108, 51).
        originPoint.set(width * 0.1f, height * 0.8f);
        xEndPoint.set(width * 0.9f, height * 0.8f);
        yEndPoint.set(width * 0.1f, height * 0.1f);
    }

    /**
     * Larger values move up from the x axis. With scale 357, a profit of 0.5 gives 408 - 178.5 =
     * 229.5.
     */
    private float valueToY(float dateProfit) {
        return originPoint.y - scale * (dateProfit);
    }

    /**
     * Starts from 0, so a list with no positive profits yields 0. Each profit string goes through
     * Float.parseFloat, which throws NumberFormatException on non-numeric text.
     */
    public float maxDayProfit(List<FinancialEarningData> earningData) {
        float max = 0;
        for (FinancialEarningData data : earningData) {
            if (Float.parseFloat(data.getDayprofit()) >= max) {
                max = Float.parseFloat(data.getDayprofit());
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Horizontal grid lines are spaced 30dp apart, each labeled with the matching entry of
        // axisValues.
        float unitHeight = 30 * density;
        for (int i = 0; i < rowCount; i++) {
            canvas.drawLine(originPoint.x, originPoint.y - i * unitHeight, xEndPoint.x, xEndPoint.y - i * unitHeight, gridPaint);
            canvas.drawText("" + axisValues.get(i), originPoint.x - 25 * density, originPoint.y - i * unitHeight, grayTextPaint);
        }
        // Vertical grid lines, date labels and data points all use this 48dp step, so entry i's
        // label, grid line and point share one column.
        unitHeight = 48 * density;
        for (int i = 0; i < columnCount; i++) {
            canvas.drawLine(originPoint.x + i * unitHeight, originPoint.y, yEndPoint.x + i * unitHeight, yEndPoint.y, gridPaint);
            canvas.drawText(earningData.get(i).getDate(), originPoint.x + i * unitHeight, originPoint.y + 15 * density, grayTextPaint);
        }
        for (int i = 0; i < dataCount; i++) {
            // The profit is looked up by date rather than read from the entry. Entries sharing a
            // date all plot the value that was put into the map last.
            canvas.drawPoint(originPoint.x + i * unitHeight, valueToY(dayProfitByDate.get(earningData.get(i).getDate())), mainLinePaint);
            if (i >= 1) {
                canvas.drawLine(originPoint.x + (i - 1) * unitHeight, valueToY(dayProfitByDate.get(earningData.get(i - 1).getDate())), originPoint.x + i * unitHeight, valueToY(dayProfitByDate.get(earningData.get(i).getDate())), mainLinePaint);
            }
            // Vertical gradient bar from the x axis up to this entry's point.
            canvas.drawLine(originPoint.x + i * unitHeight, originPoint.y,originPoint.x + i * unitHeight,valueToY(dayProfitByDate.get(earningData.get(i).getDate())), gradientPaint);
        }
        for (int i = 0; i < 100; i++) {
        }
    }


    public void setViewData(List<FinancialEarningData> data) {
        this.earningData = data;
        dataCount = data.size();
        dayProfitByDate = new HashMap<>();
        axisValues = new ArrayList<>();
        for (FinancialEarningData earningRate : data) {
            dayProfitByDate.put(earningRate.getDate(), Float.valueOf(earningRate.getDayprofit()));
        }
        columnCount = 7;
        rowCount = 5;
        float maxDayProfitValue = maxDayProfit(data);
        // The range starts at 0, so the lowest axis label is always 0. With a maximum of 1.0, the
        // loop below yields labels 0, 0.25, 0.5, 0.75 and 1.0.
        float valueWidth = maxDayProfitValue - 0;
        float heightWidth = originPoint.y - yEndPoint.y;
        // Example: a 357 px plot height over a range of 1.0 gives a scale of 357 px per unit.
        scale = heightWidth / valueWidth;
        for (int i = 0; i < rowCount; i++) {
            axisValues.add(0 + valueWidth * i / (rowCount - 1));
        }
        invalidate();
    }
}

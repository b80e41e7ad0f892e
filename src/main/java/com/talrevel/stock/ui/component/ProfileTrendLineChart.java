/*
 * Draws a dated value series as a line chart, with five horizontal grid lines labelled on the
 * left, and can reveal the points one at a time. setData parses [date, value] string rows and
 * multiplies each value by 100. It then pads the min/max range, derives the vertical scale and the
 * five axis values, and shifts the origin to fit the top label. onDraw draws the grid and labels,
 * computes the horizontal step and calls drawDataPoint once for each visible point; drawDataPoint
 * draws through the canvas field that onDraw stores. Width comes from the screen width and height
 * is fixed at 160 dp, both set in initPaints. In animated mode each onDraw posts animRunnable,
 * which raises animatedCount and invalidates until every point is shown.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileTrendLineChart extends View {

    Context context;
    private boolean animating;
    private List<Float> axisValues;
    private List<String> dates;
    /**
     * Rows with a non-empty date; the value is stored as the string form of value * 100.
     */
    private List<String[]> dataList;
    /**
     * Date to scaled value. Points are looked up by date, so rows that share a date all draw at
     * the last value stored for it.
     */
    private Map<String, Float> dataMap;
    private Paint textPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint glowPaint;
    /**
     * Bottom-left corner of the grid; setData moves its x to fit the axis labels.
     */
    private PointF origin;
    private PointF chartTop;
    private PointF axisEnd;
    /**
     * Position of the first data point, 25 dp right of origin on the grid's bottom line; date
     * labels go 20 dp below it.
     */
    private PointF valueLabelPoint;
    private Bitmap dotBitmap;
    private float minValue;
    private float maxValue;
    private int pointCount;
    /**
     * Milliseconds between revealed points, 1200 / pointCount; for example, 12 points gives 100 ms
     * each.
     */
    private int animDelay;
    private float viewWidth;
    private float viewHeight;
    /**
     * Vertical pixels per scaled unit, so the padded value range fills origin.y up to chartTop.y.
     */
    private float pixelsPerUnit;
    private float density;
    private int gridCount;
    private int dataCount;
    private float xOffset;
    /**
     * Points drawn so far in animated mode; animRunnable raises it by one per run, up to
     * pointCount.
     */
    private  int animatedCount = 0;
    /**
     * Held from the latest onDraw so that drawDataPoint can draw; it is only meaningful during
     * that call.
     */
    private Canvas canvas;
    /**
     * 1 gives whole-number axis labels and any other value two decimals; the XML constructors
     * leave it at 0.
     */
    int lineType;
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Once every point is shown, it returns without invalidating, which ends the chain of
            // redraws.
            if (animatedCount == pointCount) {
                return;
            }
            animatedCount += 1;
            invalidate();
        }
    };
    private float xStep;

    public ProfileTrendLineChart(Context context, int lineType) {
        super(context);
        this.context = context;
        this.lineType = lineType;
        initPaints();
    }

    public ProfileTrendLineChart(Context context) {
        super(context);
        this.context = context;
        this.lineType = 0;
        initPaints();
    }

    public ProfileTrendLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ProfileTrendLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Draws the date label centered under the point's x. For index 1 and up, it draws the segment
     * from the previous point and then the dot bitmaps at both ends, so the dots sit on top of the
     * line. Index 0 only gets its dot.
     */
    private void drawDataPoint(Map<String, Float> mapPoint, List<String[]> usedData, int index, Paint centerPaint) {
        canvas.drawText(dates.get(index), valueLabelPoint.x + xStep * index - textPaint.measureText(dates.get(index)) / 2, valueLabelPoint.y + 20.0F * density, textPaint);
        canvas.drawPoint(valueLabelPoint.x + xStep * index, valueToY(mapPoint.get(usedData.get(index)[0])), centerPaint);
        if (index >= 1) {
            canvas.drawLine(valueLabelPoint.x + xStep * (index - 1), valueToY(mapPoint.get(usedData.get(index - 1)[0])), valueLabelPoint.x + xStep * (index), valueToY(mapPoint.get(usedData.get(index)[0])), centerPaint);
            canvas.drawBitmap(dotBitmap, valueLabelPoint.x + xStep * (index - 1) - dotBitmap.getWidth() / 2, valueToY(mapPoint.get(usedData.get(index - 1)[0])) - dotBitmap.getHeight() / 2, linePaint);
            canvas.drawBitmap(dotBitmap, valueLabelPoint.x + xStep * (index) - dotBitmap.getWidth() / 2, valueToY(mapPoint.get(usedData.get(index)[0])) - dotBitmap.getHeight() / 2, linePaint);

        } else {
            canvas.drawBitmap(dotBitmap, valueLabelPoint.x + xStep * (index) - dotBitmap.getWidth() / 2, valueToY(mapPoint.get(usedData.get(index)[0])) - dotBitmap.getHeight() / 2, linePaint);
        }
    }

    /**
     * Maps a scaled value to a y pixel, with minValue on origin.y and larger values higher. For
     * example, origin.y 360, pixelsPerUnit 2 and minValue 100 put 150 at y 260.
     */
    private float valueToY(float value) {
        return origin.y - pixelsPerUnit * (value - minValue);
    }

    /**
     * Uses the screen width, not the measured view width, and a fixed 160 dp height. Origin and
     * axisEnd sit 40 dp above the bottom, leaving room for the date labels.
     */
    private void initPaints() {
        viewWidth = AppEnvironment.screenWidth;
        density = AppEnvironment.displayMetrics.density;
        viewHeight = 160.0F * density;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.C4));
        textPaint.setStrokeWidth(2.0F * density);
        textPaint.setTextSize(10.0F * density);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.C13));
        linePaint.setStrokeWidth(1.0F * density);
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xFFF2F5F7);
        gridPaint.setStrokeWidth(1.0F * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setColor(0xFFF2F5F7);
        glowPaint.setStrokeWidth(30.0F * density);
        origin = new PointF();
        valueLabelPoint = new PointF();
        axisEnd = new PointF();
        chartTop = new PointF();
        origin.set(45.0F * density, viewHeight - 40.0F * density);
        valueLabelPoint.set(origin.x + 25.0F * density, origin.y);
        axisEnd.set(viewWidth - 15.0F * density, viewHeight - 40.0F * density);
        chartTop.set(15.0F * density, 18.0F * density);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_solid);
    }

    /**
     * Linear scan of field [1]; the list must be non-empty, and a value that is not a number
     * throws NumberFormatException.
     */
    public float getMax(List<String[]> dataList) {
        float max = Float.parseFloat(dataList.get(0)[1]);
        for (String[]ele : dataList) {
            if (Float.parseFloat(ele[1]) >= max) {
                max = Float.parseFloat(ele[1]);
            }
        }
        return max;
    }

    public float getMin(List<String[]> dataList) {
        float min = Float.parseFloat(dataList.get(0)[1]);
        for (String[] ele : dataList) {
            if (Float.parseFloat(ele[1]) <= min) {
                min = Float.parseFloat(ele[1]);
            }
        }
        return min;
    }

    /**
     * Empty input returns early and keeps the previous data and drawing. Rows without a date are
     * dropped; if none remain, pointCount becomes 0 and the next draw is blank.
     */
    public void setData(List<String[]> dataList, boolean animating) {
        if (CommonUtils.isListEmpty(dataList)) {
            return;
        }
        this.animating = animating;
        this.dataList = new ArrayList<>();
        // values are kept scaled by 100 and divided back for the axis labels
        for (String[] row : dataList) {
            if (CommonUtils.isStringEmpty(row[0])) {
                continue;
            }
            String[] scaledRow = new String[2];
            scaledRow[0] = row[0];
            scaledRow[1] = String.valueOf(Float.parseFloat(row[1]) * 100);
            this.dataList.add(scaledRow);
        }
        if (this.dataList.isEmpty()) {
            pointCount = 0;
            invalidate();
            return;
        }
        pointCount = this.dataList.size();
        // Integer division; for example, 7 points gives 171 ms.
        animDelay = 1200 / this.pointCount;
        dataMap = new HashMap<>();
        axisValues = new ArrayList<>();
        this.dates = new ArrayList<>();
        for (String[] data : this.dataList) {
            // Only entries with a date and a value enter dataMap and dates. dataList already holds
            // only entries with a date.
            if (CommonUtils.isStringEmpty(data[0]) || CommonUtils.isStringEmpty(data[1])) {
                continue;
            }
            dataMap.put(data[0], Float.valueOf(data[1]));
            this.dates.add(data[0]);
        }
        gridCount = 5;
        maxValue = getMax(this.dataList);
        minValue = getMin(this.dataList);
        // Pads the range by half a grid step on each side. For example, values 1.00 to 2.00 scale
        // to 100 to 200, giving a step of 20 and a range of 90 to 210.
        float gap = (maxValue - minValue) / gridCount;
        maxValue = maxValue + gap / 2.0F;
        minValue = minValue - gap / 2.0F;
        // A zero step means every value is equal. A positive value v gives the range 0 to 1.1v (50
        // gives 0 to 55), a negative one gives 1.1v to 0, and zero gives 0 to 1.
        if (minValue == maxValue && minValue > 0) {
            minValue = 0;
            maxValue = getMax(this.dataList) * 1.1F;
        }
        if (minValue == maxValue && maxValue < 0) {
            maxValue = 0;
            minValue = getMin(this.dataList) * 1.1F;
        }
        if (minValue == maxValue && maxValue == 0) {
            minValue = 0;
            maxValue = 1;
        }
        pixelsPerUnit = (origin.y - chartTop.y) / (maxValue - minValue);
        // Five evenly spaced values from minValue to maxValue inclusive; the range 90 to 210 gives
        // 90, 120, 150, 180 and 210, shown as 0.90 to 2.10.
        for (int i = 0; i < gridCount; i++) {
            axisValues.add(minValue + (maxValue - minValue) * i / (gridCount - 1));
        }
        dataCount = dates.size();
        if (lineType == 1) {
            // The origin x is 5 dp plus the text width of the top axis label, and the first point
            // moves with it.
            origin.set(5.0F * density + textPaint.measureText(String.format("%.0f", axisValues.get(axisValues.size() - 1) / 100)), viewHeight - 40.0F * density);
        } else {
            origin.set(5.0F * density + textPaint.measureText(String.format("%.2f", axisValues.get(axisValues.size() - 1) / 100)), viewHeight - 40.0F * density);
        }
        valueLabelPoint.set(origin.x + 25.0F * density, origin.y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointCount == 0) {
            return;
        }
        this.canvas = canvas;
        // Each interval is 3 dp taller than an even split, so the four intervals span 12 dp more
        // than the distance from origin.y to chartTop.y.
        float gap = (origin.y - chartTop.y) / (gridCount - 1) + 3.0F * density;
        for (int index = 0; index < gridCount; index++) {
            canvas.drawLine(origin.x, origin.y - gap * index, axisEnd.x, axisEnd.y - gap * index, gridPaint);
            if (lineType == 1) {
                // Labels are right-aligned 2 dp left of the origin and set 3 dp below their grid
                // line.
                canvas.drawText(String.format("%.0f", axisValues.get(index) / 100),
                        origin.x - textPaint.measureText(String.format("%.0f", axisValues.get(index) / 100)) - 2.0F * density,
                        origin.y - gap * index + 3.0F * density, textPaint);
            } else {
                canvas.drawText(String.format("%.2f", axisValues.get(index) / 100),
                        origin.x - textPaint.measureText(String.format("%.2f", axisValues.get(index) / 100)) - 2.0F * density,
                        origin.y - gap * index + 3.0F * density, textPaint);
            }
        }
        if (pointCount > 1) {
            // Spreads the points across the width from the first point to axisEnd, less the first
            // date label's width. With a single point the step is never used, because index 0 sits
            // at valueLabelPoint.x.
            xStep = (axisEnd.x - valueLabelPoint.x - textPaint.measureText(dates.get(0))) / (pointCount-1);
        } else {
            xStep = (axisEnd.x - valueLabelPoint.x - textPaint.measureText(dates.get(0)));
        }

        if (animating) {
            for (int index2 = 0; index2 < animatedCount; index2++) {
                drawDataPoint(dataMap, dataList, index2, linePaint);
            }
            //延时后再多绘制一个点
            getHandler().postDelayed(animRunnable, animDelay);
        } else {
            for (int index2 = 0; index2 < pointCount; index2++) {
                drawDataPoint(dataMap, dataList, index2, linePaint);
            }
        }
    }
}

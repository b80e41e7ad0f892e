/*
 * Draws two price series from KLItemData lists as line charts on one shared vertical scale. Below
 * them sit a legend strip and three date labels, with an optional forecast area to the right.
 * setChartData must run first: it parses both lists into time-to-value maps, fixes the value range
 * and scale, decodes the signal bitmaps, then invalidates. onDraw uses that state, and when
 * animating it reveals one more index per frame through animRunnable. Once indices pass the data
 * length it hands off to drawSignalAt, which draws signal marks or forecast lines or sends a
 * broadcast.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuantTrendLineChart extends View {

    /**
     * Float approximation of pi, used by setChartData to convert the slope angles from degrees to
     * radians.
     */
    private final float piValue = 3.1415927f;

    /**
     * Only the first dataCount entries of each list are drawn, and the date labels come from
     * dataList1 alone.
     */
    private List<KLItemData> dataList1;
    private List<KLItemData> dataList2;

    /**
     * Maps each entry's time to its parsed value; entries with an empty time or value are left
     * out, and a later duplicate time overwrites an earlier one.
     */
    private Map<String, Float> valueMap1;
    private Map<String, Float> valueMap2;

    /**
     * Five evenly spaced values from minValue to maxValue, filled by setChartData.
     */
    private List<Float> yTicks;

    /**
     * First, middle and last dates of dataList1 as text; the label placement in onDraw assumes
     * exactly three.
     */
    private List<String> xLabels;

    private Paint textPaint;
    private Paint labelPaint;

    private Paint dashPaint1;
    private Paint dashPaint2;

    private Paint axisPaint1;
    private Paint axisPaint2;

    private String trendForecastLabel;
    private String linkedTrendLabel;

    /**
     * Its y is the baseline that toPixelY maps minValue to; the legend strip and date labels sit
     * below it at fixed dp offsets.
     */
    private PointF originPoint;//左下角点

    /**
     * End of the data area. Between it and xAxisRightPoint lies the forecast area, 115dp wide,
     * except when unlocked with signalStep 0 or 2, where both points coincide.
     */
    private PointF xAxisEndPoint;
    private PointF xAxisRightPoint;
    /**
     * Only its y is read: it is the top of the plot, so the plot height is originPoint.y -
     * titlePoint.y, and it is where the step-0 dashed line starts.
     */
    private PointF titlePoint;

    private boolean isAnimating;//是否动画

    private int labelCount;

    /**
     * Length of the shorter list, so any index below it is valid in both lists; 0 makes onDraw
     * draw nothing.
     */
    private int dataCount;

    private float chartHeight;
    private float chartWidth;
    private float xStep;
    private float minValue;
    private float maxValue;
    private float yScale;
    private int tickCount;
    private float labelStep;
    /**
     * Selects the buy or sell icon (1 or 2) and, together with isUnlocked, the animation length
     * and the forecast-area width.
     */
    private int signalStep;

    /**
     * Shared by the dashed lines in drawSignalAt and reset before each use.
     */
    Path path = new Path();
    private Bitmap redDotBitmap;
    private Bitmap buyIconBitmap;
    private Bitmap arrowBitmap;
    private Bitmap bubbleBitmap;

    // 预测虚线的斜率
    float slope1 = 0.15f;
    float slope2 = 0.20f;

    /**
     * Number of indices drawn in the current animated frame; it starts at 0 and rises one step per
     * animRunnable run until it equals animLimit.
     */
    private int animProgress = 0;
    private int animLimit;
    /**
     * Milliseconds between frames. It starts as 1200/dataCount, so the lines take about 1.2s in
     * all (60 points give 20ms), and becomes 500 once signal steps begin.
     */
    private int animDelay;
    private float density;
    Context context;
    boolean isUnlocked;


    /**
     * Canvas of the onDraw call in progress, which lets drawSeriesPoint and drawSignalAt draw; it
     * is only meaningful during onDraw.
     */
    Canvas drawCanvas;
    String[] signalPoints;

    /**
     * Sizes the chart from the screen width and density: the plot is 220dp tall, and originPoint
     * sits 70dp above its bottom.
     */
    public QuantTrendLineChart(Context context,int signalStep, boolean isUnlocked) {
        super(context);
        this.context=context;
        this. signalStep=signalStep;
        this.isUnlocked=isUnlocked;
        chartWidth = AppEnvironment.screenWidth;
        density = AppEnvironment.displayMetrics.density;
        chartHeight = 220 * density;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5 * density);
        textPaint.setTextSize(10*density);


        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.C3));
        labelPaint.setStrokeWidth(2 * density);
        labelPaint.setTextSize(10*density);


        dashPaint1 = new Paint();
        dashPaint1.setAntiAlias(true);
        dashPaint1.setColor(Color.parseColor("#3c486d"));
        dashPaint1.setStrokeWidth(1 * density);
        dashPaint1.setStyle(Paint.Style.STROKE);

        dashPaint2 = new Paint();
        dashPaint2.setAntiAlias(true);
        dashPaint2.setColor(getResources().getColor(R.color.C17));
        dashPaint2.setStrokeWidth(1 * density);
        dashPaint2.setStyle(Paint.Style.STROKE);

        axisPaint1 = new Paint();
        axisPaint1.setAntiAlias(true);
        axisPaint1.setColor(getResources().getColor(R.color.color_main_bg));
        axisPaint1.setStrokeWidth(1 * density);
        axisPaint1.setStyle(Paint.Style.STROKE);

        axisPaint2 = new Paint();
        axisPaint2.setAntiAlias(true);
        axisPaint2.setColor(getResources().getColor(R.color.color_main_bg));
        axisPaint2.setStrokeWidth(1 * density);


        originPoint = new PointF();
        xAxisEndPoint = new PointF();
        xAxisRightPoint = new PointF();
        titlePoint = new PointF();

        // Unlocked with signalStep 0 or 2 gives the data area the full width with no forecast
        // area; otherwise 115dp on the right are kept for the forecast.
        if(isUnlocked && (signalStep==0||signalStep==2)){
            originPoint.set(15 * density, chartHeight - 70 * density);
            xAxisEndPoint.set(chartWidth - 15 * density, chartHeight - 70 * density);
            xAxisRightPoint.set(chartWidth - 15 * density, chartHeight - 70 * density);
            titlePoint.set(15 * density, 18 * density);
        }else{
            originPoint.set(15 * density, chartHeight - 70 * density);
            xAxisEndPoint.set(chartWidth - 130 * density, chartHeight - 70 * density);
            xAxisRightPoint.set(chartWidth - 15 * density, chartHeight - 70 * density);
            titlePoint.set(15 * density, 18 * density);
        }
    }


    /**
     * 画买卖信号
     */

    private void drawSignalAt(int index){
        int predictEndIndex=dataCount-1;
        switch (index){
            case 0:
                if(isUnlocked){//图形已解锁
                    path.reset();

                    path.moveTo(originPoint.x+xStep*predictEndIndex,titlePoint.y);
                    path.lineTo(originPoint.x+xStep*predictEndIndex,originPoint.y+33*density);
                    // The dash effect is set only around this draw and cleared after it, because
                    // dashPaint1 also draws the solid series lines.
                    dashPaint1.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
                    drawCanvas.drawPath(path, dashPaint1);
                    dashPaint1.setPathEffect(null);
                }else{
                    // When locked, step 0 goes straight to step 3's broadcast; an animLimit of
                    // dataCount+1 ends the sequence there.
                    drawSignalAt(3);
                }
                break;
            case 1:
                // Red dot centred on series 1's last point, icon centred 15dp above it, and arrow
                // with its top 5/12 of its height (integer division) below the point.
                drawCanvas.drawBitmap(redDotBitmap,originPoint.x+xStep*predictEndIndex -redDotBitmap.getWidth()/2,
                        toPixelY(valueMap1.get(dataList1.get(predictEndIndex).getTimes()))-redDotBitmap.getHeight()/2,dashPaint2);
                drawCanvas.drawBitmap(buyIconBitmap,originPoint.x+xStep*predictEndIndex -buyIconBitmap.getWidth()/2,
                        toPixelY(valueMap1.get(dataList1.get(predictEndIndex).getTimes()))-buyIconBitmap.getHeight()/2-density*15,dashPaint2);
                drawCanvas.drawBitmap(arrowBitmap,originPoint.x+xStep*predictEndIndex -arrowBitmap.getWidth()/2,
                        toPixelY(valueMap1.get(dataList1.get(predictEndIndex).getTimes()))+arrowBitmap.getHeight()*5/12+density*0,dashPaint2);
                break;
            case 2:

                path.reset();
                //第一步
                path.moveTo(originPoint.x+xStep*predictEndIndex,toPixelY(valueMap1.get(dataList1.get(predictEndIndex).getTimes())));
                // Runs to xAxisRightPoint and rises by the forecast width times slope1, since
                // screen y grows downward. For example, a 345px forecast area and a 30° angle
                // (slope about 0.577) give a rise of about 199px.
                path.lineTo(xAxisRightPoint.x,toPixelY(valueMap1.get(dataList1.get(predictEndIndex).getTimes())) -(xAxisRightPoint.x - xAxisEndPoint.x)* slope1);
                dashPaint1.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
                drawCanvas.drawPath(path, dashPaint1);
                dashPaint1.setPathEffect(null);
                //第二步
                path.reset();
                // Same construction for series 2, using slope2 and dashPaint2.
                path.moveTo(originPoint.x + xStep * predictEndIndex, toPixelY(valueMap2.get(dataList2.get(predictEndIndex).getTimes())));
                path.lineTo(xAxisRightPoint.x, toPixelY(valueMap2.get(dataList2.get(predictEndIndex).getTimes())) - (xAxisRightPoint.x - xAxisEndPoint.x) * slope2);
                dashPaint2.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
                drawCanvas.drawPath(path, dashPaint2);
                dashPaint2.setPathEffect(null);
                break;

            case 3:
                // Sends a broadcast with action quant_detail_draw; every draw that reaches this
                // step sends it again.
                Intent intent = new Intent();
                intent.setAction("quant_detail_draw");
                context.sendBroadcast(intent);
                break;
        }



    }

    /**
     * 绘制
     *
     * @param dataMap
     * @param dataList
     * @param index
     * @param paintLine
     */
    private void drawSeriesPoint(Map<String, Float> dataMap, List<KLItemData> dataList, int index, Paint paintLine,int type) {
        // Indices past the data are signal steps: index dataCount maps to step 0, dataCount+1 to
        // step 1, and so on. Only the type 1 call triggers them, so each step is drawn once per
        // frame, and animDelay is set to 500 for the next frame.
        if (index > dataCount-1) {
            int predictRelativeIndex=index-dataCount;
            if(type==1){
                animDelay=500;
                drawSignalAt(predictRelativeIndex);
            }
            return;
        }
        // 估值区之后的不画了
        if (originPoint.x + index * xStep > xAxisRightPoint.x) {
            return;
        }
        // Each index draws its dot plus the segment from the previous index, so drawing indices in
        // order yields the full polyline; the map lookups require every drawn time to have a
        // value.
        drawCanvas.drawPoint(originPoint.x + index * xStep, toPixelY(dataMap.get(dataList.get(index).getTimes())), paintLine);
        if (index >= 1) {
            drawCanvas.drawLine(originPoint.x + (index - 1) * xStep, toPixelY(dataMap.get(dataList.get(index - 1).getTimes())),
                    originPoint.x + index * xStep, toPixelY(dataMap.get(dataList.get(index).getTimes())), paintLine);
        }
    }

    /**
     * minValue lands on originPoint.y and maxValue on titlePoint.y. For example, values 9 to 11
     * widen to 8.1 to 12.1; a 132px plot gives yScale 33, so with originPoint.y at 150, the value
     * 10 maps to 150 - 33*1.9 ≈ 87.3.
     */
    private float toPixelY(float data) {
        return originPoint.y - yScale * (data - minValue);//减去的是最小值的数据
    }

    /**
     * Linear search for the first entry whose time equals time; returns -1 when none matches.
     */
    private int findDateIndex(String time, List<KLItemData> list) {
        for (int i = 0; i < list.size(); i++) {
            if (time.equals(list.get(i).getTimes())) {
                return i;
            }
        }
        return -1;
    }

    public float maxNowv(List<KLItemData> firstSeries, List<KLItemData> secondSeries) {
        // Seeded from firstSeries's first entry, so firstSeries must not be empty. Each value must parse as a
        // float.
        float max = Float.parseFloat(firstSeries.get(0).getNowv());
        for (KLItemData item : firstSeries) {
            if (Float.parseFloat(item.getNowv()) >= max) {
                max = Float.parseFloat(item.getNowv());
            }
        }

        for (KLItemData item : secondSeries) {
            if (Float.parseFloat(item.getNowv()) >= max) {
                max = Float.parseFloat(item.getNowv());
            }
        }
        return max;
    }

    /**
     * Mirror of maxNowv with the same requirement that firstSeries be non-empty; secondSeries may
     * be empty.
     */
    public float minNowv(List<KLItemData> firstSeries, List<KLItemData> secondSeries) {
        float min = Float.parseFloat(firstSeries.get(0).getNowv());
        for (KLItemData item : firstSeries) {
            if (Float.parseFloat(item.getNowv()) <= min) {
                min = Float.parseFloat(item.getNowv());
            }
        }
        for (KLItemData item : secondSeries) {
            if (Float.parseFloat(item.getNowv()) <= min) {
                min = Float.parseFloat(item.getNowv());
            }
        }
        return min;
    }

    /**
     * Angles are in degrees. If either list is empty, it returns right after setting dataCount,
     * leaving the maps and bitmaps from any earlier call in place.
     */
    public void setChartData(List<KLItemData> dateList1,List<KLItemData> dateList2,int angle1,int angle2,boolean isAnimating,String[] signalPoints) {
        this.signalPoints=signalPoints;
        this.isUnlocked=isUnlocked;
        this.isAnimating = isAnimating;
        this.dataList1=dateList1;
        this.dataList2=dateList2;
        linkedTrendLabel = "联动走势";
        trendForecastLabel = "走势预测";

        // Degrees to radians, then tangent: 30° gives about 0.577, 45° about 1.
        slope1 = (float) Math.tan(angle1 * piValue / 180.0f);
        slope2 = (float) Math.tan(angle2 * piValue / 180.0f);

        if (dateList1.size() < dateList2.size()) {
            dataCount = dateList1.size();
        } else {
            dataCount = dateList2.size();
        }
        if (dataCount == 0) {
            return;
        }

        // animLimit is the last animProgress value. dataCount shows only the lines, dataCount+4
        // adds all four signal steps, and dataCount+1 adds step 0, which when locked is the
        // broadcast.
        if(isUnlocked&&signalStep==0){
            this.animLimit = dataCount;
        }else{
            if(isUnlocked)
                this.animLimit = dataCount+4;
            else
                this.animLimit = dataCount+1;
        }

        this.animDelay = 1200 / dataCount;

        valueMap1 = new HashMap<>();
        valueMap2 = new HashMap<>();
        yTicks = new ArrayList<>();
        xLabels = new ArrayList<>();

        for (KLItemData data : dateList1) {
            if (!CommonUtils.isEmpty(data.getTimes()) && !CommonUtils.isEmpty(data.getNowv())) {
                valueMap1.put(data.getTimes(), Float.valueOf(data.getNowv()));
            }
        }

        for (KLItemData data : dateList2) {
            if (!CommonUtils.isEmpty(data.getTimes()) && !CommonUtils.isEmpty(data.getNowv())) {
                valueMap2.put(data.getTimes(), Float.valueOf(data.getNowv()));
            }
        }

        tickCount = 5;
        // For positive values, this widens the range by 10% below the minimum and above the
        // maximum, keeping the lines clear of the plot edges.
        minValue = 0.90f*minNowv(dateList1, dateList2);
        maxValue = 1.10f*maxNowv(dateList1, dateList2);

        yScale = (originPoint.y - titlePoint.y) / (maxValue - minValue);

        for (int i = 0; i < tickCount; i++) {
            yTicks.add(minValue + i * (maxValue - minValue) / (tickCount - 1));
        }

        // Times are cut into four, two and two characters joined by dashes; the first and middle
        // labels stop after the month, so only the last entry's time needs eight characters.
        xLabels.add(dateList1.get(0).getTimes().substring(0, 4) + "-" + dateList1.get(0).getTimes().substring(4, 6));
        xLabels.add(dateList1.get(dataCount / 2).getTimes().substring(0, 4) + "-" + dateList1.get(dataCount / 2).getTimes().substring(4, 6));
        xLabels.add(dateList1.get(dataCount - 1).getTimes().substring(0, 4) + "-"
                + dateList1.get(dataCount - 1).getTimes().substring(4, 6) + "-"+dateList1.get(dataCount - 1).getTimes().substring(6, 8));

        labelCount = xLabels.size();


        // 买卖信号
        if (this.signalStep == 1) {
            // Icon picked by signalStep; any other value leaves buyIconBitmap as it was.
            buyIconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.quantization_icon_buy);
        } else if (this.signalStep == 2) {
            buyIconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.quantization_icon_sell);
        }
        redDotBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.quantization_reddot);
        arrowBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.zhiyin_arrows_up);
        bubbleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bubble_buy);




        invalidate();
    }






    @Override
    protected void onDraw(Canvas canvas) {
        if (dataCount == 0) {
            return;
        }
        this.drawCanvas = canvas;

        // The 26dp stroke turns these lines into filled legend bars; widths return to 1dp below
        // because the same paints draw the series.
        axisPaint1.setStrokeWidth(26  * density);
        dashPaint2.setStrokeWidth(26  * density);
        // 联动走势 走势预测
        canvas.drawLine(originPoint.x, originPoint.y + 46 * density, xAxisEndPoint.x,  originPoint.y + 46 * density, axisPaint1);
        canvas.drawText(linkedTrendLabel, (xAxisEndPoint.x + originPoint.x - labelPaint.measureText(linkedTrendLabel)) / 2, originPoint.y + 50 * density, labelPaint);
        canvas.drawLine(xAxisEndPoint.x, originPoint.y + 46 * density, xAxisRightPoint.x,  originPoint.y + 46 * density, dashPaint2);
        canvas.drawText(trendForecastLabel, (xAxisRightPoint.x + xAxisEndPoint.x - textPaint.measureText(trendForecastLabel)) / 2,
                originPoint.y + 50 * density, textPaint);

        dashPaint1.setStrokeWidth(1 * density);
        dashPaint2.setStrokeWidth(1 * density);
        axisPaint1.setStrokeWidth(1 * density);



        // Labels are spaced by a narrowed step and drawn last-first, and the fixed (2 - i) assumes
        // three labels. For example, a 300px span at density 1 gives labelStep 132, placing labels
        // at x 19, 141 and 263 when originPoint.x is 15.
        labelStep = (xAxisEndPoint.x - originPoint.x) / (labelCount - 1);
        labelStep=labelStep-18*density;
        for (int i = 0; i < labelCount; i++) {
            canvas.drawText(xLabels.get(labelCount - 1 - i), originPoint.x + (2 - i) * (labelStep-10*density)+4*density, originPoint.y + 18 * density, labelPaint);
        }

        // Spreads the points over the data area: a 300px span and 61 points give 5px per index.
        xStep=(xAxisEndPoint.x - originPoint.x) / (dataCount - 1);

        // Each animated frame redraws indices up to animProgress - 1 from scratch and schedules
        // the next step; the other branch stops at dataCount, so it draws no signal steps.
        if (isAnimating) {
            for (int i = 0; i < animProgress; i++) {
                drawSeriesPoint(valueMap1, dataList1, i, dashPaint1,1);
                drawSeriesPoint(valueMap2, dataList2, i, dashPaint2,2);
            }
            getHandler().postDelayed(animRunnable, animDelay);
        } else {
            for (int i = 0; i < dataCount; i++) {
                drawSeriesPoint(valueMap1, dataList1, i, dashPaint1,1);
                drawSeriesPoint(valueMap2, dataList2, i, dashPaint2,2);
            }
        }
    }

    /**
     * Advances the animation one index per post and stops invalidating once animProgress reaches
     * animLimit, which ends the loop because only onDraw posts it.
     */
    private Runnable animRunnable = new Runnable() {

        @Override
        public void run() {
            if (animProgress == animLimit) {
                return;
            }
            animProgress++;
            invalidate();
        }
    };
}

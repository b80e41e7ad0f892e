/*
 * Draws a candlestick price chart with a dashed price grid, five price labels, three date labels
 * and marker overlays: a breakout line, a reversal-point polyline with a dashed guide line, and
 * channel-point segments. setDataWithPoints computes the price range, the scale and the axis
 * labels, then invalidates. onDraw derives the per-candle width, draws the grid and passes each
 * candle to drawCandle, which may also call drawReversePoints or drawChannelPoints. Those helpers
 * draw on the canvas field that onDraw stores, so they only work during a draw. animRunnable
 * advances animIndex, swaps the flag bitmap frame and invalidates, and onDraw posts it again, so
 * the two keep each other running. onTouchEvent hit-tests against signPoint, which the last flag
 * drawn has written, and posts the stock code on EventBus.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.event.StringIdHolder;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Positions are fixed by the constructor from screen width and density, not from onMeasure or
 * onSizeChanged.
 */
public class QuantTacticsLineChart extends View {
    private String stockCode;
    /**
     * Set at the start of each onDraw pass so the private drawing helpers can draw without taking
     * a canvas argument; it is meaningless outside onDraw.
     */
    private Canvas canvas;

    private PointF origin;//坐标起始点
    private PointF plotEnd;//坐标结束点
    private PointF plotTop;//Y轴最顶点
    /**
     * Top-left corner of the flag bitmap most recently drawn; any later flag overwrites it, and
     * onTouchEvent reads it for the hit box.
     */
    private PointF signPoint ;//标记图片绘制点

    private List<KLItemData> dataList;// K线数据列表
    /**
     * Read only while drawing a candle whose sign flag is 8 (reversal points) or 9 (channel
     * points).
     */
    private List<KLItemData> pointList; // 反转点/通道点列表
    /**
     * Keyed by getTimes(); if two items share a time, the later one wins, and drawCandle takes
     * prices from that item.
     */
    private Map<String, KLItemData> dataByTime; // K线数据按时间索引表
    private int chartType;
    private List<Float> yAxisValues;//Y轴刻度值
    private List<String> dateLabels;//X轴时间值

    private Bitmap flagBitmap;

    private Paint textPaint;//文字画笔
    private Paint basePaint;
    private Paint highlightPaint;//K线画笔
    private Paint gridPaint;//网格线画笔
    private Paint guidePaint;//指导线画笔

    private float density;
    /**
     * Pixels per price unit, computed in setDataWithPoints; priceToY multiplies by it.
     */
    private float priceScale;//刻度缩放
    /**
     * Recomputed at the start of every onDraw from the plot span and dataSize.
     */
    private float xStep;//X轴每支单位长度
    private float plotWidth;//坐标宽
    private float plotHeight;//坐标高
    private float pendingOffset;
    private int gridCount;//网格数
    private int labelCount;//X轴时间数
    private float minPrice;//Y最小价格
    private float maxPrice;//Y最大价格
    private int dataSize;//数据大小
    /**
     * animRunnable stops advancing only when animIndex equals this; setDataWithPoints sets it to
     * Integer.MAX_VALUE.
     */
    private int animLimit;//动画最大值

    boolean noData = false;//空图标识
    boolean tapHandled;//点击动作
    private boolean animate;//动画标识

    /**
     * Milliseconds, as passed to Handler.postDelayed.
     */
    private static final int ANIM_DELAY = 87;//动画延时

    /**
     * When animate is true, onDraw draws only candles 0 to animIndex-1; animIndex modulo 16 also
     * picks the flag frame.
     */
    private int animIndex = 0;//动画索引

    /**
     * 构造方法
     * @param context
     * @param chartType 1为白色背景，其他为浅灰背景
     */
    public QuantTacticsLineChart(Context context, int chartType) {
        super(context);
        this.chartType = chartType;
        // Layout example with density 2 and screen width 1080: plotWidth 1020 and plotHeight 320,
        // so origin is (60,260), plotEnd is (1000,260) and the top of the price area is at y 44.
        density = AppEnvironment.displayMetrics.density;

        plotWidth = AppEnvironment.screenWidth - 30 * density;
        plotHeight = 160 * density;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_gray_text));
        textPaint.setStrokeWidth(0.5f * density);
        textPaint.setTextSize(10 * density);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(getResources().getColor(R.color.red));
        highlightPaint.setStrokeWidth(1f * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#dfdfdf"));
        gridPaint.setStrokeWidth(0.5f * density);
        // Dash intervals are in pixels (12 on, 6 off) and do not scale with density.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
        gridPaint.setStyle(Paint.Style.STROKE);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(Color.parseColor("#a584e8"));
        guidePaint.setStrokeWidth(1f * density);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
        guidePaint.setStyle(Paint.Style.STROKE);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        origin = new PointF();
        plotEnd = new PointF();
        plotTop = new PointF();
        signPoint = new PointF();
        origin.set(30 * density, plotHeight - 30 * density);
        plotEnd.set(plotWidth - 10 * density, plotHeight - 30 * density);
        plotTop.set(8 * density, 22 * density);
    }

    /**
     * 获取K线最高价
     * @return 最高价
     */
    public float maxHigh(List<KLItemData> dataList) {
        // Needs a non-empty list because it starts from the first item; each high is parsed as a
        // float, so a non-numeric string throws NumberFormatException.
        float max = Float.parseFloat(dataList.get(0).getHighp());
        for (KLItemData item : dataList) {
            if (Float.parseFloat(item.getHighp()) >= max)
                max = Float.parseFloat(item.getHighp());
        }
        return max;
    }

    /**
     * 获取K线最低价
     * @return 最低价
     */
    public float minLow(List<KLItemData> dataList) {
        // Same scan as maxHigh but over lows; an empty list throws on get(0).
        float min = Float.parseFloat(dataList.get(0).getLowp());
        for (KLItemData item : dataList) {
            if (Float.parseFloat(item.getLowp()) <= min)
                min = Float.parseFloat(item.getLowp());
        }
        return min;
    }

    /**
     * 价格转换成Y轴坐标
     * @param Price 价格
     * @return 价格所在Y轴坐标
     */
    private float priceToY(float Price) {
        // Higher prices map to smaller y, upward on screen. Example: origin.y 260, priceScale 2,
        // minPrice 99 gives price 100 at y 258.
        return origin.y - priceScale * (Price - minPrice);
    }

    /**
     * 绘制反转点
     */
    private void drawReversePoints(List<KLItemData> reversePoints, int i, Paint paint) {
        // Draws point i at its stored index column and links it to point i-1. When i is the last
        // point and at least three exist, it also draws a dashed guide from point i-2 through
        // point i and places the flag on point i.
        paint.setStrokeWidth(1f * density);
        paint.setColor(-15456191);
        int currIndex = reversePoints.get(i).getIndex();
        canvas.drawPoint(origin.x+xStep * currIndex, priceToY(Float.parseFloat(reversePoints.get(i).getReversep())), paint);
        if(i>=1){
            int currIndex1 = reversePoints.get(i).getIndex();
            int currIndex2 = reversePoints.get(i-1).getIndex();
            canvas.drawLine(origin.x+xStep * currIndex2, priceToY(Float.parseFloat(reversePoints.get(i-1).getReversep())),
                    origin.x+xStep * currIndex1, priceToY(Float.parseFloat(reversePoints.get(i).getReversep())), paint);

        }
        if(i == reversePoints.size()-1 && i >= 2){
            paint.setColor(-5929752);
            int currIndex1 = reversePoints.get(i).getIndex();
            int currIndex2 = reversePoints.get(i-2).getIndex();
            guidePaint.setColor(Color.parseColor("#a584e8"));
            guidePaint.setStrokeWidth(1f * density);
            Path path = new Path();
            // The slope dy/dx in pixels is used to extend the guide 10dp to the left along the
            // same line. Example: dy -40, dx 100, density 2 moves the start 20 px left and 8 px
            // down.
            float dy = priceToY(Float.parseFloat(reversePoints.get(i).getReversep()))-priceToY(Float.parseFloat(reversePoints.get(i-2).getReversep()));
            float dx=origin.x+xStep * currIndex1 -(origin.x+xStep * currIndex2) ;
            path.reset();
            // 指导线向左延长10dp
            path.moveTo(origin.x+xStep * currIndex2 -10*density, priceToY(Float.parseFloat(reversePoints.get(i-2).getReversep()))-10*density*(dy/dx));
            path.lineTo(origin.x+xStep * currIndex1, priceToY(Float.parseFloat(reversePoints.get(i).getReversep())));
            canvas.drawPath(path, guidePaint);

            // Centres the flag on point i; the bitmap width and height are halved with integer
            // division before subtracting.
            signPoint.set(origin.x + xStep * currIndex - flagBitmap.getWidth() / 2,
                    priceToY(Float.parseFloat(reversePoints.get(i).getReversep()))- flagBitmap.getHeight() / 2);
            canvas.drawBitmap( flagBitmap,  signPoint.x,  signPoint.y, paint);
        }

    }

    /**
     * 绘制平行通道点
     */
    private void drawChannelPoints(List<KLItemData> channelPoints, int i, Paint paint) {
        // The flag goes on the first point. At i 2 and 4 a segment joins point i-1 to point i, so
        // the pairs drawn are (1,2) and (3,4); points 0 and 3 are never joined to a predecessor.
        paint.setStrokeWidth(0.5f * density);
        paint.setColor(-15456191);
        int currIndex1 = channelPoints.get(i).getIndex();
        canvas.drawPoint(origin.x+xStep * currIndex1, priceToY(Float.parseFloat(channelPoints.get(i).getChannelPointP())), paint);
        if(i==0){
            signPoint.set(origin.x + xStep * currIndex1 - flagBitmap.getWidth() / 2,
                    priceToY(Float.parseFloat(channelPoints.get(i).getChannelPointP()))- flagBitmap.getHeight() / 2);
            canvas.drawBitmap( flagBitmap,  signPoint.x,  signPoint.y, paint);

        }
        if(i==2 || i==4){
            int prelIndex1 = channelPoints.get(i-1).getIndex();

            // guidePaint is shared with drawReversePoints, so each helper sets its own colour and
            // width before using it.
            guidePaint.setColor(-15456191);
            guidePaint.setStrokeWidth(0.5f * density);
            Path path = new Path();
            path.reset();
            path.moveTo(origin.x + xStep * prelIndex1, priceToY(Float.parseFloat(channelPoints.get(i - 1).getChannelPointP())));
            path.lineTo(origin.x + xStep * currIndex1, priceToY(Float.parseFloat(channelPoints.get(i).getChannelPointP())));
            canvas.drawPath(path, guidePaint);
        }

    }

    /**
     * 绘制K线（柱状线）
     */
    private void drawCandle(Map<String, KLItemData> dataByTime, List<KLItemData> dataList, int i, Paint paint) {
        // Candles whose column lies past the right edge of the plot are skipped entirely.
        if(origin.x + xStep * i>plotEnd.x){
            return;
        }
            //判断颜色
        if (Float.parseFloat(dataList.get(i).getOpenp()) < Float.parseFloat(dataList.get(i).getNowv())) {
            //涨:收盘价>开盘价
            paint.setColor(-48566);

        } else if (Float.parseFloat(dataList.get(i).getOpenp()) > Float.parseFloat(dataList.get(i).getNowv())) {
            //跌:收盘价<开盘价
            paint.setColor(-14501007);

        } else if (Float.parseFloat(dataList.get(i).getOpenp()) == Float.parseFloat(dataList.get(i).getNowv())
                && Float.parseFloat(dataList.get(i).getHighp()) == Float.parseFloat(dataList.get(i).getLowp())
                && !TextUtils.isEmpty(dataList.get(i).getPreclose()) && Float.parseFloat(dataList.get(i).getNowv()) > Float.parseFloat(dataList.get(i).getPreclose())) {

            paint.setColor(-48566);

        } else if (Float.parseFloat(dataList.get(i).getOpenp()) == Float.parseFloat(dataList.get(i).getNowv())
                && Float.parseFloat(dataList.get(i).getHighp()) == Float.parseFloat(dataList.get(i).getLowp())
                && !TextUtils.isEmpty(dataList.get(i).getPreclose()) && Float.parseFloat(dataList.get(i).getNowv()) < Float.parseFloat(dataList.get(i).getPreclose())) {

            paint.setColor(-14501007);

        } else if (Float.parseFloat(dataList.get(i).getOpenp()) == Float.parseFloat(dataList.get(i).getNowv())
                && Float.parseFloat(dataList.get(i).getHighp()) == Float.parseFloat(dataList.get(i).getLowp())
                && !TextUtils.isEmpty(dataList.get(i).getPreclose()) && Float.parseFloat(dataList.get(i).getNowv()) == Float.parseFloat(dataList.get(i).getPreclose())) {

            paint.setColor(-6710887);

        } else {
            // Reached when open equals close but high differs from low, when preclose is empty, or
            // when none of the parsed comparisons hold; it uses the same colour as the rising
            // branch.
            paint.setColor(-48566);
        }

        //绘制柱状线(走势线)
        paint.setStrokeWidth(0.5f * density);
        // Thin wick from high to low; prices come from the dataByTime entry for this item's time,
        // not directly from dataList.
        canvas.drawLine(origin.x + xStep * i, priceToY(Float.parseFloat(dataByTime.get(dataList.get(i).getTimes()).getHighp())),
                origin.x + xStep * i, priceToY(Float.parseFloat(dataByTime.get(dataList.get(i).getTimes()).getLowp())), paint);

        paint.setStrokeWidth(4f * density);

        // 4dp body from open to close; the extra 0.5dp on the close end keeps a candle with open
        // equal to close visible as a short stub.
        canvas.drawLine(origin.x + xStep * i, priceToY(Float.parseFloat(dataByTime.get(dataList.get(i).getTimes()).getOpenp())),
                origin.x + xStep * i, priceToY(Float.parseFloat(dataByTime.get(dataList.get(i).getTimes()).getNowv()))+0.5f*density, paint);
         // Flag 1 marks a breakout: a flag at breakp plus a horizontal line across the whole plot
         // at that price. Flags 8 and 9 redraw the entire pointList overlay each time such a
         // candle is drawn.
         if(1 == dataList.get(i).getSignFlag()){
            signPoint.set(origin.x + xStep * i - flagBitmap.getWidth() / 2,
                    priceToY(Float.parseFloat(dataByTime.get(dataList.get(i).getTimes()).getBreakp()))- flagBitmap.getHeight() / 2);
             paint.setStrokeWidth(0.5f * density);
             paint.setColor(-15456191);
             // Adding half the bitmap height back to signPoint.y recovers the breakp y coordinate
             // for the line.
             canvas.drawLine(origin.x ,signPoint.y + flagBitmap.getHeight() / 2,  plotEnd.x ,signPoint.y + flagBitmap.getHeight() / 2, paint);

            canvas.drawBitmap( flagBitmap,  signPoint.x,  signPoint.y, paint);
         }else if(8 == dataList.get(i).getSignFlag()){
             if (!CommonUtils.isListEmpty(pointList)) {
                 for (int j = 0; j < pointList.size(); j++) {
                     drawReversePoints(pointList, j, paint);
                 }
             }
         }else if(9 == dataList.get(i).getSignFlag()){
             if (!CommonUtils.isListEmpty(pointList)) {
                 for (int k = 0; k < pointList.size(); k++) {
                     drawChannelPoints(pointList, k, paint);
                 }
             }
         }

    }


    /**
     * 设置数据（无反转点/通道点）
     */
    public void setData(List<KLItemData> data, boolean animate, String stockCode) {
        // Delegates with a null point list, so only sign flag 1 markers can appear.
        this.setDataWithPoints(data, null, animate, stockCode);
    }

    /**
     * 初始化数据
     */
    public void setDataWithPoints(List<KLItemData> data, List<KLItemData> points, boolean animate, String stockCode) {
        // noData is set only when both the list and the stock code are empty; an empty list with a
        // code falls through to the dataSize check below.
        if (CommonUtils.isListEmpty(data)&&CommonUtils.isStringEmpty(stockCode)) {
            noData = true;
            invalidate();
            return;
        }

        this.animate = animate;
        this.stockCode = stockCode;
        this.dataList = data;
        this.pointList = points;
        this.dataSize = data.size();
        this.animLimit = Integer.MAX_VALUE;

        if (this.dataSize == 0) {
            // Fields are already updated, so onDraw sees dataSize 0 and paints only the
            // background.
            return;
        }

        this.dataByTime = new HashMap<String, KLItemData>();
        this.yAxisValues = new ArrayList<Float>();
        this.dateLabels = new ArrayList<String>();

        for (KLItemData item : data) {
            dataByTime.put(item.getTimes(), item);
        }

        gridCount = 5;
        // Widening by 1% keeps candles off the top and bottom edges. Example: lows down to 1000
        // and highs up to 1200 give 990 to 1212; with 216 px of height, priceScale is about 0.973.
        minPrice = minLow(data) * 0.99f;
        maxPrice = maxHigh(data) * 1.01f;
        priceScale = (origin.y - plotTop.y) / (maxPrice - minPrice);

        //设置Y轴刻度值
        for (int i = 0; i < gridCount; i++) {
            // Evenly spaced grid values. For 990 to 1212 with five lines the step is 55.5, giving
            // 990, 1045.5, 1101, 1156.5 and 1212.
            yAxisValues.add(minPrice + (maxPrice - minPrice) * i / (gridCount - 1));
        }

        //设置X轴刻度值
        dateLabels.add(data.get(dataSize - 1).getTimes().substring(0, 4)+"/"+data.get(dataSize - 1).getTimes().substring(4, 6)+"/"+data.get(dataSize - 1).getTimes().substring(6, 8));
        // Labels are stored newest-index, middle, first. Each time string needs at least eight
        // characters, read as four, two and two characters joined with slashes. With 7 items the
        // middle index is 3.
        dateLabels.add(data.get((dataSize - 1) / 2).getTimes().substring(0,4)+"/"+data.get((dataSize - 1) / 2).getTimes().substring(4, 6)+"/"+data.get((dataSize - 1) / 2).getTimes().substring(6, 8));
        dateLabels.add(data.get(0).getTimes().substring(0,4)+"/"+data.get(0).getTimes().substring(4, 6)+"/"+data.get(0).getTimes().substring(6, 8));
        labelCount = dateLabels.size();

        // Initial flag frame; animRunnable replaces it on each tick.
        flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before the noData and empty checks, so an empty chart still
        // shows its colour.
        if (chartType == 1) {
            canvas.drawColor(Color.parseColor("#FFFFFFFF"));
        } else {
            canvas.drawColor(Color.parseColor("#FFF9FBFD"));
        }
        if (noData) {
            return;
        }

        if (dataSize == 0) {
            return;
        }

        this.canvas = canvas;

        // Example: a 940 px span with 100 candles gives 9.4 px per candle. The last candle sits
        // one step inside plotEnd.
        xStep = (plotEnd.x - origin.x) / dataSize;//X轴每支刻度值
        // Example: 216 px of price height over four gaps gives 54 px between grid lines.
        float ystep = (origin.y - plotTop.y) / (gridCount - 1);

        Path path = new Path();
        //绘制网格、Y轴刻度值
        for (int i = 0; i < gridCount; i++) {
            path.reset();
            path.moveTo(origin.x, origin.y - ystep * i);
            path.lineTo(plotEnd.x, plotEnd.y - ystep * i);
            canvas.drawPath(path, gridPaint);
            // Values are divided by 100 before formatting with two decimals, so 990 shows as
            // "9.90". The text starts 28dp left of the axis, with its baseline 3dp below the line.
            canvas.drawText(String.format("%.2f", yAxisValues.get(i) / 100), origin.x - 28 * density, origin.y - ystep * i + 3 * density, textPaint);
        }
        //绘制X轴刻度值
        for (int i = 0; i < labelCount; i++) {
            // Reading the list backwards puts the first item's date at the left edge, the middle
            // date centred and the last index's date right-aligned, each with a vertical grid
            // line.
            String date = dateLabels.get(labelCount-1-i);
            if (i == 2) {
                canvas.drawText(date, plotEnd.x - textPaint.measureText(date), origin.y + 28 * density, textPaint);
                path.reset();
                path.moveTo(plotEnd.x, origin.y);
                path.lineTo(plotEnd.x, plotTop.y);
                canvas.drawPath(path, gridPaint);
            } else if (i == 1) {
                canvas.drawText(date, (origin.x + plotEnd.x) / 2 - textPaint.measureText(date) / 2, origin.y + 28 * density, textPaint);
                path.reset();
                path.moveTo((origin.x + plotEnd.x) / 2, origin.y);
                path.lineTo((origin.x + plotEnd.x) / 2, plotTop.y);
                canvas.drawPath(path, gridPaint);
            } else if (i == 0) {
                canvas.drawText(date, origin.x, origin.y + 28 * density, textPaint);
                path.reset();
                path.moveTo(origin.x, origin.y);
                path.lineTo(origin.x, plotTop.y);
                canvas.drawPath(path, gridPaint);

            }

        }

        //绘制走势图
        if (animate) {
            // The number of candles drawn grows by one on each runnable tick, since every tick
            // increments animIndex and invalidates.
            for (int i = 0; i < animIndex; i++) {
                drawCandle(dataByTime, dataList, i, highlightPaint);
            }
            // This is one of two posts per frame when animating; the second is below.
            this.getHandler().postDelayed(animRunnable, ANIM_DELAY * 1);
       } else {
            for (int i = 0; i < dataSize; i++) {
                drawCandle(dataByTime, dataList, i, highlightPaint);
            }

        }

        // Posted on every frame whether or not animate is set, so the invalidate-redraw-post loop
        // keeps the flag frames cycling.
        this.getHandler().postDelayed(animRunnable, 100);
    }

    // 推进动画索引，并循环切换标记图片的帧
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // With animLimit at Integer.MAX_VALUE this return is reached only after that many
            // ticks.
            if (animIndex == animLimit) {
                return;
            }
            animIndex++;
            // Sixteen-step ping-pong: remainder 0 shows frame 9, counting down to the base frame
            // at 8, then back up to frame 8 at 15. The resource is decoded again on every tick.
            if(animIndex%16 == 0){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_9);
            }else if(animIndex%16 == 1){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_8);
            }else if(animIndex%16 == 2){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_7);
            }else if(animIndex%16 == 3){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_6);
            }else if(animIndex%16 == 4){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_5);
            }else if(animIndex%16 == 5){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_4);
            }else if(animIndex%16 == 6){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_3);
            }else if(animIndex%16 == 7){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_2);
            }else if(animIndex%16 == 8){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd);
            }else if(animIndex%16 == 9){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_2);
            }else if(animIndex%16 == 10){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_3);
            }else if(animIndex%16 == 11){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_4);
            }else if(animIndex%16 == 12){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_5);
            }else if(animIndex%16 == 13){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_6);
            }else if(animIndex%16 == 14){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_7);
            }else if(animIndex%16 == 15){
                flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_tupo_kd_8);
            }

            // Triggers onDraw, which posts this runnable again.
            invalidate();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data or a decoded flag there is no signPoint to test, so the event goes straight
        // to the default handling.
        if (noData || flagBitmap == null) {
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();

        // 点击标记图片附近时发送股票代码事件
        if (x > signPoint.x - flagBitmap.getWidth() && x < signPoint.x + flagBitmap.getWidth()
                && y > signPoint.y - flagBitmap.getHeight() && y < signPoint.y + flagBitmap.getHeight()) {
            if (!tapHandled) {
                // The action type is not checked, so every touch event inside the box, including
                // down, move and up, posts the code.
                EventBus.getDefault().post(new StringIdHolder(stockCode));
                tapHandled = false;
            }
        }

        return super.onTouchEvent(event);
    }
}

/*
 * Draws a candlestick price chart with a dashed grid, five y-axis labels and three dates along the
 * x axis. setDataWithPoints sorts the items by localtime, multiplies decimal prices by 100,
 * indexes the items by localtime in dataMap, and derives the y range and labels. onDraw then lays
 * out the grid and draws each candle through drawCandle and valueToY. Geometry comes from screen
 * width and density, not from the measured view size. A Runnable posted from onDraw grows
 * animProgress to reveal candles step by step, and touching the selected item's marker posts its
 * stock code on the EventBus.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IndexOptLineChart extends View {
    private static final int ANIM_DELAY = 87;

    /**
     * Set only when both the list and the stock code are empty. onDraw then paints just the
     * background.
     */
    boolean noData = false;

    /**
     * Type 1 gets a white background; any other value gets a light tinted one.
     */
    private int chartType;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint indicatorPaint;
    private Paint fillPaint;
    /**
     * Holds the canvas of the current onDraw so drawCandle can draw on it. It is only meaningful
     * during drawing.
     */
    private Canvas canvas;
    private float density;
    /**
     * 图宽
     */
    private float chartWidth;
    /**
     * 图高
     */
    private float chartHeight;
    /**
     * 原点坐标
     */
    private PointF origin;
    /**
     * topRight has the same y as origin, so it marks the right end of the baseline. topLeft.y
     * marks the top edge of the plot.
     */
    private PointF topRight;
    private PointF topLeft;
    private float yPadding;
    /**
     * The price range after padding, in the same units as the prices drawn. valueToY maps minValue
     * to origin.y.
     */
    private float minValue;
    private float maxValue;
    /**
     * x轴每根K线的间距
     */
    private float xScale;
    /**
     * Top-left corner where the marker bitmap was last drawn. onTouchEvent hit-tests against this
     * point.
     */
    private PointF indicatorPoint;
    /**
     * y轴标签值
     */
    private List<Float> yLabels;
    /**
     * x轴标签
     */
    private List<String> xLabels;
    /**
     * y轴缩放比例
     */
    private float yScale;
    private int yLabelCount;
    /**
     * x轴标签个数
     */
    private int labelCount;
    private Bitmap indicatorBitmap;

    private int dataCount;
    /**
     * dataList sets the order of the candles, while the prices drawn come from dataMap, keyed by
     * localtime. With duplicate times the map keeps the last item, so earlier candles with that
     * time draw its prices.
     */
    private List<KLItemData> dataList;
    private Map<String, KLItemData> dataMap;
    private boolean animate;
    private String stockCode;
    /**
     * Number of candles drawn while animating. It grows by one each time the ticker runs.
     */
    private int animProgress = 0;
    private int animLimit;

    boolean clickHandled;

    /**
     * Stops once animProgress equals animLimit. Otherwise it advances by one and requests a
     * redraw, and onDraw posts it again.
     */
    private Runnable animTicker = new Runnable() {
        @Override
        public void run() {
            if (animProgress == animLimit)
                return;
            animProgress += 1;
            invalidate();
        }
    };

    /**
     * Example at density 3 and screen width 1080: chartWidth 990, chartHeight 480, origin (90,
     * 390), topRight (960, 390) and topLeft.y 66. That gives a plot 870 px wide and 324 px tall.
     */
    public IndexOptLineChart(Context context, int type) {
        super(context);

        chartType = type;

        density = AppEnvironment.displayMetrics.density;
        chartWidth = AppEnvironment.screenWidth - 30 * density;
        chartHeight = 160 * density;

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.color_gray_text));
        labelPaint.setStrokeWidth(0.5f * density);
        labelPaint.setTextSize(10 * density);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.red));
        linePaint.setStrokeWidth(1 * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#dfdfdf"));
        gridPaint.setStrokeWidth(0.5f * density);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
        gridPaint.setStyle(Paint.Style.STROKE);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(Color.parseColor("#a584e8"));
        indicatorPaint.setStrokeWidth(1 * density);
        indicatorPaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
        indicatorPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        origin = new PointF();
        topRight = new PointF();
        topLeft = new PointF();
        indicatorPoint = new PointF();

        origin.set(30 * density, chartHeight - 30 * density);
        topRight.set(chartWidth - 10 * density, chartHeight - 30 * density);
        topLeft.set(8 * density, 22 * density);
    }

    private void drawCandle(Map<String, KLItemData> dataMap, List<KLItemData> dataList, int i, Paint linePaint) {


        // Guard against drawing a candle past the right end of the baseline.
        if (origin.x + xScale * i > topRight.x) {
            return;
        }

        // A close (nowv) above open gets one color and a close below open another. A candle with
        // open equal to close and high equal to low is colored by comparing close with a non-empty
        // preclose, and equality gives a third color. Every other case uses the rising color. Each
        // branch parses strings, so a non-numeric value throws NumberFormatException.
        if (Float.parseFloat(dataList.get(i).getOpenp()) < Float.parseFloat(dataList.get(i).getNowv())) {
            linePaint.setColor(-48566);
        } else if (Float.parseFloat(dataList.get(i).getOpenp()) > Float.parseFloat(dataList.get(i).getNowv())) {
            linePaint.setColor(-14501007);
        } else if (Float.parseFloat(dataList.get(i).getOpenp()) == Float.parseFloat(dataList.get(i).getNowv())
                && Float.parseFloat(dataList.get(i).getHighp()) == Float.parseFloat(dataList.get(i).getLowp())
                && !TextUtils.isEmpty(dataList.get(i).getPreclose()) && Float.parseFloat(dataList.get(i).getNowv()) > Float.parseFloat(dataList.get(i).getPreclose())) {
            linePaint.setColor(-48566);
        } else if (Float.parseFloat(dataList.get(i).getOpenp()) == Float.parseFloat(dataList.get(i).getNowv())
                && Float.parseFloat(dataList.get(i).getHighp()) == Float.parseFloat(dataList.get(i).getLowp())
                && !TextUtils.isEmpty(dataList.get(i).getPreclose()) && Float.parseFloat(dataList.get(i).getNowv()) < Float.parseFloat(dataList.get(i).getPreclose())) {
            linePaint.setColor(-14501007);
        } else if (Float.parseFloat(dataList.get(i).getOpenp()) == Float.parseFloat(dataList.get(i).getNowv())
                && Float.parseFloat(dataList.get(i).getHighp()) == Float.parseFloat(dataList.get(i).getLowp())
                && !TextUtils.isEmpty(dataList.get(i).getPreclose()) && Float.parseFloat(dataList.get(i).getNowv()) == Float.parseFloat(dataList.get(i).getPreclose())) {
            linePaint.setColor(-6710887);
        } else {
            linePaint.setColor(-48566);
        }


        // Thin wick from high to low.
        linePaint.setStrokeWidth(0.5f * density);
        // 画最高最低线
        canvas.drawLine(origin.x + xScale * i, valueToY(Float.parseFloat(dataMap.get(dataList.get(i).getLocaltime()).getHighp())), origin.x + xScale * i,
                valueToY(Float.parseFloat(dataMap.get(dataList.get(i).getLocaltime()).getLowp())), linePaint);
        // Body from open to close. The extra 0.5 dp leaves a visible mark when open equals close.
        linePaint.setStrokeWidth(4 * density);
        // 画开盘到收盘的实体
        canvas.drawLine(origin.x + xScale * i, valueToY(Float.parseFloat(dataMap.get(dataList.get(i).getLocaltime()).getOpenp())), origin.x + xScale * i,
                valueToY(Float.parseFloat(dataMap.get(dataList.get(i).getLocaltime()).getNowv())) + 0.5f * density, linePaint);

        // The marker is centred over the candle, 2 dp above its high, and its position is kept for
        // hit-testing. An empty high skips the marker.
        if (dataList.get(i).isIsselected()) {
            String highpStr = dataMap.get(dataList.get(i).getLocaltime()).getHighp();
            if (TextUtils.isEmpty(highpStr))
                return;
            indicatorPoint.set((origin.x + i * xScale) - indicatorBitmap.getWidth() / 2, valueToY(Float.parseFloat(highpStr)) - indicatorBitmap.getHeight() - 2 * density);
            canvas.drawBitmap(indicatorBitmap, indicatorPoint.x, indicatorPoint.y, linePaint);
        }
    }

    private float valueToY(float value) {
        // Example with origin.y 390, minValue 990 and yScale 324/1030: a value of 990 maps to 390
        // and 2020 maps to 66.
        return origin.y - yScale * (value - minValue);
    }

    /**
     * Requires a non-empty list and numeric highp strings. It scans every item, starting from the
     * first.
     */
    public float findMaxHigh(List<KLItemData> dataList) {
        float max;
        max = Float.parseFloat(dataList.get(0).getHighp());
        for (KLItemData dataPrice : dataList) {
            if (Float.parseFloat(dataPrice.getHighp()) >= max) {
                max = Float.parseFloat(dataPrice.getHighp());
            }
        }


        return max;
    }

    /**
     * Requires a non-empty list and numeric lowp strings, mirroring findMaxHigh.
     */
    public float findMinLow(List<KLItemData> dataList) {
        float min;
        min = Float.parseFloat(dataList.get(0).getLowp());
        for (KLItemData dataPrice : dataList) {
            if (Float.parseFloat(dataPrice.getLowp()) <= min) {
                min = Float.parseFloat(dataPrice.getLowp());
            }
        }


        return min;
    }

    public void setDataWithPoints(List<KLItemData> dateList1, List<KLItemData> lineList, boolean animate, String stockCode) {
        // Only an empty list together with an empty stock code marks no data. An empty list that
        // has a code leaves dataCount at 0, so onDraw draws nothing beyond the background.
        if (CommonUtils.isEmptyList(dateList1) && CommonUtils.isEmptyString(stockCode)) {
            noData = true;
            invalidate();
            return;
        }


        List<KLItemData> sourceList;


        if (!CommonUtils.isEmptyList(dateList1)) {
            // Sorts the caller's list in place by string comparison of localtime. The times must
            // have a fixed-width, orderable format to come out in chronological order.
            Collections.sort(dateList1,
                    (lhs, rhs) -> lhs.getLocaltime().compareTo(rhs.getLocaltime()));
        }
        sourceList = new ArrayList<>();
        try {

            sourceList = CommonUtils.copyList(dateList1);
            for (int i = 0; i < sourceList.size(); i++) {

                KLItemData currentData = sourceList.get(i);
                // If an item's open or close string contains a decimal point, all its prices are
                // multiplied by 100; for example, "12.34" becomes about 1234. Prices written as
                // whole numbers are left unchanged, and the y labels divide by 100 again.
                if (currentData.getOpenp().contains(".") || currentData.getNowv().contains(".")) {
                    currentData.setOpenp(String.valueOf(Float.parseFloat(currentData.getOpenp()) * 100));
                    currentData.setHighp(String.valueOf(Float.parseFloat(currentData.getHighp()) * 100));
                    currentData.setLowp(String.valueOf(Float.parseFloat(currentData.getLowp()) * 100));
                    currentData.setNowv(String.valueOf(Float.parseFloat(currentData.getNowv()) * 100));

                    if (!CommonUtils.isEmptyString(currentData.getPreclose())) {
                        currentData.setPreclose(String.valueOf(Float.parseFloat(currentData.getPreclose()) * 100));
                    }

                }


            }


        } catch (Exception e) {
            // A parse failure is printed, and the copy is still used below if it is non-empty.
            e.printStackTrace();
        } finally {
            // If the copy is empty, the sorted input list is kept instead.
            if (!CommonUtils.isEmptyList(sourceList)) {
                dateList1 = sourceList;
            }
        }


        this.animate = animate;
        this.stockCode = stockCode;
        dataList = dateList1;
        dataCount = dateList1 == null ? 0 : dateList1.size();
        // With the limit at Integer.MAX_VALUE, the ticker keeps advancing animProgress each time
        // it runs.
        animLimit = Integer.MAX_VALUE;

        if (dataCount == 0)
            return;
        dataMap = new HashMap<String, KLItemData>();
        yLabels = new ArrayList<Float>();
        xLabels = new ArrayList<String>();

        for (KLItemData kl : dateList1) {
            dataMap.put(kl.getLocaltime(), kl);
        }


        yLabelCount = 5;
        minValue = findMinLow(dateList1);

        // The range is padded 1% below the lowest low and 1% above the highest high. Example: low
        // 1000 and high 2000 give 990 to 2020, so yScale is 324/1030 with the plot above.
        minValue = minValue * 0.99f;
        maxValue = findMaxHigh(dateList1);
        maxValue = maxValue * 1.01f;
        yScale = (origin.y - topLeft.y) / (maxValue - minValue);
        // Five evenly spaced labels; with the example range they are 990, 1247.5, 1505, 1762.5 and
        // 2020.
        for (int i = 0; i < yLabelCount; i++) {
            yLabels.add(minValue + i * (maxValue - minValue) / (yLabelCount - 1));
        }

        // Stored newest first, then middle, then oldest. onDraw reads them in reverse, so i = 0 is
        // the oldest.
        xLabels.add(dateList1.get(dataCount - 1).getLocaltime());
        xLabels.add(dateList1.get((dataCount - 1) / 2).getLocaltime());
        xLabels.add(dateList1.get(0).getLocaltime());
        labelCount = xLabels.size();

        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tactics_icon_indicate);
        invalidate();
    }

    public void setData(List<KLItemData> list, boolean animate, String stockId) {
        setDataWithPoints(list, null, animate, stockId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartType == 1)
            canvas.drawColor(Color.parseColor("#FFFFFFFF"));
        else
            canvas.drawColor(Color.parseColor("#FFF9FBFD"));
        if (noData)
            return;
        if (dataCount == 0)
            return;

        this.canvas = canvas;
        // Each candle gets an equal slot. An 870 px baseline with 58 items gives 15 px per candle.
        xScale = (topRight.x - origin.x) / dataCount;
        int yGridScaleCount = yLabelCount - 1; // 刻度格个数
        // In the example, 324 px over 4 intervals puts 81 px between grid lines.
        float yGridScale = (origin.y - topLeft.y) / yGridScaleCount; // 刻度格子涵盖的绘图y距离
        Path path = new Path();

        // grid
        for (int i = 0; i < yLabelCount; i++) {
            path.reset();
            path.moveTo(origin.x, origin.y - yGridScale * i);
            path.lineTo(topRight.x, topRight.y - yGridScale * i);
            canvas.drawPath(path, gridPaint);


            // Dividing by 100 undoes the scaling, so 990 shows as 9.90.
            String theY = String.format("%.2f", yLabels.get(i) / 100);
            // 画y轴刻度值
            canvas.drawText(theY, origin.x - 28 * density, origin.y - yGridScale * i + 3 * density, labelPaint);
        }

        // labels
        for (int i = 0; i < labelCount; i++) {
            // The reverse index is needed because the labels were stored newest first.
            String label = xLabels.get(labelCount - 1 - i);
            if (i == 2) {
                // 右侧：最新日期
                canvas.drawText(label, topRight.x - labelPaint.measureText(label), origin.y + 28 * density, labelPaint);
                path.reset();
                path.moveTo(topRight.x, origin.y);
                path.lineTo(topRight.x, topLeft.y);
                canvas.drawPath(path, gridPaint);
            } else if (i == 1) {
                // 中间日期
                canvas.drawText(label, (origin.x + topRight.x) / 2 - labelPaint.measureText(label) / 2, origin.y + 28 * density, labelPaint);
                path.reset();
                path.moveTo((origin.x + topRight.x) / 2, origin.y);
                path.lineTo((origin.x + topRight.x) / 2, topLeft.y);
                canvas.drawPath(path, gridPaint);
            } else if (i == 0) {
                // 左侧：最早日期
                canvas.drawText(label, origin.x, origin.y + 28 * density, labelPaint);

                path.reset();
                path.moveTo(origin.x, origin.y);
                path.lineTo(origin.x, topLeft.y);
                canvas.drawPath(path, gridPaint);


            }
        }

        // When animating, only the first animProgress candles are drawn, and the ticker is
        // scheduled to raise that count.
        if (animate) {
            for (int i = 0; i < animProgress; i++) {

                drawCandle(dataMap, dataList, i, linePaint);
            }

            getHandler().postDelayed(animTicker, ANIM_DELAY);
        } else {
            for (int i = 0; i < dataCount; i++) {
                drawCandle(dataMap, dataList, i, linePaint);
            }

        }
        getHandler().postDelayed(animTicker, 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches get the plain View handling.
        if (noData)
            return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // No marker exists until data is set, so the touch is not consumed.
        if (indicatorBitmap == null)
            return false;
        // The hit box reaches one bitmap width and one bitmap height on each side of the marker's
        // top-left corner. The touch action is not checked.
        if (x > indicatorPoint.x - indicatorBitmap.getWidth() && x < indicatorPoint.x + indicatorBitmap.getWidth()) {
            if (y > indicatorPoint.y - indicatorBitmap.getHeight() && y < indicatorPoint.y + indicatorBitmap.getHeight()) {
                if (!clickHandled) {
                    // Posts the stock code on the default EventBus for its subscribers.
                    EventBus.getDefault().post(new StringIdHolder(stockCode));
                    clickHandled = false;
                }
            }
        }
        return super.onTouchEvent(event);
    }



}

/*
 * Draws a line chart of ChartPoint values: evenly spaced horizontal grid lines with optional y
 * labels, first and last x labels, a polyline with a gradient fill under each segment and, for
 * LindDataEntity data, coloured dots and text flags at the first and last point. configure, run by
 * every constructor, sets the paints and the plot rectangle (origin, xAxisEnd, yAxisEnd). setData
 * then derives min, max, yScale and labels from that rectangle. onDraw stores its canvas in a
 * field that the drawing helpers share, so they only work during a draw pass. When animated, each
 * draw posts animRunnable, which adds one point and redraws until every point is shown.
 */
package com.hz.hkus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.talrevel.stock.data.entity.LindDataEntity;
import com.zhxh.xchartlib.R;
import com.zhxh.xchartlib.entity.ChartPoint;

import java.util.ArrayList;
import java.util.List;

public class MarkLineChart extends View {

    /**
     * Total animation time in milliseconds, spread evenly over the points; onDraw divides it by
     * dataCount, e.g. 1500 / 30 = 50 ms per point.
     */
    private long animDuration = 1500;
    /**
     * Display density from the screen metrics; every size below is a dp value multiplied by it.
     */
    private float density;

    private List<? extends ChartPoint> dataList;
    private List<Float> yAxisValues;
    private List<String> xLabels;
    private Paint dotPaint;
    private Paint linePaint;
    private Paint axisPaint;
    private Paint textPaint;
    Paint fillPaint;
    private boolean animated;
    /**
     * Set at the start of each onDraw; drawFlag, drawDataPoint and the marker methods draw on it.
     */
    private Canvas canvas;
    private int dataCount;
    private int showXCount,showYCount;
    /**
     * Pixels per unit of y value; 0 when all values are equal, so every point then sits on
     * origin.y.
     */
    private float yScale;

    private float minValue, maxValue;
    private int showType;
    boolean noData;
    String yUnit = "", yFormat = "%.2f";

    /**
     * Plot rectangle corners in pixels; screen y grows downward, so yAxisEnd.y is the top edge and
     * origin.y the bottom.
     */
    private PointF origin;
    private PointF xAxisEnd;
    private PointF yAxisEnd;
    /**
     * Horizontal pixel distance between consecutive points, recomputed on each onDraw from the
     * current dataCount.
     */
    private float xStep;
    /**
     * Widens each fill slice half a pixel to the right so neighbouring slices overlap instead of
     * meeting at an exact edge.
     */
    private final float halfOffset = 0.5f;

    public MarkLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure(new Builder(context), attrs);
    }

    public MarkLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(new Builder(context), attrs);
    }

    public MarkLineChart(Builder builder) {
        super(builder.context);
        configure(builder, null);
    }

    /**
     * Draws a 26dp vertical pole from pDot with a box at its far end holding flagText in white.
     * The box is the text width plus 2dp wide and 12dp tall. The pole and box point toward the
     * middle of the plot so the flag stays inside it.
     */
    private void drawFlag(PointF pDot, String colorStr, String flagText) {
        int direction;

        /**
         * 1.当flag('pDot'即为flag尾巴的坐标)的y值大于char的坐标系中Y方向的中部时，向上取
         * 2.当flag的y小于chart的中部时，向下取
         * 3.当flag的x大于chart的中部时，向左取
         * 4.当flag的x小于chart的中部时，向右取
         * */

        float counterLeftAndRight = (origin.y + yAxisEnd.y) / 2;
        // A dot at or below the vertical middle gets an upward pole; e.g. origin.y 800 and
        // yAxisEnd.y 100 give a middle of 450, so a dot at y 600 points up.
        boolean isUpDirection = pDot.y >= counterLeftAndRight;
        boolean isLeftHalf = pDot.x <= (origin.x + xAxisEnd.x) / 2;
        // Direction codes: 1 is up with the box right of the pole, 4 up with the box left, 3 down
        // with the box right, 2 down with the box left.
        if (isUpDirection) {
            direction = isLeftHalf ? 1 : 4;
        } else {
            direction = isLeftHalf ? 3 : 2;
        }

        //mypaint
        Paint myPaint = new Paint();
        // A fresh Paint per flag keeps the alpha and white text colour set below out of the shared
        // paints.
        myPaint.setAntiAlias(true);
        myPaint.setColor(Color.parseColor(colorStr));
        myPaint.setStrokeWidth(density * 1);
        myPaint.setTextSize(density * 9);

        float flagLenth = density * 26;
        float textWidth = myPaint.measureText(flagText);
        float rectWidth = textWidth + density * 2;
        float rectHeight = density * 12;

        if (direction == 1) {
            /* draw flag up left */
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y - flagLenth, myPaint);
            // The pole was drawn at the colour's full alpha; only the box is drawn at 200 of 255.
            myPaint.setAlpha(200);
            canvas.drawRect(pDot.x, pDot.y - flagLenth, pDot.x + rectWidth, pDot.y - flagLenth + rectHeight, myPaint);
            myPaint.setColor(Color.WHITE);
            myPaint.setAlpha(255);
            // The baseline sits 3dp below the box's vertical middle, which roughly centres the 9dp
            // text in the 12dp box.
            canvas.drawText(flagText, pDot.x + density * 1, pDot.y - flagLenth + rectHeight / 2 + 3 * density, myPaint);
        } else if (direction == 3) {
            /* draw flag down left */
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y + flagLenth, myPaint);
            myPaint.setAlpha(200);
            // For a downward pole the box hangs at the lower end, its bottom edge at pDot.y +
            // flagLenth.
            canvas.drawRect(pDot.x, pDot.y + flagLenth - rectHeight, pDot.x + rectWidth, pDot.y + flagLenth, myPaint);
            myPaint.setColor(Color.WHITE);
            myPaint.setAlpha(255);
            canvas.drawText(flagText, pDot.x + density * 1, pDot.y + flagLenth - rectHeight / 2 + 3 * density, myPaint);
        } else if (direction == 2) {
            /* draw flag down right */
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y + flagLenth, myPaint);
            myPaint.setAlpha(200);
            // Left-pointing variants place the box so its right edge lines up with the pole.
            canvas.drawRect(pDot.x - rectWidth, pDot.y + flagLenth - rectHeight, pDot.x, pDot.y + flagLenth, myPaint);
            myPaint.setColor(Color.WHITE);
            myPaint.setAlpha(255);
            canvas.drawText(flagText, pDot.x - rectWidth + density * 1, pDot.y + flagLenth - rectHeight / 2 + 3 * density, myPaint);
        } else {
            /* draw flag up right */
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y - flagLenth, myPaint);
            myPaint.setAlpha(200);
            canvas.drawRect(pDot.x - rectWidth, pDot.y - flagLenth, pDot.x, pDot.y - flagLenth + rectHeight, myPaint);
            myPaint.setColor(Color.WHITE);
            myPaint.setAlpha(255);
            canvas.drawText(flagText, pDot.x - rectWidth + density * 1, pDot.y - flagLenth + rectHeight / 2 + 3 * density, myPaint);
        }
    }

    /**
     * Draws a 2dp dot at point index, coloured by its trade type. The element is cast to
     * LindDataEntity, so the list must hold that type or the cast throws.
     */
    private void drawTradeMarker(int index){
        if (index >= dataCount)
            return;

        LindDataEntity val = (LindDataEntity) dataList.get(index);
        PointF dataPoint = new PointF();
        dataPoint.set(origin.x + index * xStep, valueToY(val.yValue()));

        if ("0".equals(val.getTradeType())) {
            dotPaint.setColor(Color.parseColor("#ff424a"));
        } else if ("1".equals(val.getTradeType())) {
            dotPaint.setColor(Color.parseColor("#458CF5"));
        } else if ("2".equals(val.getTradeType())) {
            dotPaint.setColor(Color.parseColor("#ff6400"));
        } else {
            // Any other trade type, including null, gets a fully transparent colour, so the circle
            // is drawn but not visible.
            dotPaint.setColor(0x00000000);
        }
        canvas.drawCircle(dataPoint.x, dataPoint.y, density * 2, dotPaint);
    }

    /**
     * Draws point index, the segment from the previous point and the fill under that segment.
     * onDraw calls it in increasing index order, so each call paints over the earlier ones.
     */
    private void drawDataPoint(int index) {
        if (index >= dataCount)
            return;

        ChartPoint val = dataList.get(index);
        PointF dataPoint = new PointF();
        dataPoint.set(origin.x + index * xStep, valueToY(val.yValue()));
        canvas.drawPoint(dataPoint.x, dataPoint.y, linePaint);

        // The first point has no predecessor, so segments and fill start at index 1.
        if (index >= 1) {
            ChartPoint preVal = dataList.get(index - 1);
            canvas.drawLine(origin.x + (index - 1) * xStep, valueToY(preVal.yValue()), dataPoint.x, dataPoint.y, linePaint);
            // The fill slice is a quadrilateral: baseline under the previous point, the previous
            // value, the current value, then the baseline under the current point.
            Path fillPath = new Path();
            fillPath.moveTo(origin.x + (index - 1) * xStep, xAxisEnd.y);
            fillPath.lineTo(origin.x + (index - 1) * xStep, valueToY(preVal.yValue()));
            fillPath.lineTo(dataPoint.x + halfOffset, dataPoint.y);
            fillPath.lineTo(dataPoint.x + halfOffset, xAxisEnd.y);
            fillPath.close();
            canvas.drawPath(fillPath, fillPaint);
        }

        //在图中给出一些特殊的标志点
        if (index == dataCount - 1 && showType != -1) {
            //交易
            for (int i = 0; i < dataCount; i++) {
                // Only the first and last indexes get markers; with a single point both are index
                // 0 and it is marked once. All dots are drawn before any flag, so flags cover
                // dots.
                if (i == 0 || i == dataCount - 1 ) {
                    drawTradeMarker(i);
                }

            }
            //股票
            for (int i = 0; i < dataCount; i++) {
                if (i == 0 || i == dataCount - 1 ) {
                    drawStockMarker(i);
                }
            }

        }
    }

    /**
     * Draws a flag at point index using the entity's text; like drawTradeMarker, it needs
     * LindDataEntity elements.
     */
    private void drawStockMarker(int index) {
        if (index >= dataCount) {
            return;
        }
        LindDataEntity val = (LindDataEntity) dataList.get(index);
        PointF dataPoint = new PointF();
        dataPoint.set(origin.x + index * xStep, valueToY(val.yValue()));


        if ("0".equals(val.getStockType())) {
            drawFlag(dataPoint, "#ff424a", val.getText());
        } else if ("1".equals(val.getStockType())) {
            // Types 1 and 2 share the blue colour; any other stock type draws no flag.
            drawFlag(dataPoint, "#458CF5", val.getText());
        } else if ("2".equals(val.getStockType())) {
            drawFlag(dataPoint, "#458CF5", val.getText());
        }
    }

    private int animatedCount = 0;
    /**
     * Adds one visible point per run. Once animatedCount reaches dataCount it stops invalidating,
     * which ends the draw-and-post cycle.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animatedCount >= dataCount)
                return;
            animatedCount++;
            invalidate();
        }
    };

    /**
     * Builder values act as defaults and XML attributes override them when attrs is present.
     * showXCount and showYCount come only from attributes, so a chart built from a Builder keeps
     * both at 0.
     */
    private void configure(Builder builder, AttributeSet attrs) {
        animated = builder.animEnabled;
        showType = builder.showType;
        int axisColor = builder.axisColor;
        int textColor = builder.textColor;
        int lineColor = builder.lineColor;
        int sstartColor = builder.shaderStartColor;
        int sendColor = builder.shaderEndColor;
        int width = builder.canvasWidth;
        int height = builder.canvasHeight;

        if (attrs != null) {
            TypedArray ta = builder.context.obtainStyledAttributes(attrs, R.styleable.LineChart);
            animated = ta.getBoolean(R.styleable.LineChart_XisAnim, animated);
            axisColor = ta.getColor(R.styleable.LineChart_XaxisColor, axisColor);
            textColor = ta.getColor(R.styleable.LineChart_XtextColor, textColor);
            lineColor = ta.getColor(R.styleable.LineChart_XlineColor, lineColor);
            sstartColor = ta.getColor(R.styleable.LineChart_XshaderStartColor, sstartColor);
            sendColor = ta.getColor(R.styleable.LineChart_XshaderEndColor, sendColor);

            height = ta.getDimensionPixelSize(R.styleable.LineChart_XcanvasHeight, height);
            width = ta.getDimensionPixelSize(R.styleable.LineChart_XcanvasWidth, width);
            showXCount = ta.getInt(R.styleable.LineChart_XshowXcount, showXCount);
            showYCount = ta.getInt(R.styleable.LineChart_XshowYcount, showYCount);
            showType = ta.getInt(R.styleable.LineChart_XshowType, showType);
        }
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        final int SCREEN_W = metrics.widthPixels;
        // A negative width is read as a side margin: 2 × width is subtracted from the screen
        // width; e.g. -16 on a 1080 px screen gives 1048.
        if (width < 0) {
            width = SCREEN_W + 2 * width;
        }

        density = metrics.density;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(density * 5);
        textPaint.setTextSize(density * 8);

        //画坐标轴
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(density * 0.5f);

        fillPaint = new Paint();
        // A vertical gradient with the start colour at the bottom (y = height) and the end colour
        // at the top; CLAMP repeats the edge colours beyond that range.
        LinearGradient lg = new LinearGradient(width, height, width, 0,
                new int[]{sstartColor, sendColor},
                null, Shader.TileMode.CLAMP);
        fillPaint.setShader(lg);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(density * 1);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(lineColor);
        dotPaint.setStyle(Paint.Style.FILL);

        origin = new PointF();
        xAxisEnd = new PointF();
        yAxisEnd = new PointF();
        // Four layouts: no axes uses the full area; y only leaves 10% side margins; x only insets
        // 2dp on every side; both leave 10% at the sides and top and 20% at the bottom for labels.
        if (showXCount == 0 && showYCount == 0) { //不要x，y轴
            origin.set(0, height);
            xAxisEnd.set(width, height);//原点和x坐标结束
            yAxisEnd.set(0, 0);
        } else if (showXCount == 0 && showYCount > 0) { //x轴不画数字
            origin.set(0.1f * width, height);
            xAxisEnd.set(0.9f * width, height);
            yAxisEnd.set(0.1f * width, 0);
        } else if (showXCount > 0 && showYCount == 0) { //y周不用画
            origin.set(2 * density, height - 2 * density);
            xAxisEnd.set(width - 2 * density, height - 2 * density);
            yAxisEnd.set(2 * density, 2 * density);
        } else { //全部画x轴， y轴
            origin.set(0.1f * width, 0.8f * height);
            xAxisEnd.set(0.9f * width, 0.8f * height);
            yAxisEnd.set(0.1f * width, 0.1f * height);
        }
    }

    public MarkLineChart setAnimDuration(long animTime) {
        this.animDuration = animTime;
        return this;
    }

    /**
     * Replaces the data and derives the scale and labels. It relies on the rectangle from
     * configure, and the chart only shows the change after a redraw such as refresh.
     */
    public MarkLineChart setData(List<? extends ChartPoint> points) {
        if (points == null || points.size() == 0) {
            noData = true;
            dataCount = 0;
            return this;
        }
        noData = false;
        dataList = points;
        dataCount = dataList.size();
        if (dataCount == 0) return this;


        //y轴数据
        yAxisValues = new ArrayList<>();
        xLabels = new ArrayList<>();

        minValue = findMinValue(points);
        maxValue = findMaxValue(points);

        // Example: origin.y 400, yAxisEnd.y 0, min 10, max 30 give 20 px per unit, so valueToY(25)
        // = 400 − 20 × 15 = 100.
        yScale = maxValue == minValue ? 0 : (origin.y - yAxisEnd.y) / (maxValue - minValue); //y轴方向正对的像素/最大最小数字的差值
        for (int i = 0; i < showYCount; i++) {
            // showYCount values evenly spaced from min to max; e.g. min 10, max 30 and 5 lines
            // give 10, 15, 20, 25, 30.
            yAxisValues.add(minValue + i * (maxValue - minValue) / (showYCount - 1));
        }

        /**
         * 默认只显示首尾数据
         */
        if (showXCount == 2) {
            //取首尾数据
            xLabels.add(points.get(0).xValue());
            xLabels.add(points.get(dataCount - 1).xValue());
        }
        return this;
    }

    public MarkLineChart setYFormat(String yFormat) {
        this.yFormat = yFormat;
        return this;
    }

    /**
     * 设置y轴数据的后缀 如%
     */
    public MarkLineChart setYUnit(String unit) {
        this.yUnit = unit;
        return this;
    }

    public int[] measureView(View v) {
        int[] result = new int[2];
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        result[0] = v.getMeasuredWidth();
        result[1] = v.getMeasuredHeight();
        return result;
    }

    /**
     * The running maximum starts at 0, so the result is never below 0; e.g. values -5 and -2 give
     * 0.
     */
    public float findMaxValue(List<? extends ChartPoint> list) {
        float maxVal = 0f;
        for (ChartPoint val : list) {
            if (val.yValue() >= maxVal)
                maxVal = val.yValue();
        }
        return maxVal;
    }

    /**
     * Starts from the first element, so the list must not be empty; setData checks this before
     * calling.
     */
    public float findMinValue(List<? extends ChartPoint> list) {
        float minVal = list.get(0).yValue();
        for (ChartPoint val : list) {
            if (val.yValue() <= minVal)
                minVal = val.yValue();
        }
        return minVal;
    }

    /**
     * Maps minValue to origin.y and larger values upward by yScale pixels per unit.
     */
    private float valueToY(float value) {
        return origin.y - yScale * (value - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noData)
            return;
        if (dataCount == 0)
            return;
        this.canvas = canvas;

        // Grid spacing in pixels; e.g. a 400 px plot with 5 lines gives 100 px between lines,
        // drawn from origin.y upward.
        float yAxisPerStep = (origin.y - yAxisEnd.y) / (showYCount - 1); //y方向每格多少像素
        //画y轴
        for (int i = 0; i < showYCount; i++) {
            canvas.drawLine(origin.x, origin.y - i * yAxisPerStep, xAxisEnd.x, xAxisEnd.y - i * yAxisPerStep, axisPaint);

            //y轴的数字
            if (showType == 1) {
                String yLabel = String.format(yFormat, yAxisValues.get(i)) + yUnit;
                canvas.drawText(yLabel, origin.x - textPaint.measureText(yLabel) - 8 * density, origin.y - i * yAxisPerStep + 3 * density, textPaint);
            }

        }

        // With showXCount 2 the step spans the whole axis; the first label is left-aligned at
        // origin.x and the last ends at xAxisEnd.x. Middle labels are centred. The baseline is
        // origin.y, so the text sits just above the bottom edge.
        final float xAxisPerStep = (xAxisEnd.x - origin.x) / (showXCount - 1);
        //画x坐标的文字
        for (int i = 0; i < showXCount && i < xLabels.size(); i++) {
            String xLabel = xLabels.get(i);
            if (i == 0) {
                canvas.drawText(xLabel, origin.x + i * xAxisPerStep, origin.y + 0 * density, textPaint);
            } else if (i == showXCount - 1) {
                canvas.drawText(xLabel, origin.x + i * xAxisPerStep - textPaint.measureText(xLabel), origin.y + 0 * density, textPaint);
            } else {
                canvas.drawText(xLabel, origin.x + i * xAxisPerStep - textPaint.measureText(xLabel) / 2, origin.y + 0 * density, textPaint);
            }
        }

        // A single point gets a step of 0 and is drawn at origin.x.
        xStep = dataCount > 1 ? (xAxisEnd.x - origin.x) / (dataCount - 1) : 0;
        if (animated) {
            // Integer division; e.g. 1500 ms over 30 points is 50 ms.
            final long aniStep = (long) (animDuration / dataCount);
            for (int i = 0; i < animatedCount; i++) {
                drawDataPoint(i);
            }
            getHandler().postDelayed(animRunnable, aniStep);
        } else {
            for (int i = 0; i < dataCount; i++) {
                drawDataPoint(i);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Redraws with the current data; animatedCount is kept, so a finished animation does not
     * replay.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Collects defaults for configure; anything not set stays 0, giving transparent colours, zero
     * size and showType 0.
     */
    public static class Builder {

        Context context;
        int canvasWidth, canvasHeight;
        int axisColor, textColor, lineColor;
        int shaderStartColor, shaderEndColor;
        int showType;
        boolean animEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder axisColor(int axisColor) {
            this.axisColor = axisColor;
            return this;
        }

        public MarkLineChart build() {
            return new MarkLineChart(this);
        }

        public Builder canvasHeight(int canvasHeight) {
            this.canvasHeight = canvasHeight;
            return this;
        }

        public Builder canvasWidth(int canvasWidth) {
            this.canvasWidth = canvasWidth;
            return this;
        }

        public Builder animation(boolean animation) {
            this.animEnabled = animation;
            return this;
        }

        public Builder lineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder shaderEndColor(int shaderEndColor) {
            this.shaderEndColor = shaderEndColor;
            return this;
        }

        public Builder shaderStartColor(int shaderStartColor) {
            this.shaderStartColor = shaderStartColor;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }

}

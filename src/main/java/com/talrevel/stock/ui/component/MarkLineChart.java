/*
 * Draws a line chart with optional gridlines, axis labels, a gradient fill under the curve, and
 * per-point trade dots and text flags. Settings come from a Builder and, when the view is inflated
 * from XML, from the LineChart styled attributes. initFromBuilder turns these into paints and
 * three fixed corner points that bound the plot area. setData must run after that setup, because
 * it derives the value range and the pixels per unit from those corners. onDraw then maps each
 * point through toScreenY and an x step it stores in a field for the helper draw methods; with
 * animation on, each draw reveals one more point and posts a ticker for the next frame.
 */
package com.talrevel.stock.ui.component;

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
import android.view.View;

import com.talrevel.stock.data.entity.LindDataEntity;
import com.zhxh.xchartlib.R;
import com.zhxh.xchartlib.entity.ChartPoint;

import java.util.ArrayList;
import java.util.List;

public class MarkLineChart extends View {
    // 数据相关
    private List<? extends ChartPoint> dataList; // 数据集合
    /**
     * Cached size of dataList; it is 0 both when no data was given and before setData runs, and
     * onDraw, the ticker and every draw helper bound their loops by it.
     */
    private int dataCount; // 数据个数
    private List<Float> axisValues;// y轴值
    private List<String> xLabels;// x轴值
    /**
     * minValue and maxValue are the smallest and largest yValue of the current data; yScale is
     * screen pixels per data unit, set to 0 when all values are equal so every point lands on the
     * origin line.
     */
    private float minValue, maxValue, yScale;
    /**
     * Label counts are only read from XML attributes, and they also pick the plot-area layout in
     * initFromBuilder, so a Builder-made chart keeps both at 0.
     */
    private int yLabelCount, xLabelCount;
    /**
     * Comes from the Builder or XML; 1 draws y-axis value labels, and -1 suppresses the trade dots
     * and text flags drawn after the last point.
     */
    private int showType;

    // 绘制相关
    private Paint labelPaint, gridPaint, linePaint, dotPaint;
    Paint fillPaint;
    /**
     * Canvas of the most recent onDraw, stored so the point and marker helpers can draw without
     * taking it as a parameter.
     */
    private Canvas canvas;
    /**
     * Plot-area corners in view pixels: the axis origin at bottom left, the right end of the x
     * axis and the top of the y axis, set once in initFromBuilder.
     */
    private PointF originPoint, xEndPoint, yEndPoint;
    private float density; // dp转px用到的参数

    // 缩放比例
    private final float ratio = 0.5f;

    // 动画相关
    private long animDuration = 1500; // 动画时长
    /**
     * Number of points revealed so far while animating; the ticker raises it by one per frame, up
     * to dataCount.
     */
    private int animProgress = 0; // 动画进行到了第几步
    private boolean animated;
    String yFormat = "%.2f";
    String yUnit = "";
    /**
     * 动画绘制处理类
     */
    private Runnable animTicker = new Runnable() {
        @Override
        public void run() {
            // Stops once every point is shown, so a ticker that onDraw posts after completion just
            // returns without asking for another frame.
            if (animProgress >= dataCount) {
                return;
            }
            animProgress++;
            // invalidate leads to onDraw, which draws animProgress points and posts this ticker
            // again, forming the frame loop.
            invalidate();
        }
    };

    /**
     * True after setData received null or an empty list; onDraw then draws nothing, not even the
     * grid.
     */
    boolean noData;




    public MarkLineChart(Builder builder) {
        super(builder.context);

        // No attributes are passed here, so only Builder values apply.
        initFromBuilder(builder, null);


    }



    // 通过style在XML中指定的构造方法
    public MarkLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Starts from an empty Builder, so every colour, size and flag is 0 or false unless the
        // XML attributes supply it.
        Builder builder = new Builder(context);
        initFromBuilder(builder, attrs);


    }

    public MarkLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Builder builder = new Builder(context);
        initFromBuilder(builder, attrs);
    }


    /**
     * Horizontal pixel distance between neighbouring data points. onDraw writes it before any
     * point is drawn, and all three per-point helpers read it; e.g. a 640 px wide x axis with 5
     * points gives 160 px.
     */
    private float xStep;
    /**
     * 设置统计数据，并计算y轴比例与坐标轴标注
     */
    public MarkLineChart setData(List<? extends ChartPoint> dataList){
        // Empty input only clears the count and sets noData; the previous list and axis values
        // stay in place but are not drawn.
        if (dataList==null||dataList.size()==0){
            noData=true;
            dataCount=0;
            return this;
        }

        noData=false;
        this.dataList=dataList;

        this.dataCount=dataList.size();

        if (dataCount==0){
            return this;
        }

        axisValues=new ArrayList<>();
        xLabels=new ArrayList<>();

        // findMin reads element 0, which is why the empty case must return above.
        minValue=findMin(dataList);
        // Together with originPoint and yEndPoint these fix yScale below: with the origin at y
        // 400, the axis top at y 50 and values from 10 to 20, yScale is 350 / 10 = 35 px per unit.
        maxValue=findMax(dataList);

        // y轴每单位数值对应的像素
        yScale=maxValue==minValue ? 0 : (originPoint.y-yEndPoint.y)/(maxValue-minValue);

        // 初始化Y轴数据
        for (int i=0; i<yLabelCount; i++) {
            // Evenly spaced label values from min to max inclusive; e.g. 3 labels over 10..20 give
            // 10, 15 and 20.
            axisValues.add(minValue + i * (maxValue - minValue) / (yLabelCount - 1));
        }
        // 两个x轴标注时显示首尾数据的x值
        if (xLabelCount==2){
            // x labels are filled only when there are exactly two, using the first and last
            // points' xValue; for any other count xLabels stays empty and onDraw draws no x
            // labels.
            xLabels.add(dataList.get(0).xValue());
            xLabels.add(dataList.get(dataCount-1).xValue());
        }

        return this;
    }



    /**
     * Format passed to String.format with one float for the y labels drawn when showType is 1;
     * yUnit is appended after the formatted value.
     */
    public MarkLineChart setYFormat(String yFormat){
        this.yFormat=yFormat;
        return this;
    }

    public MarkLineChart setYUnit(String yUnit){
        this.yUnit=yUnit;
        return this;
    }






    /**
     * Maps a data value to a screen y: the minimum sits on the origin line and larger values move
     * up; with yScale 35 and minValue 10, the value 15 maps to originPoint.y minus 175.
     */
    private float toScreenY(float yValue){
        return originPoint.y-yScale*(yValue-minValue);
    }

    /**
     * 初始化组件(这里是为了初始化各个画笔的数值和属性，方便绘画)
     */
    private void initFromBuilder(Builder builder, AttributeSet attrs) {
        // 基础许配属性
        int axisColor, textColor, lineColor, fillGradientStartColor, fillGradientEndColor, viewHeight, viewWidth;

        animated=builder.animated;
        showType=builder.showType;

        axisColor=builder.axisColor;
        textColor=builder.textColor;
        lineColor=builder.lineColor;
        fillGradientStartColor=builder.shaderStartColor;
        fillGradientEndColor=builder.shaderEndColor;
        viewHeight=builder.canvasHeight;
        viewWidth=builder.canvasWidth;

        // 自定义属性，按LineChart样式中的下标读取
        if (attrs != null) {
            // Values are read by index into the LineChart styleable array, so each index has to
            // follow that array's attribute order; each getter falls back to the Builder value
            // when the attribute is absent.
            TypedArray ta = builder.context.obtainStyledAttributes(attrs, R.styleable.LineChart);

            animated = ta.getBoolean(3, animated);

            axisColor = ta.getColor(0, axisColor);

            textColor = ta.getColor(10, textColor);

            lineColor = ta.getColor(4, lineColor);

            fillGradientStartColor = ta.getColor(6, fillGradientStartColor);

            fillGradientEndColor = ta.getColor(5, fillGradientEndColor);

            viewHeight = ta.getDimensionPixelSize(1, viewHeight);

            viewWidth = ta.getDimensionPixelSize(2, viewWidth);


            xLabelCount = ta.getInt(8, xLabelCount);

            yLabelCount = ta.getInt(9, yLabelCount);

            showType=ta.getInt(7,showType);

        }

        // 屏幕密度
        density = builder.context.getResources().getDisplayMetrics().density;

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(textColor);
        labelPaint.setStrokeWidth(5 * density);
        labelPaint.setTextSize(8 * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(axisColor);
        gridPaint.setStrokeWidth(0.5f * density);

        // 渐变仅仅是Y轴负方向
        LinearGradient linearGradient = new LinearGradient(viewWidth, viewHeight, viewWidth, 0, new int[]{fillGradientStartColor, fillGradientEndColor}, null, Shader.TileMode.CLAMP);
        // The shader runs from the bottom of the configured canvas height (start colour) to y 0
        // (end colour) and is clamped outside that span. Its coordinates are view pixels rather
        // than the plot area, so the fill colour at a point depends only on its height in the
        // view.
        fillPaint = new Paint();
        fillPaint.setShader(linearGradient);
        fillPaint.setStyle(Paint.Style.FILL); // 填充模式
        fillPaint.setAntiAlias(true);

        // 线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1 * density);
        // 点画笔
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(lineColor);
        dotPaint.setStyle(Paint.Style.FILL); // 填充模式

        // 核心坐标零点
        originPoint = new PointF();
        xEndPoint = new PointF();
        yEndPoint = new PointF();
        // 当x y轴都没有标注的时候，原始坐标为左下角，x轴绘制宽度为控件宽
        if (xLabelCount == 0 && yLabelCount == 0) {
            originPoint.set(0, viewHeight);
            xEndPoint.set(viewWidth, viewHeight);
            yEndPoint.set(0, 0);
        } else if (xLabelCount == 0 && yLabelCount > 0) {
            // With only y labels, 10% margins on the left and right leave room for the value
            // labels drawn left of the origin; there is no bottom margin.
            originPoint.set(0.1f * viewWidth, viewHeight);
            xEndPoint.set(0.9f * viewWidth, viewHeight);
            yEndPoint.set(0.1f * viewWidth, 0);
        } else if (xLabelCount > 0 && yLabelCount == 0) {
            // With only x labels, the plot is inset 2 dp on every side.
            originPoint.set(2*density, viewHeight - 2 * density);
            xEndPoint.set(viewWidth - 2 * density, viewHeight - 2 * density);
            yEndPoint.set(2 * density, 2 * density);
        } else {
            // x y轴都有标注的时候，原始坐标为(viewWidth * 0.1f, viewHeight * 0.8f)
            // x轴右侧增长到(viewWidth * 0.9f， viewHeight * 0.8f)
            // y轴顶端增长到(viewWidth * 0.1f， viewHeight * 0.1f)
            originPoint.set(0.1f * viewWidth, viewHeight * .8f);
            // E.g. a 400 x 200 canvas gives the origin at (40, 160), the x-axis end at (360, 160)
            // and the y-axis top at (40, 20).
            xEndPoint.set(0.9f * viewWidth, viewHeight * .8f);
            yEndPoint.set(0.1f * viewWidth, viewHeight * 0.1f);
        }

    }





    /**
     * 获取统计数据的最大值
     */
    public float findMax(List<? extends ChartPoint> dataList) {
        // The running maximum starts at 0, so the result is never below 0, even when every value
        // is negative.
        float max = 0;
        for (ChartPoint stockSuspensionEntity : dataList) {
            max = stockSuspensionEntity.yValue() >= max ? stockSuspensionEntity.yValue() : max;
        }
        return max;
    }

    /**
     * 获取统计数据的最小值
     */
    public float findMin(List<? extends ChartPoint> dataList) {
        // Seeded from the first element, so an empty list throws here; setData returns before
        // calling this on empty input.
        float min = dataList.get(0).yValue();
        for (ChartPoint stockSuspensionEntity : dataList) {
            min = stockSuspensionEntity.yValue() <= min ? stockSuspensionEntity.yValue() : min;
        }
        return min;
    }









    Path fillPath = new Path();
    /**
     * 绘画曲线
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (noData){
            return;
        }

        if (this.dataCount ==0){
            return;
        }

        this.canvas=canvas;


        // 绘画Y轴
        float yStep = (originPoint.y - yEndPoint.y) / (yLabelCount - 1);
        // Draws yLabelCount gridlines spaced evenly from the origin line up to the y-axis top;
        // e.g. origin y 160, top 20 and 3 labels give lines at 160, 90 and 20.
        for (int i = 0; i < yLabelCount; i++) {
            // 画线
            canvas.drawLine(originPoint.x, originPoint.y - i*yStep, xEndPoint.x, xEndPoint.y - i*yStep, gridPaint);
            //画标注
            if (showType == 1) {
                String yLabel = String.format(yFormat, axisValues.get(i))+yUnit;
                // Right-aligns the label so it ends 8 dp left of the axis, and drops it 3 dp below
                // its gridline so the text sits roughly centred on the line.
                float y = originPoint.x - labelPaint.measureText(yLabel);
                canvas.drawText(yLabel, y - 4 * 2 * density, originPoint.y - i * yStep + 3 * density, labelPaint);
            }
        }
        // 绘画X轴
        float xStep = (xEndPoint.x - originPoint.x) / (xLabelCount - 1);
        // Also bounded by xLabels.size(), because setData fills labels only when xLabelCount is 2.
        for (int i = 0; i < xLabelCount && i < xLabels.size(); i++) {
            String xLabel = xLabels.get(i);
            // The first label starts at the origin, the last ends at its tick x so it stays inside
            // the axis, and any middle label is centred on its tick; all use the axis line as
            // their baseline.
            if (i == 0) {
                canvas.drawText(xLabel, originPoint.x + i * xStep, originPoint.y + 0 * density, labelPaint);
            } else if (i == xLabelCount - 1) {
                canvas.drawText(xLabel, originPoint.x + i * xStep - labelPaint.measureText(xLabel), originPoint.y + 0 * density, labelPaint);
            } else {
                canvas.drawText(xLabel, originPoint.x + i * xStep - labelPaint.measureText(xLabel) / 2, originPoint.y + 0 * density, labelPaint);
            }
        }


        // 计算相邻数据点之间的x步长
        this.xStep = dataCount > 1 ? (xEndPoint.x - originPoint.x) / (dataCount-1) : 0;

        // 动画时每次多绘制一个点，直到全部数据绘制完成
        if (animated){
            // Spreads the total duration over the points; e.g. 1500 ms over 10 points posts the
            // next frame after 150 ms.
            long interval=animDuration/ dataCount;

            // Each frame redraws points 0 to animProgress-1 from scratch, since the whole view is
            // repainted.
            for (int i=0;i<animProgress;i++){
                drawFlag(i);
            }

            getHandler().postDelayed(animTicker,interval);
        } else {
            for (int i = 0; i< dataCount; i++) {
                drawFlag(i);
            }

        }

    }



    /**
     * Draws one data point and, from the second point on, the segment and gradient strip that join
     * it to the previous point. For the last point it also draws every trade dot and text flag, so
     * markers are painted over the finished line and, when animating, appear only on the final
     * frame.
     */
    private void drawFlag(int position){

        if (position>= dataCount){
            return;
        }

        ChartPoint entity=dataList.get(position);


        PointF currentPoint=new PointF();
        currentPoint.set(originPoint.x+position * xStep, toScreenY(entity.yValue()));


        canvas.drawPoint(currentPoint.x, currentPoint.y, linePaint);

        if (position>=1){

            ChartPoint prevEntity=dataList.get(position-1);

            canvas.drawLine(originPoint.x+(position-1) * xStep, toScreenY(prevEntity.yValue()), currentPoint.x, currentPoint.y, linePaint);

            // 渐变填充
            Path path = new Path();

            // The strip runs from the previous point straight down to the x-axis line, across to
            // below the current point and up to the current point, filling the area under this
            // segment.
            path.moveTo(originPoint.x +(position-1) * xStep, xEndPoint.y);
            path.lineTo(originPoint.x +(position-1) * xStep, toScreenY(prevEntity.yValue()));
            // Extended 0.5 px past the current point so it overlaps the next strip, which starts
            // exactly at this x.
            path.lineTo(currentPoint.x +0.5f, currentPoint.y);
            path.lineTo(currentPoint.x +0.5f, xEndPoint.y);
            path.close();

            canvas.drawPath(path,fillPaint);
        }

        if (position== dataCount -1){
            if (showType!=-1) {
                for (int i = 0; i < dataCount; i++) {
                    drawTradeMarker(i);
                }
                for (int i = 0; i < dataCount; i++) {
                    drawStockFlag(i);
                }
            }
        }



    }

    /**
     * Requires every element to be a LindDataEntity, or the cast throws. Trade types "0", "1" and
     * "2" each pick their own dot colour; any other value, including null, paints transparent, so
     * nothing shows.
     */
    private void drawTradeMarker(int position) {
        if (position >= dataCount) {
            return;
        }

        LindDataEntity entity = (LindDataEntity) dataList.get(position);
        PointF currentPoint = new PointF();
        currentPoint.set(originPoint.x + position * xStep, toScreenY(entity.yValue()));
        if ("0".equals(entity.getTradeType())) {
            // 买点
            dotPaint.setColor(Color.parseColor("#ff424a"));
        } else if ("1".equals(entity.getTradeType())) {
            // 卖点
            dotPaint.setColor(Color.parseColor("#458CF5"));
        } else if ("2".equals(entity.getTradeType())) {
            // 最高点
            dotPaint.setColor(Color.parseColor("#ff6400"));
        } else {
            dotPaint.setColor(Color.TRANSPARENT);
        }
        canvas.drawCircle(currentPoint.x, currentPoint.y, 2 * density, dotPaint);
    }

    /**
     * Also casts to LindDataEntity; stock types "1" and "2" share one flag colour, and any other
     * value draws no flag.
     */
    private void drawStockFlag(int position) {
        if (position >= dataCount) {
            return;
        }
        LindDataEntity entity = (LindDataEntity) dataList.get(position);
        PointF currentPoint = new PointF();

        currentPoint.set(originPoint.x + position * xStep, toScreenY(entity.yValue()));
        if ("0".equals(entity.getStockType())) {
            drawFlag(currentPoint, "#ff424a", entity.getText());
        } else if ("1".equals(entity.getStockType())) {
            drawFlag(currentPoint, "#458CF5", entity.getText());
        } else if ("2".equals(entity.getStockType())) {
            drawFlag(currentPoint, "#458CF5", entity.getText());
        }
    }

    /**
     * pDot点需要用来判断标注应该显示的位置
     */
    private void drawFlag(PointF pDot, String color, String content) {
        // Places the flag away from the nearer plot edges: a point in the lower half gets a stem
        // pointing up and one in the upper half a stem pointing down, while the label box extends
        // right for points in the left half and left for points in the right half.
        float offsetDistance=26;
        float backRectHeight=12;
        float contentWidth;
        float backRectWidth;
        // Screen y grows downward, so a y at or below the midpoint line means the point is in the
        // lower half.
        boolean flagPosY=pDot.y>=(originPoint.y+yEndPoint.y)/2;
        boolean flagPosX=pDot.x<=(originPoint.x+xEndPoint.x)/2;

        int pos;

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(color));
        paint.setStrokeWidth(1*density);
        paint.setTextSize(9*density);

        // Sizes are in dp until this point; e.g. at density 2 the stem is 52 px and the box 24 px
        // tall, with the box 2 dp wider than the text.
        offsetDistance*=density;
        contentWidth=paint.measureText(content);
        backRectWidth=contentWidth+2*density;
        backRectHeight*=density;

        // pos 1 is lower-left (up, box to the right), 2 is upper-right (down, box to the left), 3
        // is upper-left (down, box to the right), and 4 is lower-right (up, box to the left).
        if (flagPosY){
            if (flagPosX){
                pos=1;
            } else {
                pos=4;
            }
        } else {
            if (flagPosX){
                pos=3;
            } else {
                pos=2;
            }
        }

        if (pos==1){
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y-offsetDistance, paint);

            // The box sits at the far end of the stem, on the side toward the dot, in the flag
            // colour at alpha 200 of 255; the text then goes in opaque white, 1 dp inside the box,
            // with its baseline 3 dp below the box middle.
            paint.setAlpha(200);
            canvas.drawRect(pDot.x, pDot.y-offsetDistance, pDot.x+backRectWidth, pDot.y-offsetDistance+backRectHeight, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            canvas.drawText(content, pDot.x+1*density, pDot.y-offsetDistance+backRectHeight/2+3*density, paint);
        } else if (pos==2){
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y+offsetDistance, paint);

            paint.setAlpha(200);
            canvas.drawRect(pDot.x-backRectWidth, pDot.y+offsetDistance-backRectHeight, pDot.x, pDot.y+offsetDistance, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            canvas.drawText(content, pDot.x-backRectWidth+1*density, pDot.y+offsetDistance-backRectHeight/2+3*density, paint);
        } else if (pos==3){
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y+offsetDistance, paint);

            paint.setAlpha(200);
            canvas.drawRect(pDot.x, pDot.y+offsetDistance-backRectHeight, pDot.x+backRectWidth, pDot.y+offsetDistance, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            canvas.drawText(content, pDot.x+1*density, pDot.y+offsetDistance-backRectHeight/2+3*density, paint);
        } else {
            canvas.drawLine(pDot.x, pDot.y, pDot.x, pDot.y-offsetDistance, paint);

            paint.setAlpha(200);
            canvas.drawRect(pDot.x-backRectWidth, pDot.y-offsetDistance, pDot.x, pDot.y-offsetDistance+backRectHeight, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            canvas.drawText(content, pDot.x-backRectWidth+1*density, pDot.y-offsetDistance+backRectHeight/2+3*density, paint);
        }

    }





    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        // The plot area is not recomputed here, so it keeps the size given by the Builder or XML
        // attributes even when the laid-out view differs.
        super.onSizeChanged(xNew, yNew, xOld, yOld);

    }


    /**
     * 主动重绘
     */
    public void refresh(){
        // Only requests a redraw; it does not recompute the data range, so new values must go
        // through setData.
        invalidate();
    }

    /**
     * Read on each animated draw, so a change affects the interval of the next frame.
     */
    public MarkLineChart setAnimDuration(long animTime) {
        this.animDuration = animTime;
        return this;
    }


    /**
     * 通过传入Builder的方式(构造器模式)创建图表
     */
    public static class Builder {
        /**
         * Fields are package-private and read directly by initFromBuilder; any that are never set
         * stay 0 or false.
         */
        Context context;

        boolean animated;

        int axisColor; // 坐标轴颜色
        int textColor; // 标注文字颜色
        int lineColor; // 连线颜色
        int shaderStartColor; // 填充底部颜色
        int shaderEndColor; // 填充顶部颜色

        /**
         * Canvas size in pixels, used for both the plot-area corners and the gradient in place of
         * the measured view size.
         */
        int canvasHeight;
        int canvasWidth;

        int showType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAxisColor(int axisColor) {
            this.axisColor = axisColor;
            return this;
        }

        /**
         * Uses the chart constructor that skips XML attributes, so the label counts stay 0.
         */
        public MarkLineChart build() {
            return new MarkLineChart(this);
        }

        public Builder setCanvasHeight(int canvasHeight) {
            this.canvasHeight = canvasHeight;
            return this;
        }

        public Builder setCanvasWidth(int canvasWidth) {
            this.canvasWidth = canvasWidth;
            return this;
        }

        public Builder setAnimated(boolean isAnim) {
            this.animated = isAnim;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder setShaderEndColor(int shaderEndColor) {
            this.shaderEndColor = shaderEndColor;
            return this;
        }

        public Builder setShaderStartColor(int shaderStartColor) {
            this.shaderStartColor = shaderStartColor;
            return this;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

    }


    /**
     * 获取测量好的View的大小
     */
    public int[] measureView(View view) {
        // Measures the given view with no size limit in either direction and returns its natural
        // size as {width, height}; it does not read or change this chart.
        int[] wh = new int[2];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wh[0] = view.getMeasuredWidth();
        wh[1] = view.getMeasuredHeight();
        return wh;
    }


}

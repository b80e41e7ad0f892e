/*
 * Draws one stock's intraday price line across 240 fixed horizontal slots, with price and percent
 * labels, and overlays labelled flag boxes for flags whose timestamp matches a point's time.
 * setData and setFlagsData store their inputs and invalidate. onDraw then clears the flag boxes
 * and draws the labels, the line with its flags, and the selection crosshair, in that order; the
 * labels step also sets the maxChangeRate scale the later steps use. Flag boxes are collected in
 * flagRects so each new box moves away from earlier ones, and onTouchEvent hit-tests those same
 * boxes on finger-up to open the flag's plate or stock. Paints are shared fields whose colours are
 * switched before each flag is drawn.
 */
package com.talrevel.stock.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AiStockResponse;
import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import skin.support.content.res.SkinCompatResources;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AiStockView extends View {

    /**
     * Drawing height in px, read from the first styleable attribute (179 px when unset); price y
     * values, label rows and flag pivots all fall inside 0..chartHeight.
     */
    private int chartHeight;
    private float touchX, touchY;
    /**
     * Index of the selected point in the time list, -1 for none; drawSelectedTag and updateTouchX
     * use it without range checks, so it must be a valid index whenever touching is true.
     */
    private int selectedIndex;
    private int touchSlop;

    private Paint axisPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint dotPaint;     // 绘制标旗的圆点
    private Paint strokePaint;  // 绘制标旗的边框
    private Paint fillPaint;    // 绘制标旗的背景色
    private Paint priceTagPaint;
    private int axisColor = Color.parseColor("#BABABA");
    private int lineColor = Color.parseColor("#458CF5");
    private final int gridColor = Color.parseColor("#EEEEEE");
    private final int fallColor = Color.parseColor("#F23030");
    private final int fallFillColor = Color.parseColor("#26F23030");
    private final int riseColor = Color.parseColor("#00A93B");
    private final int riseFillColor = Color.parseColor("#2600A93B");
    private final int riseFillSkinColor = Color.parseColor("#2600A93B");
    private final int fallFillSkinColor = Color.parseColor("#26F23030");
    private final int tagTextColor = Color.parseColor("#ffffffff");
    /**
     * Y of the previous-close line, reset to chartHeight / 2 on every onDraw before any price is
     * mapped.
     */
    private float midY = 0;
    private int chartWidth;
    /**
     * After drawPriceLabels runs this holds the band half-width in percent (0.05 becomes 5.0);
     * drawChart and getPriceY divide it by 100 again before calling priceToY.
     */
    private float maxChangeRate;
    private float minChangeRate;
    private boolean touching = false;
    /**
     * Box laid out for each flag in the current frame, keyed by the flag object; read for drawing
     * and for the finger-up hit test, so touches test the boxes of the last drawn frame. HashMap
     * order is unspecified, so draw order among flags is not fixed.
     */
    private Map<AiStockResponse.AiData, Rect> flagRects;
    /**
     * When true and MyApplication.SKIN_MODE is 1, setColors picks the skin fill colours.
     */
    private boolean applySkin = false;

    private QuantLinkTimeData data;
    List<AiStockResponse.AiData> flagsData;

    public AiStockView(Context context) {
        this(context, null);
        // The chain ends in the three-argument constructor, which already calls initPaints; this
        // second call builds fresh paints and a fresh flag map.
        initPaints(context);
    }

    public AiStockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiStockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AiStockView,
                defStyleAttr, R.style.Widget_Design_TabLayout);
        chartHeight = a.getDimensionPixelSize(0, 179);
        a.recycle();
        initPaints(context);
    }

    /**
     * 创建画笔
     */
    private void initPaints(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();

        // Width comes from the screen width less 12 dp per side, not from the measured view size;
        // e.g. 1080 px at density 3 gives 1080 - 2 × 36 = 1008.
        chartWidth = AppEnvironment.screenWidth - AppEnvironment.dpToPx(12, context) * 2;

        // 坐标系画笔
        axisPaint = new Paint();
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(1f);
        axisPaint.setTextSize(ViewDrawUtils.spToPx(9, this));
        // 曲线画笔
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ViewDrawUtils.dpToPx(1, this));
        // 网格线/选中线画笔
        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1f);

        // 标旗的圆点
        dotPaint = new Paint();
        dotPaint.setStrokeWidth(1f);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(fallColor);
        // This paint also draws the flag names inside the boxes; its 10 sp size matches the size
        // layoutFlag measures with, so the name fits the box width.
        dotPaint.setTextSize(ViewDrawUtils.spToPx(10, this));

        // 标旗的边框
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(1f);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(fallColor);
        strokePaint.setTextSize(ViewDrawUtils.spToPx(10, this));

        // 标旗的背景色
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fallFillColor);

        // 选中点重画文字画笔
        priceTagPaint = new Paint();
        priceTagPaint.setColor(tagTextColor);
        // Its colour is changed during drawing (box background in drawChart, tag background and
        // white text in drawSelectedTag), so this initial colour does not last past the first
        // draw.
        priceTagPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_pointer_price_tag));

        flagRects = new HashMap<>();
    }

    /**
     * 接收外部穿过来的flagsData
     */
    public void setFlagsData(List<AiStockResponse.AiData> flagsData) {
        // Stored as given; each flag is drawn only at a point whose times string equals its
        // timestamp.
        this.flagsData = flagsData;
        invalidate();
    }

    public void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
        invalidate();
    }

    /**
     * 计算涨跌幅度（比例）绝对值
     */
    private float calcChangeRate(float nowPrice, float preClose) {
        // A fraction, not a percent: close 10.00 and price 10.50 give 0.05. A preclose of 0 yields
        // Infinity or NaN under float division, without an exception.
        return Math.abs(nowPrice - preClose) / preClose;
    }

    /**
     * 取消选中
     */
    private void resetSelection() {
        selectedIndex = -1;
        touching = false;
        invalidate();
    }

    private void drawPriceLabels(Canvas canvas) {
        // Without a previous close nothing is labelled and maxChangeRate keeps its value from the
        // last frame that had one.
        if (data == null || data.getPreclose() == null)
            return;

        float lastClose = Float.valueOf(data.getPreclose());
        maxChangeRate = getMaxChangeRate(lastClose, data.getTimeDataList());
        minChangeRate = getMinChangeRate(lastClose, data.getTimeDataList());
        // The band is symmetric and uses whichever of the high or low lies farther from the close:
        // close 10, high 10.50 (0.05) and low 9.80 (0.02) give 0.05, so the labels read 10.5, 10.0
        // and 9.5 with ±5.0%.
        double maxUpdwon = maxChangeRate > minChangeRate ? maxChangeRate : minChangeRate;

        // From here on the field holds percent, which drawChart relies on when it divides by 100.
        maxChangeRate = (float) CommonUtils.multiplyScaled(maxUpdwon, 100, 2, 0);

        double price5 = CommonUtils.addScaled(lastClose, CommonUtils.multiplyScaled(maxUpdwon, lastClose, 2, 0), 2);
        double price1 = CommonUtils.subtract(lastClose, CommonUtils.multiplyScaled(maxUpdwon, lastClose, 2, 0), 2);

        // measureText returns half the line height, so this baseline sits 5 dp plus half a line
        // below the top edge.
        float y = ViewDrawUtils.dpToPx(5, this)
                + ViewDrawUtils.measureText(price5 + "", ViewDrawUtils.spToPx(9, this), axisPaint)[1];
        canvas.drawText(price5 + "", 0, y, axisPaint);
        // Right-aligned: the text starts one text width left of chartWidth.
        canvas.drawText(maxChangeRate + "%", chartWidth - axisPaint.measureText(maxChangeRate + "%"), y, axisPaint);

        y = chartHeight
                - ViewDrawUtils.measureText(price1 + "", ViewDrawUtils.spToPx(9, this), axisPaint)[1];
        canvas.drawText(price1 + "", 0, y, axisPaint);
        canvas.drawText("-" + maxChangeRate + "%", chartWidth - axisPaint.measureText("-" + maxChangeRate + "%"), y, axisPaint);

        // The middle label is the mean of the top and bottom prices, which is the close up to
        // rounding since the band is symmetric.
        float price3 = (float) CommonUtils.divide(CommonUtils.add(price5, price1), 2, 2);
        y = chartHeight / 2
                + ViewDrawUtils.dpToPx(5, this)
                + ViewDrawUtils.measureText(price3 + "", ViewDrawUtils.spToPx(9, this), axisPaint)[1];
        canvas.drawText(price3 + "", 0, y, axisPaint);
        canvas.drawText("0.00%", chartWidth - axisPaint.measureText("0.00%"), y, axisPaint);
    }

    /**
     * Clamps x to 0..chartWidth and recomputes the crosshair y from selectedIndex, so
     * selectedIndex must be set before this is called.
     */
    private void updateTouchX(float x) {
        if (x < 0) {
            this.touchX = 0;
        } else if (x > chartWidth) {
            this.touchX = chartWidth;
        } else {
            this.touchX = x;
        }
        this.touchY = getPriceY(selectedIndex, data);
    }

    /**
     * While touching is true, draws a crosshair at touchX/touchY, a price tag at the left edge
     * level with touchY, and a time tag at the bottom centred on touchX.
     */
    private void drawSelectedTag(Canvas canvas) {
        float leftX, topY, rightX, bottomY, dX;
        if (!touching)
            return;

        // 绘制辅助线
        leftX = touchX + 0.5f;
        // Moves the vertical line half a pixel inward at the right edge so it stays inside the
        // chart.
        if (touchX >= chartWidth) {
            leftX = touchX - 0.5f;
        }
        canvas.drawLine(0, touchY, chartWidth, touchY, gridPaint);
        canvas.drawLine(leftX, 1, leftX, chartHeight, gridPaint);

        QuantLinkTimeData.TimeData td = data.getTimeDataList().get(selectedIndex);

        // 左上角：价格
        String nowPrice = ImageUtil.utilFuncIntToPrice(Long.parseLong(td.getCurp()), 2);
        // Centres the tag box on touchY with a 3 px margin, truncated to whole pixels and kept
        // from rising above the top edge.
        topY = touchY - StockDisplayUtils.fontHeight(priceTagPaint.getFontMetrics()) / 2 - 3;
        topY = (int) topY;
        if (topY < 0) {
            topY = 0;
        }
        // The * 2 / 2 leaves one font height; with 4 px added the box is a font height plus 4 px
        // tall.
        bottomY = topY + StockDisplayUtils.fontHeight(priceTagPaint.getFontMetrics()) * 2 / 2;
        bottomY += 4;
        // 6 px padding on each side of the text, matching the x of 6 used for drawText.
        rightX = (int) (priceTagPaint.measureText(nowPrice) + 12);
        priceTagPaint.setColor(0xff546980);
        canvas.drawRect(0, (int) topY, rightX, (int) bottomY, priceTagPaint);
        // Baseline three quarters of a font height below topY, plus 3 px.
        dX = topY + StockDisplayUtils.fontHeight(priceTagPaint.getFontMetrics()) / 2 / 2 * 3 + 3;
        priceTagPaint.setColor(Color.WHITE);   // 上方价格label字体颜色
        canvas.drawText(nowPrice, 6, dX, priceTagPaint);

        // 底部：时间
        String times = StockDisplayUtils.formatTime(td.getTimes());
        rightX = priceTagPaint.measureText(times) + 12;
        // Centres the time tag on touchX, then shifts it to stay within 0..chartWidth: chartWidth
        // 1000, a tag 80 wide and touchX 980 give 940, pushed back to 920.
        leftX = touchX - rightX / 2;
        if (leftX + rightX > chartWidth) {
            leftX = chartWidth - rightX;
        }
        if (leftX < 0) {
            leftX = 0;
        }
        // The box fills the bottom strip, one font height plus 6 px tall.
        topY = chartHeight - 6 - StockDisplayUtils.fontHeight(priceTagPaint.getFontMetrics());
        bottomY = chartHeight;
        priceTagPaint.setColor(0xff546980);
        canvas.drawRect(leftX, topY, leftX + rightX, bottomY, priceTagPaint);
        dX = chartHeight - StockDisplayUtils.fontHeight(priceTagPaint.getFontMetrics()) / 2 / 2;
        priceTagPaint.setColor(Color.WHITE);   // 下方时间label字体颜色
        canvas.drawText(times, leftX + 6, dX, priceTagPaint);
    }

    /**
     * 计算标旗边框的位置，避开已有的标旗
     *
     * @param startX    折线图数据xy点
     * @param startY
     * @param stopY
     */
    private void layoutFlag(Canvas canvas, float startX, float startY, AiStockResponse.AiData flagsData, float stopY) {

        // Sizes and places the box for one flag near its anchor and records it in flagRects
        // without drawing anything; where it lands depends on the flags laid out earlier in the
        // same frame.
        AiStockResponse.Position position = flagsData.getPosition();
        String platename = flagsData.getPlatename();
        String showcontent = flagsData.getShowcontent() == null ? "" : flagsData.getShowcontent();

        // Each entry is [width, half line height] at 10 sp; measureText also sets strokePaint's
        // text size to 10 sp.
        float[] nameTextSize = ViewDrawUtils.measureText(platename, ViewDrawUtils.spToPx(10, this), strokePaint);
        float[] tipTextSize;
        float pcontentHeight;

        // Without showcontent the second line and its 6 dp gap take no space.
        if (showcontent.isEmpty()) {
            tipTextSize = new float[]{0f, 0f};
            pcontentHeight = 0;
        } else {
            tipTextSize = ViewDrawUtils.measureText(showcontent, ViewDrawUtils.spToPx(10, this), strokePaint);
            pcontentHeight = ViewDrawUtils.dpToPx(6, this);
        }

        // 边框的高度
        float flagHeight = nameTextSize[1] + tipTextSize[1] + ViewDrawUtils.dpToPx(12, this) + pcontentHeight;
        // 边框的宽度
        float flagWidth = nameTextSize[0] > tipTextSize[0] ? nameTextSize[0] : tipTextSize[0];
        // Height sums two half line heights, 12 dp of padding and the content gap; width is the
        // wider text plus 6 dp. drawChart writes only platename inside the box.
        flagWidth += ViewDrawUtils.dpToPx(6, this);

        float left, top, right, bottom;

        // leftright 1 hangs the box left of the anchor x; any other value puts it to the right.
        if (position.getLeftright() == 1) { //1向左,2向右
            left = startX - flagWidth;
            right = startX;
        } else {
            left = startX;
            right = startX + flagWidth;
        }

        // flagRects is cleared each frame, so a Rect exists here only if this flag object was
        // already laid out this frame; it is zeroed before the search either way.
        Rect flagRect = flagRects.get(flagsData);
        if (flagRect == null)
            flagRect = new Rect();
        flagRect.left = 0;
        flagRect.top = 0;
        flagRect.right = 0;
        flagRect.bottom = 0;
        // Holds the existing box that was hit, as getIntersection returns it, not the overlap
        // area.
        Rect unionRect = null;
        boolean firstPass = true;
        // The firstPass flag marks the first pass, so the body runs at least once. Each further
        // pass moves the box 10 px past the existing box it overlaps, above it for updown 1 and
        // below it otherwise, until findOverlap finds nothing. The vertical position is not
        // clamped to the view.
        while (firstPass || (unionRect = findOverlap(flagRect)) != null) {
            // First pass: the box ends at the pivot (above) or starts there (below). E.g. updown
            // 1, pivot 40, height 30 gives top 10; if that hits a box whose top is 20, the next
            // try has top 20 - 30 - 10 = -20.
            if (position.getUpdown() == 1) { //1向上,2向下
                if (firstPass) {
                    top = stopY - flagHeight;
                } else {
                    top = unionRect.top - flagHeight - 10f;
                }
                bottom = top + flagHeight;
            } else {
                if (firstPass) {
                    top = stopY;
                } else {
                    top = unionRect.bottom + 10;
                }
                bottom = top + flagHeight;
            }
            flagRect.left = (int) left;
            flagRect.top = (int) top;
            flagRect.right = (int) right;
            flagRect.bottom = (int) bottom;
            firstPass = false;
        }
        // The anchor on the line is kept on the flag itself so drawChart can draw its dot and
        // connector from flagRects alone.
        flagsData.x = startX;
        flagsData.y = startY;
        // Right overflow mirrors the box to end at its old left edge: chartWidth 1000 and
        // 950..1050 become 850..950. This runs after the overlap search, so the moved box is not
        // checked again.
        if (flagRect.right > chartWidth) {
            int boxWidth = flagRect.width();
            flagRect.right = flagRect.left;
            flagRect.left = flagRect.right - boxWidth;
        }
        // Left overflow mirrors the box to start at its old right edge: -30..70 becomes 70..170.
        if (flagRect.left < 0) {
            int boxWidth = flagRect.width();
            flagRect.left = flagRect.right;
            flagRect.right = flagRect.left + boxWidth;
        }
        flagRects.put(flagsData, flagRect);
    }

    /**
     * Every flag is checked against this one point's time, so a frame costs points × flags
     * comparisons.
     */
    private void drawFlagsAt(Canvas canvas, float startX, float startY, String times) {
        if (CommonUtils.isListEmpty(flagsData))
            return;

        for (int i = 0; i < flagsData.size(); i++) {
            drawFlagIfMatch(canvas, flagsData.get(i), startX, startY, times);
        }
    }

    private void drawFlagIfMatch(Canvas canvas, AiStockResponse.AiData flagsData, float startX, float startY, String times) {
        if (!flagsData.getTimestamp().equals(times))
            return;
        drawFlagPoint(canvas, startX, startY, flagsData);
    }

    private void drawDot(Canvas canvas, float startX, float startY) {
        // Radius 5 px in dotPaint's current colour, which setColors sets just before.
        canvas.drawCircle(startX, startY, 5, dotPaint);
    }

    /**
     * Turns the flag's position codes into a pivot y, the far end of its connector, and hands it
     * to layoutFlag. Flags without a position stop here, so every key in flagRects has a position,
     * which drawChart relies on.
     */
    private void drawFlagPoint(Canvas canvas, float startX, float startY, AiStockResponse.AiData flagsD) {
        AiStockResponse.Position position = flagsD.getPosition();
        if (position == null)
            return;

        int height = position.getHeight();
        float pivotHeight;

        // 数据返回1-5，此处重新设定为16/56/120/180/240
        switch (height) {
            case 1:
                height = 16;
                break;
            case 2:
                height = 56;
                break;
            case 3:
                height = 120;
                break;
            case 4:
                height = 180;
                break;
            case 5:
                height = 240;
                break;
            default:
                // Unknown codes fall back to the shortest offset, 16 px.
                height = 16;
                break;
        }

        // updown 1 puts the pivot above the point, clamped at 0; 2 below, clamped at chartHeight;
        // any other value on the point itself. E.g. y 100 with height code 3 and updown 1 gives
        // -20, clamped to 0.
        if (position.getUpdown() == 1) {     //1向上,2向下
            pivotHeight = startY - height;
            if (pivotHeight < 0) {
                pivotHeight = 0;
            }
        } else if (position.getUpdown() == 2) {
            pivotHeight = startY + height;
            if (pivotHeight > chartHeight) {
                pivotHeight = chartHeight;
            }
        } else {
            pivotHeight = startY;
        }

        layoutFlag(canvas, startX, startY, flagsD, pivotHeight);
    }

    /**
     * Draws the line, then the flags in three passes: layout for all, then every dot and
     * connector, then every box and name, so boxes paint over other flags' connectors.
     */
    private void drawChart(Canvas canvas, QuantLinkTimeData timeData) {
        if (timeData == null || timeData.getPreclose() == null)
            return;

        List<QuantLinkTimeData.TimeData> timeDataList = timeData.getTimeDataList();
        if (CommonUtils.isListEmpty(timeDataList))
            return;

        float lastClose = Float.valueOf(timeData.getPreclose());
        if (CommonUtils.isListEmpty(timeDataList)) {
            return;
        }

        // 横线点之间的距离（横坐标），将横坐标平均分为240份
        float timeOfDot = (float) CommonUtils.divide(chartWidth, 240, 4);
        float startX, stopX, startY, stopY;
        // Slot width is chartWidth / 240, e.g. 1008 / 240 = 4.2 px; point i spans i × 4.2 to (i +
        // 1) × 4.2.
        stopY = midY;

        // Sorts the list in place by times, ascending, before slots are assigned, so x order
        // follows time order.
        Collections.sort(timeDataList, new Comparator<QuantLinkTimeData.TimeData>() {
            @Override
            public int compare(QuantLinkTimeData.TimeData lhs, QuantLinkTimeData.TimeData rhs) {
                return lhs.getTimes().compareTo(rhs.getTimes());
            }
        });

        for (int i = 0; i < timeDataList.size(); i++) {
            // curp is divided by 100 to get the price compared with preclose.
            float lastPrice = Float.valueOf(timeDataList.get(i).getCurp()) / 100;
            // 求取横坐标
            startX = i * timeOfDot;
            stopX = (i + 1) * timeOfDot;
            startY = stopY;

            stopY = priceToY(lastPrice, lastClose, maxChangeRate / 100);
            // The first point has no previous y, so only a dot is drawn; each later point draws a
            // segment from the previous y across its own slot.
            if (i == 0) { // 第一个点的坐标
                canvas.drawPoint(startX, stopY, linePaint);
            } else {
                canvas.drawLine(startX, startY, stopX, stopY, linePaint);
            }
        }

        // Restarts from point 0's y so the first flag anchor uses it rather than the last point's
        // y left by the loop above.
        stopY = priceToY(Float.valueOf(timeDataList.get(0).getCurp()) / 100, lastClose, maxChangeRate / 100);
        for (int i = 0; i < timeDataList.size(); i++) {
            QuantLinkTimeData.TimeData timeDatum = timeDataList.get(i);
            float lastPrice = Float.valueOf(timeDatum.getCurp()) / 100;
            // 求取横坐标
            startX = i * timeOfDot;
            stopX = (i + 1) * timeOfDot;
            startY = stopY;

            stopY = priceToY(lastPrice, lastClose, maxChangeRate / 100);
            // The anchor is the middle of the slot and the mean of the previous and current y;
            // slot 10 at 4.2 px gives x 44.1.
            float pointX = (startX + stopX) / 2;
            float pointY = (startY + stopY) / 2;
            drawFlagsAt(canvas, pointX, pointY, timeDatum.getTimes());

        }

        for (Map.Entry<AiStockResponse.AiData, Rect> entry : flagRects.entrySet()) {
            AiStockResponse.AiData data = entry.getKey();
            Rect rect = entry.getValue();
            // Colours are set for each entry because the dot, stroke and fill paints are shared
            // between flags.
            setColors(data);
            drawDot(canvas, data.x, data.y);
            // The connector runs from the anchor to the near edge: box bottom when the flag is
            // above, box top otherwise.
            if (data.getPosition().getUpdown() == 1) {
                canvas.drawLine(data.x, data.y, data.x, rect.bottom, strokePaint);
            } else {
                canvas.drawLine(data.x, data.y, data.x, rect.top, strokePaint);
            }
        }


        for (Map.Entry<AiStockResponse.AiData, Rect> entry : flagRects.entrySet()) {
            AiStockResponse.AiData data = entry.getKey();
            Rect rect = entry.getValue();
            setColors(data);

            // An opaque skin background goes first so the line underneath does not show through
            // the translucent fill; the border is drawn last.
            priceTagPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.NC9_skin));
            priceTagPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, priceTagPaint);
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, strokePaint);

            Paint.FontMetrics fm = dotPaint.getFontMetrics();
            float fontWidth = dotPaint.measureText(data.getPlatename());
            int x = rect.centerX() - ((int) fontWidth) / 2;
            // Baseline that centres the text vertically: with top -12 and bottom 4, 16 / 2 - 12 =
            // -4, so the baseline is centerY + 4.
            int y = (int) (rect.centerY() - ((fm.bottom - fm.top) / 2 + fm.top));
            canvas.drawText(data.getPlatename(), x, y, dotPaint);
        }
    }

    /**
     * 将X坐标转为横坐标location
     *
     * @param xOfTouch 横坐标
     * @return 横坐标location
     */
    private int timeToX(float xOfTouch) {
        // Inverse of the slot mapping: touch x 504 with chartWidth 1008 gives slot 120, truncated
        // by the int cast.
        return (int) CommonUtils.divide(CommonUtils.multiply(xOfTouch, 240), chartWidth, 4);
    }

    /**
     * 选中点的y获取
     *
     * @param pos  选中点的position
     * @param data 当前股票的信息
     * @return 选中点的y
     */
    private float getPriceY(int pos, QuantLinkTimeData data) {
        List<QuantLinkTimeData.TimeData> timeDataList = data.getTimeDataList();
        // Uses maxChangeRate from the last drawPriceLabels, so it matches the drawn line only
        // after a draw; pos must be within the list.
        if (data.getPreclose() == null)
            return 0;
        float lastClose = Float.valueOf(data.getPreclose());
        float lastPrice = Float.valueOf(timeDataList.get(pos).getCurp()) / 100;
        return priceToY(lastPrice, lastClose, maxChangeRate / 100);
    }

    /**
     * 获取交集
     *
     * @return 有交集时返回rect2，如果没有返回null
     */
    private Rect getIntersection(Rect rect1, Rect rect2) {

        // Edges are compared with <=, so boxes that only touch, one's bottom 50 and another's top
        // 50, count as overlapping and get pushed 10 px apart.
        int left = Math.max(rect1.left, rect2.left);
        int top = Math.max(rect1.top, rect2.top);
        int right = Math.min(rect1.right, rect2.right);
        int bottom = Math.min(rect1.bottom, rect2.bottom);

        return left <= right && top <= bottom ? rect2 : null;
    }

    /**
     * 当前绘制区域是否和flagRects中的某个区域绘制范围重合
     *
     * @return 重合区域
     */
    private Rect findOverlap(Rect rect) {
        // Returns the first hit in HashMap order, which layoutFlag then steps past.
        for (Rect _rect : flagRects.values()) {
            Rect interRect = getIntersection(rect, _rect);
            if (interRect != null) {
                return interRect;
            }
        }
        return null;
    }

    /**
     * 获取最大涨跌幅度
     *
     * @param lastClose 收盘价
     * @return 最大涨跌幅度
     */
    public float getMaxChangeRate(float lastClose, List<QuantLinkTimeData.TimeData> timeDatas) {
        if (CommonUtils.isListEmpty(timeDatas))
            return 0;

        // Starts from the first price so an all-equal list still gives a value. Returns how far
        // the highest price lies from the close; when every price is below the close this is the
        // smaller drop, which is why drawPriceLabels compares it with getMinChangeRate.
        float max = Float.parseFloat(timeDatas.get(0).getCurp()) / 100;

        for (QuantLinkTimeData.TimeData timeData : timeDatas) {
            if (Float.parseFloat(timeData.getCurp()) / 100 >= max)
                max = Float.parseFloat(timeData.getCurp()) / 100;
        }
        return calcChangeRate(max, lastClose);
    }

    /**
     * 获取最小涨跌幅度
     *
     * @param lastClose 收盘价
     * @return 最小涨跌幅度
     */
    public float getMinChangeRate(float lastClose, List<QuantLinkTimeData.TimeData> timeDatas) {
        if (CommonUtils.isListEmpty(timeDatas))
            return 0;

        // Same as getMaxChangeRate for the lowest price: close 10 and low 9.50 give 0.05.
        float min = Float.parseFloat(timeDatas.get(0).getCurp()) / 100;

        for (QuantLinkTimeData.TimeData timeData : timeDatas) {
            if (Float.parseFloat(timeData.getCurp()) / 100 <= min)
                min = Float.parseFloat(timeData.getCurp()) / 100;
        }
        return calcChangeRate(min, lastClose);
    }

    /**
     * 将价格转为纵坐标location
     *
     * @param nowPrice 当前价格
     * @return 纵坐标location
     */
    protected float priceToY(float nowPrice, float lastClose, float maxUpdownRate) {
        // Half the chart height (integer division) is the distance from midY to the edge at the
        // full band rate.
        float yWidth = chartHeight / 2;
        float yOfDot;

        // Close 10, band 0.05, chartHeight 180 and price 10.25 give 90 - 0.025 / 0.05 × 90 = 45; a
        // price at the band edge lands on 0.
        if (nowPrice > lastClose) {
            yOfDot = midY - calcChangeRate(nowPrice, lastClose) / maxUpdownRate * yWidth;
        } else if (nowPrice == lastClose) {
            yOfDot = midY;
        } else if (nowPrice < lastClose) {
            yOfDot = midY + calcChangeRate(nowPrice, lastClose) / maxUpdownRate * yWidth;
        } else {
            // Reached only if nowPrice or lastClose is NaN, since all three comparisons are false
            // then.
            yOfDot = 0;
        }
        return yOfDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Boxes from the previous frame are dropped so they do not push this frame's flags away.
        flagRects.clear();
        midY = chartHeight / 2;
        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Order matters: drawPriceLabels sets maxChangeRate, which drawChart and the crosshair y
        // depend on.
        drawPriceLabels(canvas);
        drawChart(canvas, data);
        drawSelectedTag(canvas);
    }

    private void setColors(AiStockResponse.AiData data) {
        // Colour code 1 and unknown codes use the fall palette, 2 the rise palette. With a null
        // position the paints keep the previous flag's colours.
        AiStockResponse.Position position = data.getPosition();
        if (position != null) {
            switch (position.getColor()) {
                case 1:
                    dotPaint.setColor(fallColor);
                    strokePaint.setColor(fallColor);
                    if (applySkin) {
                        if (MyApplication.SKIN_MODE == 1) {
                            fillPaint.setColor(fallFillSkinColor);
                        } else {
                            fillPaint.setColor(fallFillColor);
                        }
                    } else {
                        fillPaint.setColor(fallFillColor);
                    }
                    break;
                case 2:
                    dotPaint.setColor(riseColor);
                    strokePaint.setColor(riseColor);
                    if (applySkin) {
                        if (MyApplication.SKIN_MODE == 1) {
                            fillPaint.setColor(riseFillSkinColor);
                        } else {
                            fillPaint.setColor(riseFillColor);
                        }
                    } else {
                        fillPaint.setColor(riseFillColor);
                    }
                    break;
                default:
                    dotPaint.setColor(fallColor);
                    strokePaint.setColor(fallColor);
                    fillPaint.setColor(fallFillColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up is checked; the first box containing the point, in HashMap order, opens
        // that flag's plate or stock.
        if ((event.getAction() == MotionEvent.ACTION_UP)) {
            for (Map.Entry<AiStockResponse.AiData, Rect> entry : flagRects.entrySet()) {
                AiStockResponse.AiData data = entry.getKey();
                Rect rectF = entry.getValue();
                if (rectF.contains((int) event.getX(), (int) event.getY())) {
                    RequestManager2.openPlateOrStock(data.getInnercode(), data.getMarket(), data.getPlatename()
                            , data.getStockcode(), data.getPlatetype(), data.getPlateid());
                    break;
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later events,
        // ACTION_UP among them, coming to this view.
        return true;
    }

    public void setData(QuantLinkTimeData currentStockData) {
        // Stored as given; the next onDraw sorts its time list in place.
        data = currentStockData;
        invalidate();
    }
}

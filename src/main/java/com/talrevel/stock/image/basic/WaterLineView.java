/*
 * Paints the static background of a stock chart: grid lines, the footer row lines and the time
 * labels along the axis. The host passes its layout rectangles to setLayoutRects, the font size to
 * setTextSize and a draw type with entity data to setDrawType; onDraw then fills chartRect and
 * drawContent picks one grid painter by drawType. Most painters use computeImgRect to find a label
 * band of font height above the footer rows, draw horizontal lines through drawHorizontalLines,
 * then add split vertical lines and labels from a fixed time array or from overrideTimes. Every
 * painter shares one Paint field and sets its color, style, antialias and text size before each
 * drawing step. Nothing past the background is drawn until both rightRect and chartRect are set.
 */
package com.talrevel.stock.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

public class WaterLineView extends View {

    /**
     * Rectangles from setLayoutRects, kept as references. chartRect is the grid area for every
     * painter, bottomRect gives only drawRatioGrid's label baseline, and rightRect is only tested
     * for null in drawContent.
     */
    private Rect bottomRect, rightRect, chartRect;
    /**
     * drawTwoPartAxis and drawThreeSectionGrid declare local rectangles with this same name, so
     * they never read this field.
     */
    private Rect leftRect;
    /**
     * One Paint shared by all painters, so each step sets the attributes it needs rather than
     * relying on an earlier step. drawContent resets it once per frame.
     */
    protected Paint paint;

    /**
     * -1 matches no case in drawContent, so until setDrawType is called only the background fill
     * is drawn.
     */
    private int drawType = -1;
    /**
     * A color int of 0 is fully transparent, so by default the background fill leaves what is
     * behind the view visible.
     */
    private int backgroundColor = 0;
    /**
     * The constructors overwrite this through updateSkinColors.
     */
    private int lineColor = 0xFFECF0F4;
    private int highlightColor = 0xFFFDBF42;
    private int labelColor = 0xFF8997A5;

    /**
     * Zero until setTextSize is called. setLayoutRects measures text with it, so set it first.
     */
    private int fontSize;
    /**
     * Label arrays: drawTimeAxis picks fullDayTimes or shortDayTimes, drawTwoPartAxis uses
     * splitSessionTimes, drawSplitGrid openingTimes, drawThreeSectionGrid threeSectionTimes and
     * drawRatioGrid lunchBreakTimes.
     */
    private String[] fullDayTimes = {"9:30","10:30","13:00","14:00","15:00","15:30"};
    private String[] shortDayTimes = {"9:30","10:30","13:00","14:00","15:00"};
    private String[] splitSessionTimes = {"9:30", "10:45", "12:00/13:00", "14:30", "16:00"};
    private String[] openingTimes = {"9:15", "10:30", "13:00", "14:00", "15:15"};
    private String[] threeSectionTimes = {"9:30", "12:30", "16:00"};
    private String[] lunchBreakTimes = {"9:30", "10:30", "11:30/13:00","14:00","15:00"};
    /**
     * Two entries set by setAnpanTimes. When non-null this replaces the label array in
     * drawTimeAxis and drawTwoPartAxis.
     */
    private String[] overrideTimes;

    private int horizontalSegments = 6;
    private int verticalSegments = 4;
    private int afterHoursLabelY;         // 盘后标签Y坐标（用于显示"盘后"）
    private int labelHeight;               // 标签高度（文字高度）

    private IEntityData entityData = null;
    /**
     * Reused scratch buffer for getMinImageWeight, emptied on each call.
     */
    StringBuffer textBuffer = new StringBuffer();
    private boolean horizontalMode = false;
    private String currentMarket;
    /**
     * Notified by setChangeImage after the grid width changes.
     */
    private ChartActionListener norsaTraListener;

    /**
     * Skin colors are applied before the Paint exists because updateSkinColors only writes
     * lineColor.
     */
    public WaterLineView(Context context) {
        super(context);
        updateSkinColors();
        paint = new Paint();
        paint.setStrokeWidth(1);
    }

    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkinColors();
        paint = new Paint();
        paint.setStrokeWidth(1);
    }
    /**
     * Runs only from the constructors, so a skin mode change later does not recolor this view.
     * SKIN_MODE 1 selects the darker line color and any other value keeps the default.
     */
    private void updateSkinColors() {
        if (MyApplication.SKIN_MODE == 1) {
            lineColor = 0xFF12141C;
        } else {
            lineColor = 0xFFECF0F4;
        }
    }

    //绘制虚线
    private void drawDashedLine(int startX, int startY, int endX, int endY, int paintColor, Canvas canvas) {
        // A fresh Paint on each call keeps the dash effect and the passed color off the shared
        // paint. Its default stroke width 0 draws a hairline, and its antialias is off. The dash
        // pattern is 3 on, 3 off, with phase 1.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(paintColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        //设置虚线
        paint.setPathEffect(new DashPathEffect(new float[] {3, 3, 3, 3}, 1));
        canvas.drawPath(path, paint);
    }
    /**
     * Same as drawDashedLine but always uses lineColor, read at call time, so it follows the
     * current skin color.
     */
    private void drawThemeDashedLine(int startX, int startY, int endX, int endY, Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        //设置虚线
        paint.setPathEffect(new DashPathEffect(new float[] {3, 3, 3, 3}, 1));
        canvas.drawPath(path, paint);
    }

    /**
     * Lines are placed as a percentage of a band inset 24dp from the row top and 10dp from the row
     * bottom, measured upward from the band bottom. For example, with lineBottom 200 and
     * lineHeight 100, the 90% line is at y 110 and the 10% line at y 190. Targets 4 and 5 get
     * their special lines only in markets where MarketTypeUtil.isAShareIndexMarket() is true.
     */
    private void drawRowLines(int currentTarget, int topY, int bottomY, Canvas canvas) {
        // The band for the percentage lines is inset 24dp from the row top and 10dp from the row
        // bottom, with dp converted to pixels for the current density.
        float lineTop = topY + DensityUtils.dip2px(getContext(), 24);
        float lineBottom = bottomY - DensityUtils.dip2px(getContext(), 10);
        float lineHeight = lineBottom - lineTop;
        // 画横线
        if (currentTarget == 5 && MarketTypeUtil.isAShareIndexMarket(currentMarket)) {
            // Worked case from the doc: lineBottom 200 and lineHeight 100 give the 90% line at y
            // 110 and the 10% line at y 190. Both are dashed.
            int y = (int) (lineBottom - 90.0F * lineHeight / 100);
            drawDashedLine(chartRect.left, y, chartRect.right, y, 0xFF00A93B, canvas);
            int y1 = (int) (lineBottom - lineHeight * 10.0F / 100);
            drawDashedLine(chartRect.left, y1, chartRect.right, y1, 0xFFF23030, canvas);
        } else if (currentTarget == 4 && MarketTypeUtil.isAShareIndexMarket(currentMarket)) {
            // Solid lines at 20%, 50% and 80% of the band. With lineBottom 200 and lineHeight 100
            // they fall at y 180, 150 and 120.
            float heightFloat0 = lineBottom - 20.0F * lineHeight / 100;
            float heightFloat1 = lineBottom - 50.0F * lineHeight / 100;
            float heightFloat2 = lineBottom - lineHeight * 80.0F / 100;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#FF458CF5"));
            canvas.drawLine(chartRect.left, heightFloat0, chartRect.right, heightFloat0, paint);
            paint.setColor(Color.parseColor("#FFFFB000"));
            canvas.drawLine(chartRect.left, heightFloat1, chartRect.right, heightFloat1, paint);
            paint.setColor(Color.parseColor("#ffff424a"));
            canvas.drawLine(chartRect.left, heightFloat2, chartRect.right, heightFloat2, paint);
        } else if (currentTarget == 12 || currentTarget == 13 ||
                currentTarget == 16 || currentTarget == 17) {
            // For these four targets: one solid horizontal line halfway through the band, and a
            // vertical line at the chart center running from 19dp below the row top to 5dp above
            // the row bottom.
            Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(lineColor);
            canvas.drawLine(chartRect.left, (lineTop + lineBottom) / 2, chartRect.right, (lineTop + lineBottom) / 2, paint2);

            //画竖线
            canvas.drawLine(chartRect.centerX(), topY + DensityUtils.dip2px(getContext(), 19), chartRect.centerX(), bottomY - DensityUtils.dip2px(getContext(), 5), paint2);
        } else {
            // Default case: two dashed lines at one and two thirds of the band. With lineBottom
            // 200 and lineHeight 90 they fall at y 170 and 140. The shared paint color set here is
            // not used by drawThemeDashedLine, which has its own Paint.
            paint.setColor(lineColor);
            for (int i = 1; i <= 2; i++) {
                int horizontalLineHeight = (int) (lineBottom - i * lineHeight / 3.0F);
                drawThemeDashedLine(chartRect.left, horizontalLineHeight, chartRect.right, horizontalLineHeight, canvas);
            }
        }
    }

    /**
     * Used for draw types 20, 21 and 50. Draws a border, dashed quarter lines both ways with a
     * highlighted horizontal middle and a solid vertical middle, then time labels for type 21
     * only.
     */
    private void drawRatioGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setTextSize(fontSize);

        // The whole chartRect is used here, with no label band or footer rows taken off.
        int imgRectHeight = chartRect.height();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(fontSize);
        canvas.drawRect(chartRect.left, chartRect.top, chartRect.right, chartRect.bottom, paint);

        paint.setAntiAlias(false);
        // The multiply happens before the integer divide. A height of 200 gives lines at top + 50,
        // 100 (highlight color, j == 2) and 150.
        for (int j = 1; j < verticalSegments; j++) {
            if (j == verticalSegments / 2) {//中线用高亮色
                paint.setColor(highlightColor);
                drawDashedLine(chartRect.left, chartRect.top + imgRectHeight * j / verticalSegments, chartRect.right, chartRect.top + imgRectHeight * j / verticalSegments, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawThemeDashedLine(chartRect.left,chartRect.top + imgRectHeight * j / verticalSegments, chartRect.right, chartRect.top + imgRectHeight * j / verticalSegments, canvas);
            }
        }

        //画三条竖线
        for (int i = 1; i < 4; i++) {
            // Vertical lines at width × i / 4. A width of 400 gives x offsets 100, 200 (solid) and
            // 300 (dashed).
            paint.setAntiAlias(false);
            if (i == 2) { //中部的竖线是实线
                paint.setColor(lineColor);
                canvas.drawLine(chartRect.left + chartRect.width() * i / 4,chartRect.top,chartRect.left + chartRect.width() * i / 4,chartRect.bottom,paint);
            }else {
                paint.setColor(lineColor);
                drawThemeDashedLine(chartRect.left + chartRect.width() * i / 4,chartRect.top,chartRect.left + chartRect.width() * i / 4,chartRect.bottom,canvas);
            }
        }
        // Types 20 and 50 end here with the grid only.
        if (drawType != 21) return;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);// 实心
        paint.setColor(labelColor);

        // This is a non-null field array, so the check below never returns.
        String[] drawTypeTimes = lunchBreakTimes;
        if (drawTypeTimes == null) return;

        int startX = chartRect.left;
        String startTimeText = drawTypeTimes[0];// 第一个时间的文字
        String endTimeText = drawTypeTimes[drawTypeTimes.length - 1];// 最后一个时间的文字
        // Index 2 of lunchBreakTimes is the combined break label, centered on the middle vertical
        // line.
        String middleTimeText = drawTypeTimes[2];// 中间时间的文字
        float middleTimeStartX = chartRect.left + chartRect.width() / 2 - paint.measureText(middleTimeText) / 2;
        // The end label is right-aligned to chartRect.right by subtracting its measured width.
        float endX = chartRect.right - paint.measureText(endTimeText);
        // Labels sit 5px above the bottom of bottomRect, outside chartRect.
        int height = bottomRect.bottom - 5;
        StockDisplayUtils.drawTextIfNotEmpty(middleTimeText,middleTimeStartX, height,paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(startTimeText, startX, height, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(endTimeText,endX, height,paint, canvas);
    }

    /**
     * Used for draw type 18. Lays out five vertical lines on a step of one third of the right
     * part, with a solid middle line, and labels the start, the middle and the end.
     */
    private void drawTwoPartAxis(Canvas canvas) {
        int rectHeight = getImgRectHeight();
        Rect imgRect = computeImgRect(rectHeight);
        drawHorizontalLines(canvas, imgRect);

        String[] drawTypeTimes = splitSessionTimes;
        if (drawTypeTimes == null) return;

        if (overrideTimes != null) {
            drawTypeTimes = overrideTimes;
        }
        // The split point is at 5/11 of the width. Only its width, through rightRect, decides the
        // line step.
        Rect leftRect = new Rect();
        leftRect.left = chartRect.left;
        leftRect.right = chartRect.left + chartRect.width() * 5 / 11;
        leftRect.top = chartRect.top;
        leftRect.bottom = chartRect.bottom;
        Rect rightRect = new Rect();
        rightRect.left = chartRect.left + chartRect.width() * 5 / 11;
        rightRect.right = chartRect.right;
        rightRect.top = chartRect.top;
        rightRect.bottom = chartRect.bottom;

        int lineCount = 4;
        // Example: chartRect.left 0 and width 1100 put rightRect at 500..1100, so sideLineWidth is
        // 200. leftRect.left becomes 100 and the lines fall at x 100, 300, 500, 700 and 900.
        int sideLineWidth = rightRect.width() / 3;
        leftRect.left = chartRect.left + sideLineWidth / 2;

        // The baseline is 5px above the label band that computeImgRect returns.
        int yAxisY = imgRect.bottom - 5;// 时间点文字的y坐标
        for (int i = 0; i <= lineCount; i++) {

            paint.setAntiAlias(false);
            if (i == 2) {
                //看线
                paint.setColor(lineColor);
                // Each vertical line has an upper part down to 2/3 of rectHeight and a lower part
                // covering the last 1/3. The gap between them equals chartRect.height() -
                // rectHeight, the padded font height. The solid middle line reaches 2px further
                // into that gap on each side.
                canvas.drawLine(leftRect.left + i * sideLineWidth, leftRect.top, leftRect.left + i * sideLineWidth, leftRect.top+ rectHeight * 2 / 3 + 2, paint);
                //成交
                canvas.drawLine(leftRect.left + i * sideLineWidth, leftRect.bottom - rectHeight * 1 / 3 - 2, leftRect.left + i * sideLineWidth, leftRect.bottom , paint);
            }else {
                paint.setColor(lineColor);
                drawThemeDashedLine(leftRect.left + i * sideLineWidth, leftRect.top, leftRect.left + i * sideLineWidth, leftRect.top + rectHeight * 2 / 3, canvas);
                drawThemeDashedLine(leftRect.left + i * sideLineWidth, leftRect.bottom - rectHeight * 1 / 3, leftRect.left + i * sideLineWidth, leftRect.bottom , canvas);
            }
            if (i == 2) {
                // With overrideTimes (two entries) the length test fails, so no middle label is
                // drawn and only the start and end labels come from the override.
                if (drawTypeTimes.length > i) { // 时间标识
                    paint.setColor(labelColor);
                    paint.setAntiAlias(true);
                    paint.setTextSize(fontSize);
                    String timeText = drawTypeTimes[i];// 时间的文字
                    float timeTextWidth = paint.measureText(timeText);
                    float timeTextX = leftRect.left + i * sideLineWidth - timeTextWidth / 2;
                    StockDisplayUtils.drawTextIfNotEmpty(timeText, timeTextX, yAxisY, paint, canvas);
                }
            }

        }

        // 画起始和结束时间
        paint.setColor(labelColor);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        // The first and last entries are left-aligned at chartRect.left and right-aligned at
        // chartRect.right.
        String startTimeText = drawTypeTimes[0];// 第一个时间的文字
        String endTimeText = drawTypeTimes[drawTypeTimes.length -1];// 最后一个时间的文字
        int height = yAxisY;
        StockDisplayUtils.drawTextIfNotEmpty(startTimeText, chartRect.left, height, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(endTimeText,
                chartRect.right - paint.measureText(endTimeText),
                height, paint, canvas);
    }


        /**
         * Used for draw type 1. Draws the chart lines, then lets drawRowLines add each footer
         * row's lines according to ChartTypeManager.footerIndexes.
         */
        private void drawTickBars(Canvas canvas) {
            // The name notwithstanding, this holds the height above the footer rows and is passed
            // as such.
            int imgTopY = getImgRectHeight();
            Rect imgRect = computeImgRect(imgTopY);
            // 图区横线
            drawHorizontalLines(canvas, imgRect);

            // The row height follows the same tag rule as computeImgRect, so these rows line up
            // with the space it reserves.
            int rowHeight = DensityUtils.dip2px(getContext(), isBottomTagged() ? ChartTypeManager.tagFooterHeight : ChartTypeManager.footerHeight);
            for (int i = 0; i < ChartTypeManager.defaultFooterCount; i++) {
                // Rows stack upward from chartRect.bottom. With 3 rows of 60px and a bottom of
                // 600, row 0 spans 420..480, row 1 480..540 and row 2 540..600.
                int rowStartY = chartRect.bottom - rowHeight * (ChartTypeManager.defaultFooterCount - i);
                int rowEndY = chartRect.bottom - rowHeight * (ChartTypeManager.defaultFooterCount - i - 1);

                drawRowLines(ChartTypeManager.footerIndexes[i], rowStartY, rowEndY, canvas);

            }


    }

    /**
     * Returns the chartRect height minus one padded font height. computeImgRect turns that into
     * the label band. As a side effect it sets the shared paint's color and text size.
     */
    private int getImgRectHeight(){
        paint.setColor(backgroundColor);
        paint.setTextSize(fontSize);
        int fontHeight = StockDisplayUtils.paddedFontHeight(paint);
        return chartRect.height() - fontHeight;
    }

    /**
     * Measures the text width of all shortDayTimes labels joined together plus four spaces at
     * fontSize. Painters hide odd-index labels when chartRect is narrower than this.
     */
    private int getMinImageWeight(){
        textBuffer.delete(0, textBuffer.length());
        for (int i = 0;i < shortDayTimes.length;i++){
            textBuffer.append(shortDayTimes[i]) ;
        }
        textBuffer.append(" ");
        textBuffer.append(" ");
        textBuffer.append(" ");
        textBuffer.append(" ");
        return StockDisplayUtils.measureTextWidth(textBuffer.toString(),fontSize) ;
    }

    /**
     * Draws solid lines at the chart top, the label band top, the label band bottom and the chart
     * bottom. It then splits the area above the band into horizontalSegments parts.
     */
    private void drawHorizontalLines(Canvas canvas, Rect tempRect) {
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(false);

        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, paint);
        canvas.drawLine(chartRect.left, tempRect.top, chartRect.right, tempRect.top, paint);
        canvas.drawLine(chartRect.left, tempRect.bottom, chartRect.right, tempRect.bottom, paint);
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, paint);

        // Draw type 1 draws its middle line in lineColor instead of the highlight color.
        int borderHeightColor = highlightColor;
        if (drawType == 1) {
            borderHeightColor = lineColor;
        }
        // Example: the band top 390px below chartRect.top gives inner lines at +65, 130, 195
        // (dashed mid-line), 260 and 325. The int math truncates each value.
        int h = tempRect.top - chartRect.top;
        for (int i = 1; i < horizontalSegments; i++) {
            if (i == horizontalSegments / 2) {
                paint.setColor(borderHeightColor);
                drawDashedLine(chartRect.left, chartRect.top + h * i / horizontalSegments,
                        chartRect.right, chartRect.top + h * i / horizontalSegments, borderHeightColor, canvas);
            } else {
                paint.setColor(lineColor);
                canvas.drawLine(chartRect.left, chartRect.top + h * i / horizontalSegments,
                        chartRect.right, chartRect.top + h * i / horizontalSegments, paint);
            }
        }
    }

    /**
     * Used for draw type 23. Four solid vertical lines at fifths of the width, each split around
     * the label gap and reaching 1px into it, with no labels.
     */
    private void drawFiveColumnGrid(Canvas canvas) {
        int rectHeight = getImgRectHeight();
        Rect imgRect = computeImgRect(rectHeight);
        // 图区横线
        drawHorizontalLines(canvas, imgRect);

        for (int i = 1; i < 5; i++) {
            paint.setAntiAlias(false);
            //看线
            paint.setColor(lineColor);
            canvas.drawLine(chartRect.left + chartRect.width() * i / 5,chartRect.top,chartRect.left + chartRect.width() * i / 5,chartRect.top + rectHeight * 2 / 3 + 1,paint);
            //成交
            canvas.drawLine(chartRect.left + chartRect.width() * i / 5,chartRect.bottom - rectHeight * 1 / 3 - 1,chartRect.left + chartRect.width() * i / 5,chartRect.bottom ,paint);
        }
    }

    /**
     * Used for draw type 0. Draws the chart lines and time labels. For full-day data it also
     * shades a closing half segment that carries the after-hours tag.
     */
    private void drawTimeAxis(Canvas canvas) {
        int rectHeight = getImgRectHeight();
        Rect imgRect = computeImgRect(rectHeight);
        // 图区横线
        drawHorizontalLines(canvas, imgRect);

        String[] drawTypeTimes = null;

        boolean fullDay = false;
        if (drawType == 18) {
            drawTypeTimes = splitSessionTimes;
        } else if (entityData != null && entityData.capability() == 270) {
            drawTypeTimes = fullDayTimes;
            fullDay = true;
        } else {
            drawTypeTimes = shortDayTimes;
        }
        if (drawTypeTimes == null) return;

        if (overrideTimes != null) {
            drawTypeTimes = overrideTimes;
        }
        // count is the number of segments. For full days the divisor is count - 0.5, so the last
        // segment is half width. Six labels over width 900 give a step of 200, lines at 200..800,
        // and a last half segment of 800..900.
        int count = drawTypeTimes.length - 1;

        // 分段数，全天数据时少半格
        float divisor = fullDay ? count - 0.5F : count;

        // The labels sit on a baseline 5px above the label band bottom.
        int yAxisY = imgRect.bottom - 5;// 时间点文字的y坐标
        //根据宽度设定 时间数目
        hasParam:
        for (int i = 1; i < count; i++) { // 时间点
            // Lines are drawn for i from 1 to count - 1, even when the label for that i is skipped
            // later. With two overrideTimes entries count is 1 and the loop does not run.
            paint.setAntiAlias(false);
            if (i == 2) {
                //看线
                paint.setColor(lineColor);
                canvas.drawLine((chartRect.left + i * (chartRect.width()) / divisor),chartRect.top,(int)(chartRect.left + i * (chartRect.width()) / divisor),chartRect.top + rectHeight * 2 / 3 + 1,paint);
                //成交
                canvas.drawLine((int)(chartRect.left + i * chartRect.width() / divisor),chartRect.bottom - rectHeight * 1 / 3 - 1,(int)(chartRect.left + i * chartRect.width() / divisor),chartRect.bottom ,paint);
            }else {
                paint.setColor(lineColor);
                drawThemeDashedLine((int)(chartRect.left + i * chartRect.width() / divisor),chartRect.top,(int)(chartRect.left + i * chartRect.width() / divisor),chartRect.top + rectHeight * 2 / 3,canvas);
                drawThemeDashedLine((int)(chartRect.left + i * chartRect.width() / divisor),chartRect.bottom - rectHeight * 1 / 3,(int)(chartRect.left + i * chartRect.width() / divisor),chartRect.bottom, canvas);
            }
            // When the chart is narrower than the combined label width, odd-index labels are
            // dropped so the remaining labels do not overlap.
            if (i % 2 != 0 && chartRect.width() < getMinImageWeight()) {
                continue hasParam;
            }

            if (drawTypeTimes.length > i) { // 时间标识
                paint.setColor(labelColor);
                paint.setAntiAlias(true);
                paint.setTextSize(fontSize);
                String timeText = drawTypeTimes[i];// 时间的文字
                float timeTextWidth = paint.measureText(timeText);
                float timeTextX = chartRect.left + i * chartRect.width() / divisor - timeTextWidth / 2;
                // A label is drawn only when x + 2 × its width fits within the chart width. Width
                // 900, x 380 and text width 40 give 460 ≤ 860, so it is drawn.
                if (chartRect.width() - timeTextWidth >= timeTextWidth + timeTextX) {
                    StockDisplayUtils.drawTextIfNotEmpty(timeText, (int) timeTextX, yAxisY, paint, canvas);
                }
            }
        }

        // 画起始和结束时间
        paint.setColor(labelColor);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        String startTimeText = drawTypeTimes[0];// 第一个时间的文字
        String endTimeText = drawTypeTimes[drawTypeTimes.length -1];// 最后一个时间的文字
        int height = yAxisY;
        StockDisplayUtils.drawTextIfNotEmpty(startTimeText, chartRect.left, height, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(endTimeText,
                chartRect.right - paint.measureText(endTimeText),
                height, paint, canvas);

        // 盘后数据在右侧绘制"盘后"标签
        if (fullDay) {
            // Only full-day data that reports after-hours type gets the shaded strip.
            if (entityData != null && entityData.isAfterHoursType()) {
                int originalColor = paint.getColor();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#280B6AE4"));
                float halfSegment = chartRect.width() / divisor / 2;
                // The strip covers the last half segment, from the chart top to afterHoursLabelY,
                // as computed in setLayoutRects.
                canvas.drawRect((int) (chartRect.right - halfSegment), chartRect.top, chartRect.right, chartRect.top + afterHoursLabelY, paint);

                String afterHoursLabel = "盘后";
                float textWidth = paint.measureText(afterHoursLabel);
                // The tag box sits between two and one label heights above the strip's bottom
                // edge.
                Rect labelRect = new Rect((int) (chartRect.right - halfSegment),
                        chartRect.top + afterHoursLabelY - labelHeight * 2, chartRect.right, chartRect.top + afterHoursLabelY - labelHeight);
                paint.setColor(Color.parseColor("#28458CF5"));
                canvas.drawRect(labelRect, paint);

                paint.setColor(Color.parseColor("#458CF5"));
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Subtracting half of the font metrics' top plus bottom from the box center places
                // the baseline so the glyphs are centered vertically.
                int textY = (int) (labelRect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
                paint.setFakeBoldText(true);  // 加粗
                // Centers the text in the half segment. With right 900, halfSegment 100 and text
                // width 30, x = 900 - 30 - 35 = 835, so the text spans 835..865 around the center
                // at 850.
                StockDisplayUtils.drawTextIfNotEmpty(afterHoursLabel,
                        chartRect.right - textWidth - (halfSegment / 2 - textWidth / 2), textY, paint, canvas);

                // 恢复画笔设置
                paint.setFakeBoldText(false);
                // Restores the color and bold setting and leaves the style as STROKE for the code
                // after this.
                paint.setColor(originalColor);
                paint.setStyle(Paint.Style.STROKE);
            }
        }

    }

    /**
     * Used for draw type 19. Fills the label band, outlines the areas above and below it, draws
     * two dashed horizontal lines and four quarter lines, and places labels inside the band.
     */
    private void drawSplitGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setTextSize(fontSize);

        int imgRectHeight = chartRect.height() - StockDisplayUtils.paddedFontHeight(paint);
        Rect imgRect = computeImgRect(imgRectHeight);
        canvas.drawRect(imgRect, paint);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(fontSize);

        canvas.drawRect(chartRect.left, chartRect.top, chartRect.right, imgRect.top, paint);
        canvas.drawRect(chartRect.left, imgRect.bottom, chartRect.right, chartRect.bottom, paint);

        paint.setAntiAlias(false);
        // This loop runs once, with j = 1, so it draws one dashed line a third of the way down.
        for (int j = 1; j < 2; j++) {
            if (j == 2) {//中线用高亮色
                paint.setColor(highlightColor);
                canvas.drawLine(chartRect.left, chartRect.top + imgRectHeight * j / 6, chartRect.right, chartRect.top + imgRectHeight * j / 6, paint);
            } else {
                paint.setColor(lineColor);
                drawThemeDashedLine(chartRect.left, chartRect.top + imgRectHeight * j / 3, chartRect.right, chartRect.top + imgRectHeight * j / 3, canvas);
            }
        }
        //画虚线
        for (int j = 1; j <= 1; j++) {
            // Integer steps: imgRectHeight 300 gives 300 / 3 × 2 / 3 = 66, so the line sits 66px
            // above the bottom.
            drawThemeDashedLine(chartRect.left, chartRect.bottom - (imgRectHeight / 3 * 2 / 3) * j, chartRect.right, chartRect.bottom - (imgRectHeight / 3 * 2 / 3) * j, canvas);
        }

        String[] drawTypeTimes = openingTimes;
        if (drawTypeTimes == null) return;

        int lineCount = drawTypeTimes.length - 1;

        // Unlike the other painters, the labels here go two thirds of the way down the band
        // instead of 5px above its bottom.
        int yAxisY = imgRect.top + imgRect.height() * 2 / 3;// 时间点文字的y坐标
        //根据宽度设定 时间数目
        hasParam:
        for (int i = 1; i < lineCount; i++) { // 时间点
            // Lines fall at quarters of the width because the five labels give lineCount 4. The
            // middle one, i == 2, is solid and highlighted and reaches 2px into the gap.
            paint.setAntiAlias(false);
            if (i == 2) {//中线用高亮色
                paint.setColor(highlightColor);
                canvas.drawLine((chartRect.left + i * (chartRect.width()) / lineCount),chartRect.top,(int)(chartRect.left + i * (chartRect.width()) / lineCount),chartRect.top + imgRectHeight * 2 / 3 + 2,paint);
                canvas.drawLine((int)(chartRect.left + i * chartRect.width() / lineCount),chartRect.bottom - imgRectHeight * 1 / 3 - 2,(int)(chartRect.left + i * chartRect.width() / lineCount),chartRect.bottom ,paint);
            }else {
                paint.setColor(lineColor);
                drawThemeDashedLine((int)(chartRect.left + i * chartRect.width() / lineCount),chartRect.top,(int)(chartRect.left + i * chartRect.width() / lineCount),chartRect.top + imgRectHeight * 2 / 3,canvas);
                drawThemeDashedLine((int)(chartRect.left + i * chartRect.width() / lineCount),chartRect.bottom - imgRectHeight * 1 / 3,(int)(chartRect.left + i * chartRect.width() / lineCount),chartRect.bottom, canvas);
            }
            if (i % 2 != 0 && chartRect.width() < getMinImageWeight()) {
                continue hasParam;
            }
            // Only the middle index gets a label, so the width check above has no effect on which
            // labels appear.
            if (i != 2) continue hasParam;

            // 时间标识
            paint.setColor(labelColor);
            paint.setAntiAlias(true);
            paint.setTextSize(fontSize);

            String timeText = openingTimes[i];// 时间的文字
            float timeTextXoffset = paint.measureText(timeText) / 2;
            float timeTextX = chartRect.left + i * chartRect.width() / lineCount - timeTextXoffset;
            StockDisplayUtils.drawTextIfNotEmpty(timeText,
                    timeTextX,
                    yAxisY, paint, canvas);
        }

        // 画起始和结束时间
        paint.setColor(labelColor);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        String startTimeText = drawTypeTimes[0];// 第一个时间的文字
        String endTimeText = drawTypeTimes[drawTypeTimes.length -1];// 最后一个时间的文字
        int height = yAxisY;
        StockDisplayUtils.drawTextIfNotEmpty(startTimeText, chartRect.left, height, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(endTimeText,
                chartRect.right - paint.measureText(endTimeText),
                height, paint, canvas);
    }

    /**
     * Used for draw type 22. One dashed vertical divider, split around the label gap, plus the
     * start and end labels and a middle label centered on the divider.
     */
    private void drawThreeSectionGrid(Canvas canvas) {

        int rectHeight = getImgRectHeight();
        Rect imgRect = computeImgRect(rectHeight);
        // 图区横线
        drawHorizontalLines(canvas, imgRect);

        Rect leftRect = new Rect();
        leftRect.left = chartRect.left;
        // The divider sits at 6/13 of the width. Width 1300 puts it at x 600.
        leftRect.right = chartRect.left + chartRect.width() * 6 / 13;
        leftRect.top = chartRect.top;
        leftRect.bottom = chartRect.bottom;
        Rect rightRect = new Rect();
        rightRect.left = chartRect.left + chartRect.width() * 7 / 13;
        rightRect.right = chartRect.right;
        rightRect.top = chartRect.top;
        rightRect.bottom = chartRect.bottom;

        int yAxisY = imgRect.bottom - 5;// 时间点文字的y坐标
        paint.setColor(lineColor);
        //看线
        drawThemeDashedLine(leftRect.right,leftRect.top,leftRect.right,leftRect.top + rectHeight * 2 / 3,canvas);
        //成交
        drawThemeDashedLine(leftRect.right,leftRect.bottom - rectHeight * 1 / 3,leftRect.right,leftRect.bottom ,canvas);

        String[] drawTypeTimes = threeSectionTimes;
        if (drawTypeTimes == null) return;

        // 画起始、中间和结束时间
        paint.setColor(labelColor);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        String startTimeText = drawTypeTimes[0];// 第一个时间的文字
        String endTimeText = drawTypeTimes[drawTypeTimes.length -1];// 最后一个时间的文字
        int height = yAxisY;
        StockDisplayUtils.drawTextIfNotEmpty(startTimeText, chartRect.left, height, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(endTimeText,
                chartRect.right - paint.measureText(endTimeText),
                height, paint, canvas);
        // The middle label is centered on the divider x.
        StockDisplayUtils.drawTextIfNotEmpty(drawTypeTimes[1],
                leftRect.right - paint.measureText(drawTypeTimes[1]) / 2,
                height, paint, canvas);
    }

    private void drawContent(Canvas canvas) {
        // Until setLayoutRects has run, neither rectangle exists and nothing is drawn.
        if (rightRect  == null || chartRect  == null) {
            return;
        }

        // Clears antialias, text size, bold and any other setting left by the previous frame's
        // painter.
        paint.reset();
        //先绘制图区底色
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRect(chartRect, paint);
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
        }
        // Any drawType with no case here, including -1, leaves only the background fill.
        switch (drawType) {
            case 0:
                drawTimeAxis(canvas);
                break;
            case 1:
                drawTickBars(canvas);
                break;
            case 18:
                drawTwoPartAxis(canvas);
                break;
            case 19:
                drawSplitGrid(canvas);
                break;
            case 20:
            case 21:
            case 50:
                drawRatioGrid(canvas);
                break;
            case 22:
                drawThreeSectionGrid(canvas);
                break;
            case 23:
                drawFiveColumnGrid(canvas);
                break;
        }
    }

    /**
     * The band's bottom sits above the footer rows, and its top is height pixels below
     * chartRect.top minus the same footer. Its height is therefore chartRect.height() - height,
     * one padded font height in every caller. Example: chart 0..600, font 30, footer 3 × 60: top
     * 390, bottom 420.
     */
    private Rect computeImgRect(int height) {
        Rect imgRect = new Rect();
        imgRect.left = chartRect.left;
        imgRect.right = chartRect.right;
        imgRect.top = chartRect.top + height - ChartTypeManager.defaultFooterCount * DensityUtils.dip2px(getContext(),
                isBottomTagged() ? ChartTypeManager.tagFooterHeight : ChartTypeManager.footerHeight);
        imgRect.bottom = chartRect.bottom - ChartTypeManager.defaultFooterCount * DensityUtils.dip2px(getContext(),
                isBottomTagged() ? ChartTypeManager.tagFooterHeight : ChartTypeManager.footerHeight);
        return imgRect;
    }

    /**
     * A String tag equal to "bottom" selects the tag footer and main heights. Any other tag, or
     * none, uses the normal heights.
     */
    private boolean isBottomTagged() {
        return getTag()!=null && getTag() instanceof String && "bottom".equals(getTag());
    }

    /**
     * Formats an HHMM integer as a zero-padded hour and minute. 930 gives 09:30 and 1505 gives
     * 15:05.
     */
    private String formatTime(int time) {
        StringBuffer sb = new StringBuffer();
        int hour = time / 100;
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        int minute = time % 100;
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Uses the spec size whatever the mode, so the view takes exactly the size the parent passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(width, height);
    }

    /**
     * Only the draw type and entity data are cleared. The rectangles, overrideTimes and market
     * remain, so the next frame draws only the background.
     */
    public void reset() {
        paint.reset();
        drawType = -1;
        entityData = null;
    }

    public void setLayoutRects(Rect left, Rect right, Rect center, Rect bottom) {
        // The caller's Rect objects are kept, not copied, so setChangeImage changes the caller's
        // chartRect as well. No redraw is requested here.
        this.rightRect = right;
        this.leftRect = left;
        this.chartRect = center;
        this.bottomRect = bottom;
        // 计算盘后标签的高度和位置
        paint.setTextSize(fontSize);
        // Uses the current fontSize, so setTextSize must come first.
        labelHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics());
        int midHeight = StockDisplayUtils.paddedFontHeight(paint);
        // Example: a main height of 300px, chartRect.top 10 and a padded font height 30 give 260.
        // drawTimeAxis adds chartRect.top back, so the strip ends at y 270.
        afterHoursLabelY = DensityUtils.dip2px(getContext(), isBottomTagged() ? ChartTypeManager.tagMainHeight : ChartTypeManager.mainHeight) - chartRect.top - midHeight;
    }

    /**
     * Stores both values without redrawing. The caller must invalidate for the change to show.
     */
    public void setDrawType(int drawType, IEntityData entityData) {
        this.drawType = drawType;
        this.entityData = entityData;
    }

    public void setAnpanTimes(String anpanStartTime, String anpanEndTime) {
        // If either time is empty the call is ignored and any earlier override stays in place.
        if (CommonUtils.isEmpty(anpanStartTime) || CommonUtils.isEmpty(anpanEndTime)) {
            return;
        }
        overrideTimes = new String[]{anpanStartTime, anpanEndTime};
        invalidate();
    }

    /**
     * Shrinks the grid by stepValue on each call, and the effect adds up across calls; a negative
     * step widens it. The view then redraws and the listener, if set, is notified.
     */
    public void setChangeImage(int stepValue) {
        chartRect.right -= stepValue;
        invalidate();
        if (norsaTraListener != null) {
            norsaTraListener.onPause2();
        }
    }

    /**
     * Read by drawRowLines for targets 4 and 5. No redraw is requested.
     */
    public void setCurrentMarket(String market) {
        this.currentMarket = market;
    }

    public void setHorizontalBoo(boolean horizontalBoo) {
        this.horizontalMode = horizontalBoo;
    }

    public void setNorsaTraEvent(ChartActionListener norsaTraEvent) {
        this.norsaTraListener = norsaTraEvent;
    }

    /**
     * No redraw is requested here. Call this before setLayoutRects so the after-hours label sizes
     * use the new size.
     */
    public void setTextSize(int fontSize) {
        this.fontSize = fontSize;
    }

}

/*
 * Draws the main price panel of a line chart: a grid with a dashed middle row, price labels on the
 * left with matching percent change on the right, and for each pair of neighbouring points a
 * close-price line with a filled area plus an average-price line. Setters store colours, sizes and
 * counts in paints and fields before drawing, and setTextSize must run before labels so textHeight
 * and textBaseline exist. The view supplies scaling, formatting and the actual line and area
 * drawing, and itemCount picks its "last" drawing calls at the final position.
 */
package com.talrevel.stock.strade.chart.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.talrevel.stock.strade.chart.Interface.ICandle;
import com.talrevel.stock.strade.chart.base.BaseKLineChartView;
import com.talrevel.stock.strade.chart.base.ChartRenderer;
import com.talrevel.stock.strade.chart.util.DensityUtils;

public class MainChartRenderer<T extends ICandle> implements ChartRenderer<T> {

    /**
     * ma1Color colours the close-price line; ma2Color colours the average line and, through
     * setMa2Color, the dashed middle grid row.
     */
    private int ma1Color;
    private int ma2Color;
    private int labelColor;
    private int minLabelColor;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private final Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * textHeight and textBaseline are derived in setTextSize and place every label vertically.
     */
    private float textHeight;
    private float textBaseline;
    private float labelOffset;
    /**
     * Marks the final position, which drawItem draws with the view's "last" line and area calls.
     */
    private int itemCount;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rowCount;
    private int columnCount;


    public MainChartRenderer() {
        gridPaint.setStyle(Paint.Style.FILL);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dipToPixelsFloat(2), DensityUtils.dipToPixelsFloat(2)}, 0));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float getTopHeight() {
        return 0;
    }

    @Override
    public float getBottomHeight() {
        return 0;
    }

    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull Rect drawRect) {
        // Each row is an equal share of the rect height; lines are drawn at the top of rows 0 to
        // rowCount - 1, so the bottom edge gets no line.
        float rowHeight = drawRect.height() / (1.0f * rowCount);
        for (int i = 0; i < rowCount; i++) {
            // the middle row line is drawn dashed
            if (i * 2 == rowCount) {
                // With rowCount 4 the line at i = 2 is dashed; an odd rowCount never matches, so
                // every row line stays solid.
                canvas.drawLine(drawRect.left, drawRect.top + rowHeight * i, drawRect.right, drawRect.top + rowHeight * i, dashedPaint);
            } else {
                canvas.drawLine(drawRect.left, drawRect.top + rowHeight * i, drawRect.right, drawRect.top + rowHeight * i, gridPaint);
            }

        }
        // Column width is truncated to whole pixels: width 1000 with columnCount 3 puts lines at
        // 333 and 666, and only the columnCount - 1 inner lines are drawn.
        int columnWidth = (int) (drawRect.width() / columnCount);
        for (int i = 1; i < columnCount; i++) {
            canvas.drawLine(drawRect.left + columnWidth * i, drawRect.top, drawRect.left + columnWidth * i, drawRect.bottom, gridPaint);
        }
    }

    @Override
    public void drawAxisLabels(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect) {
        textPaint.setTextSize(textSize);
        float maxValue = view.getMainMaxValue();
        float middleValue = view.getMainMiddleValue();
        float minValue = view.getMainMinValue();
        textPaint.setColor(labelColor);
        // The middle price label sits one text height plus labelOffset above the vertical centre;
        // its right-hand partner is always "0.00%" because the middle value is the reference.
        canvas.drawText(view.formatPrice(middleValue, true), rect.left, rect.height() / 2.0f - textHeight - labelOffset + textBaseline, textPaint);
        String rateIn = "0.00%";
        canvas.drawText(rateIn, rect.right - textPaint.measureText(rateIn), rect.height() / 2.0f - textHeight - labelOffset + textBaseline, textPaint);
        textPaint.setColor(labelColor);
        canvas.drawText(view.formatPrice(maxValue, true), rect.left, rect.top + labelOffset + textBaseline, textPaint);
        // The top percent is the max relative to the middle: max 11 and middle 10 give (11 - 10) /
        // 10 * 100 = 10 before formatPercent.
        String rate = view.formatPercent((maxValue - middleValue) / middleValue * 100) + "%";
        canvas.drawText(rate, rect.right - textPaint.measureText(rate), rect.top + labelOffset + textBaseline, textPaint);
        textPaint.setColor(minLabelColor);
        // The min label sits labelOffset plus one text height above the bottom, in its own colour.
        canvas.drawText(view.formatPrice(minValue, true), rect.left, rect.bottom - labelOffset - textHeight + textBaseline, textPaint);
        // The bottom percent reuses the top label's distance from the middle with a minus sign, so
        // the right-hand labels are symmetric around 0.00%.
        String rateOut = "-" + view.formatPercent((maxValue - middleValue) / middleValue * 100) + "%";
        canvas.drawText(rateOut, rect.right - textPaint.measureText(rateOut), rect.bottom - labelOffset - textHeight + textBaseline, textPaint);
    }

    @Override
    public void drawLabel(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, @NonNull Rect rect) {

    }

    @Override
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    @Override
    public void drawItem(@NonNull ICandle lastData, @NonNull ICandle currentData, float lastX, float currentX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        float lastPrice = lastData.getClosePrice();
        // The average price is multiplied by view.getDecimalPlaces() before plotting, while the
        // close price is passed as is.
        float lastAverageValue = lastData.getAveragePrice() * view.getDecimalPlaces();
        // At the final position the view's "last" calls take the previous point's values and
        // currentX but not currentData, so the current point's close and average are not read
        // here.
        if (position == itemCount - 1) {
            linePaint.setColor(ma1Color);
            view.drawLastMainLine(canvas, linePaint, lastX, lastPrice, currentX, -1);
            view.drawLastMainArea(canvas, fillPaint, lastX, lastPrice, currentX);
            linePaint.setColor(ma2Color);
            view.drawLastMainLine(canvas, linePaint, lastX, lastAverageValue, currentX, lastAverageValue);
        } else {
            // Otherwise the segment joins both points' close prices; the area is drawn under it
            // and the average line after it, so the average lands on top.
            float currentPrice = currentData.getClosePrice();
            linePaint.setColor(ma1Color);
            view.drawMainLine(canvas, linePaint, lastX, lastPrice, currentX, currentPrice);
            view.drawMainArea(canvas, fillPaint, lastX, lastPrice, currentX, currentPrice);
            linePaint.setColor(ma2Color);
            view.drawMainLine(canvas, linePaint, lastX, lastAverageValue, currentX, currentData.getAveragePrice() * view.getDecimalPlaces());
        }
    }

    @Override
    public void reset() {

    }

    /**
     * columnCount must be positive before drawGrid, which divides the rect width by it.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * rowCount must be positive before drawGrid, which divides the rect height by it.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setGridColor(int gridColor) {
        this.gridPaint.setColor(gridColor);
    }

    /**
     * One stroke width serves both solid and dashed grid lines; the dash pattern set in the
     * constructor is 2 dp on, 2 dp off.
     */
    public void setLineWidth(float lineWidth) {
        this.gridPaint.setStrokeWidth(lineWidth);
        this.dashedPaint.setStrokeWidth(lineWidth);
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        // The baseline offset is measured from the top of the text box: ascent -10, descent 3, top
        // -11 and bottom 3 give textHeight 13 and textBaseline (13 - 3 + 11) / 2 = 10.5.
        textBaseline = (textHeight - fm.bottom - fm.top) / 2;
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }

    public void setMinLabelColor(int minLabelColor) {
        this.minLabelColor = minLabelColor;
    }

    public void setMa1Color(int ma1Color) {
        this.ma1Color = ma1Color;
    }

    public void setMa2Color(int ma2Color) {
        this.ma2Color = ma2Color;
        this.dashedPaint.setColor(ma2Color);
    }

    public void setMaLineWidth(float maLineWidth) {
        this.linePaint.setStrokeWidth(maLineWidth);
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
    }
}

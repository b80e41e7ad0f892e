/*
 * Draws the volume panel of a chart: a grid that leaves a bottom strip for time labels, fixed
 * session time labels, maximum and half-maximum volume labels, a volume label for one position,
 * and one bar per item coloured by whether the close rose or fell. getBottomHeight, bottomPadding
 * plus text height, is the offset that grid, labels and bars subtract so bars end above the time
 * labels. Volumes come from the view and are divided by its getDecimalPlaces() before formatting,
 * and the final position uses the view's getLastVol() instead of the item's own volume.
 */
package com.talrevel.stock.strade.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.talrevel.stock.strade.chart.Interface.IVolume;
import com.talrevel.stock.strade.chart.base.BaseKLineChartView;
import com.talrevel.stock.strade.chart.base.ChartRenderer;
import com.talrevel.stock.strade.chart.base.ValueFormatter;
import com.talrevel.stock.strade.chart.format.CompactNumberFormatter;

public class VolumeRenderer implements ChartRenderer<IVolume> {

    private int upColor;
    private int downColor;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor;
    private float textSize;
    private float textHeight;
    private float textBaseline;
    private float bottomPadding;
    private int itemCount;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int rowCount;
    private int columnCount;
    /**
     * Gap below rect.top for the right-hand volume labels and the position label.
     */
    private float topOffset;

    private ValueFormatter valueFormatter = new CompactNumberFormatter(0);

    /**
     * Scratch string reused by both label methods for each text they draw.
     */
    private String currentText;

    public VolumeRenderer() {
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float getTopHeight() {
        return 0;
    }

    @Override
    public float getBottomHeight() {
        // bottomPadding 4 with textHeight 13 reserves a 17 px strip.
        return bottomPadding + textHeight;
    }

    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull Rect drawRect) {
        // Rows share only the area above the bottom strip, and rowCount + 1 lines are drawn:
        // height 117, strip 17 and rowCount 2 give lines at top, top + 50 and top + 100.
        float rowHeight = (drawRect.height() - getBottomHeight()) / rowCount;
        for (int i = 0; i <= rowCount; i++) {
            canvas.drawLine(drawRect.left, drawRect.top + rowHeight * i, drawRect.right, drawRect.top + rowHeight * i, gridPaint);
        }
        // Integer division; only inner columns are drawn, and they stop at the top of the bottom
        // strip.
        int columnWidth = drawRect.width() / columnCount;
        for (int i = 1; i < columnCount; i++) {
            canvas.drawLine(drawRect.left + columnWidth * i, drawRect.top, drawRect.left + columnWidth * i, drawRect.bottom - getBottomHeight(), gridPaint);
        }
    }

    @Override
    public void drawAxisLabels(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect) {
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(textColor);
        // The three time labels sit left, centred and right-aligned, with their baseline inside
        // the bottom strip one text height above rect.bottom.
        canvas.drawText("09:30", rect.left, rect.bottom - textHeight + textBaseline, textPaint);
        canvas.drawText("13:00", rect.width() / 2.0f - textPaint.measureText("13:00") / 2, rect.bottom - textHeight + textBaseline, textPaint);
        canvas.drawText("15:00", rect.right - textPaint.measureText("15:00"), rect.bottom - textHeight + textBaseline, textPaint);
        // The maximum volume is right-aligned at the top; the half-maximum label sits halfway down
        // the area above the strip.
        currentText = valueFormatter.format(view.getVolMaxValue() / view.getDecimalPlaces());
        canvas.drawText(currentText, rect.right - textPaint.measureText(currentText), rect.top + topOffset + textBaseline, textPaint);
        currentText = valueFormatter.format(view.getVolMaxValue() / 2 / view.getDecimalPlaces());
        canvas.drawText(currentText, rect.right - textPaint.measureText(currentText), rect.top + (rect.height() -  getBottomHeight()) / 2 + topOffset + textBaseline, textPaint);
    }

    @Override
    public void drawLabel(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, @NonNull Rect rect) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(upColor);
        // A null item draws nothing; the text is always drawn in upColor.
        IVolume data = (IVolume) view.getItem(position);
        if (data == null) {
            return;
        }
        // At the final position the view's getLastVol() replaces the item's own volume.
        if (position == itemCount - 1) {
            currentText = valueFormatter.format(view.getLastVol() / view.getDecimalPlaces());
        } else {
            currentText = valueFormatter.format(data.getVolume() / view.getDecimalPlaces());
        }
        canvas.drawText(currentText, rect.left, rect.top + topOffset + textBaseline, textPaint);
    }

    @Override
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    @Override
    public void drawItem(@NonNull IVolume lastData, @NonNull IVolume currentData, float lastX, float currentX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        float startY;
        // A quarter of the item width, so each bar spans half the item: width 8 gives halfBarWidth
        // 2 and a 4 px bar centred on currentX.
        float halfBarWidth = view.getChartItemWidth() / 2.0f / 2.0f;
        if (position == itemCount - 1) {
            startY = view.getVolY(view.getLastVol());
        } else {
            startY = view.getVolY(currentData.getVolume());
        }
        // Bars end at the top of the bottom strip; a startY below that is clamped, so the bar gets
        // zero height instead of running into the labels.
        float stopY = view.getVolRect().bottom - getBottomHeight();
        if (startY > stopY) {
            startY = stopY;
        }
        // An unchanged close counts as up.
        if (currentData.getClosePrice() >= lastData.getClosePrice()) {
            barPaint.setColor(upColor);
        } else {
            barPaint.setColor(downColor);
        }
        canvas.drawRect(currentX - halfBarWidth, startY, currentX + halfBarWidth, stopY, barPaint);
    }

    @Override
    public void reset() {

    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setGridColor(int gridColor) {
        gridPaint.setColor(gridColor);
    }

    public void setGridLineWidth(float lineWidth) {
        gridPaint.setStrokeWidth(lineWidth);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        textBaseline = (textHeight - fm.bottom - fm.top) / 2;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }


    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    /**
     * The value is stored as topOffset, the gap used by the right-hand volume labels and the
     * position label.
     */
    public void setTopOffset(float startY) {
        this.topOffset = startY;
    }
}

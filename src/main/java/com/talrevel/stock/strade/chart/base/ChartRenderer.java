/*
 * Contract for one drawing panel of a chart view: it reports reserved top and bottom heights, then
 * draws the grid, axis labels, a label for one position, and each segment between consecutive
 * items once setItemCount has given the count.
 */
package com.talrevel.stock.strade.chart.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;

public interface ChartRenderer<T> {

    float getTopHeight();

    float getBottomHeight();

    void drawGrid(@NonNull Canvas canvas, @NonNull Rect drawRect);

    void drawAxisLabels(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect);

    public void drawLabel(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, @NonNull Rect rect);

    public void setItemCount(int count);

    public void drawItem(@NonNull T lastData, @NonNull T currentData, float lastX, float currentX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position);

    public void reset();
}

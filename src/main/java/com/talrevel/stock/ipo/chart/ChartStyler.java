/*
 * Applies fixed MPAndroidChart display settings through one shared instance. styleLineChart sets
 * up a line chart that accepts touch but cannot be zoomed, scaled or dragged, and has bare,
 * label-free axes. stylePieChart and styleHoleyPieChart set up animated pie charts with no labels,
 * legend or rotation; the holey version keeps a transparent centre hole. The methods only set
 * options on the chart passed in and keep no state, so they can be applied to different charts in
 * any order.
 */
package com.talrevel.stock.ipo.chart;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.talrevel.stock.R;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.util.StockUtils;

public class ChartStyler {

    /**
     * Returns the one instance, which is built when the holder class is initialised, and that
     * happens on the first call here.
     */
    public static ChartStyler getInstance() {
        return ChartStylerHolder.INSTANCE;
    }

    static class ChartStylerHolder {
        private static final ChartStyler INSTANCE = new ChartStyler();
    }

    private ChartStyler() {
    }

    public void styleLineChart(LineChart chart) {

        // Touch stays on while zoom, scale and drag are off, so tap highlighting still works but
        // the visible range never moves.
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(true);

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setNoDataText("暂无数据");

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(StockUtils.getColorCompat(R.color.C906_a70));
        xAxis.setAxisLineWidth(1f);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setAxisLineColor(StockUtils.getColorCompat(R.color.C906_a70));
        yAxisLeft.setAxisLineWidth(1f);
        yAxisLeft.setDrawLabels(false);
        // With the minimum at -1, a value of 0 is drawn one unit above the X axis line rather than
        // on it.
        yAxisLeft.setAxisMinimum(-1f);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // Fixed offsets of 5 dp on the left, right and bottom and none on top replace the chart's
        // automatic offset calculation.
        chart.setViewPortOffsets(DisplayUtil.dpToPx(5f), 0, DisplayUtil.dpToPx(5f), DisplayUtil.dpToPx(5f));

    }

    public void stylePieChart(PieChart chart) {

        chart.setUsePercentValues(false);
        // Each call starts a one-second vertical grow-in animation.
        chart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        chart.setDrawEntryLabels(false);
        // Passing null clears any highlighted slice.
        chart.highlightValues(null);
        chart.getLegend().setEnabled(false);
        chart.setRotationEnabled(false);
        chart.getDescription().setEnabled(false);
        // With both radii at 0, a full pie is drawn with no centre ring.
        chart.setTransparentCircleRadius(0f);
        chart.setHoleRadius(0f);

    }

    /**
     * Unlike stylePieChart, shows an empty string when there is no data and keeps a transparent
     * hole at 55 percent of the radius, so a ring is drawn and whatever is behind the chart shows
     * through the centre.
     */
    public void styleHoleyPieChart(PieChart chart) {

        chart.setNoDataText("");
        chart.setUsePercentValues(false);
        chart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        chart.setDrawEntryLabels(false);
        chart.highlightValues(null);
        chart.getLegend().setEnabled(false);
        chart.setRotationEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(55f);
        chart.setHoleColor(Color.TRANSPARENT);
    }
}

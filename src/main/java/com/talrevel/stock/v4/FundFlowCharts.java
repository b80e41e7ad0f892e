/*
 * Styles MPAndroidChart bar and pie charts and fills them with a stock's fund-flow figures from
 * QuotesDetailsFundData. The setup methods (setupBarChartAxes, setupLeftAxisBarChart,
 * stylePieChart) fix layout, interaction and skin-dependent colours, and they read
 * MyApplication.SKIN_MODE at the moment they run. The show methods then build a dataset, set axis
 * bounds, set the data and invalidate the chart. A setup method should run before its matching
 * show method: showFundFlowBars relies on the zero minimum and order-size labels from
 * setupBarChartAxes, and showDailyTrendBars replaces the X formatter that setupLeftAxisBarChart
 * leaves unset.
 */
package com.talrevel.stock.v4;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FundFlowCharts extends ThemeColors {

    // ─── Style helpers ──────────────────────────────────────────────

    /**
     * Applies a common transparent-background, no-interaction style to a {@link BarChart}.
     */
    private static void styleBarChart(BarChart chart) {
        chart.setBackgroundColor(Color.TRANSPARENT);
        // The 20-unit top and bottom offsets leave room for the value labels drawn above (or
        // below) each bar.
        chart.setExtraOffsets(0, 20, 0, 20);
        chart.getDescription().setEnabled(false);
        // Shown by the chart until setData is called with data.
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        chart.setScaleEnabled(false);
        chart.setDrawValueAboveBar(true);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightFullBarEnabled(false);
        // Together with the disabled scaling, this makes every styled bar chart a static picture
        // with no highlight on tap.
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    // ─── Axis setup ─────────────────────────────────────────────────

    /**
     * Configures a {@link BarChart} for the fund-flow bar graph.
     * <ul>
     *   <li>Places the X-axis at the bottom with order-size labels.</li>
     *   <li>Adjusts label colour based on skin mode.</li>
     *   <li>Disables the right Y-axis.</li>
     * </ul>
     */
    public static void setupBarChartAxes(BarChart chart) {
        styleBarChart(chart);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // SKIN_MODE 1 gives white text and a DARK_COLOR axis line; any other value gives black
        // text and LIGHT_COLOR, both colours inherited from ThemeColors.
        if (MyApplication.SKIN_MODE == 1) {
            xAxis.setTextColor(Color.WHITE);
            xAxis.setAxisLineColor(DARK_COLOR);
        } else {
            xAxis.setTextColor(Color.BLACK);
            xAxis.setAxisLineColor(LIGHT_COLOR);
        }

        xAxis.setTextSize(11f);
        // Four labels with granularity 1 put one label at each integer x from 0 to 3, matching the
        // four bars added by showFundFlowBars. The formatter truncates x to an index, so x=1 shows
        // the second order-size name.
        xAxis.setLabelCount(4);
        xAxis.setGranularity(1);
        xAxis.setValueFormatter((value, axis) -> {
            String[] labels = {"超大单", "大单", "中单", "小单"};
            return labels[(int) value];
        });

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawLabels(false);
        yAxis.setSpaceTop(20f);
        yAxis.setSpaceBottom(20f);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawZeroLine(false);
        // Bars start at zero here; the top of the axis is set per data set in showFundFlowBars.
        yAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Like {@link #setupBarChartAxes(BarChart)} but with five X labels, larger label
     * text, no order-size labels and a skin-dependent colour on the left axis.
     */
    public static void setupLeftAxisBarChart(BarChart chart) {
        styleBarChart(chart);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Text colour tests SKIN_MODE == 0 while the zero and axis line colours below test == 1,
        // so a value such as 2 gives white text with LIGHT_COLOR lines.
        if (MyApplication.SKIN_MODE == 0) {
            xAxis.setTextColor(Color.BLACK);
        } else {
            xAxis.setTextColor(Color.WHITE);
        }
        xAxis.setTextSize(12f);
        // Five labels match the five bars that showDailyTrendBars always adds; the date formatter
        // for them is installed there, not here.
        xAxis.setLabelCount(5);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawLabels(false);
        yAxis.setSpaceTop(20f);
        yAxis.setSpaceBottom(20f);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        // The zero line gives positive and negative daily bars a visible baseline; no fixed
        // minimum is set here because showDailyTrendBars chooses one from the data.
        yAxis.setDrawZeroLine(true);
        if (MyApplication.SKIN_MODE == 1) {
            yAxis.setZeroLineColor(DARK_COLOR);
            xAxis.setAxisLineColor(DARK_COLOR);
        } else {
            yAxis.setZeroLineColor(LIGHT_COLOR);
            xAxis.setAxisLineColor(LIGHT_COLOR);
        }
        yAxis.setZeroLineWidth(0.5f);

        chart.getAxisRight().setEnabled(false);
    }

    // ─── Pie chart setup ────────────────────────────────────────────

    /**
     * Configures a {@link PieChart} with a hole in the center
     * and disabled interactions.
     */
    public static void stylePieChart(PieChart chart) {
        // Off because showFundFlowPie computes the percentages itself and only adds the % sign
        // through PercentFormatter.
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        chart.getLegend().setEnabled(false);

        chart.setExtraOffsets(40, 15, 40, 20);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        // Entry labels start hidden; showFundFlowPie turns them on when it sets data.
        chart.setDrawEntryLabels(false);
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(10f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(38f);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleRadius(30f);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(105);

        chart.setDrawCenterText(true);
        // Slices are drawn in full and the white hole is painted over them, leaving a ring with
        // the centre text inside.
        chart.setDrawSlicesUnderHole(true);
        chart.setCenterText("资金\n流向");
        chart.setCenterTextSize(13f);
        chart.setCenterTextColor(Color.BLACK);
    }

    // ─── Formatters ─────────────────────────────────────────────────

    private static class FundValueFormatter implements IValueFormatter {

        /**
         * Zero becomes "0.00". Any value whose float string has six or more characters is rounded
         * to an integer, e.g. 12345.6 gives "12345.6" (7 chars) and returns "12346". Shorter
         * values such as 3.5 print as they are.
         */
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (value == 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(value);
            } else if (String.valueOf(value).length() >= 6) {
                int rounded = Math.round(value);
                return String.valueOf(rounded);
            } else {
                return String.valueOf(value);
            }
        }
    }

    /**
     * Turns an X position into a date label, reading hsList when hsStock is true and hkUsList
     * otherwise. The lists are stored by reference, so labels reflect their contents at draw time.
     */
    private static class DateAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {
        private boolean hsStock;
        private List<QuotesDetailsFundData.HislistBean> hkUsList;
        private List<QuotesDetailsFundData.ListBean> hsList;

        public DateAxisFormatter(boolean hsStock,
                                 List<QuotesDetailsFundData.HislistBean> hkUsList,
                                 List<QuotesDetailsFundData.ListBean> hsList) {
            this.hsStock = hsStock;
            this.hkUsList = hkUsList;
            this.hsList = hsList;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (hsStock) {
                // The index is the truncated x value, clamped to the list bounds before each get,
                // so x=2.0 with three items reads the third item's date.
                if (hsList.size() > (int) value) {
                    int safeIndex = Math.min(Math.max((int) value, 0), hsList.size() - 1);
                    if (hsList.get(safeIndex) != null
                            && hsList.get(safeIndex).getDate() != null
                            && hsList.get(safeIndex).getDate().length() != 0) {
                        return hsList.get(safeIndex).getDate();
                    }
                }
            } else {
                if (hkUsList.size() > (int) value) {
                    int safeIndex = Math.min(Math.max((int) value, 0), hkUsList.size() - 1);
                    if (hkUsList.get(safeIndex) != null
                            && hkUsList.get(safeIndex).getDate() != null
                            && hkUsList.get(safeIndex).getDate().length() != 0) {
                        return hkUsList.get(safeIndex).getDate();
                    }
                }
            }
            // Positions past the end of the list, null items and null or empty dates all get an
            // empty label, which covers the padding bars added by showDailyTrendBars.
            return "";
        }
    }

    // ─── Data presentation ──────────────────────────────────────────

    /**
     * Populates a {@link BarChart} with four order-size bars
     * (super-large / large / medium / small orders) and
     * their inflow or outflow values.
     */
    public static void showFundFlowBars(@NonNull BarChart chart,
                                        QuotesDetailsFundData fundData,
                                        boolean showInflow) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        // X positions 0–3 line up with the order-size labels from setupBarChartAxes; showInflow
        // only chooses the in or out field for each size.
        entries.add(new BarEntry(0, showInflow ? fundData.superbigin  : fundData.superbigout));
        entries.add(new BarEntry(1, showInflow ? fundData.bigin       : fundData.bigout));
        entries.add(new BarEntry(2, showInflow ? fundData.midin       : fundData.midout));
        entries.add(new BarEntry(3, showInflow ? fundData.smallin     : fundData.smallout));

        ArrayList<Integer> barColors = new ArrayList<>();
        // Each size has a red shade for inflow and a green one for outflow, the same pairs
        // showFundFlowPie uses for non-HS slices.
        barColors.add(Color.parseColor(showInflow ? "#ff7b7f" : "#57dad2"));
        barColors.add(Color.parseColor(showInflow ? "#ff4c51" : "#33c8bf"));
        barColors.add(Color.parseColor(showInflow ? "#ff7c2d" : "#5fdfac"));
        barColors.add(Color.parseColor(showInflow ? "#fa9a60" : "#22bb7a"));

        // All eight figures are collected, not just the four shown, so the scale does not depend
        // on showInflow.
        ArrayList<Float> allValues = new ArrayList<>();
        allValues.add(fundData.superbigin);
        allValues.add(fundData.superbigout);
        allValues.add(fundData.bigin);
        allValues.add(fundData.bigout);
        allValues.add(fundData.midin);
        allValues.add(fundData.midout);
        allValues.add(fundData.smallin);
        allValues.add(fundData.smallout);

        // Same axis maximum for inflow and outflow views
        float maxValue = (float) Collections.max(allValues);
        // Example: if superbigin is 120 and every other figure is at most 80, both the inflow and
        // outflow views top out at 120, so switching views keeps bar heights comparable.
        chart.getAxisLeft().setAxisMaximum(maxValue);

        BarDataSet dataSet = new BarDataSet(entries, "Values");
        dataSet.setColors(barColors);
        // Value labels take the colour of their own bar.
        dataSet.setValueTextColors(barColors);
        dataSet.setValueFormatter(new FundValueFormatter());

        BarData barData = new BarData(dataSet);
        barData.setValueTextSize(11f);
        barData.setBarWidth(0.6f);
        chart.setData(barData);
        chart.invalidate();
    }

    /**
     * Populates a {@link BarChart} with the first five historical entries,
     * labelled by their dates.
     */
    public static void showDailyTrendBars(final BarChart chart,
                                          final List<QuotesDetailsFundData.HislistBean> hkUsList,
                                          final List<QuotesDetailsFundData.ListBean> hsList,
                                          final boolean hsStock) {
        // Returns without touching the chart when it is null or when the list for the chosen
        // market is null; the other list may be null.
        if (chart == null || (hsStock && hsList == null) || (!hsStock && hkUsList == null)) {
            return;
        }

        final List<Integer> dataColors = new ArrayList<>();
        final int upColor   = Color.parseColor("#ff4c51");
        final int downColor = Color.parseColor("#22bb72");

        ArrayList<BarEntry> entries = new ArrayList<>();

        float minimumValue = 0.0f;
        // Exactly five entries are always added. With three HS items, bars 0–2 carry data and bars
        // 3–4 get value 0 and colour 0 (Color.TRANSPARENT), so neither the bar nor its label is
        // visible.
        for (int i = 0; i < 5; i++) {
            if (hsStock) {
                if (hsList.size() > i) {
                    QuotesDetailsFundData.ListBean item = hsList.get(i);
                    entries.add(new BarEntry(i, item.getVal()));
                    if (item.getVal() >= 0) {
                        dataColors.add(upColor);
                    } else {
                        dataColors.add(downColor);
                    }
                    // minimumValue starts at 0 and only moves down, so it records the lowest
                    // negative value seen, if any.
                    if (item.getVal() < minimumValue) {
                        minimumValue = item.getVal();
                    }
                } else {
                    entries.add(new BarEntry(i, 0));
                    dataColors.add(0);
                }
            } else {
                if (hkUsList.size() > i) {
                    QuotesDetailsFundData.HislistBean item = hkUsList.get(i);
                    // HK/US history uses the outvalue field, while HS history uses getVal(); both
                    // are coloured by sign.
                    entries.add(new BarEntry(i, item.outvalue));
                    if (item.outvalue >= 0) {
                        dataColors.add(upColor);
                    } else {
                        dataColors.add(downColor);
                    }
                    if (item.outvalue < minimumValue) {
                        minimumValue = item.outvalue;
                    }
                } else {
                    entries.add(new BarEntry(i, 0));
                    dataColors.add(0);
                }
            }
        }

        // Example: values 5, 2, 4 keep the axis floored at 0; values 5, −3, 2 give minimumValue
        // −3, so the minimum is reset to automatic and the negative bar can extend below the zero
        // line.
        if (minimumValue >= 0.0f) {
            chart.getAxisLeft().setAxisMinimum(0.0f);
        } else {
            chart.getAxisLeft().resetAxisMinimum();
        }
        // Replaces any earlier X formatter, so dates follow whichever list hsStock selects.
        chart.getXAxis().setValueFormatter(new DateAxisFormatter(hsStock, hkUsList, hsList));

        BarDataSet dataSet = new BarDataSet(entries, "Values");
        dataSet.setColors(dataColors);
        dataSet.setValueTextColors(dataColors);
        dataSet.setValueFormatter(new FundValueFormatter());

        BarData barData = new BarData(dataSet);
        // Overrides the axis line that setupLeftAxisBarChart turned on; the zero line from that
        // setup still marks the baseline.
        chart.getXAxis().setDrawAxisLine(false);
        barData.setValueTextSize(12f);
        barData.setBarWidth(0.45f);
        chart.setData(barData);
        chart.invalidate();
    }

    /**
     * Populates a {@link PieChart} with fund-flow distribution.
     */
    public static void showFundFlowPie(@NonNull PieChart pieChart,
                                       QuotesDetailsFundData fundData,
                                       boolean hsStock) {

        // Non-HS charts get eight slices: inflows from super-large to small, then outflows from
        // small to super-large, so the two small-order slices sit next to each other. HS charts
        // get four main-force and retail in/out slices with names.
        List<FundPieItem> items = new ArrayList<>();
        if (!hsStock) {
            items.add(new FundPieItem(fundData.superbigin,  Color.parseColor("#ff7b7f")));
            items.add(new FundPieItem(fundData.bigin,       Color.parseColor("#ff4c51")));
            items.add(new FundPieItem(fundData.midin,       Color.parseColor("#ff7c2d")));
            items.add(new FundPieItem(fundData.smallin,     Color.parseColor("#fa9a60")));
            items.add(new FundPieItem(fundData.smallout,    Color.parseColor("#22bb7a")));
            items.add(new FundPieItem(fundData.midout,      Color.parseColor("#5fdfac")));
            items.add(new FundPieItem(fundData.bigout,      Color.parseColor("#33c8bf")));
            items.add(new FundPieItem(fundData.superbigout, Color.parseColor("#57dad2")));
        } else {
            items.add(new FundPieItem(fundData.mainforcein,     Color.parseColor("#FE4247"), "主力流入"));
            items.add(new FundPieItem(fundData.privateinvestin, Color.parseColor("#ffb000"), "散户流入"));
            items.add(new FundPieItem(fundData.mainforceout,    Color.parseColor("#00a93b"), "主力流出"));
            items.add(new FundPieItem(fundData.privateinvestout, Color.parseColor("#54D9A1"), "散户流出"));
        }

        float totalValue = sumValues(items);

        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> sliceColors = new ArrayList<>();
        for (FundPieItem item : items) {
            // Each slice is a percentage of the signed total of all items, e.g. values 50, 30, 15,
            // 5 give 50, 30, 15 and 5 percent.
            float ratio = (item.getValue() / totalValue) * 100f;
            // Slices of 3% or less are only shown for HS stocks
            if (ratio > 3.0f) {
                pieEntries.add(new PieEntry(ratio));
                sliceColors.add(item.getColor());
            } else if (hsStock) {
                pieEntries.add(new PieEntry(ratio));
                sliceColors.add(item.getColor());
            }
        }

        // A zero or negative total, which also happens when negative figures cancel positive ones,
        // replaces whatever the loop produced with one grey 100% placeholder slice. The centre
        // text set here stays until something sets it again, such as stylePieChart.
        if (totalValue <= 0.0f) {
            pieEntries = new ArrayList<>();
            pieEntries.add(new PieEntry(100.0f, false));
            sliceColors = new ArrayList<>();
            sliceColors.add(Color.parseColor("#c7c7c7"));
            pieChart.setCenterText("暂无\n数据");
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(1f);
        dataSet.setColors(sliceColors);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.8f);
        // Values are drawn outside the slices with two 0.8 line segments, which relies on the
        // 40-unit side offsets from stylePieChart for room.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        // PercentFormatter only appends the % sign here, since the entries already hold
        // percentages.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelTextSize(11f);
        pieChart.setData(pieData);
        // Passing null clears any highlighted slice before redrawing.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    // ─── Helpers ────────────────────────────────────────────────────

    private static float sumValues(List<FundPieItem> items) {
        // Sums signed values, so outflow figures stored as negatives reduce the total rather than
        // add to it.
        float sum = 0.0f;
        for (int i = 0; i < items.size(); i++) {
            sum += items.get(i).getValue();
        }
        return sum;
    }

    // ─── Inner types ────────────────────────────────────────────────

    private static class FundPieItem {
        /**
         * One pie slice before conversion to a PieEntry: its raw figure, its colour and an
         * optional label.
         */
        private float value;
        private int color;
        /**
         * Null for items made with the two-argument constructor, which showFundFlowPie uses for
         * non-HS stocks; only HS items carry a name.
         */
        private String name;

        FundPieItem(float value, int color) {
            this.value = value;
            this.color = color;
        }

        FundPieItem(float value, int color, String name) {
            this.value = value;
            this.color = color;
            this.name  = name;
        }

        public int getColor()   { return color; }
        public String getName() { return name; }
        public float getValue() { return value; }
    }
}

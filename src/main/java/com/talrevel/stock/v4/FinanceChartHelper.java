/*
 * Configures a CombinedChart for a list of finance entries, drawing bars, a line or both depending
 * on whether MarketTypeUtil counts marketCode as A-share, fund or bond and on the period type
 * zhouQiType. setupCombinedChart styles the chart, labels the x-axis with each entry's date and
 * sets the y-axis floor from the sign of the data. It then fills one CombinedData from
 * buildBarData and buildLineData. MyApplication.SKIN_MODE picks the light or dark colors,
 * including DARK_COLOR inherited from ThemeColors.
 */
package com.talrevel.stock.v4;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.WindowStatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 财务数据的折线图、柱形图组合样式
 *
 */
public class FinanceChartHelper extends ThemeColors {

    /**
     * 柱形图， type = 1才有双数据
     */
    private static BarData buildBarData(List<QuotesDetailsFinanceData.ListBean> listBean, final boolean isBarDoubleDatas) {

        // values holds bean.value at each index i; ovalues is filled with value1 only when bars
        // are paired.
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<BarEntry> ovalues = new ArrayList<>();

        List<Integer> colors = new ArrayList<>();

        int red = Color.parseColor("#458cf5");
        int green = Color.parseColor("#42c591");

        for (int i = 0; i < listBean.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = listBean.get(i);
            values.add(new BarEntry(i, bean.value));
            // A value of zero or more takes the first color and a negative one the second; the
            // list runs parallel to the entries, so each bar and its label share a color.
            colors.add(bean.value >= 0 ? red : green);
            if (isBarDoubleDatas) {
                ovalues.add(new BarEntry(i, bean.value1));
            }
        }

        BarDataSet d = new BarDataSet(values, "Values");
        d.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Paired bars are formatted with "####.#", which gives at most one decimal; single
                // bars always show two decimals.
                if (isBarDoubleDatas) {
                    return String.valueOf(WindowStatusBarUtil.formatFloat(value, "####.#"));
                } else {
                    return String.format(java.util.Locale.CHINA, "%.2f", WindowStatusBarUtil.formatFloat(value, "0.00"));
                }
            }
        });
        // The alpha of 105 out of 255 makes the bar fill semi-transparent, while the border and
        // value text use the opaque colors.
        d.setColors(colors, 105);
        d.setValueTextColors(colors);
        d.setBarBorderWidth(1.f);
        d.setBarBorderColors(colors);

        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> sets = new ArrayList<>();
        sets.add(d);

        if (isBarDoubleDatas) {

            BarDataSet d2 = new BarDataSet(ovalues, "Values1");
            d2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.valueOf(WindowStatusBarUtil.formatValue(value));
                }
            });
            d2.setColor(green, 105);
            d2.setValueTextColor(green);
            d2.setBarBorderWidth(1.f);
            d2.setBarBorderColor(green);
            sets.add(d2);
        }

        BarData barData = new BarData(sets);
        barData.setValueTextSize(12.f);

        barData.setBarWidth(0.5f);
        if (isBarDoubleDatas) {
            // The width must be set before groupBars. Each group spans 0.2 + 2 × (0.35 + 0.05) =
            // 1.0 x-units starting at -0.5, which matches the -0.5 to size-0.5 axis range in
            // setupCombinedChart.
            barData.setBarWidth(0.35f);
            barData.groupBars(-0.5f, 0.2f, 0.05f);
        }

        return barData;
    }

    /**
     * 折线图
     *
     * @param showFill 是否需要填充色
     */
    private static LineData buildLineData(List<QuotesDetailsFinanceData.ListBean> listBean, int color, boolean showFill) {
        LineData d = new LineData();
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < listBean.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = listBean.get(i);
            float value = bean.value;
            // 不填充时数值缩小30%
            if(!showFill){
                // For example, 100 becomes 70 and -50 becomes -35, so a scaled line always moves
                // toward zero.
                value -= (value/10f)*3f;
            }
            values.add(new Entry(i, value));
        }
        LineDataSet set = new LineDataSet(values, "Line DataSet");
        // Fill and point labels appear only for the filled line; the scaled line drawn over bars
        // shows neither.
        set.setDrawFilled(showFill);
        set.setDrawValues(showFill);
        set.setValueTextColor(Color.parseColor("#666666"));
        set.setColor(color);
        set.setLineWidth(2f);
        set.setCircleColor(color);
        set.setCircleRadius(6f);
        set.setCircleHoleRadius(3f);
        set.setFillColor(color);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setValueTextSize(12f);
        d.addDataSet(set);
        return d;
    }

    @SuppressLint("Range")
    public static void setupCombinedChart(CombinedChart combinedChart, final List<QuotesDetailsFinanceData.ListBean> listBeanList,
                                          String marketCode, int zhouQiType) {
        combinedChart.setNoDataText("暂无数据");
        combinedChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        combinedChart.setDrawBorders(true);
        // SKIN_MODE 0 selects the first color of each pair and any other value the second.
        String colorBgBack = MyApplication.SKIN_MODE == 0 ? "#FAFCFE" : "#1A1D26";
        String colorBorder = MyApplication.SKIN_MODE == 0 ? "#E7EAED" : "#000000";
        combinedChart.setBorderColor(Color.parseColor(colorBorder));
        // Fixed offsets turn off the chart's own offset calculation; the 100-pixel bottom offset
        // leaves room for the date labels.
        combinedChart.setViewPortOffsets(0, 0, 0, 100f);
        combinedChart.setScaleEnabled(false);
        combinedChart.setDrawValueAboveBar(true);
        combinedChart.setDrawGridBackground(true);
        combinedChart.setCalculateBoundsY(false);
        combinedChart.setGridBackgroundColor(Color.parseColor(colorBgBack));
        combinedChart.setCalculateBoundsY(false);
        combinedChart.setTouchEnabled(false);

        // Bars are drawn first, so a line lies on top of them.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });

        combinedChart.getLegend().setEnabled(false);

        combinedChart.getDescription().setEnabled(false);

        combinedChart.setCalculateBoundsY(false);
        final XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setTextSize(12f);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(listBeanList.size());

        // Padding half a unit on each side centres every index in its own slot; for example, 4
        // entries give the range -0.5 to 3.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(listBeanList.size() - 0.5f);
        xAxis.setValueFormatter((value, axis) -> {
            // Ticks at -1 or at size get no label. Other values are truncated and clamped into the
            // list, so 3.7 with 4 entries shows the date at index 3 and -0.5 shows index 0.
            if (value == -1 || value == listBeanList.size()) {
                return "";
            }
            int tempIndex = (int) Math.max(value, 0);
            tempIndex = Math.min(tempIndex, listBeanList.size() - 1);
            return listBeanList.get(tempIndex).date;
        });

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setSpaceBottom(20f);

        // Both bounds start at 0, so min ends at 0 unless some value is negative.
        float max = 0, min = 0;
        for (int i = 0; i < listBeanList.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = listBeanList.get(i);
            float value = bean.value;
            if (value > max) {
                max = value;
            }
            if (value < min) {
                min = value;
            }
        }
        // With no negative values the axis is pinned at 0 so bars rise from the bottom; otherwise
        // it is computed automatically, with the 20% bottom space set above.
        if (min >= 0) {
            leftAxis.setAxisMinimum(0f);
        } else {
            leftAxis.resetAxisMinimum();
        }

        com.github.mikephil.charting.data.CombinedData data = new com.github.mikephil.charting.data.CombinedData();
        // For these markets the zero line is always drawn. Types 0 and 1 get bars plus a scaled
        // line, and types 2 and 3 get only a filled line with right-axis labels. Any other type
        // adds no data.
        if (MarketTypeUtil.isAShareOrFundOrBond(marketCode)) {
            leftAxis.setDrawZeroLine(true);
            if (MyApplication.SKIN_MODE == 1) {
                leftAxis.setZeroLineColor(DARK_COLOR);
            } else {
                leftAxis.setZeroLineColor(Color.parseColor("#1A1D26"));
            }
            leftAxis.setZeroLineWidth(0.5f);

            if (zhouQiType == 0
                    || zhouQiType == 1) {

                combinedChart.getAxisRight().setEnabled(false);
                data.setData(buildBarData(listBeanList, false));
                data.setData(buildLineData(listBeanList, Color.parseColor("#458cf5"), false));

            } else if (zhouQiType == 2 || zhouQiType == 3) {

                YAxis rightAxis = combinedChart.getAxisRight();
                rightAxis.setEnabled(true);
                // Passing true forces exactly five labels, spread evenly from the axis minimum to
                // its maximum.
                rightAxis.setLabelCount(5, true);
                rightAxis.setDrawLabels(true);
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawAxisLine(false);
                rightAxis.setTextColor(Color.LTGRAY);
                rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

                data.setData(buildLineData(listBeanList, Color.parseColor("#458cf5"), true));

            }

        } else {

            combinedChart.getAxisRight().setEnabled(false);
            // Other markets always get bars, paired from value and value1 only when zhouQiType is
            // 1; every other type gets single bars, a zero line and a scaled line.
            data.setData(buildBarData(listBeanList, zhouQiType == 1));

            if (zhouQiType != 1) {

                leftAxis.setDrawZeroLine(true);
                if (MyApplication.SKIN_MODE == 1) {
                    leftAxis.setZeroLineColor(DARK_COLOR);
                } else {
                    leftAxis.setZeroLineColor(Color.parseColor("#1A1D26"));
                }
                leftAxis.setZeroLineWidth(0.5f);

                data.setData(buildLineData(listBeanList, Color.parseColor("#ffaa41"), false));
            }

        }

        // Data is attached only after both axes are configured; animateY then grows the chart
        // upward over 500 ms before the redraw.
        combinedChart.setData(data);

        combinedChart.animateY(500);
        combinedChart.invalidate();
    }
}

package com.talrevel.stock.v4;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.github.mikephil.charting.c.g_2;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.a_2;
import com.github.mikephil.charting.data.b_2;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.i.l;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.manager.MarketUtils;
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
    private static a_2 buildBarData(List<QuotesDetailsFinanceData.ListBean> listBean, final boolean isBarDoubleDatas) {

        // Each bean gives one entry at x = its list index, so bars line up with the date labels
        // set in setupCombinedChart.
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<BarEntry> ovalues = new ArrayList<>();

        List<Integer> colors = new ArrayList<>();

        int red = Color.parseColor("#458cf5");
        int green = Color.parseColor("#42c591");

        for (int i = 0; i < listBean.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = listBean.get(i);
            values.add(new BarEntry(i, bean.value));
            // Non-negative values get #458cf5 and negative values get #42c591.
            colors.add(bean.value >= 0 ? red : green);
            if (isBarDoubleDatas) {
                // The second series is filled from value1, and only in the double-data case.
                ovalues.add(new BarEntry(i, bean.value1));
            }
        }

        b_2 d = new b_2(values, "Values");
        d.p1(new g_2() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, l viewPortHandler) {
                // With two series, labels show at most one decimal. A single series always shows
                // two decimals, formatted with Locale.CHINA.
                if (isBarDoubleDatas) {
                    return String.valueOf(WindowStatusBarUtil.formatFloat(value, "####.#"));
                } else {
                    return String.format(java.util.Locale.CHINA, "%.2f", WindowStatusBarUtil.formatFloat(value, "0.00"));
                }
            }
        });
        d.A1(colors, 105);
        d.J0(colors);
        d.a2(1.f);
        d.X1(colors);

        ArrayList<com.github.mikephil.charting.e.b.a_2> sets = new ArrayList<>();
        sets.add(d);

        if (isBarDoubleDatas) {

            // The second series is drawn entirely in #42c591, whatever the sign of each value.
            b_2 d2 = new b_2(ovalues, "Values1");
            d2.p1(new g_2() {
                @Override
                public String a(float value, Entry entry, int dataSetIndex, l viewPortHandler) {
                    return String.valueOf(WindowStatusBarUtil.formatValue(value));
                }
            });
            d2.y1(green, 105);
            d2.p0(green);
            d2.a2(1.f);
            d2.W1(green);
            sets.add(d2);
        }

        a_2 barData = new a_2(sets);
        barData.O(12.f);

        barData.T(0.5f);
        if (isBarDoubleDatas) {
            barData.T(0.35f);
            barData.S(-0.3f, 0.1f, 0.05f);
        }

        return barData;
    }

    /**
     * 折线图
     *
     * @param showFill 是否需要填充色
     */
    private static m buildLineData(List<QuotesDetailsFinanceData.ListBean> listBean, int color, boolean showFill) {
        m d = new m();
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < listBean.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = listBean.get(i);
            float value = bean.value;
            // 不填充时数值缩小30%
            if(!showFill){
                // Scales the value 30% toward zero, e.g. 10 becomes 7 and -10 becomes -7. Filled
                // lines keep the raw value.
                value -= (value/10f)*3f;
            }
            values.add(new Entry(i, value));
        }
        LineDataSet set = new LineDataSet(values, "Line DataSet");
        set.E0(showFill);
        set.Q(showFill);
        set.p0(Color.parseColor("#666666"));
        set.x1(color);
        set.c2(2f);
        set.i2(color);
        set.o2(6f);
        set.n2(3f);
        set.a2(color);
        set.x2(LineDataSet.Mode.LINEAR);
        set.C(12f);
        d.a(set);
        return d;
    }

    /**
     * Which series are built depends on whether marketCode is an A-share, fund or bond market, and
     * on zhouQiType.
     */
    @SuppressLint("Range")
    public static void setupCombinedChart(CombinedChart combinedChart, final List<QuotesDetailsFinanceData.ListBean> listBeanList,
                                          String marketCode, int zhouQiType) {
        combinedChart.setNoDataText("暂无数据");
        combinedChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        combinedChart.setDrawBorders(true);
        // SKIN_MODE 0 picks the light background and border; any other mode picks the dark ones.
        String colorBgBack = MyApplication.SKIN_MODE == 0 ? "#FAFCFE" : "#1A1D26";
        String colorBorder = MyApplication.SKIN_MODE == 0 ? "#E7EAED" : "#000000";
        combinedChart.setBorderColor(Color.parseColor(colorBorder));
        // Only the bottom offset is nonzero, which leaves space under the plot for the bottom
        // x-axis labels.
        combinedChart.setViewPortOffsets(0, 0, 0, 100f);
        combinedChart.setScaleEnabled(false);
        combinedChart.setDrawValueAboveBar(true);
        combinedChart.setDrawGridBackground(true);
        combinedChart.setCalculateBoundsY(false);
        combinedChart.setGridBackgroundColor(Color.parseColor(colorBgBack));
        combinedChart.setCalculateBoundsY(false);
        combinedChart.setTouchEnabled(false);

        // Lines are drawn after bars, so they stay on top.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });

        combinedChart.getLegend().g(false);

        combinedChart.getDescription().g(false);

        combinedChart.setCalculateBoundsY(false);
        final XAxis xAxis = combinedChart.getXAxis();
        xAxis.B0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(false);
        xAxis.f0(false);
        xAxis.h(Color.LTGRAY);
        xAxis.i(12f);
        xAxis.j0(1f);
        xAxis.o0(listBeanList.size());

        // Entries sit at 0 through size-1. The values -0.5 and size-0.5 are half a slot past the
        // first and last index, e.g. -0.5 and 3.5 for four beans.
        xAxis.d0(-0.5f);
        xAxis.b0(listBeanList.size() - 0.5f);
        xAxis.s0((value, axis) -> {
            // Positions just outside the data get no label.
            if (value == -1 || value == listBeanList.size()) {
                return "";
            }
            // Fractional positions are truncated and clamped into the list, e.g. 2.7 maps to index
            // 2.
            int tempIndex = (int) Math.max(value, 0);
            tempIndex = Math.min(tempIndex, listBeanList.size() - 1);
            return listBeanList.get(tempIndex).date;
        });

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.h0(false);
        leftAxis.f0(false);
        leftAxis.g0(false);
        leftAxis.Q0(20f);
        leftAxis.P0(20f);

        // Both bounds start at 0, so min stays 0 unless some value is negative. The branch below
        // therefore runs exactly when no value is negative, including for an empty list.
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
        if (min >= 0) {
            leftAxis.d0(0f);
        }

        com.github.mikephil.charting.data.l data = new com.github.mikephil.charting.data.l();
        if (MarketUtils.isAShareOrFundOrBond(marketCode)) {
            leftAxis.K0(true);
            // SKIN_MODE 1 uses DARK_COLOR; every other mode uses #1A1D26.
            if (MyApplication.SKIN_MODE == 1) {
                leftAxis.S0(DARK_COLOR);
            } else {
                leftAxis.S0(Color.parseColor("#1A1D26"));
            }
            leftAxis.T0(0.5f);

            // Periods 0 and 1 show blue bars plus a line scaled down by 30%, with the right axis
            // hidden.
            if (zhouQiType == 0
                    || zhouQiType == 1) {

                combinedChart.getAxisRight().g(false);
                data.Z(buildBarData(listBeanList, false));
                data.c0(buildLineData(listBeanList, Color.parseColor("#458cf5"), false));

            } else if (zhouQiType == 2 || zhouQiType == 3) {

                // Periods 2 and 3 show only a filled line and enable the right axis. Any other
                // period adds no series at all.
                YAxis rightAxis = combinedChart.getAxisRight();
                rightAxis.g(true);
                rightAxis.p0(5, true);
                rightAxis.h0(true);
                rightAxis.g0(false);
                rightAxis.f0(false);
                rightAxis.h(Color.LTGRAY);
                rightAxis.O0(YAxis.YAxisLabelPosition.INSIDE_CHART);

                data.c0(buildLineData(listBeanList, Color.parseColor("#458cf5"), true));

            }

        } else {

            // Other markets always show bars, with two series for period 1.
            combinedChart.getAxisRight().g(false);
            data.Z(buildBarData(listBeanList, zhouQiType == 1));

            // Every period except 1 adds an orange line, scaled down by 30%, over the bars.
            if (zhouQiType != 1) {

                leftAxis.K0(true);
                if (MyApplication.SKIN_MODE == 1) {
                    leftAxis.S0(DARK_COLOR);
                } else {
                    leftAxis.S0(Color.parseColor("#1A1D26"));
                }
                leftAxis.T0(0.5f);

                data.c0(buildLineData(listBeanList, Color.parseColor("#ffaa41"), false));
            }

        }

        combinedChart.setData(data);

        // Values animate in over 500 ms.
        combinedChart.animateY(500);
        combinedChart.invalidate();
    }
}

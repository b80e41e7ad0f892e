/*
 * Configures MPAndroidChart charts and fills them with data for stock screens: intraday price
 * lines, finance line and bar charts, pie breakdowns, strategy and yield comparisons, stacked
 * institutional ratings and a horizontal chip distribution chart. Most of the work is done by
 * static methods. Each takes a chart and parsed response objects, styles the axes, turns strings
 * into Entry values, and then either builds new datasets or replaces the values of datasets
 * already on the chart. Style-only methods such as applyFinanceLineStyle or styleChipBarChart
 * prepare a chart, and a matching render method fills it afterwards. The chip chart path keeps
 * state: setupChipChart stores a Handler in the shared singleton, onRangeChanged stores a static
 * price range, and renderChipDistributionChart later reads that range for its axis bounds and row
 * filter.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.TimeRangeListener;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FinanceF10TableData;
import com.talrevel.stock.data.entity.FinanceInstitutionalRating;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.OuterProfileIndicator;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.entity.RTChartData;
import com.talrevel.stock.data.entity.YieldChartResponse;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.teldavan.library.data.model.HKUSStrategyChartData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StockChartHelper implements TimeRangeListener {

    /**
     * The one shared helper returned by getInstance. Its Handler field is therefore shared by
     * every screen that calls setupChipChart.
     */
    private static StockChartHelper instance;
    /**
     * Set only by setupChipChart and read by onDataSelected. While it is null, selected items are
     * not forwarded anywhere.
     */
    private Handler handler;

    // 详情页---图表基础设置
    public static void applyLineChartDefaults(LineChart chart) {
        // The chart can be dragged but not zoomed, and inertia is off, so a drag stops when the
        // finger lifts. Auto-scaling of min and max makes the Y range follow the visible entries.
        // The legend is hidden.
        chart.setSwapByViewPager(true);// 设置ViewPager滑动开关
        chart.setTouchEnabled(true);// 设置是否可以触摸
        chart.setDragEnabled(true); // 是否可以拖拽
        chart.setScaleEnabled(false); // 是否可以缩放
        chart.setDoubleTapToZoomEnabled(false);  //是否可以双击屏幕放大图片
        chart.setDescription(null);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setScrollContainer(true);
        chart.setHardwareAccelerationEnabled(true);  //设置硬件加速动画
        chart.setDragDecelerationEnabled(false);//取消惯性拉动
        chart.setClipValuesToContent(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false); //是否启用图列功能
    }

    /**
     * 渲染分时图表数据
     */
    public static void renderTimeShareChart(LineChart mChart, RTChartData rtChartData) {
        // Returns without touching the chart when there is no response or no point list. The
        // chart's current content stays on screen in that case.
        if (rtChartData == null)
            return;
        if (rtChartData.getTimedata() == null)
            return;

        AxisBase leftAxis = mChart.getAxisLeft(); // 获取左边Y轴
        AxisBase rightAxis = mChart.getAxisRight(); // 获取右边Y轴

        // index is incremented before each point is used, so the first plotted x is 1. A point
        // whose parsing throws still uses up an index, which leaves a gap at that x.
        int index = 0;
        BigDecimal totalMoney = new BigDecimal(0.00);// 成交金额总数
        BigDecimal totalVol = new BigDecimal(0.00); // 成交股数总数
        List<Entry> avgPriceEntries = new ArrayList<>();
        List<Entry> priceEntries = new ArrayList<>();
        double max = 0.0;
        // The points are copied into a new list before reversing, so the response object's own
        // list keeps its order. The running average below is accumulated in this reversed order.
        List<RTChartData.PointData> pointData = new ArrayList<>();
        pointData.addAll(rtChartData.getTimedata());
        Collections.reverse(pointData);
        for (RTChartData.PointData mPointData : pointData) {
            index++;
            try{
                // Amount and volume are summed across all points so far. avgPrice is therefore the
                // cumulative amount divided by the cumulative volume. For example, amounts 1000
                // and 2000 with volumes 100 and 150 give 3000 / 250 = 12.00 at the second point.
                BigDecimal bigMoney = new BigDecimal(mPointData.getCurvalue());
                BigDecimal bigVol = new BigDecimal(mPointData.getCurvol());
                totalMoney = totalMoney.add(bigMoney);
                totalVol = totalVol.add(bigVol);
                BigDecimal avgPrice = new BigDecimal(0.00);
                // This guard avoids dividing by zero while no volume has accumulated. In that case
                // the average stays 0.00 and is plotted as 0.
                if (totalVol.doubleValue() != 0)
                    avgPrice = totalMoney.divide(totalVol, 2, BigDecimal.ROUND_HALF_UP);

                avgPriceEntries.add(new Entry(index, avgPrice.floatValue()));//均价
                // curp is passed through CommonUtils.divide with 100.00 and scale 2 before
                // plotting, so it is treated as a price in hundredths. For example, "1234" is
                // plotted as 12.34.
                priceEntries.add(new Entry(index, (float) CommonUtils.divide(Double.parseDouble(mPointData.getCurp()), 100.00, 2)));//价格
                // max tracks the largest absolute gap between the scaled price and preclose. This
                // lets the axis be symmetric around preclose. For example, preclose 10.00 with
                // prices 10.30 and 9.80 gives max 0.30.
                max = Math.max(Math.abs(CommonUtils.subtract(Double.valueOf(CommonUtils.divide(Double.parseDouble(mPointData.getCurp()), 100.00, 2)), Double.valueOf(Double.parseDouble(rtChartData.getPreclose())))),max);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // preclose is parsed here outside any try block, so a non-numeric preclose throws out of
        // the method. Failures on single points above are only logged.
        BigDecimal preclose = new BigDecimal(rtChartData.getPreclose()); // 前收盘价

        // 以前收盘价为中心，上下留出最大偏离幅度（无偏离时取0.01）
        if (max != 0) {
            // With max 0.30 and preclose 10.00, the left axis spans 9.70 to 10.30. Preclose stays
            // at the vertical center, so moves up and down are drawn on the same scale.
            leftAxis.setAxisMinimum((float) CommonUtils.subtract(preclose.doubleValue(), max)); // 设置y轴的最小值
            leftAxis.setAxisMaximum((float) CommonUtils.add(preclose.doubleValue(), max));
        } else {
            leftAxis.setAxisMinimum((float) CommonUtils.subtract(preclose.doubleValue(), 0.01));
            leftAxis.setAxisMaximum((float) CommonUtils.add(preclose.doubleValue(), 0.01));
        }

        //  图表中 价格，均价值（标签）
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                // Axis values are rounded half-up to two decimals. BigDecimal(float) carries the
                // float's full binary value, and setScale trims it to a label such as "10.30".
                return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
        });

        // 最大偏离幅度占前收盘价的百分比
        double rangePercent = CommonUtils.multiply(CommonUtils.divide(max, preclose.doubleValue(), 4), 100.00);

        // The right axis mirrors the left one in percent. Max 0.30 over preclose 10.00 gives 0.03,
        // times 100 gives 3, so the right axis runs from -3 to 3 and its ticks sit level with the
        // price ticks. When max is 0, both bounds are 0.
        rightAxis.setAxisMaximum(Float.parseFloat(rangePercent + "")); // 设置y轴的Max最大值
        rightAxis.setAxisMinimum(Float.parseFloat(rangePercent + "") * -1); // 设置y轴的Min最小值

        LineDataSet priceSet;
        LineDataSet avgPriceSet = null;
        // Nothing is drawn when no point parsed. When the chart already holds at least two
        // datasets from an earlier call, their values are swapped in place: the styling is kept
        // and no animation runs. Otherwise new sets are built.
        if (priceEntries.size() != 0 && avgPriceEntries.size() != 0) {
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 1) {
                priceSet = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                avgPriceSet = (LineDataSet) mChart.getData().getDataSetByIndex(1);
                priceSet.setValues(priceEntries);
                avgPriceSet.setValues(avgPriceEntries);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type
                priceSet = new LineDataSet(priceEntries, "分时");
                priceSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                priceSet.setColor(0xFF458CF5);// 图表线条的颜色
                priceSet.setLineWidth(1);
                priceSet.setDrawCircles(false);//是否显示转折点
                priceSet.setDrawValues(false);
                priceSet.setDrawFilled(true);  // 是否填充颜色
                priceSet.setFillColor(0x0B6AE4);  // 填充颜色
                priceSet.setFillAlpha(25);// 填充透明度
                priceSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

                // The average line is created and added only when the price moved away from
                // preclose. With max 0, only the price set is added, so the next call finds one
                // dataset and rebuilds instead of updating.
                if (max > 0) {
                    avgPriceSet = new LineDataSet(avgPriceEntries, "均线");
                    avgPriceSet.setAxisDependency(YAxis.AxisDependency.LEFT); // 左边Y轴
                    avgPriceSet.setColor(0xFFFFB000);// 折线颜色
                    avgPriceSet.setLineWidth(1);
                    avgPriceSet.setDrawCircles(false);//是否显示转折点
                    avgPriceSet.setDrawValues(false);
                    avgPriceSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                }
                // Only this first-render path animates, sweeping the lines in along x over one
                // second.
                LineData dataSets = new LineData();
                dataSets.addDataSet(priceSet);
                if (max > 0) {
                    dataSets.addDataSet(avgPriceSet);
                }
                mChart.setData(dataSets);
                mChart.animateX(1000);
            }
        }

    }

    /**
     * Parses each item's text value into a float, stores it on the item, and returns a new list
     * sorted by that float from largest to smallest. It returns null when CommonUtils.isEmpty
     * reports the input empty.
     */
    public static List<FinanceF10TableData> sortFinanceTableData(List<FinanceF10TableData> chartDataModelList) {
        if (CommonUtils.isEmpty(chartDataModelList))
            return null;
        List<FinanceF10TableData> chartDataList = new ArrayList<>();
        try {
            for (int i = 0; i < chartDataModelList.size(); i++) {
                FinanceF10TableData financeF10TableData = chartDataModelList.get(i);
                // "非数字" maps to 0. Other text has "%" removed before parsing, so "12.5%" becomes
                // 12.5. setValue writes into the caller's own objects, which the returned list
                // shares.
                if (financeF10TableData.getVal().equals("非数字")) {
                    financeF10TableData.setValue(0.0f);
                } else {
                    financeF10TableData.setValue(Float.parseFloat(financeF10TableData.getVal().replace("%", "")));
                }
                chartDataList.add(financeF10TableData);
            }
            // 按照从大到小的规则，将列表排序
            Comparator<FinanceF10TableData> comparatorBalance = new Comparator<FinanceF10TableData>() {
                @Override
                public int compare(FinanceF10TableData left, FinanceF10TableData right) {
                    // Larger values sort first. For example, 3, 12.5 and 7 become 12.5, 7 and 3.
                    // Equal values compare as 0, and Collections.sort is stable, so ties keep
                    // their input order.
                    if (left.getValue() - right.getValue() > 0) {
                        return -1;
                    } else if (left.getValue() - right.getValue() < 0)
                        return 1;
                    else
                        return 0;
                }
            };
            // 排序
            Collections.sort(chartDataList, comparatorBalance);
        } catch (Exception ignored) {

        }
        // If any value fails to parse or is null, the exception is swallowed. The returned list
        // then holds only the items processed before the failure, unsorted.
        return chartDataList;
    }

    /**
     * Lazily creates the one shared helper. The method is synchronized so two first calls cannot
     * create two instances.
     */
    public static synchronized StockChartHelper getInstance() {
        if (instance == null) {
            instance = new StockChartHelper();
        }
        return instance;
    }

    private static float parseFloatOrZero(String val) {
        // Null or empty text yields 0, so a missing value plots at zero. Non-numeric text makes
        // Float.valueOf throw NumberFormatException, and the callers in this class do not catch
        // it.
        return !TextUtils.isEmpty(val) ? Float.valueOf(val) : 0;
    }


    // A股详情----饼状图
    public static void renderPieChart(PieChart pieChart, LinearLayout ll_desc, Context context, List<FinanceF10TableData> chartDataList) {
        if (chartDataList == null)
            return;
        // Five colors are applied to slices by index. The first four also color the legend rows,
        // and the fifth colors the remainder slice.
        List<Integer> colors = new ArrayList<Integer>();
        String color1 = "#4B6DB4";
        colors.add(Color.parseColor(color1));
        String color2 = "#FFB000";
        colors.add(Color.parseColor(color2));
        String color3 = "#A38AF2";
        colors.add(Color.parseColor(color3));
        String color4 = "#458CF5";
        colors.add(Color.parseColor(color4));
        String color5 = "#FFD066";
        colors.add(Color.parseColor(color5));
        float totalVal = 100f;
        List<PieEntry> entries = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the first four items become slices, each with a legend row, and their values are
        // read as percentages of 100. A list produced by sortFinanceTableData is in descending
        // order, so these four are its largest items.
        for (int i = 0; i < chartDataList.size() && i < 4; i++) {
            FinanceF10TableData f10ModelV2 = chartDataList.get(i);
            float val = f10ModelV2.getValue();
            // 计算剩余值
            totalVal -= val;
            // 只显示前4个值，其他的归为一个叫“其他”

            PieEntry entity = new PieEntry(val);
            entries.add(entity);

            // Each slice gets an inflated legend row with a color dot, the key and the raw val
            // text, appended to ll_desc. Rows already in ll_desc are left in place.
            View itemView = inflater.inflate(R.layout.item_astock_f10_pie_legend, null);
            CircleImageView iconColor = itemView.findViewById(R.id.iv_legend_icon);
            TextView tvTitle = itemView.findViewById(R.id.tv_legend_name);
            TextView tvContent = itemView.findViewById(R.id.tv_legend_ratio);
            Drawable drawable = new ColorDrawable(colors.get(i));
            iconColor.setImageDrawable(drawable);
            tvTitle.setText(f10ModelV2.getKey());
            tvContent.setText(f10ModelV2.getVal());
            ll_desc.addView(itemView);
        }
        // 当总值大于0时，表示存在“其他”
        if (totalVal > 0) {
            // What remains of 100 becomes a fifth slice; for example, 40, 30, 10 and 5 leave 15.
            // This slice has no legend row. When the four values reach 100 or more, no remainder
            // slice is drawn.
            PieEntry entity = new PieEntry(totalVal);
            entries.add(entity);
        }
        // 设置数据集
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        // 饼图每块直接的间距
        pieDataSet.setSliceSpace(1);
        // 设置每块的颜色
        pieDataSet.setColors(colors);

        pieDataSet.setDrawValues(false);
        // 将数据集注入到饼图中
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        // 刷新饼图
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    // A股详情饼状图--样式设置
    public static void stylePieChart(PieChart mChart) {
        // Builds a donut with a 28 percent hole. The 31 percent transparent ring has alpha 0, so
        // no ring shows. Rotation, tap highlighting, entry labels and the chart legend are off;
        // renderPieChart builds its own legend rows instead.
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂未更新相关数据");
        mChart.setNoDataTextColor(Color.BLACK);
        mChart.setExtraOffsets(0.f, 0.f, 0.f, 10.f);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleRadius(28f);
        mChart.setTransparentCircleRadius(31f);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(0);
        mChart.setHoleColor(Color.WHITE);
        mChart.setDrawEntryLabels(false);
        mChart.getLegend().setEnabled(false);
    }

    //A股详情页面---折线图
    public static void renderFinanceGroupChart(Context context, LineChart mChart, QuotesDetailsFinanceData.GroupBean group) {
        // Styling must come first. renderGroupLineChart reads the left axis minimum after setting
        // data, and that minimum includes the top and bottom padding set by applyFinanceLineStyle.
        applyFinanceLineStyle(context, mChart);
        renderGroupLineChart(group, mChart);
    }

    /**
     * Plots a group's actual values and mean values as two lines over the same period slots. It
     * then draws a baseline at the bottom of the plotted range.
     */
    public static void renderGroupLineChart(final QuotesDetailsFinanceData.GroupBean group, LineChart mChart) {
        final List<QuotesDetailsFinanceData.ListBean> list = new ArrayList<>();
        // Keeps only periods that have an actual or a mean value. The x positions below are
        // indexes into this filtered list, so dropped periods leave no empty slot.
        for (int i = 0; i < group.list.size(); i++) {
            String actual = group.list.get(i).actual;
            String mean = group.list.get(i).mean;
            if (!TextUtils.isEmpty(actual) || !TextUtils.isEmpty(mean)) {
                list.add(group.list.get(i));
            }
        }
        AxisBase xAxis = mChart.getXAxis();
        xAxis.setLabelCount(list.size());
        // Half a unit of padding on each side puts the first and last points in the middle of a
        // slot rather than on the chart edge. For example, 3 periods give an axis from -0.5 to 2.5
        // with 3 labels.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(list.size() - 0.5f);
        float maxY = 0;
        float minY = 0;
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        // A period with only one of actual or mean gets a point in only that series. The two
        // series can therefore differ in length while sharing x indexes.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).actual)) {
                yVals.add(new Entry(i, parseFloatOrZero(list.get(i).actual)));
                if (parseFloatOrZero(list.get(i).actual) > maxY) {
                    maxY = parseFloatOrZero(list.get(i).actual);
                }
                if (parseFloatOrZero(list.get(i).actual) < minY) {
                    minY = parseFloatOrZero(list.get(i).actual);
                }
            }
            if (!TextUtils.isEmpty(list.get(i).mean)) {
                yVals2.add(new Entry(i, parseFloatOrZero(list.get(i).mean)));
                if (parseFloatOrZero(list.get(i).mean) > maxY) {
                    maxY = parseFloatOrZero(list.get(i).mean);
                }
                if (parseFloatOrZero(list.get(i).mean) < minY) {
                    minY = parseFloatOrZero(list.get(i).mean);
                }
            }
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Ticks outside the data slots get an empty label. value is truncated, so with 3
                // periods a tick at 1.7 shows period 1's date, and a tick at 2.5 or beyond shows
                // nothing. The clamp below keeps the index within the list.
                if (value < 0 || value >= list.size() - 0.5f) {
                    return "";
                }
                int index = Math.max((int) value, 0);
                index = Math.min(index, list.size() - 1);
                return list.get(index).date;
            }
        });


        // set1 draws the actual values as a solid line with value labels at two decimals. set2
        // draws the means as a dashed line in a second color with smaller circles.
        LineDataSet set1 = new LineDataSet(yVals, "actualY");
        set1.setColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));//图表主线条颜色
        set1.setCircleColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        set1.setLineWidth(1.0f);

        set1.setCircleRadius(4f);//圆点的大小
        set1.setCircleHoleRadius(3f);//圆点中间空白的大小
        set1.setDrawCircleHole(true);
        set1.setDrawValues(true);
        set1.setValueTextSize(10);//设置字体大小
        set1.disableDashedLine();
        set1.setDrawHighlightIndicators(true);
        set1.setValueTextColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));//设置字体颜色
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format(Locale.CHINESE, "%.2f", value);
            }
        });

        LineDataSet set2 = new LineDataSet(yVals2, "meanY");
        set2.setColor(ContextCompat.getColor(mChart.getContext(), R.color.C15));
        set2.setCircleColor(ContextCompat.getColor(mChart.getContext(), R.color.C15));
        set2.setLineWidth(1f);
        set2.enableDashedLine(10, 10, 0);//设置绘制虚线
        set2.setCircleRadius(3f);//圆点的大小
        set2.setCircleHoleRadius(2f);//圆点中间空白的大小
        set2.setDrawCircleHole(true);
        set2.setDrawValues(true);
        set2.setValueTextSize(10);
        set2.setDrawHighlightIndicators(true);
        set2.setValueTextColor(ContextCompat.getColor(mChart.getContext(), R.color.C15));//设置字体颜色
        set2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format(Locale.CHINESE, "%.2f", value);
            }
        });

        //创建一个数据集的接口对象
        LineData dataSets = new LineData();
        dataSets.addDataSet(set1);
        // The mean series is added only when at least one period has a mean, so a group with only
        // actual values draws one line.
        if (!yVals2.isEmpty()) {
            dataSets.addDataSet(set2);
        }
        // 设置数据
        mChart.setData(dataSets);
        // 在左轴最小值处画一条基准线
        float baseLine = mChart.getAxisLeft().getAxisMinimum();
        // setData has already computed the axis range, so getAxisMinimum returns the padded
        // minimum. This line marks the bottom of the plotted area; under applyFinanceLineStyle the
        // left axis line itself is hidden. Skin mode 1 uses the night divider color.
        LimitLine limitLine = new LimitLine(baseLine);
        if (MyApplication.SKIN_MODE == 1)
            limitLine.setLineColor(ContextCompat.getColor(mChart.getContext(), R.color.line_divider_line_color_skin_night));
        else
            limitLine.setLineColor(ContextCompat.getColor(mChart.getContext(), R.color.C7));
        limitLine.setLineWidth(0.5f);
        // Earlier limit lines are cleared first, so repeated renders on the same chart keep a
        // single baseline.
        mChart.getAxisLeft().removeAllLimitLines();
        mChart.getAxisLeft().addLimitLine(limitLine);
        mChart.notifyDataSetChanged();
        // 刷新图表
        mChart.invalidate();
    }

    /**
     * 折线图基础样式设置
     */
    private static void applyFinanceLineStyle(Context context, LineChart mChart) {
        // Produces a static chart: touch, drag and zoom are off, the legend and right axis are
        // hidden, and the left axis draws no line, grid or labels. Only the bottom x labels and
        // the data itself remain visible.
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setScrollContainer(false);
        mChart.setHardwareAccelerationEnabled(true);
        mChart.setDragDecelerationEnabled(false);
        mChart.setClipValuesToContent(true);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);
        //不显示图例
        Legend mlegend = mChart.getLegend();
        mlegend.setEnabled(false);

        // 设置x轴显示位置
        final XAxis mXAxis = mChart.getXAxis();
        mXAxis.setEnabled(true);
        mXAxis.setDrawGridLines(false);
        mXAxis.setDrawLabels(true);
        mXAxis.setDrawAxisLine(false);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        if (MyApplication.SKIN_MODE == 1) {
            mXAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        } else {
            mXAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        }
        mXAxis.setTextSize(10f);

        //y轴左边
        YAxis leftaxis = mChart.getAxisLeft();
        leftaxis.setDrawAxisLine(false);
        leftaxis.setDrawGridLines(false);
        leftaxis.setDrawLabels(false);
        leftaxis.setDrawZeroLine(false);
        // The 20 percent top and bottom space widens the left axis beyond the data range. This
        // leaves room for the value labels and circles that renderGroupLineChart draws.
        leftaxis.setSpaceTop(20);
        leftaxis.setSpaceBottom(20);

        //Y轴的右边 ---没有值显示
        YAxis rightaxis = mChart.getAxisRight();
        rightaxis.setEnabled(false);//不启用 右侧y坐标轴
    }

    /**
     * Styles an empty line chart. It shows "暂无数据" until data arrives and puts the x axis at the
     * bottom, starting at 0. The left axis gets a dashed grid and five labels. The right axis is
     * disabled, so its later settings only matter if it is enabled again. A null chart is ignored.
     */
    public static void styleNoDataLineChart(LineChart mChart) {
        if (mChart == null) {
            return;
        }
        Context context = mChart.getContext();
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.parseColor("#000000"));
        mChart.getLegend().setEnabled(false); // 是否启用图列功能
        // 设置x轴显示位置
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.C19));
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.C19));
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        // Forcing four labels spaces them evenly from 0 to the data maximum, whether or not they
        // fall on whole x values.
        xAxis.setLabelCount(4, true);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisMinimum(0);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.enableGridDashedLine(5, 5, 0);
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.C19)); // 线条颜色
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setGranularity(0.05f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.C4)); // y轴标签字体颜色
        leftAxis.setTextSize(10f);
        //Y轴的右边 ---没有值显示
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);//不启用 右侧y坐标轴
        rightAxis.setLabelCount(6, true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        rightAxis.setTextSize(10f);
    }

    /**
     * 战绩明细数据----折线图（主要是对市场指数数据展示）
     */
    public static void renderStrategyChart(LineChart mChart, List<HKUSStrategyChartData.DataBean.LinesBean> list, View empty_include) {
        // The method does nothing without the empty-state view, because that view's visibility is
        // how an empty list is shown. The base series comes from getBaseEtfPercent and the
        // strategy series from getStrategyPercent, and both are indexed by position in list.
        if (empty_include == null) {
            return;
        }
        final Context context = empty_include.getContext();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        final ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            yVals1.add(new Entry(i, list.get(i).getBaseEtfPercent()));
            dates.add(list.get(i).getDate());
        }
        AxisBase xAxis = mChart.getXAxis();
        // Each tick is truncated to an index into dates, and the stored string is reparsed into
        // "yyyy-MM-dd". A string that fails to parse gives an empty label. Both formats are
        // created once for each chart and reused on every label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);

            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            @Override

            public String getFormattedValue(float value, AxisBase axis) {

                Date dt = null;

                String mVaule = "";

                try {

                    dt = oldFormat.parse(dates.get((int) value));

                    mVaule = newFormat.format(dt);

                } catch (ParseException e) {

                    e.printStackTrace();

                }
                return mVaule;
            }
        });

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < list.size(); i++) {
            yVals2.add(new Entry(i, list.get(i).getStrategyPercent()));
        }
        // Both series come from the same list. An empty list shows the empty view and returns
        // before any axis or data change, so the chart keeps what it showed before.
        if (yVals2.isEmpty()) {
            empty_include.setVisibility(View.VISIBLE);
            return;
        }
        empty_include.setVisibility(View.GONE);
        AxisBase leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values are already percentages, so 3.456 is labelled "3.46%".
                return String.format(Locale.CHINESE, "%.2f", value) + "%";
            }
        });
        leftAxis.setGridColor(Color.parseColor("#FFe2e9f1"));
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.enableGridDashedLine(20, 10, 1);


        // create a dataset and give it a type
        LineDataSet lineDataSet1 = new LineDataSet(yVals2, "比例");
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setColor(ContextCompat.getColor(context, R.color.C13));//图表主线条颜色
        lineDataSet1.setDrawFilled(true);  // 是否填充颜色
        // On API 18 and above, the area under the strategy line is filled with a drawable
        // resource. Older versions get a flat light fill color instead, because MPAndroidChart
        // draws fill drawables only from API 18.
        if (Utils.getSDKInt() >= 18) { //API 18
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.strategy_chart_line_backgroud);

            lineDataSet1.setFillDrawable(drawable);
        } else
            lineDataSet1.setFillColor(Color.parseColor("#FFf2f6fe"));  // 填充颜色
        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet1.setHighlightEnabled(false);
        lineDataSet1.setDrawCircles(false);//是否显示转折点
        lineDataSet1.setDrawLastPoint(true);
        lineDataSet1.setCircleColor(ContextCompat.getColor(context, R.color.C13));
        lineDataSet1.setCircleRadius(3f);//圆点的大小

        // The base series is a plain line without fill or circles. It is added after the strategy
        // set, so it is drawn on top of the filled area.
        LineDataSet lineDataSet2 = new LineDataSet(yVals1, "S&P500");
        lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT); // 左边Y轴
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setDrawCircles(false);//是否显示转折点
        lineDataSet2.setColor(ContextCompat.getColor(context, R.color.C4));// 折线颜色
        lineDataSet2.setHighlightEnabled(false);


        mChart.getAxisRight();


        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet1); // 添加到dataSet集合中
        dataSets.add(lineDataSet2); // 添加到dataSet集合中

        if (dataSets.isEmpty()) {
            mChart.setData(null);
        }
        // The chart's data is replaced outright, so new datasets and their styling are built on
        // every call.
        mChart.setData(new LineData(dataSets));
        mChart.invalidate();
    }

    // A股详情--财务折线图---样式设置
    public static void renderKeyIndicatorChart(final Context context, LineChart mChart, final List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> indicatorItems, View empty_include) {
        // Styles and fills a key-indicator chart in one call. The chart is bordered and static,
        // with dashed grids on both axes, left labels at two decimals and the right axis off.
        // Points come from indicatorItems by position.
        mChart.setTouchEnabled(false);// 设置是否可以触摸
        mChart.setDragEnabled(false); // 是否可以拖拽
        mChart.setScaleEnabled(false); // 是否可以缩放
        mChart.setDoubleTapToZoomEnabled(false);  //是否可以双击屏幕放大图片
        mChart.setDescription(null);
        mChart.setScrollContainer(false);
        mChart.setHardwareAccelerationEnabled(true);  //设置硬件加速动画
        mChart.setDragDecelerationEnabled(false);//取消惯性拉动
        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(true);
        mChart.setBorderWidth(0.3f);
        mChart.setBorderColor(Color.parseColor("#66dae1ef"));
        mChart.setExtraOffsets(10, 0, 20, 20);
        mChart.getLegend().setEnabled(false); //是否启用图列功能

        // 设置x轴显示位置
        final XAxis mXAxis = mChart.getXAxis();
        mXAxis.setEnabled(true);
        mXAxis.setDrawGridLines(true);
        mXAxis.setDrawLabels(true);
        mXAxis.setDrawAxisLine(false);
        mXAxis.enableGridDashedLine(5, 5, 0);
        mXAxis.setGridColor(Color.parseColor("#dae1ef"));
        mXAxis.setGridLineWidth(0.5f);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        mXAxis.setTextColor(ContextCompat.getColor(context, R.color.C4)); //字体颜色
        mXAxis.setTextSize(10f); //字体大小
        mXAxis.setAvoidFirstLastClipping(false);
        mXAxis.setEmptyLabel(true, " ");

        //y轴左边
        YAxis leftaxis = mChart.getAxisLeft();
        leftaxis.enableGridDashedLine(5, 5, 0);
        leftaxis.setGridColor(Color.parseColor("#dae1ef"));
        leftaxis.setDrawLabels(true);
        leftaxis.setGridLineWidth(0.5f);
        leftaxis.setDrawAxisLine(false);
        leftaxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        leftaxis.setTextSize(10f); //字体大小

        //Y轴的右边 ---没有值显示
        YAxis rightaxis = mChart.getAxisRight();
        rightaxis.setEnabled(false);

        // 设置y轴上面端点格式
        leftaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format(Locale.CHINESE, "%.2f", value);
            }
        });
        // 添加数据集
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        float maxY = 0;
        float minY = 0;
        for (int i = 0; i < indicatorItems.size(); i++) {
            OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean item = indicatorItems.get(i);
            // Items with an empty value get no point. They still label their x slot, because the
            // labels index indicatorItems directly.
            if (!TextUtils.isEmpty(indicatorItems.get(i).value)) {
                yVals.add(new Entry(i, parseFloatOrZero(indicatorItems.get(i).value)));
            }
            if (!TextUtils.isEmpty(indicatorItems.get(i).value)) {
                if (parseFloatOrZero(item.value) > maxY) {
                    maxY = parseFloatOrZero(indicatorItems.get(i).value);
                }
                if (parseFloatOrZero(item.value) < minY) {
                    minY = parseFloatOrZero(indicatorItems.get(i).value);
                }
            }
        }
        // Each label is built from the item's date text: the first four characters, a space, then
        // the rest. For example, a six-character date becomes four characters, a space and two
        // characters. A date shorter than four characters throws when its label is built.
        mXAxis.setValueFormatter((value, axis) -> {
            // With a single item, the x axis runs from -1 to 1 with three forced ticks. Tick 0
            // gets the item's label here, while -1 and 1 fall into the range check below and stay
            // blank, so the one point sits centered.
            if (indicatorItems.size() == 1 && (int) value == 0) {
                String substring = indicatorItems.get(0).date.substring(0, 4);
                String date = indicatorItems.get(0).date;
                return substring + " " + date.substring(4, date.length());
            }

            // With several items, the ticks are whole indexes from 0 to size minus 1. The range
            // check leaves any tick outside the list blank.
            if (value < 0 || value >= indicatorItems.size())
                return "";
            String substring = indicatorItems.get((int) value).date.substring(0, 4);

            String date = indicatorItems.get((int) value).date;

            return substring + " " + date.substring(4, date.length());
        });


        LineDataSet set1 = new LineDataSet(yVals, "actualY");
        set1.setColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));//图表主线条颜色
        set1.setCircleColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        set1.setLineWidth(1.0f);

        set1.setCircleRadius(4f);//圆点的大小
        set1.setCircleHoleRadius(3f);//圆点中间空白的大小
        set1.setDrawCircleHole(true);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);  // 是否填充颜色
        set1.setFillColor(0x568CEE);  // 填充颜色
        set1.setFillAlpha(25);// 填充透明度

        //创建一个数据集的接口对象
        LineData dataSets = new LineData();
        dataSets.addDataSet(set1);
        // 设置数据
        if (indicatorItems.size() == 1) {
            mXAxis.setAxisMinimum(-1.0f);
            mXAxis.setAxisMaximum(1.0f);
            mXAxis.setLabelCount(3, true);
            float leftMax = set1.getYMax();
            float leftMin = set1.getYMin();
            // 只有一个值时，为Y轴留出显示范围
            if (leftMax == leftMin) {
                // A single value would give the axis no height, so the range is widened to include
                // zero. A negative value v gives v to 0, a positive v gives 0 to v, and zero gives
                // 0 to 10. For example, 5 gives an axis from 0 to 5.
                if (leftMax < 0) {
                    leftMax = 0;
                } else if (leftMax > 0) {
                    leftMax = leftMin;
                    leftMin = 0;
                } else {
                    leftMax = leftMin + 10;
                }
            }
            leftaxis.setAxisMaximum(leftMax);
            leftaxis.setAxisMinimum(leftMin);
            leftaxis.setDrawGridLines(true);
            leftaxis.setLabelCount(6, true);
            mChart.setDrawBorders(true);
            mXAxis.setDrawAxisLine(false);
        } else {
            mXAxis.setDrawAxisLine(true);
            leftaxis.setDrawGridLines(true);
            mChart.setDrawBorders(true);
            leftaxis.setLabelCount(6, true);
            // One forced label per item from 0 to size minus 1. For example, 5 items give ticks at
            // 0, 1, 2, 3 and 4, which match the entry x values.
            mXAxis.setLabelCount((indicatorItems.size()), true);
            mXAxis.setAxisMinimum(0f);
            mXAxis.setAxisMaximum((indicatorItems.size() - 1));
        }
        mChart.setData(dataSets);
        mChart.notifyDataSetChanged();
        // 刷新图表
        mChart.invalidate();

    }

    // 财务---板块
    public static void styleBarChart(BarChart mChart) {

        // Sets up a static vertical bar chart: no touch or highlighting, values drawn inside the
        // bars, and a left axis starting at 0 but hidden. The right axis is off, and the x labels
        // sit at the bottom with no grid.
        mChart.setTouchEnabled(false);// 设置是否可以触摸
        mChart.setDragEnabled(false); // 是否可以拖拽
        mChart.setScaleEnabled(false); // 是否可以缩放
        mChart.setDoubleTapToZoomEnabled(false);  //是否可以双击屏幕放大图片
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(40);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        if (MyApplication.SKIN_MODE == 1)
            xLabels.setTextColor(-1);
        else
            xLabels.setTextColor(Color.parseColor("#7384a3"));
        xLabels.disableGridDashedLine();

        // The legend gets a bottom-centered horizontal layout but is disabled, so that layout only
        // applies if the legend is enabled later.
        Legend l = mChart.getLegend();
        l.setEnabled(false);//不显示图例
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
    }

    /**
     * Applies the same settings as stylePieChart.
     */
    public static void stylePieChartDefaults(PieChart pieChart) {
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("暂未更新相关数据");
        pieChart.setNoDataTextColor(Color.BLACK);
        pieChart.setExtraOffsets(0.f, 0.f, 0.f, 10.f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(28f);
        pieChart.setTransparentCircleRadius(31f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * 设置折线图的样式
     */
    public static void styleYieldLineChart(LineChart mChart) {
        //图表控件的样式设置
        if (mChart == null) {
            // Uses the same layout as styleNoDataLineChart with thinner lines: 0.5 axis lines and
            // a 0.25 dashed grid. It has six left labels and no granularity on the left axis. A
            // null chart is ignored.
            return;
        }
        Context context = mChart.getContext();
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.parseColor("#000000"));
        mChart.getLegend().setEnabled(false); // 是否启用图列功能
        // 设置x轴显示位置
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.C19));
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.C19));
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        xAxis.setLabelCount(4, true);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisMinimum(0);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6);
        leftAxis.enableGridDashedLine(5, 5, 0);
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.C19)); // 线条颜色
        leftAxis.setGridLineWidth(0.25f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.C4)); // y轴标签字体颜色
        leftAxis.setTextSize(10f);
        leftAxis.setAxisLineWidth(0.5f);

        //Y轴的右边 ---没有值显示
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);//不启用 右侧y坐标轴
        rightAxis.setLabelCount(6, true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        rightAxis.setTextSize(10f);
    }

    /**
     * 渲染量化策略 折线图
     */
    public static void renderQuantTacticsChart(LineChart mChart, float max, float min, final List<QuantTacticsItem> profitList, final List<QuantTacticsItem> estateList, View empty_include) {
        // Plots profitList as a plain reference line and estateList as the filled main line. Both
        // are placed by list position on the left axis, whose range comes from the caller's max
        // and min. Label dates come only from profitList, so each estate point shows the
        // profitList date at the same index. A profit that is not a number makes Float.parseFloat
        // throw out of the method.
        if (empty_include == null) {
            return;
        }
        final Context context = empty_include.getContext();

        // 收益率数据展示
        ArrayList<Entry> profitVals = new ArrayList<>();
        final ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < profitList.size(); i++) {
            profitVals.add(new Entry(i, Float.parseFloat(profitList.get(i).getProfit())));
            dates.add(profitList.get(i).getProfitDate());
        }
        AxisBase xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            // Turns "yyyyMMdd" strings into "yyyy/MM/dd" by tick index. Any failure is caught and
            // gives an empty label, including a tick past the end of dates; an empty dates list is
            // not read at all.
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String mVaule = "";
                try {
                    if (!CommonUtils.isEmpty(dates)) {
                        Date dt;
                        dt = oldFormat.parse(dates.get((int) value));
                        mVaule = newFormat.format(dt);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mVaule;
            }
        });

        // 占比数据展示
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < estateList.size(); i++) {
            yVals2.add(new Entry(i, Float.parseFloat(estateList.get(i).getProfit())));
        }
        // Emptiness is judged by estateList alone. With no estate points, the empty view is shown
        // and the method returns before any axis or data change, even if profitList has points.
        if (yVals2.isEmpty()) {
            empty_include.setVisibility(View.VISIBLE);
            return;
        }
        empty_include.setVisibility(View.GONE);

        AxisBase leftAxis = mChart.getAxisLeft();
        // The caller's range is padded by one percent. For example, max 1.20 becomes 1.212 and min
        // 0.90 becomes 0.891.
        leftAxis.setAxisMinimum(min * 0.99f);
        leftAxis.setAxisMaximum(max * 1.01f);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are fractions shown as whole percents, so 0.153 is labelled "15%".
                return String.format(Locale.CHINESE, "%.0f", value * 100) + "%";
            }
        });
        leftAxis.setGridColor(Color.parseColor("#FFe2e9f1"));
        leftAxis.setGridLineWidth(1);
        leftAxis.enableGridDashedLine(20, 10, 1);


        AxisBase rightAxis = mChart.getAxisRight();
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format(Locale.CHINESE, "%.1f", value);
            }
        });

        // Each series is added only when its list is non-empty, so an empty profitList leaves the
        // estate line alone.
        List<ILineDataSet> dataSets = new ArrayList<>();
        //收益率
        if (!CommonUtils.isEmpty(profitList)) {
            // create a dataset and give it a type
            LineDataSet lineDataSet1 = new LineDataSet(profitVals, "S&P500");
            lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet1.setDrawValues(false);
            lineDataSet1.setDrawCircles(false);//是否显示转折点
            lineDataSet1.setColor(ContextCompat.getColor(context, R.color.C4));// 折线颜色
            lineDataSet1.setHighlightEnabled(false);
            dataSets.add(lineDataSet1); // 添加到dataSet集合中
        }
        //占比
        if (!CommonUtils.isEmpty(estateList)) {
            // create a dataset and give it a type
            LineDataSet lineDataSet2 = new LineDataSet(yVals2, "比例");
            lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet2.setDrawValues(false);
            lineDataSet2.setColor(ContextCompat.getColor(context, R.color.C13));//图表主线条颜色
            lineDataSet2.setDrawFilled(true);  // 是否填充颜色
            // The same API 18 check as in renderStrategyChart chooses between a fill drawable and
            // a flat fill color. The last point is marked with a bitmap decoded from a drawable
            // resource.
            if (Utils.getSDKInt() >= 18) { //API 18
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.quant_chart_line_backgroud);

                lineDataSet2.setFillDrawable(drawable);
            } else
                lineDataSet2.setFillColor(Color.parseColor("#FFf2f6fe"));  // 填充颜色
            lineDataSet2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet2.setHighlightEnabled(false);
            lineDataSet2.setLastPointBitmap(BitmapFactory.decodeResource(RequestManager2.activity.getResources(), R.drawable.tactics_tupo_sy));
            lineDataSet2.setDrawCircles(false);//是否显示转折点
            lineDataSet2.setCircleColor(ContextCompat.getColor(context, R.color.C13));
            lineDataSet2.setCircleRadius(3f);//圆点的大小
            lineDataSet2.setDrawLastPoint(true);

            dataSets.add(lineDataSet2); // 添加到dataSet集合中

        }
        if (dataSets.isEmpty()) {
            mChart.setData(null);
        }
        mChart.setData(new LineData(dataSets));
        mChart.invalidate();
    }

    // 分时图表样式设置
    public static void styleIntradayAxisChart(LineChart mChart) {
        // Sets up a fixed intraday frame: touch is off, the background is white and the legend is
        // hidden. Both Y axes draw dashed grids with labels inside the chart. The right axis
        // appends "%" to its raw value, so 3.0 is shown as "3.0%".
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(Color.WHITE);
        Legend l = mChart.getLegend();
        l.setEnabled(false);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(0xFF666666);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Five forced labels over 0 to 240 fall on 0, 60, 120, 180 and 240. These are the only
        // values the formatter names; any other tick would be blank.
        xAxis.setLabelCount(5, true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(240f);
        xAxis.enableGridDashedLine(8, 3, 0);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Units are minutes of trading time. Slot 120 is labelled 13:00 rather than 11:30,
                // so the axis runs straight across the midday break: slots 0 to 120 cover the
                // morning and 120 to 240 the afternoon.
                switch ((int) value) {
                    case 0:
                        return "9:30";
                    case 60:
                        return "10:30";
                    case 120:
                        return "13:00";
                    case 180:
                        return "14:00";
                    case 240:
                        return "15:00";

                }

                return "";
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(0xFF666666);
        leftAxis.setTextSize(10f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(0xFFFFB000);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setGridColor(0xFFE8E8E8);
        leftAxis.setGridLineWidth(1);
        leftAxis.enableGridDashedLine(8, 3, 0);
        // Three forced labels put one at each end of the range and one in the middle. For a range
        // centered on a value, the middle label is that center. The right axis below, with two
        // labels, shows only the ends.
        leftAxis.setLabelCount(3, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(0xFF666666);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setGridColor(0xFFE8E8E8);
        rightAxis.setGridLineWidth(1);
        rightAxis.enableGridDashedLine(8, 3, 0);
        rightAxis.setLabelCount(2, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value + "%";
            }
        });
    }

    /**
     * 渲染行业涨跌幅图表数据
     */
    public static void renderYieldComparisonChart(LineChart mChart, List<YieldChartResponse.TimeData> timedata, String industryName) {

        // Styles the chart and plots two index series as changes from a base of 100, both on the
        // right axis. The first call creates the sets, and later calls replace their values.
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.parseColor("#999999"));
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(0x00FFFFFF);
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.NONE);
        l.setXEntrySpace(15F);
        // The legend has no form, text size 0 and transparent text, so nothing of it is visible.
        l.setTextSize(0F);
        l.setTextColor(0x00000000);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(0xFF96A5B2);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(2, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private SimpleDateFormat mFormat = new SimpleDateFormat("yy/MM/dd");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are epoch milliseconds held as floats. The label turns the value back
                // into a long through its decimal string and formats it as "yy/MM/dd" in the
                // default time zone.
                BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
                return mFormat.format(new Date(bigDecimal.longValue()));
            }
        });
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(0xFF96A5B2);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setGridColor(0xFFE2E9F2);
        rightAxis.setGridLineWidth(1);
        rightAxis.enableGridDashedLine(8, 3, 0);
        // The right axis keeps its dashed grid but all its labels are blank.
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });
        // 添加数据集
        List<Entry> list1Point = new ArrayList<>();
        List<Entry> list2Point = new ArrayList<>();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd");
        for (YieldChartResponse.TimeData timeModel : timedata) {
            try {
                float timeStamp = 0;
                // Each row's "yyyyMMdd" date becomes the x value in milliseconds. A row whose date
                // or values fail to parse is logged and skipped.
                timeStamp = mFormat.parse(timeModel.getDate()).getTime();
                float first = Float.parseFloat(timeModel.getValue());
                float second = Float.parseFloat(timeModel.getValue1());
                // Index levels based at 100 become fractional changes, so 105 gives 0.05 and 97
                // gives -0.03. value feeds the industry series, and value1 feeds the other series.
                first = (first - 100) / 100;
                second = (second - 100) / 100;
                list2Point.add(new Entry(timeStamp, first));
                list1Point.add(new Entry(timeStamp, second));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        LineDataSet set2;
        LineDataSet set1;
        // The update path reads datasets 0 and 1 and replaces only their values. The industryName
        // label set on the first call is not refreshed here.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            set1.setValues(list1Point);
            set2.setValues(list2Point);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // Both series use the right axis, the only Y axis left enabled.
            set1 = new LineDataSet(list1Point, "沪深");
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setColor(0xFF2593EF);
            set1.setLineWidth(1f);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set2 = new LineDataSet(list2Point, industryName + "指数");
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setColor(0xFFF26C4F);
            set2.setLineWidth(1f);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            LineData data = new LineData(set1, set2);
            mChart.setData(data);
            mChart.animateX(1000);
        }
    }

    // 显示市场数据表（相对收益）
    public static void renderRelativeYieldChart(LineChart mChart, List<YieldChartResponse.TimeData> timedata) {

        // Styles the chart and plots two cumulative-return lines measured from the first row of
        // timedata. Styling runs before the empty check, so an empty list still restyles the chart
        // but leaves its data unchanged.
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(0xFFFAFCFE);
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.SQUARE);
        l.setXEntrySpace(15f);
        l.setTextSize(10f);
        l.setTextColor(0xFFA8ACB0);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(0xFF96A5B2);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(2, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private SimpleDateFormat mFormat = new SimpleDateFormat("yy/MM/dd");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
                long timeStamp = bigDecimal.longValue();
                return mFormat.format(new Date(timeStamp));
            }
        });
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(0xFF96A5B2);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setGridColor(0xFFE2E9F2);
        rightAxis.setGridLineWidth(1);
        rightAxis.enableGridDashedLine(8, 3, 0);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Zero is labelled "0%" directly. Other fractions are multiplied by 100, rounded
                // half-up to two places and stripped of trailing zeros. For example, 0.05 gives
                // "5%", 0.1234 gives "12.34%" and -0.031 gives "-3.1%".
                if (value == 0) {
                    return 0 + "%";
                } else {
                    String percent = new BigDecimal("" + value).multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                    return percent + "%";
                }
            }
        });
        // 添加数据集
        List<Entry> list1Point = new ArrayList<>();
        List<Entry> list2Point = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        if (timedata == null || timedata.size() == 0)
            return;
        // The first row is the base. Each row's return is (value - base) / base to four places, so
        // the first point is 0. For example, base 2000 and value 2100 give 0.05. A zero base makes
        // divide throw ArithmeticException, which is caught for every row, because all rows share
        // that base.
        YieldChartResponse.TimeData baseData = timedata.get(0);
        for (int i = 0; i < timedata.size(); i++) {
            YieldChartResponse.TimeData model = timedata.get(i);
            try {
                float timeStamp = 0;
                timeStamp = format.parse(model.getDate()).getTime();
                BigDecimal first = new BigDecimal(model.getValue());
                BigDecimal second = new BigDecimal(model.getValue1());
                BigDecimal firstbase = new BigDecimal(baseData.getValue());
                BigDecimal secondbase = new BigDecimal(baseData.getValue1());

                float firstYield = first.subtract(firstbase).divide(firstbase, 4, RoundingMode.HALF_UP).floatValue();
                float secondYield = second.subtract(secondbase).divide(secondbase, 4, RoundingMode.HALF_UP).floatValue();

                list2Point.add(new Entry(timeStamp, firstYield));
                list1Point.add(new Entry(timeStamp, secondYield));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        LineDataSet set1, set2;
        // As in renderYieldComparisonChart, a second call only swaps in new values. The set order
        // from the first call, value1 series first, must stay the same.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            set1.setValues(list1Point);
            set2.setValues(list2Point);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(list1Point, "沪深300");
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setColor(0xFF2593EF);
            set1.setLineWidth(1f);
            set1.setDrawCircles(false);

            set1.setDrawValues(false);
            set2 = new LineDataSet(list2Point, "A股组合");
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setColor(0xFFF26C4F);
            set2.setLineWidth(1f);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            LineData data = new LineData(set1, set2);
            mChart.setData(data);
            mChart.animateX(1000);
        }
    }

    /**
     * Stores the Handler for onDataSelected and hands this helper, a TimeRangeListener, to
     * chipImageView via setQuoteIndex. It then styles mChart as a bordered, non-interactive
     * horizontal bar chart. Because getInstance shares one helper, a later call replaces the
     * Handler for every caller.
     */
    public void setupChipChart(HorizontalBarChart mChart, SystemBasicActivity baseActivity, TimeImageView chipImageView, Handler mHandler) {
        this.handler = mHandler;
        chipImageView.setQuoteIndex(this);
        // 图表基础设置
        // 不显示阴影
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        //禁止拖动，设置不可触摸
        mChart.setTouchEnabled(false);
        // 设置不可拖动
        mChart.setDragEnabled(false);
        // 设置不可缩放
        mChart.setScaleEnabled(false);
        mChart.setNoDataText("暂未更新相关数据"); //没有数据时显示的文字
        mChart.setNoDataTextSize(10);
        mChart.setNoDataTextColor(baseActivity.getResColor(R.color.color_standard_black));
        mChart.getDescription().setEnabled(false);
        // Zero viewport offsets let the bars fill the whole view, with no space reserved outside
        // the plot for axis labels.
        mChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        // 设置显示的最大值
        mChart.setMaxVisibleValueCount(1000);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);// 禁止双击屏幕放大
        // 不显示网格
        mChart.setDrawGridBackground(false);
        //显示外边框
        mChart.setDrawBorders(true);
        //设置外边框颜色
        mChart.setBorderColor(baseActivity.getResColor(R.color.color_gray));
        //设置外边框宽度
        mChart.setBorderWidth(0.5f);
        mChart.setExtraOffsets(0F, 0F, 0F, 0F);

    }

    /**
     * Applies the same styling as setupChipChart but without drawing borders, storing a Handler or
     * linking the view. It shows a larger "数据加载中..." placeholder while the chart has no data.
     */
    public void setupChipChartLoading(HorizontalBarChart mChart, SystemBasicActivity baseActivity) {

        // 图表基础设置
        // 不显示阴影
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        //禁止拖动，设置不可触摸
        mChart.setTouchEnabled(false);
        // 设置不可拖动
        mChart.setDragEnabled(false);
        // 设置不可缩放
        mChart.setScaleEnabled(false);
        mChart.setNoDataText("数据加载中..."); //没有数据时显示的文字
        mChart.setNoDataTextSize(12);
        mChart.setNoDataTextColor(baseActivity.getResColor(R.color.color_standard_black));
        mChart.getDescription().setEnabled(false);
        mChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        // 设置显示的最大值
        mChart.setMaxVisibleValueCount(1000);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);// 禁止双击屏幕放大

        // 不显示网格
        mChart.setDrawGridBackground(false);
        //设置外边框宽度
        mChart.setBorderWidth(0.5f);
        mChart.setExtraOffsets(0F, 0F, 0F, 0F);

    }

    // 筹码图的价格区间，由 onRangeChanged 更新
    private static float maxPrice;
    private static float minPrice;
    /**
     * Hex color strings that renderChipDistributionChart converts with ColorTemplate.rgb. Amber
     * marks a bar equal to the average-price check, blue a price above preclose, gray a price at
     * preclose and red a price below it.
     */
    private static String colorAmber = "#ffb000";
    private static String colorBlue = "#458cf5";
    private static String colorRed = "#ff4c51";
    private static String colorGray = "#999999";

    /**
     * Styles a static horizontal bar chart whose category axis names the positions 0, 10, 20 and
     * 30. These match the x values i*10 used by renderF10BarChart. The left axis is hidden with
     * blank labels, the right axis starts at 0, and the bars animate in over 2.5 seconds.
     */
    public void styleChipBarChart(HorizontalBarChart mChart) {
        mChart.setTouchEnabled(false);// 设置是否可以触摸
        mChart.setDragEnabled(false); // 是否可以拖拽
        mChart.setScaleEnabled(false); // 是否可以缩放
        mChart.setDoubleTapToZoomEnabled(false);  //是否可以双击屏幕放大图片
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawBarShadow(false);//设置背景是否显示阴影。如果设置显示背景，此设置就无效。
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false); //如果设置为true（滑动缩放），则x轴和y轴将不可独立缩放。
        mChart.setDrawGridBackground(false);

        XAxis xAxisLabels = mChart.getXAxis();
        xAxisLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLabels.setDrawAxisLine(true);
        xAxisLabels.setDrawGridLines(false);
        // A granularity of 10 keeps the category ticks on multiples of 10, so they land on the
        // named positions. Any other tick falls through to the plain number label.
        xAxisLabels.setGranularity(10f);
        xAxisLabels.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                switch ((int) value) {
                    case 0:
                        return "最低目标价";
                    case 10:
                        return "最高目标价";
                    case 20:
                        return "当前价";
                    case 30:
                        return "目标均价";
                }

                return String.valueOf(value);
            }
        });
        // 设置y轴上面端点格式
        YAxis leftAxisLabels = mChart.getAxisLeft();
        leftAxisLabels.setEnabled(false);
        leftAxisLabels.setDrawAxisLine(true);
        leftAxisLabels.setDrawGridLines(false);
        leftAxisLabels.setAxisMinimum(0f);
        leftAxisLabels.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        YAxis rightAxisLabels = mChart.getAxisRight();
        rightAxisLabels.setDrawAxisLine(true);
        rightAxisLabels.setDrawGridLines(false);
        if (MyApplication.SKIN_MODE == 1) {
            xAxisLabels.setTextColor(-1);
            rightAxisLabels.setTextColor(-1);
            xAxisLabels.setAxisLineColor(Color.parseColor("#12141C"));
            rightAxisLabels.setAxisLineColor(Color.parseColor("#12141C"));
        } else {
            xAxisLabels.setTextColor(Color.parseColor("#8997A5"));
            rightAxisLabels.setTextColor(Color.parseColor("#52668C"));
        }
        rightAxisLabels.setAxisMinimum(0f);
        mChart.setFitBars(true);//设置柱形的宽度
        mChart.animateY(2500);//绘制动画效果
        // 获取图例
        Legend mlegend = mChart.getLegend();
        // 是否显示图例
        mlegend.setEnabled(false);
    }

    /**
     * 机构评级---柱状图
     */
    public static void renderInstitutionalRatingChart(BarChart rateBarChart, Context context, List<FinanceInstitutionalRating> list) {
        // Builds one stacked bar per period in list. Each bar has five segments, the counts for
        // 卖出, 减持, 中性, 增持 and 买入 in that order, colored by rateCountArr at the same index.
        rateBarChart.getXAxis().setLabelCount(list.size(), false);
        int[] rateCountArr = {Color.parseColor("#ffb000"), Color.parseColor("#ffcf66"), Color.parseColor("#d7d7d7"), Color.parseColor("#8fb9f9"), Color.parseColor("#448cf5")};


        ArrayList<BarEntry> values = new ArrayList<>();
        final List<String> valueData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            valueData.add(list.get(i).getDate());
            float[] rateCount = new float[5];
            // A rating outside the five is ignored, and a rating repeated within one period keeps
            // its last count. Ratings that never appear stay 0 and draw as empty segments.
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                String rate = ((FinanceInstitutionalRating.ListBean) list.get(i).getList().get(j)).getRate();
                int rateCountNum = ((FinanceInstitutionalRating.ListBean) list.get(i).getList().get(j)).getTargetValue();
                if ("卖出".equals(rate)) {
                    rateCount[0] = rateCountNum;
                } else if ("减持".equals(rate)) {
                    rateCount[1] = rateCountNum;
                } else if ("中性".equals(rate)) {
                    rateCount[2] = rateCountNum;
                } else if ("增持".equals(rate)) {
                    rateCount[3] = rateCountNum;
                } else if ("买入".equals(rate)) {
                    rateCount[4] = rateCountNum;
                }
            }
            // The bar's x is the period's position in list, which the label formatter uses to
            // index valueData.
            BarEntry entry = new BarEntry(i, rateCount, null);
            values.add(entry);
        }
        AxisBase xAxis = rateBarChart.getXAxis();
        if (valueData.size() < 4) {
            xAxis.setLabelCount(valueData.size(), false);
        }
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy/MM", Locale.CHINA);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

            @Override

            public String getFormattedValue(float value, AxisBase axis) {
                Date dt;
                String mVaule = "";
                try {
                    // Ticks are truncated to indexes into valueData, and each "yyyy/MM" string is
                    // shown as "yyyy-MM". A string that fails to parse gives an empty label.
                    dt = oldFormat.parse(valueData.get((int) value));
                    mVaule = newFormat.format(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return mVaule;
            }
        });

        // When a dataset already exists, only its entries and the bar width change. Colors, the
        // value formatter and text settings from the first call are kept.
        if (rateBarChart.getData() != null && rateBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) rateBarChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            rateBarChart.getData().setBarWidth((float) Math.min(list.size() * 0.15, 1));
            rateBarChart.getData().notifyDataChanged();
            rateBarChart.notifyDataSetChanged();
        } else {
            com.github.mikephil.charting.data.DataSet<BarEntry> set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(rateCountArr);
            set1.setVisible(true);
            if (MyApplication.SKIN_MODE == 1)
                set1.setValueTextColor(-1);
            else
                set1.setValueTextColor(Color.parseColor("#2a4159"));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // This value scales with the number of periods: 4 → 0.6, capped at the one-unit spacing from 7 on.
            data.setBarWidth((float) Math.min(list.size() * 0.15, 1));
            data.setValueTextSize(9f);
            data.setValueFormatter(new IValueFormatter() {
                private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // The cast truncates, so any segment value below 1 is hidden, not only exact
                    // zeros. Other values print with thousands grouping, so 1234 becomes "1,234".
                    if ((int) value == 0) {
                        return "";
                    }
                    return mFormat.format(value) + "";
                }
            });
            data.setValueTextColor(Color.WHITE);
            rateBarChart.setData(data);
        }
        rateBarChart.setFitBars(true);
        rateBarChart.invalidate();
    }

    /**
     * 关键财务指标分析--板块
     */
    public void renderF10BarChart(List<FinanceF10TableData> chatDataList, HorizontalBarChart mChart) {
        // Each item is placed at x = i*10, which lines up with the category labels from
        // styleChipBarChart. A val that CommonUtils.isInvalidNumber rejects is plotted as 0, while
        // an empty val gets no bar. Later items keep their own i*10 position either way.
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < chatDataList.size(); i++) {
            String val = chatDataList.get(i).getVal();
            if (CommonUtils.isInvalidNumber(val))
                val = "0";
            if (!TextUtils.isEmpty(val)) {
                float value = Float.parseFloat(val);
                values.add(new BarEntry((float) i * 10, value, null));
            }
        }

        // Colors are applied in entry order: the third entry is amber and the others blue. When an
        // empty val is skipped, later entries move onto different colors.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#458CF5"));
        colors.add(Color.parseColor("#458CF5"));
        colors.add(Color.parseColor("#FFB000"));
        colors.add(Color.parseColor("#458CF5"));

        // A second call replaces only the entries. The colors, formatter and bar width from the
        // first call are kept.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            com.github.mikephil.charting.data.DataSet<BarEntry> set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(colors);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new IValueFormatter() { // 格式化在每个条目上方的值
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    DecimalFormat formatter = new DecimalFormat("#0.00");
                    return formatter.format(value);
                }
            });
            data.setValueTextSize(10f);
            if (MyApplication.SKIN_MODE == 1)
                data.setValueTextColor(-1);
            else {
                data.setValueTextColor(Color.parseColor("#52668C"));
            }
            // A bar width of 7 in x units, against a spacing of 10, leaves a gap of 3 between
            // bars.
            data.setBarWidth(7);
            mChart.setData(data);
        }
    }

    /**
     * Receives a price range in hundredths and stores it in units, so 1234 becomes 12.34.
     * renderChipDistributionChart reads the range later. The fields are static, so the last range
     * reported applies to every chip chart.
     */
    @Override
    public void onRangeChanged(long max, long min) {
        maxPrice = (float) CommonUtils.divide(max, 100d, 2);
        minPrice = (float) CommonUtils.divide(min, 100d, 2);
    }

    @Override
    public void onDataSelected(IElementData item) {
        // Posts the selected item to the Handler as message what 1113, with the item in obj.
        // Without a Handler from setupChipChart, the selection is dropped.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = item;
            msg.what = 1113;
            handler.sendMessage(msg);
        }
    }

    /**
     * Draws the chip distribution as thin horizontal bars. Each values2 row is {price, chip
     * amount} as strings: price places the bar on an x axis bounded by minPrice and maxPrice, and
     * chip sets its length. preclose is given in hundredths. If onRangeChanged has not run, both
     * bounds are 0 and every row priced above 0 is filtered out.
     */
    public static void renderChipDistributionChart(HorizontalBarChart mChart, List<String[]> values2, float averagePrice, float preclose, SystemBasicActivity baseActivity) {
        XAxis xAxis = mChart.getXAxis();//x轴位置/设置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);//设置x轴的位置
        xAxis.setTextSize(10f);//设置文字大小
        xAxis.setTextColor(baseActivity.getResColor(R.color.color_standard_black));
        // 设置x轴端点颜色
        xAxis.setAxisLineColor(baseActivity.getResColor(R.color.color_standard_gray));
        xAxis.setLabelCount(5, true);
        xAxis.setAxisMinimum(minPrice);
        xAxis.setAxisMaximum(maxPrice);

        // 显示最底下的x轴刻度标签
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                return decimalFormat.format(value);
            }
        });

        // 设置y轴上面端点格式
        AxisBase axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMinimum(0);
        axisLeft.setDrawLabels(false);

        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(true);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawLabels(false);
        axisRight.setDrawAxisLine(false);
        axisRight.setAxisMinimum(0);
        // The right axis is fixed from 0 to 1 with nothing drawn. The bars use the left axis,
        // which starts at 0 and grows to fit the largest chip.
        axisRight.setAxisMaximum(1);


        ArrayList<BarEntry> values = new ArrayList<>();
        List<String[]> chipsList = new ArrayList<>();
        // Rows above maxPrice are dropped before the colors array is sized, so colors[i] stays
        // aligned with values.get(i). The price check inside the loop below repeats this filter.
        for (String[] strings : values2) {
            if (Float.parseFloat(strings[0]) > maxPrice)
                continue;
            chipsList.add(strings);
        }
        int[] colors = new int[chipsList.size()];
        averagePrice = (float) CommonUtils.divide(averagePrice, 100d, 2);
        for (int i = 0; i < chipsList.size(); i++) {
            String[] strings = chipsList.get(i);
            float price = Float.parseFloat(strings[0]);
            float chip = Float.parseFloat(strings[1]);
            if (price > maxPrice)
                continue;
            values.add(new BarEntry(price, chip, null));
            // price is in units and preclose in hundredths, so price*100 puts them on one scale.
            // For example, with preclose 1000, a bar at 10.50 is blue, at 10.00 gray and at 9.80
            // red.
            if ((price * 100) > preclose) {
                colors[i] = ColorTemplate.rgb(colorBlue);
            } else if ((price * 100) == preclose) {
                colors[i] = ColorTemplate.rgb(colorGray);
            } else if ((price * 100) < preclose) {
                colors[i] = ColorTemplate.rgb(colorRed);
            }
            if (averagePrice == price * 100)
                colors[i] = ColorTemplate.rgb(colorAmber);
        }


        BarDataSet set = new BarDataSet(values, "");
        set.setDrawValues(false);
        set.setColors(colors);
        BarData chipData = new BarData(set);

        // The bar width of 0.01 is in price units, the step between two-decimal prices.
        chipData.setBarWidth(0.01f);

        //设置数据
        mChart.setData(chipData);
        mChart.invalidate();
        mChart.setFitBars(true);//设置柱形的宽度
        mChart.animateY(0);//绘制动画效果
        // 获取图例
        Legend mlegend = mChart.getLegend();
        // 是否显示图例
        mlegend.setEnabled(false);
    }
}

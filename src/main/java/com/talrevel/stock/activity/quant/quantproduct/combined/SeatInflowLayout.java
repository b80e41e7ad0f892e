/*
 * Draws one bar per item, its height the parsed net-inflow value: colorRed when the value is zero
 * or more, colorGreen when it is negative. A details panel follows the touched bar. setChartData
 * refills the list the marker reads, sets the left axis range and the x labels, then hands the
 * bars to the chart. The marker reports the touched item and side; the layout fills the date and
 * value texts, colors the value by the same sign rule, and pins the panel to the other side of the
 * plot. The y labels divide by UNIT and show whole 亿 counts.
 */
package com.talrevel.stock.activity.quant.quantproduct.combined;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.quant.quantproduct.data.LhbInflowTrendtem;

import java.util.ArrayList;
import java.util.List;

public class SeatInflowLayout extends ConstraintLayout {

    /**
     * Divisor for the y labels: 250000000 gives 2.5, shown as "2亿".
     */
    private static final double UNIT = 100000000;//净流入单位
    /**
     * Looked up in onFinishInflate; setChartData and bindScrollView use it, so call them after
     * inflation has finished.
     */
    private BarChart barChart;
    private TextView dateText;
    private TextView stockLabel;
    private TextView valueText;
    private View highLightView;
    /**
     * The same instance the marker reads, so setChartData refills it in place.
     */
    private List<LhbInflowTrendtem> items = new ArrayList<>();

    /**
     * Each constructor inflates the child views; view lookups and chart setup wait for
     * onFinishInflate.
     */
    public SeatInflowLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SeatInflowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeatInflowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SeatInflowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void setupBarChart(){
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setScaleEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);

        //Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);//不显示Y轴刻度
        // Replaced by setChartData, which sets the minimum to the smallest value.
        leftAxis.setAxisMinimum(0f);//设置Y轴最小值为0
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.5f);//Y轴刻度线宽度
        leftAxis.setGridColor(Color.parseColor("#EEEEEE"));//Y轴刻度线的颜色
        leftAxis.setDrawAxisLine(false);//不显示Y轴网格线
        // A forced count spreads six labels evenly from the axis minimum to its maximum.
        leftAxis.setLabelCount(6, true);//Y轴刻度数量(强制的)
        leftAxis.setTextSize(9f);//设置Y轴数字的大小
        leftAxis.setTextColor(Color.parseColor("#666666"));//设置Y轴数字的颜色
        leftAxis.setValueFormatter(new IAxisValueFormatter() {//设置Y轴数组的单位
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates toward zero after dividing: -150000000 gives -1.5, shown as "-1亿", and
                // any value smaller in size than UNIT shows as "0亿".
                double dValue = value / UNIT;
                return formatWhole(dValue) + "亿";
            }
        });


        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不显示x轴刻度
        xAxis.setDrawAxisLine(false);//不显示网格线
        // Four evenly spaced x labels, which may fall between bars; the x formatter truncates and
        // clamps each one to an index.
        xAxis.setLabelCount(4, true);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(9f);//字体大小
        xAxis.setTextColor(Color.parseColor("#666666"));//字体颜色

        //右侧Y轴隐藏
        AxisBase rightAxis = barChart.getAxisRight();
        // Only the left axis draws labels.
        rightAxis.setEnabled(false);

    }

    private void setupMarker(){
        InflowChartMarkerView markerView = new InflowChartMarkerView(getContext(), items, new HighlightListener<LhbInflowTrendtem>() {

            // Reused; clone copies the current constraints each time, so only the panel's edges
            // change.
            ConstraintSet set = new ConstraintSet();
            @Override
            public void onSideChanged(boolean isRightSide) {
                set.clone(SeatInflowLayout.this);

                // The panel's top goes to the chart content's top. A touch on the left half
                // anchors its right edge at the content's right edge; a touch on the right half
                // anchors its left edge at the content's left edge, so the panel stays off the
                // touched side.
                RectF rect = barChart.getContentRect();
                set.connect(R.id.combinedHightLightView, ConstraintSet.TOP,  ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) rect.top);
                if(!isRightSide){
                    set.clear(R.id.combinedHightLightView, ConstraintSet.LEFT);
                    set.connect(R.id.combinedHightLightView, ConstraintSet.RIGHT,  ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, getWidth() - (int) rect.right);
                } else {
                    set.clear(R.id.combinedHightLightView, ConstraintSet.RIGHT);
                    set.connect(R.id.combinedHightLightView, ConstraintSet.LEFT,  ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int) rect.left);
                }
                set.applyTo(SeatInflowLayout.this);

                // Shown on each side report; only the gesture listener hides it.
                highLightView.setVisibility(VISIBLE);
            }

            @Override
            public void onItemHighlighted(LhbInflowTrendtem item) {

                // The value color follows the bar rule: getValvalue at zero or above gives
                // colorRed, and an unreadable value parses as 0, so it is red too.
                int colorGreen =  Color.parseColor("#00A93B");
                int colorRed = Color.parseColor("#F23030");

                dateText.setText(item.getTradingday());
                // The panel shows the item's value text, while the color comes from getValvalue.
                valueText.setText(item.getValue());

                float val = 0;
                val = parseFloatSafe(item.getValvalue());
                valueText.setTextColor(val >= 0 ? colorRed:colorGreen);

            }
        });
        markerView.setChartView(barChart);
        barChart.setMarker(markerView);

        // Hides the panel when ChartHighlightListener reports the highlight gone; a true report
        // changes nothing here.
        barChart.setOnChartGestureListener(new ChartHighlightListener(barChart, new HighlightVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                if(!visibility){
                    highLightView.setVisibility(GONE);
                }
            }
        }));
    }

    /**
     * Null or unreadable text gives 0 instead of an exception.
     */
    private float parseFloatSafe(String value){
        try {
            return Float.parseFloat(value);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * A cast to long drops the fraction, truncating toward zero: 2.9 gives "2" and -2.9 gives
     * "-2".
     */
    public static String formatWhole(double d){
        String dStr = String.valueOf((long) d);
        int index = dStr.indexOf(".");
        if(index >= 0) {
            dStr = dStr.substring(0, dStr.indexOf("."));
        }
        return dStr;
    }

    private void init(Context context){
        // Adds the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_xiwei_inflow_chart_layout, this, true);
    }

    /**
     * 绑定NestedScrollView
     */
    public void bindScrollView(final NestedScrollView scrollView){
        // Every touch except ACTION_UP stops the scroll view from taking the gesture, so drags
        // move the highlight; ACTION_UP lets it intercept again. Returning false leaves the event
        // to the chart.
        barChart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups come before setupBarChart and setupMarker, which both use barChart.
        barChart = findViewById(R.id.chart1);

        highLightView = findViewById(R.id.combinedHightLightView);
        dateText = findViewById(R.id.combinedDateText);
        stockLabel = findViewById(R.id.combinedStockLable);
        valueText = findViewById(R.id.combinedValueText);

        setupBarChart();
        setupMarker();
    }

    public void setChartData(final List<LhbInflowTrendtem> inflowlist){
        items.clear();
        items.addAll(inflowlist);

        int count = inflowlist.size();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        float maxValue = 0, minValue = 0;
        float val = 0;

        int colorGreen =  Color.parseColor("#00A93B");
        int colorRed = Color.parseColor("#F23030");


        List<Integer> colors = new ArrayList<>();
        for(int i=0; i<count; i++){
             val = parseFloatSafe(inflowlist.get(i).getValvalue());
             barEntries.add(new BarEntry(i, val));

             // Extremes are first taken from the value at index 0, so all-positive data gets its
             // real minimum rather than 0.
             if(i == 0 || maxValue < val){
                 maxValue = val;
             }
             if(i == 0 || minValue > val){
                 minValue = val;
             }
             // Zero counts as positive and gets colorRed.
             if(val >= 0){
                 colors.add(colorRed);
             } else {
                 colors.add(colorGreen);
             }
        }


        // Only the top gets a margin, about 2% of the range. Values from -50 to 440 give a range
        // of 490, and 490 × 100/98 = 500, so expandPart is 10 and the axis runs from -50 to 450.
        // The floor is the smallest value itself, so values from 100 to 300 put it at 100.
        float rangeY = maxValue - minValue;
        float topMarginRate = 100/98f;
        float expandPart = (rangeY * topMarginRate -rangeY );
        AxisBase leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMaximum(maxValue + expandPart);
        leftAxis.setAxisMinimum(minValue);

        // Labels read the argument list. The x position is truncated and clamped to the list, so
        // positions past either end repeat the first or last day; an empty list, or a null or
        // short day, gives an empty label.
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                index = Math.min(Math.max(index,0), inflowlist.size()-1);
                try{
                    return inflowlist.get(index).getTradingday().substring(5);
                } catch (Exception e){
                    return "";
                }
            }
        });

        BarDataSet set = new BarDataSet(barEntries, "Values");

        set.setColors(colors);
        // Bar values are not drawn on the chart.
        set.setDrawValues(false);

        BarData barData = new BarData(set);
        barData.setDrawValues(false);
        // Each bar takes 0.85 of an x step, leaving gaps of 0.15 between bars.
        barData.setBarWidth(0.85f);

        barChart.setData(barData);
        barChart.invalidate();
    }





}

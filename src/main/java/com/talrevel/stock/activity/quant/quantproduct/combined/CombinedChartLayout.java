/*
 * Draws a line of each item's parsed index value over a row of full-height colored bands, one band
 * per item, with a details panel that follows the touched point. setChartData copies the items
 * into a list the marker also reads. It builds the line data first, because that sets the axis
 * ranges, and then the bands, which read the left axis top. When a point is highlighted, the
 * marker passes the item and the touched half of the plot back here; the layout fills the panel
 * texts and pins the panel to the other side of the content rect. A gesture listener hides the
 * panel when it reports the highlight gone.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.quant.quantproduct.data.LhbEffectItem;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartLayout extends ConstraintLayout {

    /**
     * Looked up in onFinishInflate; setChartData and bindScrollView use it, so they must be called
     * after inflation has finished.
     */
    private CombinedChart chart;

    private TextView dateText;
    private TextView stockLabel;
    private TextView typeLabel;
    private TextView introText;
    private TextView valueText;
    /**
     * Details panel: setupMarker moves it with a ConstraintSet and shows it, and the gesture
     * listener hides it.
     */
    private View highLightView;
    /**
     * setupMarker hands this same list instance to the marker, so setChartData refills it in
     * place; assigning a new list would leave the marker reading the old items.
     */
    private List<LhbEffectItem> effectItems = new ArrayList<>();

    /**
     * Each constructor inflates the child views into this layout; view lookups and chart setup
     * wait for onFinishInflate.
     */
    public CombinedChartLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CombinedChartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CombinedChartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CombinedChartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * One bar per item, all at the left axis's getAxisMaximum() value, so only the color
     * varies. The color is "#" plus two alpha hex digits plus the item color, so getChartcolor
     * must be six hex digits, with or without "#", or Color.parseColor throws.
     */
    private BarData createBarData(List<LhbEffectItem> effectItems){
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int count = effectItems.size();
        List<Integer> colors = new ArrayList<Integer>();
        // A width of 1 on x steps of 1 makes neighboring bars touch, so the bands cover the plot
        // with no gaps.
        float barWidth = 1f;

        // Read after createLineData has set the axes. Each bar has this height on the right axis,
        // whose range runs from 0 to this same top, so every bar fills the plot from bottom to
        // top.
        float baseValue = chart.getAxisLeft().getAxisMaximum();

        for(int i=0; i<count; i++){
            barEntries.add(new BarEntry(i, baseValue));
            String colorString = effectItems.get(i).getChartcolor();
            String alpha = "33";
            if(!TextUtils.isEmpty(effectItems.get(i).getOpacity())) {
                // Opacity is a fraction scaled by 255: "0.5" gives 127, hex "7f". A one-digit
                // result is zero-padded: "0.05" gives 12, hex "0c". Unparseable text parses as
                // 0, giving "00".
                float alphaInt = parseFloatSafe(effectItems.get(i).getOpacity());
                alpha = Integer.toHexString((int) (alphaInt * 255));
                if(alpha.length() == 1){ alpha = "0" + alpha; }
                // Opacities above 1 give three hex digits and only the first two are kept: 2 gives
                // 510, hex "1fe", kept as "1f".
                if(!TextUtils.isEmpty(alpha) && alpha.length() >= 2){
                    if(alpha.length() != 2){
                        alpha = alpha.substring(0,2);
                    }
                } else {
                    alpha = "33";
                }
            }
            // With no item color, the band is white at the computed alpha.
            String color = "#" + alpha + "FFFFFF";
            if(!TextUtils.isEmpty(colorString)){
                if(colorString.startsWith("#")){
                    color = "#" + alpha + colorString.replace("#","");
                } else {
                    color = "#" + alpha + colorString;
                }
            }
            colors.add(Color.parseColor(color));
        }

        BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
        set1.setColors(colors);
        set1.setBarBorderWidth(0f);
        // With bars left out of highlighting, touches pick line entries, so the marker's x index
        // is a line point.
        set1.setHighlightEnabled(false);
        // Mapped to the right axis, which is hidden but still scales the bars.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        BarData data = new BarData(set1);
        data.setBarWidth(barWidth);//设置柱子宽度

        return data;

    }

    /**
     * 创建线的数据
     */
    private LineData createLineData(final List<LhbEffectItem> effectItems){
        // This also sets the x-axis formatter and both axes' setAxisMaximum/setAxisMinimum. It must
        // run before createBarData, which reads the left axis through getAxisMaximum().
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        int size = effectItems.size();
        // Min and max are first taken from the value at index 0, so all-negative or all-positive
        // data still gives the true extremes.
        float minY = 0.0f, maxY = 0.0f;
        for (int index = 0; index < size; index++){
            float value = parseFloatSafe(effectItems.get(index).getIndexval());
            if(index == 0 || maxY < value){
                maxY = value;
            }
            if(index == 0 || minY > value){
                minY = value;
            }
            entries.add(new Entry(index, value));

        }

        // Labels read the list passed in here. The x position is truncated to an index; an index
        // outside the list, or a trading day that cannot be cut, gives an empty label.
        // substring(5) drops the first five characters.
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                if(index >= 0 && index < effectItems.size()){
                    try{
                        return effectItems.get(index).getTradingday().substring(5);
                    } catch (Exception e){
                        return "";
                    }
                }
                return "";

            }
        });


        // The data range fills 85% of the left axis, with equal margins above and below. Values 10
        // to 27 give a range of 17, and 17 × 100/85 = 20, so expandPart is 1.5 and the axis runs
        // from 8.5 to 28.5.
        float rangeY = maxY - minY;
        float marginRate = 100/85f;
        float expandPart = (rangeY * marginRate -rangeY )/2;
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(maxY + expandPart);
        leftAxis.setAxisMinimum(minY - expandPart);

        AxisBase rightAxis = chart.getAxisRight();
        // The right axis, which the bars depend on, gets 0 through setAxisMinimum and the same
        // upper value as the left axis through setAxisMaximum.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(maxY + expandPart);

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        // Drawn as a smooth cubic curve without point circles, in the same color as the highlight
        // line.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.2f);
        set.setDrawFilled(false);
        set.setDrawCircles(false);//去掉原点
        set.setLineWidth(1f);
        set.setCircleRadius(4f);

        set.setCircleColor(Color.WHITE);
        // Only the vertical highlight line is drawn at the touched point.
        set.setDrawHorizontalHighlightIndicator(false);//原点是否填充
        set.setHighLightColor(Color.parseColor("#333333"));
        set.setHighlightLineWidth(0.5f);
        set.setColor(Color.parseColor("#333333"));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);//设置Y轴左右

        d.addDataSet(set);
        return d;
    }

    /**
     * 初始化图表
     */
    private void setupChart(){
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setScaleEnabled(false);
        chart.setHighlightFullBarEnabled(false);

        // Bars are painted first, so the line stays visible above the colored bands.
        chart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        //Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);//不显示Y轴刻度
        // createLineData replaces this minimum on each setChartData.
        leftAxis.setAxisMinimum(0f);//设置Y轴最小值为0
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.5f);//Y轴刻度线宽度
        leftAxis.setGridColor(Color.parseColor("#EEEEEE"));//Y轴刻度线的颜色
        leftAxis.setDrawAxisLine(false);//不显示Y轴网格线
        // A forced count spreads six labels evenly from the axis minimum to its maximum, so they
        // need not be round numbers.
        leftAxis.setLabelCount(6, true);//Y轴刻度数量(强制的)
        // Labels truncate toward zero: 28.5 shows as "28" and -0.7 as "0".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {//设置Y轴数值的格式
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int)value);
            }
        });
        leftAxis.setTextSize(9f);//设置Y轴数字的大小
        leftAxis.setTextColor(Color.parseColor("#666666"));//设置Y轴数字的颜色

        //X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不显示x轴刻度
        xAxis.setDrawAxisLine(false);//不显示网格线
        // Four evenly spaced x labels, whose positions can fall between entries; the x formatter
        // truncates each one to an item index.
        xAxis.setLabelCount(4, true);
        xAxis.setTextSize(9f);//字体大小
        xAxis.setTextColor(Color.parseColor("#666666"));//字体颜色

        chart.setNoDataText("暂无数据");

        //右侧Y轴隐藏
        AxisBase rightAxis = chart.getAxisRight();
        // Disabled only for drawing; the bars still map against this axis's range.
        rightAxis.setEnabled(false);

    }

    /**
     * 初始化布局
     */
    private void init(Context context){
        // attachToRoot true adds the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_combined_chart_layout, this, true);
    }

    /**
     * 设置提示条
     */
    private void setupMarker(){
        CombinedChartMarkerView markerView = new CombinedChartMarkerView(getContext(), effectItems, new HighlightListener<LhbEffectItem>() {

            // One ConstraintSet is reused. clone first copies the layout's current constraints, so
            // only the panel's edges change.
            ConstraintSet set = new ConstraintSet();
            @Override
            public void onSideChanged(boolean isRightSide) {
                set.clone(CombinedChartLayout.this);

                // The panel's top is pinned to the chart content's top. A touch on the left half
                // anchors the panel's right edge at the content's right edge; a touch on the right
                // half anchors its left edge at the content's left edge. The other horizontal side
                // is cleared first, so only one side holds the panel.
                RectF rect = chart.getContentRect();
                set.connect(R.id.combinedHightLightView, ConstraintSet.TOP,  ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) rect.top);
                if(!isRightSide){
                    set.clear(R.id.combinedHightLightView, ConstraintSet.LEFT);
                    set.connect(R.id.combinedHightLightView, ConstraintSet.RIGHT,  ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, getWidth() - (int) rect.right);
                } else {
                    set.clear(R.id.combinedHightLightView, ConstraintSet.RIGHT);
                    set.connect(R.id.combinedHightLightView, ConstraintSet.LEFT,  ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int) rect.left);
                }
                set.applyTo(CombinedChartLayout.this);

                // Shown on every side report; hiding is left to the gesture listener.
                highLightView.setVisibility(VISIBLE);
            }

            @Override
            public void onItemHighlighted(LhbEffectItem item) {
                // Fills the panel from the highlighted item: its trading day, its index value and
                // its value text.
                dateText.setText(item.getTradingday());
                valueText.setText(item.getIndexval());
                introText.setText(item.getValue());

                // A text color without "#" gets one, and an empty one falls back to "#000000";
                // Color.parseColor throws on anything it cannot read.
                String textColor = item.getTextcolor();
                if(!TextUtils.isEmpty(textColor)){
                    if(!textColor.startsWith("#")){
                        textColor = "#"+textColor;
                    }
                } else {
                    textColor = "#000000";
                }
                introText.setTextColor(Color.parseColor(textColor));
            }
        });
        // setChartView lets the marker reach the chart through getChartView when it works out its
        // offset.
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        // On a false report the panel is hidden; a true report changes nothing, since
        // onSideChanged does the showing.
        chart.setOnChartGestureListener(new ChartHighlightListener(chart, new HighlightVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                if(!visibility){
                    highLightView.setVisibility(GONE);
                }
            }
        }));

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups come first because setupChart and setupMarker both use chart.
        chart = findViewById(R.id.chart1);

        highLightView = findViewById(R.id.combinedHightLightView);
        dateText = findViewById(R.id.combinedDateText);
        stockLabel = findViewById(R.id.combinedStockLable);
        typeLabel = findViewById(R.id.combinedTypeLable);
        introText = findViewById(R.id.combinedIntroText);
        valueText = findViewById(R.id.combinedValueText);

        setupChart();
        setupMarker();
    }

    /**
     * Null or unreadable text gives 0 instead of an exception: null, "" and "abc" all give 0.
     */
    private float parseFloatSafe(String value){
        try {
            return Float.parseFloat(value);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * 图表的数据
     */
    public void setChartData(List<LhbEffectItem> effectItems){
        // Clears and refills the list the marker reads, while the line's x formatter keeps a
        // reference to the argument itself.
        this.effectItems.clear();
        this.effectItems.addAll(effectItems);
        CombinedData data = new CombinedData();
        data.setData(createLineData(effectItems));
        data.setData(createBarData(effectItems));
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * 绑定NestedScrollView
     */
    public void bindScrollView(final NestedScrollView scrollView){
        // Every touch on the chart except ACTION_UP stops the scroll view from taking the gesture,
        // so drags move the highlight instead of scrolling; ACTION_UP lets the scroll view
        // intercept again. Returning false leaves the event to the chart's own handling.
        chart.setOnTouchListener(new OnTouchListener() {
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

}

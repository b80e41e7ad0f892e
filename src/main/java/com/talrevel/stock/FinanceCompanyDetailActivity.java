/*
 * Company details screen built on a scrolling base activity: it inflates its content into
 * scrollView and requests ID 442 with the security code from initRequest. The reply is parsed by
 * StockJsonParser and kept in the response field. The reply then fills three sections in turn: a
 * two-column top table, a pie chart with a hand-built legend, and a four-column bottom table.
 * onCreate and pull-down refresh both go through refreshData. The parsed response is stored in a
 * field so that all three bind methods read the same data.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinanceF10Response;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司详情
 */
public class FinanceCompanyDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    private View backButton;
    private View shareButton;
    private TextView titleView;
    private TextView rightTitleView;
    private ImageView rightIcon;

    /**
     * Set in initView and reused by the bind methods to inflate each table row and legend item.
     */
    private LayoutInflater inflater;
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;
    private PieChart pieChart;
    private LinearLayout pieLegend;
    private LinearLayout pieLayout;
    /**
     * The last non-null parse result; it stays null until the first reply parses successfully.
     */
    FinanceF10Response response;


    TextView topTitleView;
    TextView bottomTitleView;
    TextView pieTitleView;
    View bottomLine;
    /**
     * The content must be added to scrollView before the section views are looked up, because the
     * activity's findViewById only finds attached views. The chart's own description, legend,
     * rotation, tap highlighting, hole and entry labels are turned off, and pieLegend is filled by
     * hand instead.
     */
    private void initView() {
        backButton = findViewById(R.id.fund_titleBackBtn);

        shareButton = findViewById(R.id.fund_titleShareBtn);

        titleView = findViewById(R.id.tv_titleName);
        rightTitleView =  findViewById(R.id.tv_titleRight);
        rightIcon = findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);

        View contentView = inflater.inflate(R.layout.finance_company_detail_content, null);
        scrollView.addView(contentView);
        topContainer = findViewById(R.id.list_top_container);
        bottomContainer = findViewById(R.id.list_bottom_container);
        pieLayout = findViewById(R.id.pie_layout);
        pieChart = findViewById(R.id.pie_chart);
        pieLegend = findViewById(R.id.pie_legend);
        topTitleView = findViewById(R.id.tv_top_title);
        pieTitleView = findViewById(R.id.tv_pie_title);
        bottomTitleView = findViewById(R.id.tv_bottom_title);
        bottomLine = findViewById(R.id.line_bottom);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("暂未更新相关数据");
        pieChart.setNoDataTextColor(Color.BLACK);
        pieChart.setExtraOffsets(0, 10, 0, 10);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        pieChart.setDrawHoleEnabled(false);

        pieChart.setDrawEntryLabels(false);

        //legend
        pieChart.getLegend().setEnabled(false);

    }

    private void initData() {
        titleView.setText("公司详情");
        rightTitleView.setText("");
        rightIcon.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        rightTitleView.setVisibility(View.GONE);

    }

    /**
     * The back and share buttons both finish the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        requestCompanyDetail();
    }

    /**
     * The request carries only the "code" key, taken from initRequest.
     */
    private void requestCompanyDetail(){
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
        keyValues.add(new KeyValueData("code", initRequest.getInnerCode()));
        mActivityRequestContext.setRequestID(442);
        mActivityRequestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * A null response hides the whole section, and so does an empty row list. Null bottom data
     * returns after nothing is changed. Even rows (0, 2, 4) get the shaded background, and row 0
     * also gets gray text sized from 30px. Rows with fewer than four cells are added with their
     * layout's default text.
     */
    private void bindBottomTable(){
        if (response == null){
            bottomContainer.setVisibility(View.GONE);
            bottomTitleView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }
        if (response.getBottomData()==null){
            return;
        }
        bottomTitleView.setText(response.getBottomData().getName());
        if (CommonUtils.isEmpty(response.getBottomData().getList())){
            bottomContainer.setVisibility(View.GONE);
            bottomTitleView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }
        bottomContainer.removeAllViews();
        for (int i = 0;i<response.getBottomData().getList().size();i++) {
            FundTableData fundTableData = response.getBottomData().getList().get(i);
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_finance_company_bottom,null);
            if (i % 2 == 0) {
                linearLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));
            }
            TextView left1TV = linearLayout.findViewById(R.id.tv_left1);
            TextView left2TV = linearLayout.findViewById(R.id.tv_left2);
            TextView right1TV = linearLayout.findViewById(R.id.tv_right1);
            TextView right2TV = linearLayout.findViewById(R.id.tv_right2);

            if (i == 0) {
                left1TV.setTextColor(getResColor(R.color.color_gray_text));
                left2TV.setTextColor(getResColor(R.color.color_gray_text));
                right1TV.setTextColor(getResColor(R.color.color_gray_text));
                right2TV.setTextColor(getResColor(R.color.color_gray_text));
                left1TV.setTextSize(DensityUtils.pxToSp(left1TV.getContext(), 30));
                left2TV.setTextSize(DensityUtils.pxToSp(left1TV.getContext(), 30));
                right1TV.setTextSize(DensityUtils.pxToSp(left1TV.getContext(), 30));
                right2TV.setTextSize(DensityUtils.pxToSp(left1TV.getContext(), 30));
            }

            if (!CommonUtils.isEmpty(fundTableData.getRow())&&fundTableData.getRow().size()>=4){
                left1TV.setText(fundTableData.getRow().get(0));
                left2TV.setText(fundTableData.getRow().get(1));
                right1TV.setText(fundTableData.getRow().get(2));
                right2TV.setText(fundTableData.getRow().get(3));
            }
            bottomContainer.addView(linearLayout);
        }
    }

    /**
     * Each row gives a name in cell 0 and a percentage in cell 1; the "%" is stripped before
     * parsing, so "35.2%" becomes 35.2f. Row i takes colors[i], which holds four entries. Slices
     * are sized relative to the sum of the values, so 60 and 40 fill 60% and 40% of the circle.
     * Null response, pie data or list returns before pieLayout is made visible.
     */
    private void bindPieChart(){
        if (response == null){
            return;
        }
        if (response.getPieData()==null){
            return;
        }

        pieTitleView.setText(response.getPieData().getName());
        List<FundTableData> pieData = response.getPieData().getList();
        if (pieData == null){
            return;
        }
        pieLayout.setVisibility(View.VISIBLE);

        int [] colors = new int[]{Color.parseColor("#3f92d6"),Color.parseColor("#f9c854"),Color.parseColor("#ab9ce5"),Color.parseColor("#e9b5dd")};
        ArrayList<Integer> colorsList = new ArrayList<Integer>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        pieLegend.removeAllViews();
        for (int i =0;i<pieData.size();i++){
            ArrayList<String> list = (ArrayList<String>) pieData.get(i).getRow();
            String sValue = list.get(1).replace("%","");
            float value = Float.parseFloat(sValue);
            entries.add(new PieEntry(value));
            colorsList.add(colors[i]);
            View legendItem = inflater.inflate(R.layout.item_astock_f10_pie_legend,null);
            CircleImageView icon = legendItem.findViewById(R.id.iv_legend_icon);
            TextView nameTV = legendItem.findViewById(R.id.tv_legend_name);
            TextView ratioTV = legendItem.findViewById(R.id.tv_legend_ratio);
            icon.setImageDrawable(new ColorDrawable(colors[i]));
            nameTV.setText(list.get(0));
            ratioTV.setText(list.get(1));
            pieLegend.addView(legendItem);
        }


        // The label is empty because the chart's built-in legend is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(1f);
        // Lets the library drop the 1f slice gap when slices are too small to show it.
        dataSet.setAutomaticallyDisableSliceSpacing(true);

        dataSet.setColors(colorsList);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Shows name and value pairs, with shaded even rows. A null response or null top data returns
     * early. An empty list returns after setting the title, leaving any earlier rows in place.
     */
    private void bindTopTable(){
        if (response == null){
            return;
        }
        if (response.getTopData()==null){
            return;
        }
        topTitleView.setText(response.getTopData().getName());
        if (CommonUtils.isEmpty(response.getTopData().getList())){
            return;
        }
        topContainer.removeAllViews();
        for (int i = 0;i<response.getTopData().getList().size();i++) {
            FundTableData fundTableData = response.getTopData().getList().get(i);
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_finance_company_top,null);
            if (i % 2 == 0) {
                linearLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));
            }

            TextView left1TV = linearLayout.findViewById(R.id.tv_left1);
            TextView left2TV = linearLayout.findViewById(R.id.tv_left2);
            left1TV.setText(fundTableData.getName());
            left2TV.setText(fundTableData.getVal());
            topContainer.addView(linearLayout);
        }
    }

    /**
     * The sections are bound in screen order, and each one checks the response for itself.
     */
    private void bindAllViews(){
        bindTopTable();
        bindPieChart();
        bindBottomTable();
    }

    /**
     * 更新UI
     */
    @Override
    protected void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);
        if (442 == requestID) {
            setEnd();
            refreshComplete();
            FinanceF10Response response = StockJsonParser.parseF10Response(result);
            if (response == null){
                return;
            }
            this.response = response;
            bindAllViews();
        }
    }

    /**
     * 设置主布局文件
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_scroll_base);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }
}

/*
 * Shows a stock's key indicators as a header and a list. The header holds tabs, a line chart and
 * column titles, and the list has three columns: date, value and year-on-year figure. initView
 * builds the header before initData adds it to the wrapped adapter and calls refreshData, which
 * queues a type-0 request. updateViewData passes a parsed 513 or 514 reply to bindIndicator. For
 * the same three tab slots, the isHkEtfMarket branch reads netMargin, perShareDiviend and
 * businessValue, and the isUsStockOrIndex branch reads netincaftxord, epsbasic and sales. tabIndex
 * is set by the tab listener and read by bindChartForTab.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OuterProfileIndicator;
import com.talrevel.stock.data.entity.OuterProfileIndicator.KeyIndicatorBean;
import com.talrevel.stock.data.entity.OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键指标 activity
 */
public class OuterKeyIndicatorActivity extends SystemBasicRecyclerActivity {
    /**
     * Copied from initRequest in initData; refreshData and every market check read stockMark from
     * here, so initData must run before them.
     */
    private String stockCode, innerCode, stockMark;
    private IndicatorAdapter indicatorAdapter;
    /**
     * Column titles in the header; setUnitAndTabTitle changes columnTwoView's text and size to
     * match the selected series.
     */
    private TextView columnOneView, columnTwoView, columnThreeView;
    private TextView tipsView;
    private View headerView, noDataView;
    private ProfileTabTitleView tabTitleView;
    private LineChart profileChart;
    /**
     * Tab titles in display order; filled only by the first bindTabs call.
     */
    private ArrayList<String> tabTitles;
    /**
     * Set false after the first bindTabs, so later replies keep the existing tabs and listener.
     * That listener still holds the keyIndicator of the first reply.
     */
    private boolean firstLoad = true;
    /**
     * Slot 0, 1 or 2 of the selected series, not the tab's position on screen; tabSlots in
     * bindTabs maps one to the other.
     */
    private int tabIndex = 0;

    /***
     * 初始化数据
     */
    private void initData() {
        innerCode = initRequest.getInnerCode();
        stockMark = initRequest.getStockMark();
        stockCode = initRequest.getStockCode();
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        indicatorAdapter = new IndicatorAdapter(this);
        adapter = new LRecyclerViewAdapter(indicatorAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);
        // headerView must already exist here, which is why onCreate calls initView before
        // initData.
        adapter.addHeaderView(headerView);
        refreshData();
        getTipsHelper().showLoading(true);
    }

    private void initView() {
        titleNameView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleNameView.getLayoutParams();
        layoutParams.width = DensityUtils.dipToPx(this, 250.0F);
        // Inflated without a parent; it reaches the list only through addHeaderView in initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.outer_profile_key_indicator_header, null);
        tabTitleView = headerView.findViewById(R.id.pptTabView);
        profileChart = headerView.findViewById(R.id.profileLineChart);
        tipsView = headerView.findViewById(R.id.tvProfileLineTips);
        columnOneView = headerView.findViewById(R.id.title_column_one);
        columnTwoView = headerView.findViewById(R.id.title_column_two);
        columnThreeView = headerView.findViewById(R.id.title_column_Three);
        columnOneView.setText("财报名称");
        columnTwoView.setText("净利润");
        columnThreeView.setText("同比增长");
        // Passed to StockChartHelper along with the chart each time a series is rendered.
        noDataView = headerView.findViewById(R.id.no_data_layout);
    }


    /***
     * A股 数据是否为空
     *
     * @return true 空
     */
    private boolean isAShareDataMissing(KeyIndicatorBean keyindicator) {
        // Returns true if any of the three series or its list is null. Empty lists count as
        // present, so an empty series still reaches bindChartForTab.
        if (keyindicator.netMargin == null || keyindicator.netMargin.list == null ||
                keyindicator.perShareDiviend == null || keyindicator.perShareDiviend.list == null ||
                keyindicator.businessValue == null || keyindicator.businessValue.list == null)
            return true;
        return false;
    }

    /***
     * 港股 数据是否为空
     *
     * @return true 空
     */
    private boolean isHkDataMissing(KeyIndicatorBean keyindicator) {
        // Same test as isAShareDataMissing, applied to the three series of the isUsStockOrIndex
        // branch.
        if (keyindicator.netincaftxord == null || keyindicator.netincaftxord.list == null ||
                keyindicator.epsbasic == null || keyindicator.epsbasic.list == null ||
                keyindicator.sales == null || keyindicator.sales.list == null)
            return true;
        return false;
    }

    /***
     * 是否是A股
     */
    private boolean isAShare() {
        // Uses MarketTypeUtil.isHkEtfMarket, the same test bindChartForTab and bindIndicator use for
        // this branch, so tabs, units and chart pick the same series.
        return MarketTypeUtil.isHkEtfMarket(stockMark);
    }

    /***
     * 是否是港股
     */
    private boolean isHkShare() {
        // Uses MarketTypeUtil.isUsStockOrIndex, the same test bindChartForTab and bindIndicator use
        // for this branch.
        return MarketTypeUtil.isUsStockOrIndex(stockMark);
    }

    /***
     *  绑定tabview 并渲染图表
     */
    private void bindChartForTab(KeyIndicatorBean keyindicator) {
        // Each case sets the table rows and renders the chart from the same list, so both show one
        // series. If the chosen series or its list is null, or stockMark fits neither branch,
        // nothing changes and the previous series stays.
        switch (tabIndex) {
            case 0:
                if (MarketTypeUtil.isHkEtfMarket(stockMark)) {
                    if (keyindicator.netMargin != null && keyindicator.netMargin.list != null) {
                        indicatorAdapter.setDataList(keyindicator.netMargin.list);
                        StockChartHelper.renderKeyIndicatorChart(this, profileChart, keyindicator.netMargin.list, noDataView);
                    }
                } else if (MarketTypeUtil.isUsStockOrIndex(stockMark)) {
                    if (keyindicator.netincaftxord != null && keyindicator.netincaftxord.list != null) {
                        indicatorAdapter.setDataList(keyindicator.netincaftxord.list);
                        StockChartHelper.renderKeyIndicatorChart(this, profileChart, keyindicator.netincaftxord.list, noDataView);
                    }
                }
                break;
            case 1:
                if (MarketTypeUtil.isHkEtfMarket(stockMark)) {
                    if (keyindicator.perShareDiviend != null && keyindicator.perShareDiviend.list != null) {
                        indicatorAdapter.setDataList(keyindicator.perShareDiviend.list);
                        StockChartHelper.renderKeyIndicatorChart(this, profileChart, keyindicator.perShareDiviend.list, noDataView);
                    }
                } else if (MarketTypeUtil.isUsStockOrIndex(stockMark)) {
                    if (keyindicator.epsbasic != null && keyindicator.epsbasic.list != null) {
                        indicatorAdapter.setDataList(keyindicator.epsbasic.list);
                        StockChartHelper.renderKeyIndicatorChart(this, profileChart, keyindicator.epsbasic.list, noDataView);
                    }
                }
                break;
            case 2:
                if (MarketTypeUtil.isHkEtfMarket(stockMark)) {
                    if (keyindicator.businessValue != null && keyindicator.businessValue.list != null) {
                        indicatorAdapter.setDataList(keyindicator.businessValue.list);
                        StockChartHelper.renderKeyIndicatorChart(this, profileChart, keyindicator.businessValue.list, noDataView);
                    }
                } else if (MarketTypeUtil.isUsStockOrIndex(stockMark)) {
                    if (keyindicator.sales != null && keyindicator.sales.list != null) {
                        indicatorAdapter.setDataList(keyindicator.sales.list);
                        StockChartHelper.renderKeyIndicatorChart(this, profileChart, keyindicator.sales.list, noDataView);
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 设置单位和标题
     */
    private void setUnitAndTabTitle(String currency, String title) {
        // With currency "CNY" and title "Net profit", the tips line reads "单位:CNY" and the second
        // column title reads "Net profit(CNY)".
        tipsView.setText(String.format("单位:%s", currency));
        String s = String.format("%s(%s)", title, currency);
        // The font size is chosen from the length of the combined text through
        // StockDisplayUtils.textSizeByLength with arguments 11, 14 and 3.
        columnTwoView.setTextSize(StockDisplayUtils.textSizeByLength(s,11,14,3));
        columnTwoView.setText(String.format("%s(%s)", title, currency));
    }

    /**
     * 绑定标头
     */
    private void bindTabs(OuterProfileIndicator outerProfileIndicator) {
        // Tabs are built only once; later replies from pull-down refresh go on to bindChartForTab
        // with the current tabIndex.
        if (!firstLoad) {
            return;
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            tabTitles.clear();
        }
        KeyIndicatorBean keyIndicator = outerProfileIndicator.keyindicator;
        // Maps each tab position to a series slot, because a null series adds no tab. For example,
        // if perShareDiviend is null, the tabs are netMargin and businessValue and tabSlots is [0,
        // 2], so tapping position 1 selects slot 2.
        final List<Integer> tabSlots = new ArrayList<>();
        if (keyIndicator != null) {
            titleNameView.setText(String.format("%s-关键指标", keyIndicator.stockname));
            if (isAShare()) {
                if (keyIndicator.netMargin != null) {
                    tabTitles.add(keyIndicator.netMargin.title);
                    tabSlots.add(0);
                }
                if (keyIndicator.perShareDiviend != null) {
                    tabTitles.add(keyIndicator.perShareDiviend.title);
                    tabSlots.add(1);
                }
                if (keyIndicator.businessValue != null) {
                    tabTitles.add(keyIndicator.businessValue.title);
                    tabSlots.add(2);
                }
            } else if (isHkShare()) {
                if (keyIndicator.netincaftxord != null) {
                    tabTitles.add(keyIndicator.netincaftxord.title);
                    tabSlots.add(0);
                }
                if (keyIndicator.epsbasic != null) {
                    tabTitles.add(keyIndicator.epsbasic.title);
                    tabSlots.add(1);
                }
                if (keyIndicator.sales != null) {
                    tabTitles.add(keyIndicator.sales.title);
                    tabSlots.add(2);
                }
            }
        }

        // Before any tab is tapped, the unit and second column title come from the slot-0 series
        // of the matching branch, if it is present.
        if (isAShare()) {
            if (keyIndicator != null && keyIndicator.netMargin != null) {
                setUnitAndTabTitle(keyIndicator.netMargin.currency, keyIndicator.netMargin.title);
            }
        } else if (isHkShare()) {
            if (keyIndicator != null && keyIndicator.netincaftxord != null) {
                setUnitAndTabTitle(keyIndicator.netincaftxord.currency, keyIndicator.netincaftxord.title);
            }
        }
        // The listener maps a tapped position through tabSlots, stores the slot in tabIndex,
        // updates the unit and column title for it, then redraws the chart and table.
        tabTitleView.setTabTitles(tabTitles, 0, new ProfileTabTitleView.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                if (keyIndicator == null) {
                    return;
                }
                // position is reassigned to the slot, so the checks below compare slots, not tab
                // positions.
                position = tabSlots.get(position);
                tabIndex = position;
                if (position == 0) {
                    if (isAShare() && keyIndicator.netMargin != null) {
                        setUnitAndTabTitle(keyIndicator.netMargin.currency, keyIndicator.netMargin.title);
                    } else if (isHkShare()) {
                        if (keyIndicator.netincaftxord != null) {
                            setUnitAndTabTitle(keyIndicator.netincaftxord.currency, keyIndicator.netincaftxord.title);
                        }
                    }
                } else if (position == 1) {
                    if (isAShare() && keyIndicator.perShareDiviend != null) {
                        setUnitAndTabTitle(keyIndicator.perShareDiviend.currency, keyIndicator.perShareDiviend.title);
                    } else if (isHkShare()) {
                        if (keyIndicator.epsbasic != null) {
                            setUnitAndTabTitle(keyIndicator.epsbasic.currency, keyIndicator.epsbasic.title);
                        }
                    }
                } else if (position == 2) {
                    if (isAShare() && keyIndicator.businessValue != null) {
                        tipsView.setText(keyIndicator.businessValue.currency);
                        setUnitAndTabTitle(keyIndicator.businessValue.currency, keyIndicator.businessValue.title);
                    } else if (isHkShare()) {
                        if (keyIndicator.sales != null) {
                            setUnitAndTabTitle(keyIndicator.sales.currency, keyIndicator.sales.title);
                        }
                    }
                }
                bindChartForTab(keyIndicator);
            }
        });
        firstLoad = false;
    }

    private void bindIndicator(OuterProfileIndicator outerProfileIndicator) {
        // bindTabs runs first, so the titles, units and tabIndex listener are in place before the
        // table and chart are filled.
        bindTabs(outerProfileIndicator);
        KeyIndicatorBean keyIndicator = outerProfileIndicator.keyindicator;
        if (keyIndicator != null) {
            // All three series of a branch must be present for anything to be drawn. If one is
            // missing, or stockMark fits neither branch, the empty tip is shown, even though
            // bindTabs has already built the tabs.
            if (MarketTypeUtil.isHkEtfMarket(stockMark) && !isAShareDataMissing(keyIndicator)) {
                bindChartForTab(keyIndicator);
            } else if (MarketTypeUtil.isUsStockOrIndex(stockMark) && !isHkDataMissing(keyIndicator)) {
                bindChartForTab(keyIndicator);
            } else {
                getTipsHelper().showEmpty();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
        setTipView(recyclerView);
        initData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        List<KeyValueData> data = new ArrayList<>();
        data.add(new KeyValueData("code", innerCode));
        data.add(new KeyValueData("type", 0));
        // Same request shape as the shareholder page except for type 0. Markets outside both
        // checks get no request ID and no "more" key.
        if (MarketTypeUtil.isHkDerivativeMarket(stockMark)) {
            data.add(new KeyValueData("more", 1));
            activityRequestContext.setRequestID(513);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMark)) {
            data.add(new KeyValueData("more", 1));
            activityRequestContext.setRequestID(514);
        }
        activityRequestContext.setKeyValueDatas(data);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_outer_key_indicator);
    }

    @Override
    protected void updateViewData(final int requestid, String result) {
        super.updateViewData(requestid, result);
        setEnd();
        switch (requestid) {
            case 514:
            case 513:
                refreshComplete();
                OuterProfileIndicator outerProfileIndicator = CommonResolver.fromJson4(result,
                        OuterProfileIndicator.class);
                // When parsing yields null, the loading tip stays and the page is left as it was.
                if (outerProfileIndicator != null) {
                    if (getTipsHelper() != null) {
                        getTipsHelper().hideLoading();
                    }
                    bindIndicator(outerProfileIndicator);
                }
                break;
        }
    }

    /**
     * Holds the three text cells of one row and the layout whose background alternates by row.
     */
    class IndicatorViewHolder extends RecyclerView.ViewHolder {
        View itemLayout, rootView;
        TextView tabZeroView, tabOneView, tabTwoView;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.itemLayout);
            tabZeroView = itemView.findViewById(R.id.tv_tab0);
            tabOneView = itemView.findViewById(R.id.tv_tab1);
            tabTwoView = itemView.findViewById(R.id.tv_tab2);
        }
    }

    /**
     * Rows come from mDataList, which bindChartForTab replaces through setDataList with the list
     * of the selected series.
     */
    private class IndicatorAdapter extends RecyclerListBaseAdapter {
        public IndicatorAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IndicatorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each item must be a KeyIndicatorListBean.ListBean; bindChartForTab passes
            // setDataList only lists taken from the series beans.
            KeyIndicatorListBean.ListBean indicatorListBean = (KeyIndicatorListBean.ListBean) mDataList.get(position);
            IndicatorViewHolder indicatorViewHolder = (IndicatorViewHolder) holder;
            // Odd positions get colour C18 and even ones white, so rows 0 and 2 are white and rows
            // 1 and 3 are C18.
            if (position % 2 != 0) {
                indicatorViewHolder.itemLayout.setBackgroundColor(getResColor(R.color.C18));
            } else {
                indicatorViewHolder.itemLayout.setBackgroundColor(getResColor(R.color.white));
            }
            indicatorViewHolder.tabZeroView.setText(indicatorListBean.date);
            indicatorViewHolder.tabOneView.setText(indicatorListBean.value);
            indicatorViewHolder.tabTwoView.setText(indicatorListBean.tb);
        }
    }
}

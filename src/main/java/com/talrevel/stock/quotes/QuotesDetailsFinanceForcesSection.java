/*
 * Shows a forecast block as one section of a sectioned list, made of a header with a fixed title
 * and a subtitle, one content row holding a tab strip, and a footer line chart. Tabs come only
 * from the forecast groups whose list is non-null, and tabGroupIndices maps each tab back to its
 * group's index. Tapping a tab calls selectTab, which records the choice, sets the header subtitle
 * from that group's tips and asks the adapter to rebind the header and footer. The footer then
 * redraws the chart for the selected group.
 */
package com.talrevel.stock.quotes;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsFinanceForcesSection extends Section {
    private List<QuotesDetailsFinanceData.GroupBean> groupBeans;
    private String innerCode;
    private ChartItemFooterHolder footerHolder;
    private HeaderViewHolder headerHolder;
    private String stockCode;
    private String stockMarket;
    /**
     * selectedTab indexes groupBeans, while selectedTabPosition indexes tabTitles. The two differ
     * whenever a group without a list was skipped.
     */
    private int selectedTab = 0;
    private SectionedRecyclerViewAdapter adapter;
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> tabGroupIndices = new ArrayList<>();
    private int selectedTabPosition = 0;
    private int type;
    private int sectionIndex;
    private String subtitle;

    QuotesDetailsFinanceForcesSection(SectionedRecyclerViewAdapter adapter, List<QuotesDetailsFinanceData.GroupBean> forcastList, int itemResourceId, int type, String innerCode, String stockMarket, String stockCode) {
        super(R.layout.item_quotes_details_finance_header, R.layout.item_quotes_details_finance_forcast_chart, itemResourceId, 0, R.layout.emptypartview);
        this.type = type;
        this.innerCode = innerCode;
        this.stockMarket = stockMarket;
        this.stockCode = stockCode;
        this.groupBeans = forcastList;
        this.adapter = adapter;
        // The initial subtitle comes from the first group, since selectedTab starts at 0.
        if (forcastList != null && forcastList.get(selectedTab) != null) {
            subtitle = forcastList.get(selectedTab).tips;
        }
        collectTabTitles(groupBeans);
    }

    /**
     * Example: groups A (list set), B (list null) and C (list set) give tabTitles [A, C] and
     * tabGroupIndices [0, 2], so tab 1 selects group 2.
     */
    private void collectTabTitles(List<QuotesDetailsFinanceData.GroupBean> forcastList) {
        for (int i = 0; i < forcastList.size(); i++) {
            if (forcastList.get(i).list != null) {
                tabTitles.add(forcastList.get(i).title);
                tabGroupIndices.add(i);
            }
        }

    }

    private void selectTab(int position) {
        selectedTabPosition = position;
        selectedTab = tabGroupIndices.get(position);
        updateTab(selectedTab);
    }

    /**
     * headerHolder must already be bound, because the subtitle is written straight into it. Empty
     * tips keep the previous subtitle and skip the header refresh, but position 2 is refreshed
     * either way. These are absolute adapter positions. They match header, tab row and footer only
     * while this section sits first in the list, which is where the fragment adds it.
     */
    private void updateTab(int checkTabId) {
        QuotesDetailsFinanceData.GroupBean data = groupBeans.get(checkTabId);
        if (data != null) {

            if (!TextUtils.isEmpty(data.tips)) {
                subtitle = data.tips;
                headerHolder.tvHeaderFinanceSubtitle.setText(subtitle);
                adapter.notifyItemChanged(0);
            }
            adapter.notifyItemChanged(2);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new ChartItemFooterHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ChartItemTabViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        if (holder instanceof ChartItemFooterHolder) {
            // The chart always shows selectedTab's group, so rebinding the footer after a tab
            // change redraws it for the new group. An empty currency leaves the TextView's current
            // text unchanged.
            QuotesDetailsFinanceData.GroupBean data = groupBeans.get(selectedTab);
            footerHolder = ((ChartItemFooterHolder) holder);
            if (!TextUtils.isEmpty(data.currency)) {
                footerHolder.tvCurrency.setText(data.currency);
            }

            StockChartHelper.renderFinanceGroupChart(footerHolder.mForecastChart.getContext(), footerHolder.mForecastChart, data);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        headerHolder = (HeaderViewHolder) holder;
        headerHolder.tvHeaderFinanceTitle.setText("财务预测");
        headerHolder.tvHeaderFinanceSubtitle.setText(subtitle);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChartItemTabViewHolder) {
            ((ChartItemTabViewHolder) holder).tabView.setTabTitles(tabTitles, selectedTabPosition, id -> selectTab(id));

        }
    }


    /**
     * Only the tab strip is a content item; the chart lives in the footer.
     */
    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    class ChartItemFooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.forecastChart)
        LineChart mForecastChart;
        @BindView(R.id.legend_truth)
        View mLegendTruth;
        @BindView(R.id.tv_legend_truth)
        TextView mTvLegendTruth;
        @BindView(R.id.legend_forecast)
        View mLegendForecast;
        @BindView(R.id.tvCurrency)
        TextView tvCurrency;

        ChartItemFooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_header)
        RelativeLayout layoutHeader;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.tv_header_finance_title)
        TextView tvHeaderFinanceTitle;
        @BindView(R.id.tv_header_finance_subtitle)
        TextView tvHeaderFinanceSubtitle;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.iv_header_arrow)
        ImageView ivHeaderArrow;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The arrow is made INVISIBLE so it keeps its space in the layout, whereas the divider
            // is removed with GONE.
            ivHeaderArrow.setVisibility(View.INVISIBLE);
            tvHeaderFinanceSubtitle.setTextSize(12f);
            divider.setVisibility(View.GONE);

        }
    }

    class ChartItemTabViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tabView)
        ProfileTabTitleView tabView;

        ChartItemTabViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

/*
 * Presents one group of a stock's finance data as a section of a sectioned RecyclerView: a header
 * plus either a single combined-chart row (type 0) or one text row per list entry (any other
 * type). The constructor picks the header title and subtitle by whether MarketTypeUtil counts the
 * market as A-share, fund or bond. It switches the section to the failed state when the group's
 * list is empty. The bind methods read the fields set in the constructor. Clicks on the header,
 * the chart or a row all go through openDetails, which opens one of two detail activities with the
 * group's title, codes and type.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.v4.FinanceChartHelper;

import java.util.List;

public class QuotesDetailsFinanceSection extends Section {

    private int type; //0: 走势    1: 报告
    private String stockMarket;
    private String stockCode;
    private String innerCode;

    /**
     * 头部Title
     */
    private String headerTitle;
    private String headerSubtitle;

    /**
     * 走势图表 Title
     */
    private String chartTitle;

    /**
     * 项目
     */
    private int reportType;
    /**
     * The group's list serves both as the chart's data and as the report rows; it may be null,
     * which getContentItemsTotal treats as zero report rows.
     */
    private List<QuotesDetailsFinanceData.ListBean> items;


    /**
     * Legend labels indexed by the group's type in chart rows, so reportType picks one of these
     * four entries.
     */
    private String[] financeLabels = {"营业总收入", "净利润", "每股收益", "每股现金流"};


    QuotesDetailsFinanceSection(QuotesDetailsFinanceData.GroupBean groupBean, int itemResourceId, int type, String innerCode,
                                String stockMarket, String stockCode) {
        super(R.layout.item_quotes_details_finance_header, itemResourceId, 0, R.layout.emptypartview);
        this.type = type;
        this.innerCode = innerCode;
        this.stockMarket = stockMarket;
        this.stockCode = stockCode;

        // Markets in the A-share, fund or bond set show the group's title, others its table name.
        // Chart sections always use currency as the subtitle; report sections use newname for that
        // set and reportdate otherwise, e.g. a report section for a market outside the set shows
        // tablename over reportdate.
        headerTitle = MarketTypeUtil.isAShareOrFundOrBond(stockMarket) ? groupBean.title : groupBean.tablename;
        headerSubtitle = MarketTypeUtil.isAShareOrFundOrBond(stockMarket) ? isChartType() ? groupBean.currency : groupBean.newname : isChartType() ? groupBean.currency : groupBean.reportdate;

        chartTitle = groupBean.title;
        reportType = groupBean.type;

        items = groupBean.list;

        // A null or empty list puts the section into FAILED, so the failed layout is shown; a
        // chart section still reports one content item.
        if (CommonUtils.isEmpty(items)) {
            setState(State.FAILED);
        }
    }

    private boolean isChartType() {
        return type == 0;
    }


    @Override
    public int getContentItemsTotal() {
        // A chart section draws the whole list in one row, so its count is 1; a report section has
        // one row per entry, e.g. 5 entries give 5 rows.
        return isChartType() ? 1 : items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new FailedViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The holder class depends only on type, which is what the instanceof checks in
        // onBindItemViewHolder rely on.
        return isChartType() ? new ChartItemViewHolder(view) : new ReportItemViewHolder(view);
    }

    @Override
    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
        FailedViewHolder failedViewHolder = (FailedViewHolder) holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        // The divider appears only when the header is not at adapter position 0, separating this
        // section from the one above; both branches set visibility because holders are recycled.
        if (holder.getLayoutPosition() > 0) {
            headerViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            headerViewHolder.divider.setVisibility(View.GONE);
        }

        // The line under the header is turned visible only for report sections.
        if (!isChartType()) {
            headerViewHolder.line.setVisibility(View.VISIBLE);
        }

        // For those markets a chart header hides its arrow, matching the missing click listener
        // below.
        if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            if (isChartType()) {
                headerViewHolder.ivHeaderArrow.setVisibility(View.GONE);
            }
        }

        headerViewHolder.tvHeaderFinanceTitle.setText(headerTitle);
        headerViewHolder.tvHeaderFinanceSubtitle.setText(headerSubtitle);

        // The header opens details unless the market is in the A-share, fund or bond set and the
        // section is a chart.
        if (!(MarketTypeUtil.isAShareOrFundOrBond(stockMarket) && isChartType())) {
            headerViewHolder.layoutHeader.setOnClickListener(v -> openDetails(v));
        }

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChartItemViewHolder) {
            ChartItemViewHolder chartItemViewHolder = (ChartItemViewHolder) holder;

            // Those markets show the legend, labelled by reportType; other markets show the chart
            // title above the chart instead.
            if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
                chartItemViewHolder.viewLegend.setVisibility(View.VISIBLE);
                chartItemViewHolder.tvLegendName1.setText(financeLabels[reportType]);
            } else {
                chartItemViewHolder.tvChartFinanceTitle.setVisibility(View.VISIBLE);
                chartItemViewHolder.tvChartFinanceTitle.setText(chartTitle);
            }

            // The whole items list goes to the helper together with the market and reportType.
            FinanceChartHelper.setupCombinedChart(chartItemViewHolder.combinedChart, items, stockMarket, reportType);

            // A chart holder only appears in chart sections, so this adds a click listener only
            // for markets outside the A-share, fund or bond set.
            if (!(MarketTypeUtil.isAShareOrFundOrBond(stockMarket) && isChartType())) {
                chartItemViewHolder.viewLayout.setOnClickListener(v -> openDetails(v));
            }
        } else if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) holder;
            // position counts rows within this section and indexes items directly.
            QuotesDetailsFinanceData.ListBean listBean = items.get(position);

            Context context = reportItemViewHolder.viewLayout.getContext();


            // Rows alternate: even positions are 40dp high on a plain colour, odd positions 30dp
            // high on a shape drawable, both with 13dp side margins; e.g. positions 0, 2 and 4 get
            // the tall style.
            if (position % 2 == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 40.0F));
                params.setMargins(DensityUtils.dipToPx(context, 13.0F), 0, DensityUtils.dipToPx(context, 13.0F),
                        0);
                reportItemViewHolder.viewLayout.setLayoutParams(params);
                // SKIN_MODE 0 picks white; any other value picks the tool bar colour.
                int colorId = MyApplication.SKIN_MODE==0?R.color.white:R.color.tool_bar_new;

                reportItemViewHolder.viewLayout.setBackgroundResource(colorId);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 30.0F));
                params.setMargins(DensityUtils.dipToPx(context, 13.0F), 0, DensityUtils.dipToPx(context, 13.0F),
                        0);
                int colorId = MyApplication.SKIN_MODE==0?R.drawable.shape_quotes_finance_report:R.drawable.shape_quotes_finance_report_new;

                reportItemViewHolder.viewLayout.setLayoutParams(params);
                reportItemViewHolder.viewLayout.setBackgroundResource(colorId);
            }

            // The first row's value is normal weight and every later one bold; both branches set
            // the typeface so a recycled holder does not keep the old one.
            if (position == 0) {
                reportItemViewHolder.tvReportFinanceVal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                reportItemViewHolder.tvReportFinanceVal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            reportItemViewHolder.tvReportFinanceName.setText(listBean.name);
            reportItemViewHolder.tvReportFinanceVal.setText(listBean.val);

            // Every report row opens details, whatever the market.
            reportItemViewHolder.viewLayout.setOnClickListener(v -> openDetails(v));

        }

    }

    /**
     * 打开详情
     *
     */
    private void openDetails(View v) {
        // Builds the request context from the section's fields and picks the target activity by
        // market. The view's context is cast to SystemBasicActivity, so the section must be shown
        // inside such an activity.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();

        activityRequestContext.setTitle(headerTitle);
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockMark(stockMarket);
        activityRequestContext.setType(reportType);
        activityRequestContext.setStockCode(stockCode);

        if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            ((SystemBasicActivity) v.getContext()).moveNextActivity(QuotesDetailsFinanceReportActivity.class,
                    activityRequestContext);
        } else {
            ((SystemBasicActivity) v.getContext()).moveNextActivity(FinanceStockDetailsActivity.class,
                    activityRequestContext);
        }
    }

    /**
     * Has no bound views; the failed layout is shown as it is inflated.
     */
    class FailedViewHolder extends RecyclerView.ViewHolder {

        FailedViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class, which
     * throws if any of these ids is missing from the header layout.
     */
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
        }
    }


    /**
     * Used only in chart sections; every field must exist in the item layout passed to the
     * constructor, or binding fails.
     */
    class ChartItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chart_finance_title)
        TextView tvChartFinanceTitle;
        @BindView(R.id.view_layout)
        LinearLayout viewLayout;
        @BindView(R.id.iv_legend_icon1)
        CircleImageView ivLegendIcon1;
        @BindView(R.id.tv_legend_name1)
        TextView tvLegendName1;
        @BindView(R.id.iv_legend_icon2)
        CircleImageView ivLegendIcon2;
        @BindView(R.id.tv_legend_name2)
        TextView tvLegendName2;
        @BindView(R.id.view_legend)
        RelativeLayout viewLegend;
        @BindView(R.id.combined_chart)
        CombinedChart combinedChart;

        ChartItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Used only in report sections; the item layout must hold these three ids with these types.
     */
    class ReportItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_report_finance_name)
        TextView tvReportFinanceName;
        @BindView(R.id.tv_report_finance_val)
        TextView tvReportFinanceVal;
        @BindView(R.id.view_layout)
        RelativeLayout viewLayout;

        ReportItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

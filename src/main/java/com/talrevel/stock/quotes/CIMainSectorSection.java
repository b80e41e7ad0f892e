/*
 * Renders a main-business breakdown as one section of a sectioned RecyclerView: a header with
 * period tabs and a pie chart, then one table row per list of strings. Each ListBeanX is one
 * period: its date becomes a tab label, and the first table from getMainSectorsList() supplies the
 * rows, where row 0 holds the column headings. The rows field is the shared state. The
 * constructors fill it from the first period, and the tab listener swaps it for the chosen period
 * and asks the adapter to rebind. Header binding then redraws the pie from the same period through
 * selectedIndex.
 */
package com.talrevel.stock.quotes;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.CIDetailsData;
import com.talrevel.stock.data.entity.FinanceF10TableData;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.teldavan.library.utils.StockFormatter;

import java.util.ArrayList;
import java.util.List;

public class CIMainSectorSection extends Section {

    /**
     * Periods as passed in, indexed by tab position, so dates.get(i) is always the label of
     * mainHolders.get(i).
     */
    private List<CIDetailsData.MainsectorBean.ListBeanX> mainHolders;
    private List<String> dates = new ArrayList<>();
    /**
     * Rows currently shown. Each inner list is one table row, row 0 holds the headings, and the
     * item binder only fills text for rows with at least three cells.
     */
    private List<List<String>> rows = new ArrayList<>();

    private SectionedRecyclerViewAdapter adapter;
    /**
     * Index of the selected tab, shared by the tab view, the row swap and the pie chart. It starts
     * at the first period.
     */
    private int selectedIndex = 0;

    /**
     * Builds one tab label per period in list order and loads rows from the first period's first
     * table. A null list leaves dates and rows empty, so the section has no content items.
     */
    public CIMainSectorSection(int layoutResId, List<CIDetailsData.MainsectorBean.ListBeanX> list, SectionedRecyclerViewAdapter adapter
    ,String stockMark) {
        super(R.layout.item_quotes_ci_header_with_tab,R.layout.space_line,layoutResId, 0, R.layout.emptypartview);
        this.adapter = adapter;

        if (list != null) {
            mainHolders = list;
            for (int i = 0; i < list.size(); i++) {
                CIDetailsData.MainsectorBean.ListBeanX listBeanX = list.get(i);
                dates.add(listBeanX.getDate());
                // Only the first period fills rows at construction; later periods are read on tab
                // selection. The get(0) call needs that period to carry at least one table.
                if (i == 0) {
                    rows.clear();
                    rows.addAll(listBeanX.getMainSectorsList().get(0));
                }
            }
        }

    }

    /**
     * Same setup as the other constructor; it differs only in the footer layout handed to Section.
     */
    public CIMainSectorSection(int layoutResId, List<CIDetailsData.MainsectorBean.ListBeanX> list, SectionedRecyclerViewAdapter adapter
            ,boolean applySkin) {
        super(R.layout.item_quotes_ci_header_with_tab,R.layout.space_line_without_skin,layoutResId, 0, R.layout.emptypartview);
        this.adapter = adapter;

        if (list != null) {
            mainHolders = list;
            for (int i = 0; i < list.size(); i++) {
                CIDetailsData.MainsectorBean.ListBeanX listBeanX = list.get(i);
                dates.add(listBeanX.getDate());
                if (i == 0) {
                    rows.clear();
                    rows.addAll(listBeanX.getMainSectorsList().get(0));
                }
            }
        }

    }

    @Override
    public int getContentItemsTotal() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemRowHolder) {
            List<String> data = rows.get(position);
            ItemRowHolder itemHolder = (ItemRowHolder) holder;
            if (data != null && data.size() >= 3) {
                itemHolder.column1.setText(data.get(0));
                itemHolder.column2.setText(data.get(1));
                itemHolder.column3.setText(data.get(2));
            }
            // Every branch sets size, typeface and color again because holders are reused for
            // other positions. Without this, heading style from a recycled row 0 would leak into
            // data rows, and the other way round.
            if (position == 0) {
                // Position 0 is the heading row: 13sp, normal weight, and the same color on all
                // three cells.
                itemHolder.column1.setTextSize(13);
                itemHolder.column2.setTextSize(13);
                itemHolder.column3.setTextSize(13);
                itemHolder.column2.setTypeface(Typeface.DEFAULT);
                itemHolder.column3.setTypeface(Typeface.DEFAULT);
                itemHolder.column1.setTextColor(Color.parseColor("#8997a5"));
                itemHolder.column2.setTextColor(Color.parseColor("#8997a5"));
                itemHolder.column3.setTextColor(Color.parseColor("#8997a5"));

            } else {
                itemHolder.column1.setTextSize(14);
                itemHolder.column2.setTextSize(14);
                itemHolder.column3.setTextSize(14);
                // The 14 just set on column1 is replaced by a size StockFormatter derives from the
                // label text.
                if (data!=null)
                    itemHolder.column1.setTextSize(StockFormatter.getAdaptiveTextSizeRange(data.get(0),10,14,6));
                itemHolder.column2.setTypeface(Typeface.DEFAULT_BOLD);
                itemHolder.column3.setTypeface(Typeface.DEFAULT_BOLD);
                itemHolder.column1.setTextColor(Color.parseColor("#2a4159"));
                itemHolder.column2.setTextColor(Color.parseColor("#203147"));
                itemHolder.column3.setTextColor(Color.parseColor("#203147"));
            }

            // Even positions, including the heading row at 0, get the tinted background and odd
            // ones get white, giving alternating stripes.
            if(position%2==0){
                itemHolder.contentLayout.setBackgroundColor(Color.parseColor("#f9fbfb"));
            }else{
                itemHolder.contentLayout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHolder(view);
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        if (holder instanceof HeaderHolder) {
            HeaderHolder headHolder = (HeaderHolder) holder;
            // INVISIBLE rather than GONE, so the subtitle still takes its space in the header
            // layout.
            headHolder.subtitleText.setVisibility(View.INVISIBLE);
            headHolder.tabView.setVisibility(View.VISIBLE);
            // Tabs are rebuilt on every header bind with the current selectedIndex, so the
            // highlighted tab survives rebinding.
            headHolder.tabView.setTabTitles(dates, selectedIndex, new ProfileTabTitleView.TabSelectListener() {
                @Override
                public void onTabSelected(int tabIndex) {
                    // Selecting tab N replaces rows with period N's first table.
                    // notifyDataSetChanged then rebinds the header as well, which calls
                    // bindPieChart with the new selectedIndex, so the table and chart stay on the
                    // same period.
                    selectedIndex = tabIndex;
                    CIDetailsData.MainsectorBean.ListBeanX holder = mainHolders.get(tabIndex);
                    int size = rows.size();
                    rows.clear();
                    rows.addAll(holder.getMainSectorsList().get(0));
                    adapter.notifyDataSetChanged();
                }
            });

            headHolder.titleText.setText("主营构成");
            headHolder.titleText.setTextSize(16);
            bindPieChart(headHolder, selectedIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SpaceHolder(view);
    }

    /**
     * Builds the pie for period index date from the same table the rows use. Row 0 is headings,
     * and each later row gives cell 0 as the slice key and cell 2 as its value. Example:
     * [[h0,h1,h2],[A,a,40],[B,b,60]] yields slices (A,40) and (B,60). With no periods the chart
     * data stays empty and is still rendered.
     */
    private void bindPieChart(HeaderHolder headerHolder, int date) {
        List<FinanceF10TableData> chartData = new ArrayList<>();
        if (mainHolders.size() > 0) {
            List<List<String>> mainSectorsList = mainHolders.get(date).getMainSectorsList().get(0);
            List<String> list = new ArrayList<>();
            List<String> seriesTitle = mainSectorsList.size() > 0 ? mainSectorsList.get(0) : list;
            // A heading row with more than one cell hides both chart titles; otherwise their
            // visibility is left as it was.
            if (seriesTitle.size() > 1) {
                headerHolder.chartTitle.setVisibility(View.GONE);
                headerHolder.chartRightTitle.setVisibility(View.GONE);
            }
            // A table holding only its heading row, or nothing, has no slices. The pie area is
            // hidden and old legend entries are cleared before returning.
            if (mainSectorsList.size() <= 1) {
                headerHolder.pieLayout.setVisibility(View.INVISIBLE);
                headerHolder.pieLegend.removeAllViews();
                return;
            }
            for (int i = 0; i < mainSectorsList.size(); i++) {
                FinanceF10TableData item = new FinanceF10TableData();
                // i > 0 skips the heading row; size > 1 is already guaranteed by the early return
                // above.
                if (mainSectorsList.size() > 1 && i > 0) {
                    item.setKey(mainSectorsList.get(i).get(0));
                    item.setVal(mainSectorsList.get(i).get(2));
                    chartData.add(item);
                }
            }
        }

        PieChart pieChart = headerHolder.pieChart;
        StockChartHelper.stylePieChart(pieChart);

        chartData = StockChartHelper.sortFinanceTableData(chartData);
        // The pie area is shown unless the sort helper returns null.
        headerHolder.pieLayout.setVisibility(chartData == null ? View.INVISIBLE : View.VISIBLE);


        // Legend views are cleared before rendering, so entries from an earlier period do not pile
        // up across rebinds.
        if (headerHolder.pieLegend.getChildCount() > 0) {
            headerHolder.pieLegend.removeAllViews();
        }
        StockChartHelper.renderPieChart(pieChart, headerHolder.pieLegend, headerHolder.pieLayout.getContext(), chartData);
        headerHolder.chartImage.setVisibility(View.VISIBLE);
    }

    private static class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView column1;
        TextView column2;
        TextView column3;

        private LinearLayout contentLayout;


        ItemRowHolder(View itemView) {
            super(itemView);
            column1 = itemView.findViewById(R.id.tv_column_row1);
            column2 = itemView.findViewById(R.id.tv_column_row2);
            column3 = itemView.findViewById(R.id.tv_column_row3);
            contentLayout=itemView.findViewById(R.id.ll_content);
        }
    }


    private static class SpaceHolder extends RecyclerView.ViewHolder {
        View spaceView;

        SpaceHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space_view);
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLayout;
        TextView titleText;
        TextView subtitleText;
        ImageView arrowIcon;
        RelativeLayout headerLayout;
        ProfileTabTitleView tabView;

        View chartImage;
        TextView pieTitle;
        PieChart pieChart;
        TextView chartTitle;
        TextView chartRightTitle;
        LinearLayout pieLegend;
        LinearLayout pieLayout;


        HeaderHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.ll_title);
            titleText = itemView.findViewById(R.id.tv_header_finance_title);
            subtitleText = itemView.findViewById(R.id.tv_header_finance_subtitle);
            arrowIcon = itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = itemView.findViewById(R.id.layout_header);
            tabView = itemView.findViewById(R.id.tabView);
            chartImage = itemView.findViewById(R.id.chart_image);
            pieTitle = itemView.findViewById(R.id.tv_pie_title);
            pieChart = itemView.findViewById(R.id.pie_chart);
            chartTitle = itemView.findViewById(R.id.chartTitle);
            chartRightTitle = itemView.findViewById(R.id.chartRightTitle);
            pieLegend = itemView.findViewById(R.id.pie_legend);
            pieLayout = itemView.findViewById(R.id.pie_layout);
        }
    }
}

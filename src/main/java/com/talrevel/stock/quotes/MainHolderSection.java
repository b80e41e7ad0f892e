/*
 * Shows a main-shareholder table as one section of a sectioned RecyclerView, with one four-cell
 * row per item between a header and a spacer footer. The constructor keeps every snapshot date and
 * loads the rows of the first snapshot. When MarketTypeUtil.isHkEtfMarket is true, the header
 * shows the dates as tabs. Picking a tab swaps in that snapshot's rows and tells the shared
 * adapter which item ranges changed. For US stocks or indices, the header instead shows the first
 * date as a subtitle. Row binding fills the cells, styles position 0 as the column header, and
 * turns the fourth cell into an arrow plus an absolute value.
 */
package com.talrevel.stock.quotes;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.OuterMainHolderDetail;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainHolderSection extends Section {
    private List<List<String>> rows = new ArrayList<>();
    /**
     * Dates follow the order of mainHolders, so a tab index also indexes mainHolders.
     */
    private List<String> dates = new ArrayList<>();
    /**
     * This stays null when the constructor receives null; dates and rows then stay empty, and the
     * section has no items.
     */
    private List<OuterMainHolderDetail.MainholderBean.MainHolderBean> mainHolders;
    /**
     * The adapter that owns this section; it is used only to announce row changes after a tab
     * switch.
     */
    private SectionedRecyclerViewAdapter listAdapter;
    private String stockMark;
    /**
     * The tab whose rows are shown, kept so that a header rebind reselects it. It starts at 0 to
     * match the rows the constructor loads.
     */
    private int selectedIndex = 0;

    public MainHolderSection(int itemResourceId, List<OuterMainHolderDetail.MainholderBean.MainHolderBean> mainHolders,
            SectionedRecyclerViewAdapter adapter, String stockMark) {
        super(R.layout.item_quotes_section_header_with_tab, R.layout.space_line_without_skin, itemResourceId, 0, R.layout.emptypartview);
        this.listAdapter = adapter;
        this.stockMark = stockMark;
        if (mainHolders == null){
            return;
        }
        this.mainHolders = mainHolders;
        for (int i = 0;i < mainHolders.size();i++){
            OuterMainHolderDetail.MainholderBean.MainHolderBean holderBean = mainHolders.get(i);
            dates.add(holderBean.date);
            // Only the first snapshot's rows are loaded; later snapshots contribute only their
            // dates. The row lists are shared, not copied.
            if (i == 0){
                rows.clear();
                rows.addAll(holderBean.list);
            }
        }


    }

    @Override
    public int getContentItemsTotal() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SpaceHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MainHolderHeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        //针对两栏式表格布局,一行四列
        return new FourColumnHolder(view);
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        //设置标题
        if (holder instanceof MainHolderHeaderHolder){
            MainHolderHeaderHolder headerHolder = (MainHolderHeaderHolder) holder;
            // Markets matching neither branch leave the tab view and subtitle as the layout or an
            // earlier bind left them. The title below is set for every market.
            if (MarketTypeUtil.isUsStockOrIndex(stockMark)){
                headerHolder.tabView.setVisibility(View.GONE);
                // With no dates, no subtitle is shown.
                String curTabTitle = dates.isEmpty() ? null : dates.get(0);
                // A date "X" is shown as "(X)". If the first date is empty, the subtitle's
                // visibility is left unchanged.
                if (!TextUtils.isEmpty(curTabTitle)){
                    headerHolder.subtitleView.setVisibility(View.VISIBLE);
                    headerHolder.subtitleView.setText(String.format("(%s)",curTabTitle));
                }
            }else if(MarketTypeUtil.isHkEtfMarket(stockMark)) {
                headerHolder.subtitleView.setVisibility(View.INVISIBLE);
                headerHolder.tabView.setVisibility(View.VISIBLE);
                headerHolder.tabView.setTabTitles(dates, selectedIndex, new ProfileTabTitleView.TabSelectListener() {
                    @Override
                    public void onTabSelected(int position) {
                        selectedIndex = position;
                        OuterMainHolderDetail.MainholderBean.MainHolderBean holderBean = mainHolders.get(position);
                        // The old row count is captured before clearing so the adapter can be told
                        // the difference. Going from 5 rows to 3 removes 2 items at position 4 and
                        // then marks 3 items changed from position 1. Going from 3 to 5 inserts 2
                        // at position 4 and marks 5 changed from position 1.
                        int size = rows.size();
                        // The rows are replaced before the notify calls, so the rebinds those
                        // calls trigger read the new snapshot.
                        rows.clear();
                        rows.addAll(holderBean.list);
                        if (size == holderBean.list.size()) {
                            // The fixed offset of 1 counts the header at adapter position 0. The
                            // ranges line up with this section's rows when it is the first section
                            // in the adapter.
                            listAdapter.notifyItemRangeChanged(1, size, null);
                        } else if (size > holderBean.list.size()) {
                            listAdapter.notifyItemRangeRemoved(holderBean.list.size() + 1, size - holderBean.list.size());
                            listAdapter.notifyItemRangeChanged(1, holderBean.list.size());
                        } else if (size < holderBean.list.size()) {
                            listAdapter.notifyItemRangeInserted(size + 1, holderBean.list.size() - size);
                            listAdapter.notifyItemRangeChanged(1, holderBean.list.size());
                        }
                    }
                });
            }
            headerHolder.titleView.setText("主要股东");
            headerHolder.titleView.setTextSize(16f);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FourColumnHolder){

            final List<String> row = rows.get(position);
            if (row == null){
                return;
            }
            FourColumnHolder itemHolder = (FourColumnHolder) holder;
            // This is read before the size check, so every row needs at least two entries. It also
            // sets the header row's text size in applyItemStyle.
            String value = row.get(1);
            // Rows shorter than four entries keep the text the recycled holder showed before.
            if (row.size() >= 4){
                itemHolder.column1View.setText(row.get(0));
                itemHolder.column2View.setText(value);
                itemHolder.column3View.setText(row.get(2));
                itemHolder.column4View.setText(row.get(3));
            }

            applyItemStyle(position,itemHolder,value);

            // Even positions, including the header row 0, are tinted and odd ones are white. Only
            // contentLayout is coloured.
            if(position%2 == 0){
                itemHolder.contentLayout.setBackgroundColor(Color.parseColor("#f9fbfb"));
            }else {
                itemHolder.contentLayout.setBackgroundColor(Color.WHITE);
            }

            // This runs after the text is set because it overwrites the fourth cell with an
            // absolute value.
            updateChangeIndicator(itemHolder,rows.get(position),position);

        }
    }


    /**
     * 根据第四列的涨跌值显示箭头，并显示其绝对值
     */
    private void updateChangeIndicator(FourColumnHolder itemHolder, List<String> rows, int realPosition) {
        // The parameter is a single row despite its name, so every row needs a fourth entry.
        String change = rows.get(3);
        // Position 0 is the column header, whose fourth cell is a label, so it is never parsed.
        // Any other value besides "不变" must parse as a float, or parseFloat throws
        // NumberFormatException.
        if (!change.equals("不变") && realPosition >= 1) {
            float changeValue = Float.parseFloat(change);
            TextView percent = itemHolder.column4View;
            if (changeValue > 0f) {
                itemHolder.arrowView.setVisibility(View.VISIBLE);
                itemHolder.arrowView.setImageResource(R.drawable.share_change_up);
            } else if(changeValue < 0f){
                itemHolder.arrowView.setVisibility(View.VISIBLE);
                itemHolder.arrowView.setImageResource(R.drawable.share_change_down);
                percent.setText(String.valueOf(Math.abs(changeValue)));
            } else {
                itemHolder.arrowView.setVisibility(View.INVISIBLE);
            }
            // The arrow carries the sign, so the text shows the magnitude. "-1.5" becomes "1.5"
            // with a down arrow, "2" becomes "2.0" with an up arrow, and "0" becomes "0.0" with no
            // arrow.
            percent.setText(String.valueOf(Math.abs(changeValue)));
        }else {
            itemHolder.arrowView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     *  设置表格单元文本的样式
     */
    private void applyItemStyle(int position, FourColumnHolder itemHolder,String value) {

        int gray = ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.gray);
        int black = ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.C1);
        // Header cells all take one size computed from the second cell's text. Content rows size
        // only the first cell, from its own text, and fix the rest at 14sp. Neither branch sets
        // the first cell's typeface.
        if (position == 0) {
            //两栏式标题栏的样式
            itemHolder.column1View.setTextSize(StockDisplayUtils.textSizeByLength(value, 12, 14, 5));
            itemHolder.column2View.setTextSize(StockDisplayUtils.textSizeByLength(value, 12, 14, 5));
            itemHolder.column3View.setTextSize(StockDisplayUtils.textSizeByLength(value, 12, 14, 5));
            itemHolder.column4View.setTextSize(StockDisplayUtils.textSizeByLength(value, 12, 14, 5));

            itemHolder.column2View.setTypeface(Typeface.DEFAULT);
            itemHolder.column3View.setTypeface(Typeface.DEFAULT);
            itemHolder.column4View.setTypeface(Typeface.DEFAULT);

            itemHolder.column1View.setTextColor(gray);
            itemHolder.column2View.setTextColor(gray);
            itemHolder.column3View.setTextColor(gray);
            itemHolder.column4View.setTextColor(gray);
        } else {
            //表格内容栏的样式
            String value1 = rows.get(position).get(0);
            itemHolder.column1View.setTextSize(StockDisplayUtils.textSizeByLength(value1, 10, 14, 5));
            itemHolder.column2View.setTextSize(14f);
            itemHolder.column3View.setTextSize(14f);
            itemHolder.column4View.setTextSize(14f);


            itemHolder.column2View.setTypeface(Typeface.DEFAULT_BOLD);
            itemHolder.column3View.setTypeface(Typeface.DEFAULT_BOLD);
            itemHolder.column4View.setTypeface(Typeface.DEFAULT_BOLD);

            itemHolder.column1View.setTextColor(black);
            itemHolder.column2View.setTextColor(black);
            itemHolder.column3View.setTextColor(black);
            itemHolder.column4View.setTextColor(black);

        }
    }

    private static class SpaceHolder extends RecyclerView.ViewHolder {

        View spaceView;

        SpaceHolder(View view) {
            super(view);
            spaceView = view.findViewById(R.id.space_view);
        }
    }

    private static class MainHolderHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLayout;
        TextView titleView;
        TextView subtitleView;
        ImageView arrowView;
        RelativeLayout headerLayout;
        /**
         * This tab strip is made visible only when isHkEtfMarket is true.
         */
        ProfileTabTitleView tabView;

        MainHolderHeaderHolder(View view) {
            super(view);
            titleLayout = itemView.findViewById(R.id.ll_title);
            titleView = itemView.findViewById(R.id.tv_header_finance_title);
            subtitleView = itemView.findViewById(R.id.tv_header_finance_subtitle);
            arrowView = itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = itemView.findViewById(R.id.layout_header);
            tabView = itemView.findViewById(R.id.tabView);
        }
    }

    private static class FourColumnHolder extends RecyclerView.ViewHolder {

        TextView column1View;
        LinearLayout contentLayout;
        View driverView;
        TextView column2View;
        TextView column3View;
        TextView column4View;
        ImageView arrowView;

        FourColumnHolder(View view) {
            super(view);
            column1View = view.findViewById(R.id.tv_column_row1);
            column1View.setMaxLines(Integer.MAX_VALUE);
            column2View = view.findViewById(R.id.tv_column_row2);
            // Cell two is always centred; no bind changes its gravity.
            column2View.setGravity(Gravity.CENTER);
            column3View = view.findViewById(R.id.tv_column_row3);
            column4View = view.findViewById(R.id.tv_column_row4);
            arrowView = view.findViewById(R.id.iv_arr_row4);
            contentLayout = view.findViewById(R.id.ll_content);
            driverView = view.findViewById(R.id.driver);
            View bottomLine = view.findViewById(R.id.bottom_line);
            // The divider and bottom line are hidden on every row of this table.
            driverView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }
}

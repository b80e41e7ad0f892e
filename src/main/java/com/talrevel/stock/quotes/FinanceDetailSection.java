/*
 * Binds one section of a RecyclerView finance detail screen, and the int displayType picks how it
 * looks. That type sets the row count, which header and item holder classes are built, and how
 * each holder is filled from detailData and dataList. Single-item types draw one chart or panel
 * row. TYPE_KEY_VALUE packs two entries into each row. The text types give one row per list entry.
 * Title, arrow, divider and footer flags are plain fields read at bind time, and clicks on most
 * holders are forwarded to an optional HeaderClickListener.
 */
package com.talrevel.stock.quotes;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FinanceF10TableData;
import com.talrevel.stock.data.entity.FinanceInfoDetailData;
import com.talrevel.stock.data.entity.FinanceInstitutionalRating;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableTextView;
import com.talrevel.stock.ui.component.MyNiceSeekBar;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class FinanceDetailSection extends Section {

    public static final int TYPE_SUMMARY        = 0;
    public static final int TYPE_TEXT        = 1;
    public static final int TYPE_PRICE_TARGET = 3;
    public static final int TYPE_KEY_VALUE   = 4;
    public static final int TYPE_PIE_CHART = 5;
    public static final int TYPE_HORIZONTAL_BAR = 6;
    public static final int TYPE_SCORE     = 7;
    public static final int TYPE_LIST_TEXT = 8;


    /**
     * Nullable; every clickable holder reads this field when the click happens, so a listener set
     * after the holders exist still receives clicks.
     */
    private HeaderClickListener headerClickListener;

    /**
     * Source of titles, prices, scores, ratings and chart rows. bindPriceHolder and bindPieHolder
     * check it for null, but the key-value header, score and horizontal-bar paths read it
     * directly, so those types need a non-null value.
     */
    private FinanceInfoDetailData detailData;
    /**
     * Starts as an empty list so that counting and indexing work when detailData or its list is
     * null. The first and third constructors replace it with detailData's list.
     */
    private List<FinanceF10TableData> dataList = new ArrayList<>();
    private int displayType;

    /**
     * Shown in the header for the text, list-text, horizontal-bar, key-value, price-target and
     * score types; it stays empty unless setTitle is called.
     */
    private String title = "";
    /**
     * When false, the header arrow is set GONE after the type-specific header binding has run.
     */
    private boolean showHeaderArrow = true;
    /**
     * Controls the header line for the text types, the footer line and the item dividers; true by
     * default.
     */
    private boolean showDriver = true;
    /**
     * False by default, so the footer spacer is hidden unless a caller turns it on.
     */
    private boolean footerSpaceVisible;

    /**
     * Uses the shared finance header layout and takes the rows from detailData's list when that
     * list is non-null.
     */
    public FinanceDetailSection(int itemResourceId, FinanceInfoDetailData detailData , int displayType) {
        super(R.layout.item_quotes_details_finance_header, R.layout.space_line, itemResourceId, 0, R.layout.emptypartview);
        this.detailData = detailData;
        if (detailData != null && detailData.getList() != null) {
            this.dataList = detailData.getList();
        }
        this.displayType = displayType;
    }


    /**
     * Sets no dataList, so it stays empty. Non-single, non-key-value types then count zero rows,
     * while single-item types such as the pie chart still get their one row and read detailData
     * directly.
     */
    public FinanceDetailSection(int itemResourceId, FinanceInfoDetailData data,List<List<String>> mainHolderList,int displayType) {
        super(R.layout.item_quotes_details_finance_header, R.layout.space_line, itemResourceId, 0, R.layout.emptypartview);
        this.detailData = data;
        this.displayType = displayType;
    }

    /**
     * Same as the first constructor but lets the caller choose the header layout. That layout must
     * contain the ids looked up by the holder chosen in getHeaderViewHolder.
     */
    public FinanceDetailSection(int headerResourceId, int itemResourceId, FinanceInfoDetailData detailData , int displayType) {
        super(headerResourceId, R.layout.space_line, itemResourceId, 0, R.layout.emptypartview);
        this.detailData = detailData;
        if (detailData != null && detailData.getList() != null) {
            this.dataList = detailData.getList();
        }
        this.displayType = displayType;
    }


    /**
     * Read in onBindFooterViewHolder, so the change shows up only when the footer is bound again.
     */
    public void setFooterSpaceVisible(boolean footerSpaceVisible) {
        this.footerSpaceVisible = footerSpaceVisible;
    }

    /**
     * Sets showDriver, which is read during header, footer and item binding; rows already on
     * screen keep their state until they are rebound.
     */
    public void setHasDriver(boolean hasDriver){
        this.showDriver = hasDriver;
    }

    /**
     * Returns the row count the Section base uses to lay out this section's items.
     */
    @Override
    public int getContentItemsTotal() {
        int count = 0;
        if (displayType == TYPE_KEY_VALUE) {
            // Key-value rows hold two entries each, rounded up; for example, 5 entries give 5/2 +
            // 5%2 = 2 + 1 = 3 rows, and the last row has only one real entry.
            return dataList.size() / 2 + dataList.size() % 2;
        }

        // Single-item types always report one row, even when there is no data, because their
        // binders draw from detailData rather than from per-row entries.
        if (isSingleItemType()) {
            count = 1;
        } else if (dataList == null) {
            count = 0;
        } else {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterHolder(view);
    }

    /**
     * Price target gets the predict header and key-value gets the finance header with a currency
     * field; every other type shares HeaderHolder.
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {

        if (displayType == TYPE_PRICE_TARGET) {
            return new PredictHeaderHolder(view);
        } else if (displayType == TYPE_KEY_VALUE) {
            return new FinanceHeaderHolder(view);
        }
        return new HeaderHolder(view);
    }

    /**
     * Dispatches on displayType. Among the single-item types, only summary is handled inside the
     * first block; the others fall through to their own checks below. TYPE_TEXT and TYPE_LIST_TEXT
     * end at ItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        if (isSingleItemType()) {
            if(displayType == TYPE_SUMMARY) {
                return new PieTitleHolder(view);
            }

        }
        if(TYPE_PIE_CHART == displayType){
            return new PieHolder(view);
        }
        if(TYPE_SCORE == displayType){
            return new ScoreHolder(view);
        }
        if(TYPE_PRICE_TARGET == displayType){
            return new PriceHolder(view);
        }
        if(TYPE_KEY_VALUE == displayType){
            return new KeyValueHolder(view);
        }
        if(TYPE_HORIZONTAL_BAR == displayType){
            return new HorizontalBarHolder(view);
        }
        return new ItemHolder(view);
    }

    /**
     * One listener serves header and item clicks alike, because every holder that registers a
     * click handler forwards to it.
     */
    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }



    /**
     * Setting this to false also requires a HeaderHolder header, because the check after the
     * binding chain casts to that class.
     */
    public void setShowHeaderArrow(boolean isShowHeaderArrow) {
        this.showHeaderArrow = isShowHeaderArrow;
    }

    /**
     * Read during header binding only.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Types shown as exactly one row whatever dataList holds; getContentItemsTotal and
     * getItemViewHolder both depend on this list.
     */
    private boolean isSingleItemType() {
        return displayType == TYPE_SUMMARY
                || displayType == TYPE_PIE_CHART
                || displayType == TYPE_PRICE_TARGET
                || displayType == TYPE_HORIZONTAL_BAR
                || displayType == TYPE_SCORE;
    }

    /**
     * The holder check guards against footer holders of another class.
     */
    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            FooterHolder viewHolder = (FooterHolder) holder;
            viewHolder.spaceView.setVisibility(footerSpaceVisible ? View.VISIBLE : View.GONE);

            // The line is only ever set INVISIBLE here; when showDriver is true, it keeps whatever
            // visibility the view already has.
            if(!showDriver){
                viewHolder.lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills the header by type, then applies the arrow flag as a separate step.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // Text headers show the title and show or hide their line from showDriver.
        if (displayType == TYPE_TEXT || displayType == TYPE_LIST_TEXT) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleView.setText(title);
            headerHolder.lineView.setVisibility(showDriver?View.VISIBLE:View.INVISIBLE);
        }else if(displayType == TYPE_SUMMARY || displayType == TYPE_PIE_CHART) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.headerLayout.setVisibility(View.GONE);

        } else if(displayType == TYPE_HORIZONTAL_BAR) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleView.setText(title);
            headerHolder.arrowView.setVisibility(View.INVISIBLE);
            headerHolder.lineView.setVisibility(View.INVISIBLE);
        } else if (displayType == TYPE_KEY_VALUE) {
            FinanceHeaderHolder headerHolder = (FinanceHeaderHolder) holder;
            headerHolder.titleView.setText(title);
            headerHolder.subtitleView.setText(detailData.getTitle());
            headerHolder.currencyView.setText(detailData.getCurrency());

        } else if (displayType == TYPE_PRICE_TARGET) {
            PredictHeaderHolder headerHolder = (PredictHeaderHolder) holder;
            headerHolder.titleView.setText(title);
            if (detailData != null) {
                // Fills the placeholders in the title template; for example, "{num} forecasts, avg
                // {targetavg}" with num "12" and targetavg "30.5" becomes "12 forecasts, avg
                // 30.5". String.replace throws on a null replacement, so the title and all four
                // values must be non-null.
                String predictTitle = detailData.getTitle().replace("{num}", detailData.getNum()).replace("{targetavg}", detailData.getTargetavg()).replace("{targetlow}", detailData.getTargetlow()).replace("{targethigh}", detailData.getTargethigh());
                headerHolder.predictView.setText(predictTitle);
            }

        }else if(displayType == TYPE_SCORE){
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.titleView.setText(title);
        } if (!showHeaderArrow) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the binder by holder class. Only ItemHolder uses position directly, as an index into
     * dataList; key-value turns it into a pair of indexes and the chart holders ignore it.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemHolder) {
            final ItemHolder viewHolder = (ItemHolder) holder;
            final FinanceF10TableData item = dataList.get(position);
            if (item != null) {
                viewHolder.nameView.setText(item.getKey());
                // List-text rows right-align the value text; plain text rows left-align it. Both
                // branches set the gravity because holders are recycled between rows.
                if(displayType == TYPE_LIST_TEXT){
                    viewHolder.sourceView.setGravity(Gravity.RIGHT);
                }else{
                    viewHolder.sourceView.setGravity(Gravity.LEFT);
                }
                viewHolder.contentView.setContent(item.getVal(), true);
                viewHolder.sourceView.setText(item.getVal());
                // Writes the expanded state back onto the data item, so the state lives with the
                // entry rather than with the recycled view.
                viewHolder.contentView.setListener(new ExpandableTextView.ExpandListener() {
                    @Override
                    public void onExpandChanged(boolean isExpand) {
                        if (!isExpand) {
                            item.setExpanded(false);
                        } else {
                            item.setExpanded(true);
                        }
                    }
                });

                viewHolder.sourceView.setText(item.getVal());

                // With dividers off, only the divider is hidden and the row background is left as
                // it was.
                if(!showDriver){
                    viewHolder.dividerView.setVisibility(View.INVISIBLE);
                }else{
                    // Rows 1 and 3 get a tint, one color for SKIN_MODE 0 and another for any other
                    // mode; all other rows are reset to transparent so a recycled tinted view does
                    // not keep its color.
                    if (position == 1 || position == 3) {
                        if (MyApplication.SKIN_MODE == 0) {
                            viewHolder.infoLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));
                        } else {
                            viewHolder.infoLayout.setBackgroundColor(Color.parseColor("#1f222d"));
                        }

                    } else {
                        viewHolder.infoLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Only the first four rows, 0 to 3, show a divider; for example, in a
                    // six-entry list, rows 4 and 5 have it hidden.
                    if(position<4){
                        viewHolder.dividerView.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.dividerView.setVisibility(View.INVISIBLE);
                    }
                }

            }

        } else if (holder instanceof PieTitleHolder) {
            bindPieTitleHolder((PieTitleHolder) holder);
        } else if (holder instanceof HorizontalBarHolder) {
            bindHorizontalBarHolder((HorizontalBarHolder) holder);
        } else if (holder instanceof PieHolder) {
            bindPieHolder((PieHolder) holder);
        } else if (holder instanceof PriceHolder) {
            bindPriceHolder((PriceHolder) holder);
        } else if (holder instanceof KeyValueHolder) {
            bindKeyValueHolder((KeyValueHolder) holder, position);
        }else if(holder instanceof ScoreHolder){
            bindScoreHolder((ScoreHolder)holder);
        }

    }

    /**
     * Row p shows entries 2p and 2p+1. A missing entry falls back to a freshly constructed item;
     * for example, with 5 entries, row 2 reads index 4 and uses a new item for index 5. Any
     * exception is printed, which can leave the row only partly filled.
     */
    private void bindKeyValueHolder(KeyValueHolder holder, int position) {
        try {
            FinanceF10TableData item1 = new FinanceF10TableData();
            FinanceF10TableData item2 = new FinanceF10TableData();

            if ((dataList.size() - 1) >= position * 2) {
                item1 = dataList.get(position * 2);
            }
            if ((dataList.size() - 1) >= position * 2 + 1) {
                item2 = dataList.get(position * 2 + 1);
            }
            holder.title0.setText(item1.getKey());
            holder.value0.setText(item1.getVal());

            holder.title1.setText(item2.getKey());
            holder.value1.setText(item2.getVal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills four labels in order: target low, current value, target average and target high. When
     * detailData is null, the recycled labels are left unchanged.
     */
    private void bindPriceHolder(PriceHolder holder) {

        if (detailData != null) {
            holder.price1.setText(detailData.getTargetlow());
            holder.price2.setText(detailData.getNowv());
            holder.price3.setText(detailData.getTargetavg());
            holder.price4.setText(detailData.getTargethigh());
        }
    }

    /**
     * Two independent panels: the score seek bar and the institutional rating bar chart. Each is
     * made visible only when its own data is present.
     */
    private void bindScoreHolder(ScoreHolder holder){

        // The seek bar needs a non-empty option list and a score that is neither empty nor "0".
        // The score must parse as an int, because Integer.parseInt throws NumberFormatException
        // otherwise and nothing here catches it.
        if (detailData.getOptionlist() != null && detailData.getOptionlist() != null && detailData.getOptionlist().size() > 0 && !CommonUtils.isEmpty(detailData.getScore()) && !"0".equals(detailData.getScore())) {
            holder.detailTitleView.setText(detailData.getMessage());
            holder.seekBarLayout.setVisibility(View.VISIBLE);
            holder.scaleText.setText(detailData.getScore());
            holder.seekBar.initRisk(Integer.parseInt(detailData.getScore()));
            // Repositions the recommend layout against the seek bar from the bar's draw callback,
            // so the layout follows the bar each time that callback fires.
            holder.seekBar.setOnDrawListener(new MyNiceSeekBar.OnDrawListener() {
                @Override
                public void onDraw2() {
                    holder.seekBar.positionRecommend(0, holder.recommendLayout);
                }
            });

            List<String> list = detailData.getOptionlist();
            // Option labels are filled only when at least five options exist; with fewer, all five
            // labels keep their previous text.
            if (detailData.getOptionlist().size() >= 5) {

                holder.option1.setText(list.get(0));
                holder.option2.setText(list.get(1));
                holder.option3.setText(list.get(2));
                holder.option4.setText(list.get(3));
                holder.option5.setText(list.get(4));

            }

        }
        // Only the first element of the rating list is read, cast to FinanceInstitutionalRating;
        // the whole list is still passed to the chart renderer.
        if (detailData.getInstitutionalRating() != null && detailData.getInstitutionalRating() != null && detailData.getInstitutionalRating().size() > 0) {
            List<FinanceInstitutionalRating.ListBean> list = ((FinanceInstitutionalRating) detailData.getInstitutionalRating().get(0)).getList();
            // Rates are written in reverse: rate1 gets entry 4 and rate5 gets entry 0. With fewer
            // than five entries, the labels are skipped but the chart is still shown and rendered.
            if (list != null && ((FinanceInstitutionalRating) detailData.getInstitutionalRating().get(0)).getList().size() >= 5) {
                holder.rate1.setText(list.get(4).getRate());
                holder.rate2.setText(list.get(3).getRate());
                holder.rate3.setText(list.get(2).getRate());
                holder.rate4.setText(list.get(1).getRate());
                holder.rate5.setText(list.get(0).getRate());
            }
            holder.chartLayout.setVisibility(View.VISIBLE);
            String currency = detailData.getUnit();
            holder.pieTitleView.setText(currency);
            StockChartHelper.styleBarChart(holder.barChart);
            StockChartHelper.renderInstitutionalRatingChart(holder.barChart, holder.chartLayout.getContext(), detailData.getInstitutionalRating());
        }
    }

    // 首行为图表标题，其余各行为饼图数据
    private void bindPieHolder(PieHolder holder) {


        // The local variable title below hides the section's title field.
        List<List<String>> details = new ArrayList<>();
        List<FinanceF10TableData> pieDataList = new ArrayList<>();
        if (detailData != null && detailData.getMainHolderList() != null && detailData.getMainHolderList().size() > 0) {
            details = detailData.getMainHolderList();
            List<String> title = new ArrayList<>();
            if (details.size() > 0) {
                title = details.get(0);
            }
            // The chart header needs at least two cells; a one-cell header row leaves both titles
            // unchanged.
            if (title.size() > 1) {
                holder.chartTitle.setText(title.get(0));
                holder.chartRightTitle.setText(title.get(1));
            }
            // With only a header row, the method returns before the chart is styled or rendered,
            // so the chart keeps its previous content.
            if (details.size() > 1) {
                details = details.subList(1, details.size());
            } else {
                return;
            }

            // Rows with fewer than two cells are skipped; for example,
            // [["Holder","Ratio"],["A","40"],["B"]] gives the titles "Holder" and "Ratio" and a
            // single slice A = 40.
            for (List<String> data : details) {
                FinanceF10TableData item = new FinanceF10TableData();
                if (data.size() > 1) {
                    item.setKey(data.get(0));
                    item.setVal(data.get(1));
                    pieDataList.add(item);
                }

            }

        }

        // When detailData or its main holder list is missing, this point is reached with an empty
        // pieDataList.
        StockChartHelper.stylePieChart(holder.pieChart);
        List<FinanceF10TableData> sortedList = StockChartHelper.sortFinanceTableData(pieDataList);

        // The layout is hidden only when the sort helper returns null; an empty but non-null list
        // still leaves it visible.
        holder.pieLayout.setVisibility(sortedList == null ? View.INVISIBLE : View.VISIBLE);
        StockChartHelper.renderPieChart(holder.pieChart, holder.pieLegend, holder.pieLayout.getContext(), sortedList);


    }

    /**
     * Draws the summary pie from dataList itself rather than from the main holder table.
     */
    private void bindPieTitleHolder(PieTitleHolder holder) {


        // The chart title is overwritten only when detailData has a non-empty title; otherwise the
        // recycled view keeps its old text.
        if (detailData != null && !CommonUtils.isEmpty(detailData.getTitle())) {
            holder.chartTitle.setText(detailData.getTitle());
        }
        StockChartHelper.stylePieChart(holder.pieChart);
        List<FinanceF10TableData> sortedList = StockChartHelper.sortFinanceTableData(dataList);
        holder.pieLayout.setVisibility(sortedList == null ? View.INVISIBLE : View.VISIBLE);
        StockChartHelper.renderPieChart(holder.pieChart, holder.legendLayout, holder.pieLayout.getContext(), sortedList);


    }

    /**
     * Builds four bars keyed "0" to "3", in order: low target, high target, current value and the
     * per value.
     */
    private void bindHorizontalBarHolder(HorizontalBarHolder holder) {
        if (detailData != null) {
            holder.detailView.setText(detailData.getMessage());
            // Sets a fixed title string instead of the section title.
            holder.titleView.setText("目标价预测");
        }
        List<FinanceF10TableData> itemList = new ArrayList<>();

        FinanceF10TableData item1 = new FinanceF10TableData();
        item1.setKey(0 + "");
        // detailData is dereferenced from here on without a check, so this type needs a non-null
        // value even though the lines above test for null.
        item1.setVal(detailData.getLowtargetval());
        itemList.add(item1);

        FinanceF10TableData item2 = new FinanceF10TableData();
        item2.setKey(1 + "");
        item2.setVal(detailData.getHightargetval());
        itemList.add(item2);

        FinanceF10TableData item3 = new FinanceF10TableData();
        item3.setKey(2 + "");
        item3.setVal(detailData.getNowval());
        itemList.add(item3);

        FinanceF10TableData item4 = new FinanceF10TableData();
        item4.setKey(3 + "");
        item4.setVal(detailData.getPerval());
        itemList.add(item4);

        StockChartHelper.getInstance().styleChipBarChart(holder.barChart);
        StockChartHelper.getInstance().renderF10BarChart(itemList, holder.barChart);
    }

    /**
     * Single callback with no arguments; header and item holders report clicks the same way, so
     * the receiver cannot tell which row was clicked.
     */
    public interface HeaderClickListener {
        void onHeaderClick();
    }

    /**
     * Header for the price-target type: the section title plus the line built from the placeholder
     * template.
     */
    private class PredictHeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView predictView;


        PredictHeaderHolder(View view) {
            super(view);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            predictView = (TextView) itemView.findViewById(R.id.tv_predicinfo);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * Default header used by the text, summary, pie, horizontal-bar and score types; headerLayout
     * lets summary and pie hide the whole header.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView arrowView;
        RelativeLayout headerLayout;
        View lineView;
        View dividerView;


        HeaderHolder(View view) {
            super(view);
            titleView = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
            titleView.getContext();
            // The subtitle is hidden when the holder is created, and nothing in this class shows
            // it again.
            subtitleView.setVisibility(View.INVISIBLE);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = (RelativeLayout)itemView.findViewById(R.id.layout_header);
            lineView = itemView.findViewById(R.id.line);
            dividerView  = itemView.findViewById(R.id.divider);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * Key-value header; unlike HeaderHolder, it leaves the subtitle visible and adds a currency
     * label.
     */
    private class FinanceHeaderHolder extends RecyclerView.ViewHolder {
       TextView titleView;
       TextView subtitleView;
       TextView currencyView;
        ImageView arrowView;
        RelativeLayout headerLayout;
        View lineView;
        View dividerView;


        FinanceHeaderHolder(View view) {
            super(view);
            titleView = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
            currencyView = (TextView) itemView.findViewById(R.id.currencyTxt);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = (RelativeLayout)itemView.findViewById(R.id.layout_header);
            lineView = itemView.findViewById(R.id.line);
            dividerView = itemView.findViewById(R.id.divider);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * Holds both score panels: the seek bar with five option labels and the rating bar chart with
     * five rate labels. Clicking anywhere on the card goes to the header listener.
     */
    private class ScoreHolder extends RecyclerView.ViewHolder {
        TextView detailTitleView;
        BarChart barChart;
        LinearLayout chartLayout;
        LinearLayout seekBarLayout;
        LinearLayout recommendLayout;
        MyNiceSeekBar seekBar;
        TextView scaleText;

        TextView option1;
        TextView option2;
        TextView option3;
        TextView option4;
        TextView option5;

        TextView rate1;
        TextView rate2;
        TextView rate3;
        TextView rate4;
        TextView rate5;
        TextView chartTitle;
        TextView chartRightTitle;
        LinearLayout pieLayout;
        TextView pieTitleView;

        ScoreHolder(View view){
            super(view);
            detailTitleView = (TextView) itemView.findViewById(R.id.tv_pie_title_detail);
            pieTitleView = (TextView) itemView.findViewById(R.id.tv_pie_title);
            barChart = (BarChart) itemView.findViewById(R.id.bar_chart);
            chartLayout = (LinearLayout) itemView.findViewById(R.id.chartLlayout);
            seekBarLayout = (LinearLayout)itemView.findViewById(R.id.seekBarLLayout);
            recommendLayout = (LinearLayout)itemView.findViewById(R.id.ll_recommend);
            seekBar = (MyNiceSeekBar)itemView.findViewById(R.id.mSeekBar1);
            scaleText = (TextView)itemView.findViewById(R.id.scalText);
            option1 = (TextView)itemView.findViewById(R.id.text1);
            option2 = (TextView)itemView.findViewById(R.id.text2);
            option3 = (TextView)itemView.findViewById(R.id.text3);
            option4 = (TextView)itemView.findViewById(R.id.text4);
            option5 = (TextView)itemView.findViewById(R.id.text5);
            rate1= (TextView)itemView.findViewById(R.id.Btext1);
            rate2= (TextView)itemView.findViewById(R.id.Btext2);
            rate3= (TextView)itemView.findViewById(R.id.Btext3);
            rate4= (TextView)itemView.findViewById(R.id.Btext4);
            rate5= (TextView)itemView.findViewById(R.id.Btext5);
            chartTitle = (TextView)itemView.findViewById(R.id.chartTitle);
            chartRightTitle = (TextView)itemView.findViewById(R.id.chartRightTitle);
            pieLayout = (LinearLayout) itemView.findViewById(R.id.pie_layout);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });

        }


    }

    /**
     * The spacer is switched by footerSpaceVisible and the line by showDriver.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        View spaceView;
        View lineView;

        FooterHolder(View view) {
            super(view);
            spaceView = itemView.findViewById(R.id.space_view);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Text row with a name, an expandable value and a plain value text; clicking the row goes to
     * the header listener.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ExpandableTextView contentView;
        TextView sourceView;
        LinearLayout infoLayout;
        View dividerView;

        public ItemHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_item_name);
            this.contentView = (ExpandableTextView) view.findViewById(R.id.tv_item_text);
            this.sourceView = (TextView) view.findViewById(R.id.id_source_textview);
            this.infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_item);
            this.dividerView = view.findViewById(R.id.line);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }

    }

    /**
     * Two key/value pairs per row: the pair ending in 0 takes the even entry and the pair ending
     * in 1 the odd entry.
     */
    private class KeyValueHolder extends RecyclerView.ViewHolder {
        TextView title0;
        TextView value0;
        TextView title1;
        TextView value1;

        public KeyValueHolder(View itemView) {
            super(itemView);
            this.title0 = (TextView) itemView.findViewById(R.id.title0);
            this.value0 = (TextView) itemView.findViewById(R.id.value0);
            this.title1= (TextView) itemView.findViewById(R.id.title1);
            this.value1 = (TextView) itemView.findViewById(R.id.value1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * Four price labels filled by bindPriceHolder in order: low, current, average and high.
     */
    private class PriceHolder extends RecyclerView.ViewHolder {
        TextView price1, price2, price3,price4;

        PriceHolder(View view) {
            super(view);
            this.price1 = (TextView) view.findViewById(R.id.tv_price_1);
            this.price2 = (TextView) view.findViewById(R.id.tv_price_2);
            this.price3 = (TextView) view.findViewById(R.id.tv_price_3);
            this.price4 = (TextView) view.findViewById(R.id.tv_price_4);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * Pie chart row for TYPE_PIE_CHART, with two chart titles filled from the first row of the
     * main holder table and a separate legend layout.
     */
    private class PieHolder extends RecyclerView.ViewHolder {
        TextView pieTitle;
        PieChart pieChart;
        TextView chartTitle;
        TextView chartRightTitle;
        LinearLayout pieLegend;
        LinearLayout pieLayout;


        PieHolder(View view) {
            super(view);
            this.pieTitle = (TextView) view.findViewById(R.id.tv_pie_title);
            this.pieChart = (PieChart) view.findViewById(R.id.pie_chart);
            this.chartTitle = (TextView) view.findViewById(R.id.chartTitle);
            this.chartRightTitle = (TextView) view.findViewById(R.id.chartRightTitle);
            this.pieLegend = (LinearLayout) view.findViewById(R.id.pie_legend);
            this.pieLayout = (LinearLayout) view.findViewById(R.id.pie_layout);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        }
    }




    /**
     * Summary pie row; unlike most holders here, it registers no click handler.
     */
    private class PieTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        PieChart pieChart;
        TextView chartTitle;
        LinearLayout legendLayout;
        LinearLayout pieLayout;

        PieTitleHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_pie_title);
            this.pieChart = (PieChart) view.findViewById(R.id.pie_chart);
            this.chartTitle = (TextView) view.findViewById(R.id.chartTitle);
            this.legendLayout = (LinearLayout) view.findViewById(R.id.pie_legend);
            this.pieLayout = (LinearLayout) view.findViewById(R.id.pie_layout);

        }
    }

    /**
     * The chart is looked up under the pie_chart id and cast to HorizontalBarChart, so the item
     * layout for this type must place a horizontal bar chart at that id. No click handler is
     * registered.
     */
    private class HorizontalBarHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView detailView;
        HorizontalBarChart barChart;

        HorizontalBarHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_pie_title);
            this.detailView = (TextView) view.findViewById(R.id.tv_pie_title_detail);
            this.barChart = (HorizontalBarChart) view.findViewById(R.id.pie_chart);
        }
    }


}

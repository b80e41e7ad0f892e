/*
 * Binds a RecyclerView list of stock reply blocks: each row shows name, code, price and change
 * texts coloured by sign, an optional intraday chart, a rise or fall icon, and a nested two-column
 * grid of key/value details. The block object is stored as the row's tag, and both the row click
 * handler and the nested grid's layout manager read it back from there. The nested grid uses its
 * own measuring layout manager, which sums its row heights and then rewrites the whole row's
 * height to fit them plus a fixed header allowance. Tapping a row opens the stock or fund page for
 * that block.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.RTChartData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items in mDataList must be AskStockReplyData.RobotReplayBlockData, because onBindViewHolder
 * casts each one.
 */
public class StockAdapter extends RecyclerListBaseAdapter{

    Context context;
    /**
     * Only the exact string "1" shows the my-stock tag, on every row; null or any other value
     * hides it.
     */
    String myStockFlag;
    RTChartData chartData;
    int smallPadding = 0;
    int bigPadding = 0;
    int mediumPadding = 0;
    /**
     * Holds the layout manager of the most recently set-up detail list; each detail list keeps its
     * own through setLayoutManager.
     */
    DataGridLayoutManage gridLayoutManager;


    public StockAdapter(Context context, String myStockFlag){
        super();
        this.context = context;
        this.myStockFlag = myStockFlag;
        smallPadding = AppEnvironment.dpToPx(12.0f, context);
        bigPadding = AppEnvironment.dpToPx(20.0f, context);
        mediumPadding = AppEnvironment.dpToPx(15.0f, context);
    }

    public String getMyStockFlag() {
        return myStockFlag;
    }

    public void setMyStockFlag(String myStockFlag) {
        this.myStockFlag = myStockFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        // Inflated without a parent, so the root gets its layout params only when the RecyclerView
        // attaches it.
        return new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_info_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AskStockReplyData.RobotReplayBlockData data = (AskStockReplyData.RobotReplayBlockData) mDataList.get(position);
        StockViewHolder sHolder = (StockViewHolder) holder;
        // The tag carries the bound block to itemClickListener and to the detail grid's onMeasure,
        // which reads it to pick the header height.
        sHolder.itemLayout.setTag(data);
        sHolder.itemLayout.setOnClickListener(itemClickListener);
        sHolder.nameView.setText(data.getStockName());
        sHolder.codeView.setText(data.getStockCode());
        sHolder.priceView.setText(data.getLastPrice());
        sHolder.upDownPriceView.setText(data.getUpDownValue());
        sHolder.upDownRateView.setText(data.getUpDownRate());
        if("1".equals(myStockFlag)){
            sHolder.myStockView.setVisibility(View.VISIBLE);
        }else{
            sHolder.myStockView.setVisibility(View.GONE);
        }
        if(data.getChartData() == null){
            sHolder.chartView.setVisibility(View.GONE);
        }else{
            // The chart is restyled and redrawn on every bind, since a recycled holder may hold
            // another row's chart.
            sHolder.chartView.setVisibility(View.VISIBLE);
            StockChartHelper.styleIntradayAxisChart(sHolder.chartView);
            StockChartHelper.renderTimeShareChart(sHolder.chartView, data.getChartData());
        }
        // The price and the change amount are coloured from the change amount's text, and the rate
        // from its own text.
        sHolder.priceView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpDownValue()));
        sHolder.upDownPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpDownValue()));
        sHolder.upDownRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpDownRate()));
        if(data.getDatas() != null){
            // The detail grid adapter is built once per holder, and later binds on a recycled
            // holder only swap in the sorted entries. When getDatas is null the detail list is not
            // touched.
            if(sHolder.detailList.getAdapter() == null){
                // The row layout is handed to the layout manager so its onMeasure can resize the
                // whole row to the grid's content.
                gridLayoutManager =  new DataGridLayoutManage(context, 2, sHolder.itemLayout);
                // The first two entries share a row, the rest take a full row each
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if(position == 0 || position == 1){
                            return 1;
                        }else{
                            return 2;
                        }
                    }
                });
                sHolder.detailList.setLayoutManager(gridLayoutManager);
                RecyclerListBaseAdapter dataAdapter = new KeyValueAdapter(context);
                sHolder.detailList.setAdapter(dataAdapter);
                dataAdapter.setDataList(sortKeyValues(data.getDatas()));
            }else{
                ((KeyValueAdapter)sHolder.detailList.getAdapter()).setDataList(sortKeyValues(data.getDatas()));
            }
        }
        // The icon follows the rate's first character: "+1.20%" gets the rise icon, "-0.50%" gets
        // the fall icon, and "0.00%" hides it.
        if(data.getUpDownRate().startsWith("+")){
            sHolder.upDownImage.setVisibility(View.VISIBLE);
            sHolder.upDownImage.setImageResource(R.drawable.askstock_rise_icon);
        }else if(data.getUpDownRate().startsWith("-")){
            sHolder.upDownImage.setVisibility(View.VISIBLE);
            sHolder.upDownImage.setImageResource(R.drawable.askstock_fall_icon);
        }else{
            sHolder.upDownImage.setVisibility(View.GONE);
        }
    }

    // Puts the pressure level and support level entries first, keeping the order of the rest
    public List sortKeyValues(List<KeyValueData> list){
        // Keys are trimmed and matched by substring. Both matching kinds go into one front list in
        // encounter order, so [A, support, B, pressure] becomes [support, pressure, A, B]. Entries
        // with a null key join the rest.
        List mList = new ArrayList();
        List mList2 = new ArrayList();
        for(KeyValueData data : list){
            if(data.getKey() != null && data.getKey().trim().contains("压力位")){
                mList.add(data);
            }else if(data.getKey() != null && data.getKey().trim().contains("支撑位")){
                mList.add(data);
            }else{
                mList2.add(data);
            }
        }
        mList.addAll(mList2);
        return mList;
    }

    /**
     * Shared by every row. The id check limits it to the row layout, and the tag set in
     * onBindViewHolder supplies the block. The block's market string is mapped to a market id
     * before the page is opened.
     */
    View.OnClickListener itemClickListener = (v)->{
        if(v.getId() == R.id.stock_info_item_layout){
            AskStockReplyData.RobotReplayBlockData data = (AskStockReplyData.RobotReplayBlockData) v.getTag();
            String innerCode = data.getInnerCode();
            String stockCode = data.getStockCode();
            String stockName = data.getStockName();
            String marketType = data.getMarket();
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getMarket()), innerCode, stockCode, stockName, marketType);
        }
    };

    class StockViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;
        View infoLayout;
        TextView nameView;
        TextView codeView;
        TextView myStockView;
        TextView priceView;
        ImageView upDownImage;
        TextView upDownPriceView;
        TextView upDownRateView;
        LineChart chartView;
        RecyclerView detailList;
        public StockViewHolder(View itemView){
            super(itemView);
            itemLayout = itemView.findViewById(R.id.stock_info_item_layout);
            infoLayout = itemView.findViewById(R.id.stock_info_layout);
            nameView = itemView.findViewById(R.id.stock_name);
            codeView = itemView.findViewById(R.id.stock_code);
            myStockView = itemView.findViewById(R.id.my_stock_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            upDownImage = itemView.findViewById(R.id.up_down_img);
            upDownPriceView = itemView.findViewById(R.id.updownPrice);
            upDownRateView = itemView.findViewById(R.id.updownRate);
            chartView = itemView.findViewById(R.id.chart_view);
            detailList = itemView.findViewById(R.id.stock_detail_layout);
        }
    }

    class StockViewHolderKeyValue extends RecyclerView.ViewHolder{
        TextView keyView;
        TextView valueView;
        public StockViewHolderKeyValue(View itemView){
            super(itemView);
            keyView = itemView.findViewById(R.id.key_tv);
            valueView = itemView.findViewById(R.id.value_tv);
        }
    }

    /**
     * Adapter for one row's detail grid; its positions follow the order returned by sortKeyValues.
     */
    class KeyValueAdapter extends RecyclerListBaseAdapter{
        Context context;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolderKeyValue(LayoutInflater.from(context).inflate(R.layout.stock_detail_item, null));
        }

        public KeyValueAdapter(Context context){
            this.context = context;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StockViewHolderKeyValue holderKey = (StockViewHolderKeyValue) holder;
            // The cast requires key_tv's parent in stock_detail_item to be a LinearLayout. The
            // first two entries share the top grid row and get a 15 dp top margin, and the rest
            // get 25 dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderKey.keyView.getLayoutParams();
            if(position == 0 || position == 1){
                layoutParams.setMargins(0, AppEnvironment.dpToPx(15.0f, context),0,0);
            }else{
                layoutParams.setMargins(0, AppEnvironment.dpToPx(25.0f, context),0,0);
            }
            // The margins are changed on the params object in place; setting it back makes the
            // view lay out again.
            holderKey.keyView.setLayoutParams(layoutParams);
            KeyValueData data = (KeyValueData) mDataList.get(position);
            holderKey.keyView.setText(data.getKey());
            holderKey.valueView.setText(data.getValue());
        }
    }

    /**
     * Grid layout manager that measures every detail row itself so the nested list is as tall as
     * its content, then sizes the enclosing stock row to match.
     */
    public class DataGridLayoutManage extends GridLayoutManager {

        View itemView;

        public DataGridLayoutManage(Context context, int spanCount, View itemView) {
            super(context, spanCount);
            this.itemView = itemView;
        }

        @Override
        public void onMeasure(final RecyclerView.Recycler recycler, RecyclerView.State state, final int widthSpec, int heightSpec) {
            try{

            /*
             * 这里就像在onBindViewHolder方法时一样，通过getViewForPosition拿到view，然后measure
             */
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                // The width follows the parent's spec unchanged; only the height is computed.
                int width = View.MeasureSpec.getSize(widthSpec);
                int height = 0;

                int count = state.getItemCount();

                // The count starts at 1, or at 0 when there is a single entry. Positions 0 and 1 sit
                // on one row, so adding position 1 counts that row once, and every later position is
                // a full-width row.
                for (int i = count == 1 ? 0 : 1; i < count; i++) {
                    // getViewForPosition takes from the recycler a view bound through the adapter;
                    // once measured, the view goes back through recycleView so layout can reuse
                    // it.
                    View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        final RecyclerView.LayoutParams p =
                                (RecyclerView.LayoutParams) view.getLayoutParams();

                        // Each child spec comes from the parent spec, less this manager's padding,
                        // combined with the child's own width or height setting.
                        final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                widthSpec,
                                getPaddingLeft() + getPaddingRight(),
                                p.width);
                        final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                heightSpec,
                                getPaddingTop() + getPaddingBottom(),
                                p.height);
                        view.measure(childWidthSpec, childHeightSpec);
                        // Vertical margins count toward the total, so two 40 px rows with 5 px top
                        // and bottom margins add 100 px.
                        height += view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        recycler.recycleView(view);
                    }
                }

                // Replaces whatever size the superclass measured above with the summed height.
                setMeasuredDimension(width, height);
                AskStockReplyData.RobotReplayBlockData data = (AskStockReplyData.RobotReplayBlockData) itemView.getTag();
                // Extra height in dp for the item's header, larger when a chart is shown
                int fixHeight = 95;
                // With a chart the allowance is 258 dp. For example, rows summing to 300 px give
                // the item 300 px plus 258 dp converted by AppEnvironment.dpToPx.
                if(data != null && data.getChartData() != null)fixHeight = 95 + 163;
                RecyclerView.LayoutParams vlp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // The row is forced to full width, and its height is rewritten every time the grid
                // is measured.
                vlp.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
                vlp.height = height + AppEnvironment.dpToPx(fixHeight, context);
                itemView.setLayoutParams(vlp);
            }catch (Exception e){
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }

        }
    }

}

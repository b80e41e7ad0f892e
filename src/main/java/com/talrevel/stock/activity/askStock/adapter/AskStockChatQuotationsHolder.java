/*
 * Binds a stock quotation reply: the inherited stock header, an intraday line chart, a two-column
 * grid of key/value figures and an optional diagnosis tip at the bottom. Each bind builds a
 * long-click listener that assembles the title, the figures and the tip into text and copies it to
 * the clipboard. That listener is attached to the grid items and to every view under both info
 * layouts. Tapping stockInfoLayout2 opens the stock from the first block, and the custom grid
 * layout manager measures the figures itself and resizes stockInfoLayout2 to fit them.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskStockChatQuotationsHolder extends AskStockBaseHolder {

    /**
     * Second info container, distinct from the inherited stockInfoLayout; it receives the
     * open-stock tap and is the view the grid layout manager resizes.
     */
    LinearLayout stockInfoLayout2;
    RecyclerView detailRecyclerView;
    DataGridLayoutManage gridLayoutManager;

    LineChart chartView;

    TextView bottomText;

    public AskStockChatQuotationsHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    protected void initViews() {
        stockInfoLayout2 = itemView.findViewById(R.id.stock_info_item_layout);
        chartView = itemView.findViewById(R.id.chart_view);
        detailRecyclerView = itemView.findViewById(R.id.stock_detail_layout);
        bottomText = itemView.findViewById(R.id.bottom_stock_text);
    }

    @Override
    protected void bindContent(final AskStockReplyData replyData) {
        bindStockInfo(replyData);
        // The tip is shown only when non-empty, and the same check decides whether it ends the
        // copied text.
        if (!TextUtils.isEmpty(replyData.getDiagTip())) {
            bottomText.setText(replyData.getDiagTip());
            bottomText.setVisibility(View.VISIBLE);
        } else {
            bottomText.setVisibility(View.GONE);
        }
        // Everything below needs at least one reply block; with none, the chart, grid and
        // long-click listeners are left untouched.
        if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The copied text looks like "Name：12.30 +1.50%" followed by a blank line,
                    // then each figure as key and value. The first figure whose key contains 压力位
                    // or 支撑位 is followed by a single newline and every other one by a blank line,
                    // so after sorting the two price levels sit on adjacent lines.
                    StringBuilder sb = new StringBuilder();
                    if (replyData.getStockTitle() != null) {
                        sb.append(replyData.getStockTitle().getStockName());
                        sb.append("：");
                        sb.append(replyData.getStockTitle().getLastPrice());
                        sb.append(" ");
                        sb.append(replyData.getStockTitle().getUpDownRate());
                        sb.append("\n\n");
                    }
                    AskStockReplyData.RobotReplayBlockData robotReplayBlockData = replyData.getRobotReplyBlock().get(0);
                    if (robotReplayBlockData.getDatas() != null) {
                        List<KeyValueData> datas = prioritizeData(robotReplayBlockData.getDatas());
                        boolean hasAddEnter = false;
                        for (KeyValueData keyValueData : datas) {
                            sb.append(keyValueData.getKey())
                                    .append(keyValueData.getValue());
                            if (!hasAddEnter && keyValueData.getKey() != null &&
                                    (keyValueData.getKey().trim().contains("压力位") || keyValueData.getKey().trim().contains("支撑位"))) {
                                sb.append("\n");
                                hasAddEnter = true;
                            } else {
                                sb.append("\n\n");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(replyData.getDiagTip())) {
                        sb.append(replyData.getDiagTip());
                    }

                    CommonUtils.copyToClipboard(sb.toString(),v.getContext());
                    ToastTool.showToast("已复制");

                    // Returning true reports the long press as consumed.
                    return true;
                }
            };
            // Reply-level chart data is copied onto block 0 before that block is read, so the
            // chart check below sees the current reply's data.
            replyData.getRobotReplyBlock().get(0).setChartData(replyData.getChartData());
            final AskStockReplyData.RobotReplayBlockData robotReplayBlockData = replyData.getRobotReplyBlock().get(0);

            // A tap opens the fund or stock page using the market mapped to a market id, plus the
            // inner code, code, name and raw market of block 0.
            stockInfoLayout2.setOnClickListener(v -> RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(robotReplayBlockData.getMarket()),
                    robotReplayBlockData.getInnerCode(),
                    robotReplayBlockData.getStockCode(),
                    robotReplayBlockData.getStockName(),
                    robotReplayBlockData.getMarket()
            ));

            // Without chart data the chart is hidden. Otherwise the intraday axis style is applied
            // before the time-share series is drawn.
            if (robotReplayBlockData.getChartData() == null) {
                chartView.setVisibility(View.GONE);
            } else {
                chartView.setVisibility(View.VISIBLE);
                StockChartHelper.styleIntradayAxisChart(chartView);
                StockChartHelper.renderTimeShareChart(chartView, robotReplayBlockData.getChartData());
            }

            if (robotReplayBlockData.getDatas() != null) {
                // The layout manager and adapter are created once per holder. Later binds replace
                // the data and the copy listener.
                if (detailRecyclerView.getAdapter() == null) {
                    gridLayoutManager = new DataGridLayoutManage(itemView.getContext(), 2, stockInfoLayout2);
                    // Of the two spans, positions 0 and 1 take one each and share the first row,
                    // and every later item takes both. With five figures the rows are [0,1], [2],
                    // [3], [4].
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (position == 0 || position == 1) ? 1 : 2;
                        }
                    });
                    detailRecyclerView.setLayoutManager(gridLayoutManager);
                    RecyclerListBaseAdapter stockDetailAdapter = new QuotationAdapter(itemView.getContext(), longClickListener);
                    detailRecyclerView.setAdapter(stockDetailAdapter);
                    // Figures go through prioritizeData, so entries for 压力位 and 支撑位 lead the grid
                    // just as they lead the copied text.
                    stockDetailAdapter.setDataList(prioritizeData(robotReplayBlockData.getDatas()));
                } else {
                    ((QuotationAdapter) detailRecyclerView.getAdapter()).longClickListener = longClickListener;
                    ((QuotationAdapter) detailRecyclerView.getAdapter()).setDataList(prioritizeData(robotReplayBlockData.getDatas()));
                }
            }
            // Covers both info layouts, so a long press on any nested view copies the quotation
            // text.
            setLongClickListenerRecursively(stockInfoLayout2, longClickListener);
            setLongClickListenerRecursively(stockInfoLayout, longClickListener);
        }
    }

    // 压力位、支撑位排在最前，其余保持原顺序
    public List prioritizeData(List<KeyValueData> datas) {
        // One pass splits the figures into two new lists and concatenates them, so the relative
        // order inside the priority group is kept as well. Keys are trimmed before matching, and
        // null keys count as ordinary. For keys [开盘, 支撑位, 成交量, 压力位] the result is [支撑位, 压力位, 开盘,
        // 成交量]. The input list is not changed.
        List<KeyValueData> priorityDatas = new ArrayList<>();
        List<KeyValueData> nomalDatas = new ArrayList<>();
        for (KeyValueData keyValueData : datas) {
            if (keyValueData.getKey() != null && keyValueData.getKey().trim().contains("压力位")) {
                priorityDatas.add(keyValueData);
            } else if (keyValueData.getKey() != null && keyValueData.getKey().trim().contains("支撑位")) {
                priorityDatas.add(keyValueData);
            } else {
                nomalDatas.add(keyValueData);
            }
        }
        priorityDatas.addAll(nomalDatas);
        return priorityDatas;
    }

    /**
     * Depth-first: sets the listener on the view, then on each descendant, replacing any
     * long-click listener they had.
     */
    private void setLongClickListenerRecursively(View view, View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    setLongClickListenerRecursively(group.getChildAt(i), listener);
                }
            }
        }
    }


    /**
     * Grid manager that computes its own height and resizes quotationView to hold the grid plus
     * fixed extra room.
     */
    public class DataGridLayoutManage extends GridLayoutManager {

        View quotationView;

        public DataGridLayoutManage(Context context, int spanCount, View quotationView) {
            super(context, spanCount);

            this.quotationView = quotationView;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                // The default measure runs first. Its height is then replaced by the sum of the
                // measured heights of the items from position 1 to the end, margins included,
                // while the width comes from the spec. Position 0 does not enter the sum, and each
                // view fetched for measuring is handed back to the recycler.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                final int width = View.MeasureSpec.getSize(widthSpec);
                int height = 0;
                final int count = state.getItemCount();
                for (int i = 1; i < count; i++) {
                    final View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                        final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                widthSpec,
                                getPaddingLeft() + getPaddingRight(),
                                p.width
                        );
                        final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                heightSpec,
                                getPaddingTop() + getPaddingBottom(),
                                p.height
                        );
                        view.measure(childWidthSpec, childHeightSpec);
                        height += view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        recycler.recycleView(view);
                    }

                }
                setMeasuredDimension(width, height);
                AskStockReplyData.RobotReplayBlockData robotReplayBlockData = (AskStockReplyData.RobotReplayBlockData) quotationView.getTag();
                // The extra room depends on quotationView's tag: 258 dp when the tag is a block
                // with chart data, otherwise 95 dp. With a summed grid height of 300 px and chart
                // data, the view height becomes 300 plus dpToPx(258).
                int topPadding = ((robotReplayBlockData != null) && (robotReplayBlockData.getChartData() != null)) ? 258 : 95;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) quotationView.getLayoutParams();
                layoutParams.width = -1;
                //有chart数据时额外高度更大
                layoutParams.height = height + AppEnvironment.dpToPx(topPadding, quotationView.getContext());
                quotationView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                // Any exception, such as a failed cast of the tag or the layout params, falls back
                // to the plain GridLayoutManager measure.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_chat_quotation;
    }


    /**
     * Key/value adapter for the grid. Its longClickListener field is package-visible so
     * bindContent can swap it on an existing instance.
     */
    class QuotationAdapter extends RecyclerListBaseAdapter<KeyValueData> {
        View.OnLongClickListener longClickListener;
        Context context;


        public QuotationAdapter(Context context,View.OnLongClickListener longClickListener) {
            this.context = context;
            this.longClickListener =longClickListener;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final KeyValueViewHolder myHolder = (KeyValueViewHolder) holder;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myHolder.keyText.getLayoutParams();
            // Top margins follow the span layout: 15 dp for the two items of the first row and 25
            // dp for the full-width rows below. They are set on every bind because item views are
            // recycled across positions.
            if (position == 0 || position == 1) {
                lp.setMargins(0, AppEnvironment.dpToPx(15, context), 0, 0);
            } else {
                lp.setMargins(0, AppEnvironment.dpToPx(25, context), 0, 0);
            }
            myHolder.keyText.setLayoutParams(lp);
            KeyValueData keyValueData = mDataList.get(position);
            myHolder.keyText.setText(keyValueData.getKey());
            myHolder.valueText.setText(keyValueData.getValue());
            // A null listener leaves whatever listener the recycled view already had.
            if (longClickListener != null) {
                myHolder.contentView.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated without a parent, so the inflater does not apply layout params
            // from the item's root.
            return new KeyValueViewHolder(LayoutInflater.from(context).inflate(R.layout.stock_detail_item, null));
        }
    }

    /**
     * Holds the key, value and content views; the long click is attached to contentView rather
     * than to the whole item.
     */
    class KeyValueViewHolder extends RecyclerView.ViewHolder {
        TextView keyText;
        TextView valueText;

        View contentView;

        public KeyValueViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.key_tv);
            valueText = itemView.findViewById(R.id.value_tv);
            contentView = itemView.findViewById(R.id.itemContent);
        }
    }
}

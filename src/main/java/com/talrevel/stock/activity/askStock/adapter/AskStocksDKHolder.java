/*
 * Renders one ask-stock reply card that carries quant signal data. bindData takes the first entity
 * of the reply, shows an optional recommended follow-up question, and fills a nested list with one
 * row per signal. Each row reads its signal and the interval at the same index. Only the first row
 * shows the expand area, with a K-line chart that drawKLineChart builds from that interval's marks
 * and at most the first 90 bars. The inner adapter reads the entity field that bindData sets, so
 * bindData has to run before the rows bind.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyDkData;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.entity.QuantDKItemData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.QuantDKLinePlusChart;
import com.talrevel.stock.ui.component.QuantTacticsLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AskStocksDKHolder extends BaseHolder<AskStockReplyDkData>{
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView mRecyclerView;

    @BindView(R.id.recommend_tv)
    TextView mRecommendTv;

    @BindView(R.id.recommend_layout)
    LinearLayout mRecommendLayout;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.label)
    TextView mLabel;

    @BindView(R.id.tab1)
    TextView mTab1;

    @BindView(R.id.tab2)
    TextView mTab2;

    @BindView(R.id.tab3)
    TextView mTab3;

    @BindView(R.id.tab4)
    TextView mTab4;

    @BindView(R.id.more)
    FrameLayout mMore;

    /**
     * Entity shown by the latest bindData call. DkItemAdapter reads its interval list and K-line
     * list by row position, so this holder and its inner adapter share it.
     */
    private AskStockReplyDkData.DkEntity dkEntity;

    public AskStocksDKHolder(Context context, ViewGroup viewGroup) {
        // The item view is inflated with attach set to false because the RecyclerView attaches
        // item views itself.
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_dk, viewGroup, false));
    }

    @Override
    public void bindViews() {
        // Fills the @BindView fields from itemView. BaseAdapter calls this once after creating the
        // holder and before any bindData.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(AskStockReplyDkData data) {
        // Only the first entity of the reply is shown, and an empty data list makes get(0) throw.
        dkEntity = data.getData().get(0);

        bindRecommend(data);
        // Each bind builds a new adapter and layout manager, so a recycled holder replaces its
        // previous rows instead of updating them.
        RecyclerListBaseAdapter adapter = new DkItemAdapter(itemView.getContext());
        adapter.setDataList(dkEntity.getSignallist());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        mRecyclerView.setAdapter(adapter);
        // The listener is set again on every bind, so it always acts on the current card.
        mMore.setOnClickListener(v -> RequestManager2.openQuantDkHome());
    }

    /**
     * Row i pairs signal i with interval i of dkEntity, so the interval list needs at least as
     * many entries as the signal list.
     */
    private class DkItemAdapter extends RecyclerListBaseAdapter<AskStockReplyDkData.Signallist> {

        public DkItemAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final AskStockReplyDkData.Signallist signal = mDataList.get(position);
            DkItemViewHolder viewHolder = (DkItemViewHolder) holder;
            AskStockReplyDkData.InterVal interVal = dkEntity.getInterval().get(position);
            // Backgrounds and the arrow are reset on every bind because row views are recycled
            // across positions.
            viewHolder.itemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            viewHolder.ivArrow.setVisibility(View.GONE);

            // Only the first row is expanded: it hides the outer divider, shows the inner and
            // bottom dividers and the expand area, and draws the chart. Other rows collapse to the
            // summary.
            if (position == 0) {
                viewHolder.lineOuter.setVisibility(View.GONE);
                viewHolder.lineInner.setVisibility(View.VISIBLE);
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
                viewHolder.shrinkLayout.setVisibility(View.VISIBLE);

                // 最多取前 90 根 k 线
                List<KLItemData> kLine = dkEntity.getkLine();
                // Passes type 1, and drawKLineChart turns its last chart flag on only for type 3.
                // With 250 bars, subList(0, 90) keeps indices 0–89; with 40 bars it keeps all 40.
                // subList is a view, so the marks and the sort inside drawKLineChart change the
                // entity's own list. A null list falls through to the empty chart.
                drawKLineChart(viewHolder.chartRight, interVal.getTimeData().getList(),
                        kLine != null ? kLine.subList(0, Math.min(90, kLine.size())) : null,
                        1);
            } else {
                viewHolder.lineOuter.setVisibility(View.VISIBLE);
                viewHolder.lineInner.setVisibility(View.GONE);
                viewHolder.lineBottom.setVisibility(View.GONE);
                viewHolder.shrinkLayout.setVisibility(View.GONE);
            }
            viewHolder.tvLeft1.setText(signal.getStockName());
            viewHolder.tvLeft2.setText(signal.getSelectedPrice());
            viewHolder.tvRight2.setText(signal.getSelectedtime());
            viewHolder.tvCode.setText(signal.getStockCode());
            viewHolder.tvRight1.setText(signal.getProfit());
            viewHolder.tvRight1.setTextColor(StockDisplayUtils.colorForChange(signal.getProfit()));
            viewHolder.tvBottomTips.setVisibility(View.GONE);
            viewHolder.tvDesc.setText(interVal.getTimeData().getAnalysis().getTextformat());
            viewHolder.tvRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.tvLeft1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The market id is derived from the signal's market field, and the inner code,
                    // code, name and market are passed on as they are.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(signal.getMarket()), signal.getInnerCode(),
                            signal.getStockCode(), signal.getStockName(), signal.getMarket());
                }
            });
            viewHolder.codeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the tap to the name view, so the code area and the name open the
                    // same stock page.
                    viewHolder.tvLeft1.performClick();
                }
            });
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.tvRight2.performClick();
                }
            });
            viewHolder.shrinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the separate from-dk route with the same arguments as the name tap.
                    RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(signal.getMarket()), signal.getInnerCode(),
                            signal.getStockCode(), signal.getStockName(), signal.getMarket());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses one layout, and viewType is not read.
            return new DkItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_quant_dk_home, parent, false));
        }
    }

    /**
     * 开始绘制k线的走势图表
     *
     * @param markList   标记列表
     * @param klDatalist k线数据
     */
    private void drawKLineChart(LinearLayout llChartLayout, List<QuantDKItemData> markList, List<KLItemData>
            klDatalist, final int type) {
        // Clears the previous chart first, because recycled rows redraw into the same container.
        llChartLayout.removeAllViews();
        // The marked chart is drawn only when both lists are present. Otherwise an empty tactics
        // chart is added in its place.
        if (klDatalist != null
                && markList != null) {
            // Collects the type of each mark whose type, name and text are all non-empty, and
            // passes the result to the chart as the area name list.
            List<String> areaNameList = new ArrayList<>();
            for (int i = 0; i < markList.size(); i++) {
                if (!CommonUtils.isEmpty(markList.get(i).getType())
                        && !CommonUtils.isEmpty(markList.get(i).getName())
                        && !CommonUtils.isEmpty(markList.get(i).getText())) {
                    areaNameList.add(markList.get(i).getType());
                }
            }

            // For each mark, walks every bar and compares the first 8 characters of the bar's time
            // string with the mark's sign date.
            for (int i = 0; i < markList.size(); i++) {


                for (int j = 0; j < klDatalist.size(); j++) {
                    // Each mark overwrites the type of every bar, so after the loops every bar
                    // carries the last mark's type.
                    klDatalist.get(j).setType(markList.get(i).getType());
                    // A matching D mark sets flag 1 and the resistance marker, K sets -1 and +
                    // sets 2. When several marks hit the same bar, the flag of the last matching
                    // mark stays.
                    if ("D".equals(markList.get(i).getType())
                            && markList.get(i).getSigndate().equals(klDatalist.get(j).getTimes().substring(0, 8))) {
                        //  只保留一个阻力位标记
                        for (int k = 0; k < klDatalist.size(); k++) {
                            klDatalist.get(k).setResistance(false);
                        }
                        klDatalist.get(j).setSignFlag(1);
                        klDatalist.get(j).setResistance(true);
                    } else if ("K".equals(markList.get(i).getType())
                            && markList.get(i).getSigndate().equals(klDatalist.get(j).getTimes().substring(0, 8))) {
                        klDatalist.get(j).setSignFlag(-1);
                    } else if ("+".equals(markList.get(i).getType())
                            && markList.get(i).getSigndate().equals(klDatalist.get(j).getTimes().substring(0, 8))) {
                        klDatalist.get(j).setSignFlag(2);
                    }
                    // A mark whose start and end dates are both non-zero tags every bar whose
                    // 8-character date lies in the inclusive range with the mark's name. For
                    // example, start 100 and end 200 tag bars dated 100 through 200. Non-numeric
                    // dates make parseLong throw.
                    if (Long.parseLong(markList.get(i).getStartdate()) != 0
                            && Long.parseLong(markList.get(i).getEnddate()) != 0
                            && Long.parseLong(markList.get(i).getStartdate()) <= Long.parseLong(klDatalist.get(j).getTimes().substring(0, 8))
                            && Long.parseLong(markList.get(i).getEnddate()) >= Long.parseLong(klDatalist.get(j).getTimes().substring(0, 8))) {
                        klDatalist.get(j).setAreaType(markList.get(i).getName());
                    }
                }
            }
            // Sorts the bars by time string in ascending order. String order matches time order
            // only while all the times share one fixed-width format.
            Collections.sort(klDatalist, (lhs, rhs) -> lhs.getTimes().compareTo(rhs.getTimes()));
            // Fixes the container height at 160 dp converted to pixels by screen density, for
            // example 480 px at density 3.
            llChartLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (160 * AppEnvironment.displayMetrics.density)));
            QuantDKLinePlusChart quantLineChart = new QuantDKLinePlusChart.Builder(llChartLayout.getContext()).setMode(0).build();
            // The third argument is true only when type is 3.
            quantLineChart.setData(klDatalist, false, type == 3, areaNameList);
            llChartLayout.addView(quantLineChart);
        } else {
            QuantTacticsLineChart quantLineChart = new QuantTacticsLineChart(llChartLayout.getContext(), 0);
            quantLineChart.setData(null, false, null);
            llChartLayout.addView(quantLineChart);
        }
    }

    /**
     * The recommend row is shown only when an auto answer exists. Its display text comes from a
     * separate getter, the raw answer is stored as the view's tag, and taps go to the listener
     * that the adapter set on this holder before bindData.
     */
    private void bindRecommend(AskStockReplyBaseData dataObj) {
        if (!CommonUtils.isEmpty(dataObj.getAutoAnswer())) {
            mRecommendLayout.setVisibility(View.VISIBLE);
            mRecommendTv.setText(dataObj.getAutoAunserShow());
            mRecommendTv.setTag(dataObj.getAutoAnswer());
            mRecommendTv.setOnClickListener(listener);
        } else {
            mRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for one signal row. Its views are looked up with findViewById instead of ButterKnife.
     */
    class DkItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvBottomTips;
        TextView tvLeft1;
        TextView tvLeft2;
        TextView tvRight1;
        final View itemRoot;
        final TextView tvRight2;
        TextView tvCode;
        TextView tvDesc;
        View itemLayout;
        final ImageView ivArrow;
        final View shrinkLayout;
        LinearLayout chartRight;
        View lineOuter;
        View lineInner;
        View lineBottom;
        View codeLayout;

        public DkItemViewHolder(View view) {
            super(view);
            this.itemRoot = view;
            tvBottomTips = view.findViewById(R.id.tv_bottom_tips);
            tvLeft1 = view.findViewById(R.id.tv_left1);
            tvLeft2 = view.findViewById(R.id.tv_left2);
            tvRight1 = view.findViewById(R.id.tv_right1);
            tvRight2 = view.findViewById(R.id.tv_right2);
            tvCode = view.findViewById(R.id.tv_code);
            tvDesc = view.findViewById(R.id.tv_desc);
            itemLayout = view.findViewById(R.id.itemLayout);
            chartRight = view.findViewById(R.id.chart_right);
            ivArrow = view.findViewById(R.id.iv_arrow);
            shrinkLayout = view.findViewById(R.id.shrinkLayout);
            lineOuter = view.findViewById(R.id.lineOuter);
            lineInner = view.findViewById(R.id.lineInner);
            lineBottom = view.findViewById(R.id.lineBottom);
            codeLayout = view.findViewById(R.id.code_layout);
        }
    }


}

/*
 * Fills one list row from a strategy reply, using only the first strategy entry. That entry sets
 * the header (name, analysis type, win rate), the column labels, the recommended follow-up
 * questions and a nested list of stock-pool rows. bindData stores the entry and its id as strings
 * before anything else runs, because the header code and the inner adapter both read them when
 * they bind. Ids "1", "8" and "9" switch the labels and rows to a selection-price/highest-rise
 * layout, with a line chart on the first row only. Other ids show latest price and cumulative
 * rise, with a description area on the first row.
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
import com.talrevel.stock.data.entity.AskStockReplyBreakResistanceData;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.QuantTacticsLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.Collections;
import java.util.List;

public class AskStocksBreakResistanceHolder extends BaseHolder<AskStockReplyBreakResistanceData> {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.analyzeType)
    TextView mAnalyzeType;
    @BindView(R.id.rate)
    TextView mRate;
    @BindView(R.id.more)
    FrameLayout mMore;
    @BindView(R.id.recommend_tv_1)
    TextView recommend_tv_1;
    @BindView(R.id.recommend_tv_2)
    TextView recommend_tv_2;
    @BindView(R.id.recommend_inner_layout)
    LinearLayout recommend_inner_layout;
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView mRecyclerView;
    @BindView(R.id.tab1)
    TextView mTab1;
    @BindView(R.id.tab2)
    TextView mTab2;
    @BindView(R.id.tab3)
    TextView mTab3;
    @BindView(R.id.tab4)
    TextView mTab4;

    /**
     * The first entry of the reply's data list, or null when that list is empty; PeriodAdapter
     * reads its time-series data while binding rows.
     */
    private AskStockReplyBreakResistanceData.StrategyEntity strategy;

    /**
     * Text form of the strategy id, compared against "1", "8" and "9" by isSpecialStrategy and
     * passed to openStrategy.
     */
    private String strategyId;


    public AskStocksBreakResistanceHolder(Context context, ViewGroup parent) {
        // The row is inflated with attachToRoot false, so the parent only supplies layout params
        // and the RecyclerView attaches the view itself.
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_break_resistance, parent, false));
    }

    @Override
    public void bindViews() {
        // ButterKnife fills the @BindView fields through the generated _ViewBinding class; those
        // fields stay null until this runs, so it must precede bindData.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(AskStockReplyBreakResistanceData askStockReplyBreakResistanceData) {
        // An empty data list leaves strategy null, and the method then returns after the toast
        // without touching any view.
        strategy = askStockReplyBreakResistanceData.getData().isEmpty() ? null : askStockReplyBreakResistanceData.getData().get(0);
        if (strategy == null) {
            ToastTool.showToast("数据错误!");
            return;
        }

        // Concatenating with "" gives the text that isSpecialStrategy compares; for example, an id
        // of 8 becomes "8".
        strategyId = strategy.getStrategyId() + "";

        // Must run after strategyId is assigned, because the column labels depend on
        // isSpecialStrategy(strategyId).
        bindStrategyInfo();

        /**
         * 策略推荐问答展示(为空隐藏)
         */
        bindRecommend(askStockReplyBreakResistanceData);

        //选股列表
        PeriodAdapter adapter = new PeriodAdapter(itemView.getContext());
        // A new adapter is built on every bind; it holds the stock-pool list of the entry chosen
        // above.
        adapter.setDataList(strategy.getStockPools());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        mRecyclerView.setAdapter(adapter);


        mMore.setOnClickListener(this::onMoreClick);

    }

    private void onMoreClick(View view) {
        RequestManager2.openStrategy(strategyId);
    }

    private void bindStrategyInfo() {

        mTitle.setText(strategy.getStrategyName());
        mAnalyzeType.setText(strategy.getAnalyzeType());
        // The win-rate value goes to StockDisplayUtils twice: once with "%" and 16 to build the
        // styled text, and once to pick the text colour.
        mRate.setText(StockDisplayUtils.applySizeSpanToSubstring(strategy.getWinRate(), "%", 16));
        mRate.setTextColor(StockDisplayUtils.colorForPercent(strategy.getWinRate()));

        //批量设置 字段的text和位置
        int tvPaddingLeft = 0;
        // Id "8" gets the selection-price labels, while "1" and "9" get the breakout-price labels.
        // Padding is set in every branch, so a reused row that had the 28dp indent loses it again.
        if (isSpecialStrategy(strategyId)) {
            if ("8".equals(strategyId)) {
                mTab2.setText("入选价");
                mTab3.setText("入选后最高涨幅");
            } else {
                mTab2.setText("突破价");
                mTab3.setText("突破后最高涨幅");
            }
            tvPaddingLeft = 0;
        } else {
            mTab2.setText("最新价/入选价");
            mTab3.setText("累计涨幅");
            // The 28dp indent is converted to pixels for the current screen before it is applied
            // to the third column label.
            tvPaddingLeft = DensityUtils.dipToPx(itemView.getContext(), 28f);
        }
        mTab3.setPadding(tvPaddingLeft, 0, 0, 0);


    }

    /**
     * Only the autoAnswer and dkautoAnswer fields are used. If both are empty, the whole block is
     * hidden. If only dkautoAnswer is present, it moves into the first text view and the second is
     * hidden. Each text view's tag holds its answer string, and both share this.listener.
     */
    private void bindRecommend(AskStockReplyBaseData bean) {
        if (CommonUtils.isNullOrEmpty(bean.getAutoAnswer()) && CommonUtils.isNullOrEmpty(bean.getDkautoAnswer())) {
            recommend_inner_layout.setVisibility(View.GONE);
        } else {
            recommend_inner_layout.setVisibility(View.VISIBLE);

            if (!CommonUtils.isNullOrEmpty(bean.getAutoAnswer())) {
                // The text shown comes from getAutoAunserShow, while the tag carries
                // getAutoAnswer, so the displayed text and the tag value can differ.
                recommend_tv_1.setText(bean.getAutoAunserShow());
                recommend_tv_1.setTag(bean.getAutoAnswer());
                recommend_tv_1.setOnClickListener(this.listener);


                if (!CommonUtils.isNullOrEmpty(bean.getDkautoAnswer())) {


                    recommend_tv_2.setVisibility(View.VISIBLE);
                    recommend_tv_2.setText(bean.getDkautoAnswer());
                    recommend_tv_2.setTag(bean.getDkautoAnswer());
                    recommend_tv_2.setOnClickListener(this.listener);

                } else {

                    recommend_tv_2.setVisibility(View.GONE);

                }
            } else {
                recommend_tv_1.setText(bean.getDkautoAnswer());
                recommend_tv_1.setTag(bean.getDkautoAnswer());
                recommend_tv_1.setOnClickListener(this.listener);
                recommend_tv_2.setVisibility(View.GONE);

            }
        }
    }

    private boolean isSpecialStrategy(String strategyId) {

        // Only these three ids count as special; a null id matches none of them and returns false.
        return "1".equals(strategyId) || "8".equals(strategyId) || "9".equals(strategyId);
    }

    /**
     * As an inner class, the adapter reads the holder's strategyId and strategy each time a row
     * binds, not when the adapter is created.
     */
    private class PeriodAdapter extends RecyclerListBaseAdapter<AskStockReplyBreakResistanceData.StockPool> {

        public PeriodAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootV = LayoutInflater.from(this.mContext).inflate(R.layout.item_quant_tactics_detail, parent, false);
            return new StockPoolViewHolder(rootV);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AskStockReplyBreakResistanceData.StockPool model = mDataList.get(position);
            StockPoolViewHolder stockPoolViewHolder = (StockPoolViewHolder) holder;
            // Both backgrounds are reset on every bind, so a recycled row view starts with a white
            // row and a transparent item layout.
            stockPoolViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            stockPoolViewHolder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            //代码名称
            stockPoolViewHolder.leftText1.setText(model.getName());
            //选股时间
            stockPoolViewHolder.rightText2.setText(model.getSelectedDate());
            //描述
            stockPoolViewHolder.descText.setText(model.getContent());
            //代码
            stockPoolViewHolder.codeText.setText(model.getSymbol());

            // The arrow is hidden on every row; its click listener below only forwards the tap to
            // rightText2.
            stockPoolViewHolder.arrowIcon.setVisibility(View.GONE);

            //New
            if (model.getIsNew() == 1) {
                stockPoolViewHolder.flagNewText.setVisibility(View.VISIBLE);
            } else {
                stockPoolViewHolder.flagNewText.setVisibility(View.GONE);
            }

            // Special rows show selection price and highest rise, and hide the anchor and the
            // separate price view. Other rows show latest price and cumulative rise, with the
            // selection price in priceText.
            if (isSpecialStrategy(AskStocksBreakResistanceHolder.this.strategyId)) {
                stockPoolViewHolder.anchorView.setVisibility(View.GONE);
                //突破价(入选价)，最高涨幅，
                stockPoolViewHolder.leftText2.setText(model.getSelectedPrice());
                //设置颜色
                stockPoolViewHolder.rightText1.setTextColor(StockDisplayUtils.colorForPercent(model.getHighestUpRate()));
                stockPoolViewHolder.rightText1.setText(model.getHighestUpRate());
                stockPoolViewHolder.priceText.setVisibility(View.GONE);
            } else {
                stockPoolViewHolder.anchorView.setVisibility(View.VISIBLE);
                //最新价，累计涨幅
                stockPoolViewHolder.leftText2.setText(model.getLastPx());
                //设置颜色
                stockPoolViewHolder.rightText1.setTextColor(StockDisplayUtils.colorForPercent(model.getUpDownRate()));
                stockPoolViewHolder.rightText1.setText(model.getUpDownRate());
                //入选价格
                stockPoolViewHolder.priceText.setVisibility(View.VISIBLE);
                stockPoolViewHolder.priceText.setText(model.getSelectedPrice());
            }
            if (isSpecialStrategy(AskStocksBreakResistanceHolder.this.strategyId)) {
                //收缩区 拆线图显示
                stockPoolViewHolder.descLayout.setVisibility(View.GONE);
                // Every special row first gets an empty placeholder chart, which clears any chart
                // left from a recycled view.
                bindChart(stockPoolViewHolder.chartContainer, null);
                // Only the first row gets the header lines and the chart area; later rows show the
                // outer separator instead.
                if (position == 0) {
                    //头部背景
                    stockPoolViewHolder.lineOuter.setVisibility(View.GONE);
                    stockPoolViewHolder.lineInner.setVisibility(View.VISIBLE);
                    stockPoolViewHolder.lineBottom.setVisibility(View.VISIBLE);
                    //拆线图layout显示
                    stockPoolViewHolder.shrinkLayout.setVisibility(View.VISIBLE);
                    if (strategy.getStockTimeDatas() != null) {
                        // At position 0 this reads getStockTimeDatas().get(0), the first series,
                        // which bindChart then draws in place of the placeholder.
                        bindChart(stockPoolViewHolder.chartContainer, strategy.getStockTimeDatas().get(position));
                    } else {
                        bindChart(stockPoolViewHolder.chartContainer, null);
                        // With no time-series list, the first row keeps the placeholder chart and
                        // hides the chart area altogether.
                        stockPoolViewHolder.shrinkLayout.setVisibility(View.GONE);
                    }
                } else {
                    //隐藏头部背景
                    stockPoolViewHolder.lineOuter.setVisibility(View.VISIBLE);
                    stockPoolViewHolder.lineInner.setVisibility(View.GONE);
                    stockPoolViewHolder.lineBottom.setVisibility(View.GONE);
                    //拆线图layout隐藏
                    stockPoolViewHolder.shrinkLayout.setVisibility(View.GONE);
                }

            } else {
                //拆线图layout隐藏
                stockPoolViewHolder.shrinkLayout.setVisibility(View.GONE);

                // For non-special strategies, the chart area is always hidden and only the first
                // row shows the header lines and the description area.
                if (position == 0) {
                    //头部背景
                    stockPoolViewHolder.lineOuter.setVisibility(View.GONE);
                    stockPoolViewHolder.lineInner.setVisibility(View.VISIBLE);
                    stockPoolViewHolder.lineBottom.setVisibility(View.VISIBLE);
                    //收缩区显示
                    stockPoolViewHolder.descLayout.setVisibility(View.VISIBLE);

                } else {
                    //隐藏头部背景
                    stockPoolViewHolder.lineOuter.setVisibility(View.VISIBLE);
                    stockPoolViewHolder.lineInner.setVisibility(View.GONE);
                    stockPoolViewHolder.lineBottom.setVisibility(View.GONE);
                    //收缩区隐藏
                    stockPoolViewHolder.descLayout.setVisibility(View.GONE);

                }

            }

            //打开个股详情
            stockPoolViewHolder.leftText1.setOnClickListener(v -> RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(model.getMarket()), model.getInnerId(), model.getSymbol(), model.getName(), model.getMarket()));

            // Taps on the code and the "new" flag are re-issued as a tap on the name, so all three
            // open the same detail page.
            stockPoolViewHolder.codeText.setOnClickListener(v -> stockPoolViewHolder.leftText1.performClick());
            stockPoolViewHolder.flagNewText.setOnClickListener(v -> stockPoolViewHolder.leftText1.performClick());

            // Setting a listener makes itemLayout clickable in Android, so a tap on it is taken
            // here and nothing happens.
            stockPoolViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            stockPoolViewHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stockPoolViewHolder.rightText2.performClick();
                }
            });

        }
    }

    /**
     * Looks up every child view by id once, in the constructor, so row binding only touches the
     * stored references.
     */
    class StockPoolViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chartContainer;
        View descLayout;
        View shrinkLayout;
        ImageView arrowIcon;
        TextView flagNewText;
        TextView leftText1, leftText2, rightText1, rightText2, codeText, priceText, descText;
        View itemLayout ;
        View anchorView;
        final View rootView;
        //分割线
        View lineOuter, lineInner, lineBottom;

        public StockPoolViewHolder(View v) {
            super(v);
            rootView = v;
            leftText1 = v.findViewById(R.id.tv_left1);
            leftText2 = v.findViewById(R.id.tv_left2);
            rightText1 = v.findViewById(R.id.tv_right1);
            rightText2 = v.findViewById(R.id.tv_right2);
            codeText = v.findViewById(R.id.tv_code);
            priceText = v.findViewById(R.id.tv_price);
            descText = v.findViewById(R.id.tv_desc);

            itemLayout = v.findViewById(R.id.itemLayout);
            flagNewText = v.findViewById(R.id.tv_flag_new);
            arrowIcon = v.findViewById(R.id.iv_arrow);
            shrinkLayout = v.findViewById(R.id.shrinkLayout);
            descLayout = v.findViewById(R.id.descLayout);
            chartContainer = v.findViewById(R.id.chart_right);
            anchorView = v.findViewById(R.id.anchorView);

            lineOuter = v.findViewById(R.id.lineOuter);
            lineInner = v.findViewById(R.id.lineInner);
            lineBottom = v.findViewById(R.id.lineBottom);
        }

    }

    /**
     * Always clears the container first, so each call leaves exactly one chart in it. A null
     * series adds an empty chart and leaves the container's height unchanged.
     */
    private void bindChart(LinearLayout chart_right, AskStockReplyBreakResistanceData.StockTimeData stockTimeData) {

        chart_right.removeAllViews();// 清空

        if (stockTimeData == null) {
            QuantTacticsLineChart chart = new QuantTacticsLineChart(chart_right.getContext(), 1);
            chart.setData(null, false, null);
            chart_right.addView(chart);
            return;
        }

        List<KLItemData> timeData = stockTimeData.getTimeData();
        //排序
        Collections.sort(timeData, (KLItemData left, KLItemData right) -> left.getTimes().compareTo(right.getTimes()));

        // The container height is 160dp converted with the screen density; for example, a density
        // of 2.0 gives 320 pixels, and the int cast drops any fraction.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppEnvironment.displayMetrics.density * 160));
        chart_right.setLayoutParams(params1);

        QuantTacticsLineChart lineChart = null;
        lineChart = new QuantTacticsLineChart(chart_right.getContext(), 1);
        lineChart.setData(timeData, false, stockTimeData.getSymbol());
        chart_right.addView(lineChart);

    }

}

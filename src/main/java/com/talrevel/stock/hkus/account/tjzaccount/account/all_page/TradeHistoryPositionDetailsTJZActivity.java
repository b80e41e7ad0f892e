/*
 * Shows one closed position's history: the activity fetches a detail record by transaction id and
 * market type, flattens it into a summary row, an optional title row and one row per detail
 * record, and hands that list to a multi-type RecyclerView adapter. The first load and
 * pull-to-refresh both run refreshData, then loadPositionDetails. That method disposes any earlier
 * request before subscribing a new one, and it replaces the list only when the response carries
 * transaction info. Taps on the summary row pass the stock's identifiers to
 * RequestManager2.openStockTrade, and taps on a detail row's page link open
 * TjzEntrustDetailActivity. The inner adapter binds each row type, showing fields according to
 * each detail's type and letting the fee section expand and collapse.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TradeHistoryPositionDetailsTjzBean;
import com.talrevel.stock.hkus.account.tjzaccount.view.TjzEntrustDetailActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.mask.SpanTextBuilder;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史持仓明细(股票).
 *
 */

public class TradeHistoryPositionDetailsTJZActivity extends SystemBasicSubActivity implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Extra key shared by startActivity and onCreate; the market type uses the literal
     * "MARKET_TYPE_KEY", which must stay identical in both places.
     */
    private static final String TRANS_ID_KEY = "transId";
    private SmartRefreshLayout refreshLayout;
    /**
     * Observer of the request in flight, kept so a new load or onDestroy can dispose it before its
     * result arrives.
     */
    private io.reactivex.observers.DisposableObserver subscriber;
    /**
     * Stays 0 when the launching intent has no non-zero transId extra, and the request is then
     * sent with 0.
     */
    private int transId;
    /**
     * Selects the request in loadPositionDetails: 0 and 2 call getHisPositionDetail, 1 calls
     * getUSHisPositionDetail, and any other value sends no request. It is also forwarded to
     * TjzEntrustDetailActivity.
     */
    private int marketType;
    /**
     * Last response that passed the checks in handleResult; it is only replaced on a response that
     * has data and transaction info.
     */
    private TradeHistoryPositionDetailsTjzBean positionDetailBean;
    private RecyclerView historyRecyclerView;
    private ListAdapter adapter;
    /**
     * Backing list given to the adapter. It always holds the summary row first, then the title row
     * and the detail rows when details exist, and it is rebuilt in place before
     * notifyDataSetChanged.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Title-row entity, created once and re-added on each successful load instead of being
     * rebuilt.
     */
    private MultiHeaderEntity headerEntity;
    /**
     * Used by the adapter to inflate one fee row per fee entry, so it must be set here before the
     * first bind.
     */
    private LayoutInflater inflater;

    /**
     * Needs the views found by initView, so onCreate calls initView first.
     */
    private void initData() {
        inflater = LayoutInflater.from(this);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setText("历史持仓明细");
        titleShareBtn.setVisibility(View.GONE);
        titleShareBtn.setOnClickListener(this::onShareClick);

        refreshLayout.setRefreshHeader(getRefreshHeader());
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; everything arrives in one response, so there is no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListAdapter(items);
        historyRecyclerView.setAdapter(adapter);

        // Child-click ids are registered per row in ListAdapter.convert; onItemChildClick decides
        // from the view id which bean the row holds.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(com.hz.hkus.R.id.refreshLayout);
        historyRecyclerView = (RecyclerView) findViewById(R.id.historyRList);
    }

    /**
     * Called on both success and error, so the loading tip and refresh spinner end even when the
     * response is unusable.
     */
    private void stopRefreshing() {
        if (getTipsHelper() != null) {

            getTipsHelper().hideLoading();
        }
        if (refreshLayout != null) {

            refreshLayout.finishRefresh();
        }
    }

    /**
     * 获取历史持仓明细
     */

    private void loadPositionDetails() {
        // Stays null for a market type outside 0, 1 and 2, in which case nothing is subscribed.
        Observable api = null;
        if (marketType == 2) {
            api = DayTradeApi.getService().getHisPositionDetail(UserSessionManager.getUserTokenOrDevice(), transId);
        } else if (marketType == 0) {
            api = DayTradeApi.getService().getHisPositionDetail(UserSessionManager.getUserTokenOrDevice(), transId);
        } else if (marketType == 1) {
            //美股
            api = DayTradeApi.getService().getUSHisPositionDetail(UserSessionManager.getUserTokenOrDevice(), transId);
        }


        if (api != null) {

            // Disposing the previous observer keeps a slow earlier response from overwriting the
            // list after a newer refresh started.
            if (subscriber != null) {
                subscriber.dispose();
            }
            // The assignment inside subscribe stores the new observer in subscriber, so later
            // calls and onDestroy can dispose it.
            api.compose(RxTransformers.applyIoMainSchedulers()).subscribe(subscriber = new ApiObserver<String>() {

                @Override
                public void handleError(Throwable error) {

                    stopRefreshing();
                }

                @Override
                public void handleResult(String result) {

                    stopRefreshing();
                    // Parsed as a whole; a null bean, data or transaction info leaves the list and
                    // positionDetailBean as they were.
                    TradeHistoryPositionDetailsTjzBean bean = CommonResolver.fromJson4(result, TradeHistoryPositionDetailsTjzBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().getTransactionInfo() != null) {
                        positionDetailBean = bean;
                        items.clear();
                        // Index 0 is always the transaction summary, which convert binds as
                        // TYPE_TOP and onItemChildClick casts to TransactionInfoBean.
                        items.add(positionDetailBean.getData().getTransactionInfo());

                        // With an empty or null detail list only the summary row is shown, without
                        // the title row.
                        if (!CommonUtils.isListEmpty(positionDetailBean.getData().getDetails())) {
                            if (headerEntity == null) {
                                headerEntity = new MultiHeaderEntity("", 0, ListAdapter.TYPE_TITLE);
                            }
                            items.add(headerEntity);

                            items.addAll(positionDetailBean.getData().getDetails());

                        }
                        // A full notify is used because the whole list was cleared and rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void onShareClick(View v) {

        if (positionDetailBean != null && positionDetailBean.getData() != null) {
            TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean transactionInfoBean = positionDetailBean.getData().getTransactionInfo();
            if (transactionInfoBean != null) {

            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        try {

            // Position comes from the adapter, so the entity is the row whose child was tapped.
            MultiItemEntity entity = this.adapter.getItem(position);

            switch (view.getId()) {
                // These five ids are registered only on the TYPE_TOP row, so the entity here is
                // the transaction summary.
                case R.id.stockName:
                case R.id.marketType:
                case R.id.stockCode:
                case R.id.detailTV:
                case R.id.tipValueTV:
                    TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean transactionInfoBean = (TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean) entity;
                    if (transactionInfoBean != null) {

                        // Market id is derived from detailMarket, and innerCode is turned into a
                        // String, before both are passed on with symbol, name and trading status.
                        RequestManager2.openStockTrade(
                                MarketTypeUtil.getMarketId(transactionInfoBean.getDetailMarket()),
                                String.valueOf(transactionInfoBean.getInnerCode()),
                                transactionInfoBean.getSymbol(),
                                transactionInfoBean.getStockName(),
                                transactionInfoBean.getDetailMarket(),
                                transactionInfoBean.getBeforetradingstatus()
                        );
                    }
                    break;

                // Registered only on TYPE_ITEM rows, and shown only for detail types other than 1,
                // so the entity is a DetailsBean.
                case R.id.detailPageTV:
                    TradeHistoryPositionDetailsTjzBean.DataBean.DetailsBean detailsBean = (TradeHistoryPositionDetailsTjzBean.DataBean.DetailsBean) entity;
                    if (detailsBean != null) {

                        TjzEntrustDetailActivity.startActivity(this, detailsBean.getOrderNo(), detailsBean.getIsAnPan(), marketType);


                    }

                    break;
            }

        } catch (Exception e) {

            // A cast or launch failure is only printed; the tap then does nothing.
            e.printStackTrace();
        }
    }

    /**
     * entrance
     */
    public static void startActivity(Context context, int transId, int marketType) {

        // Launch errors are printed and swallowed, so callers get no signal that the screen did
        // not open.
        try {
            Intent intent = new Intent(context, TradeHistoryPositionDetailsTJZActivity.class);
            intent.putExtra(TRANS_ID_KEY, transId);
            intent.putExtra("MARKET_TYPE_KEY", marketType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read only when transId is non-zero; otherwise transId and marketType
        // both stay 0.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getInt(TRANS_ID_KEY) != 0) {
            transId = getIntent().getExtras().getInt(TRANS_ID_KEY);
            marketType = getIntent().getExtras().getInt("MARKET_TYPE_KEY");
        }

        // Order matters: views must be found before initData wires them and before setTipView gets
        // refreshLayout.
        initView();
        initData();
        setTipView(refreshLayout);
        getTipsHelper().showLoading(true, true);


        // The first load goes through the same path as pull-to-refresh, and stopRefreshing hides
        // the loading tip shown just above.
        refreshData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        refreshData();
    }

    @Override
    protected void refreshData() {

        loadPositionDetails();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_position_details_tjz_view);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending response from touching views after the activity is destroyed.
        if (subscriber != null) {
            subscriber.dispose();
        }
        super.onDestroy();
    }

    /**
     * 历史持仓明细列表.
     */
    public class ListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * Row types, each bound to its own layout in the constructor; the header entity is created
         * with TYPE_TITLE, and convert treats TYPE_TOP rows as transaction summaries and TYPE_ITEM
         * rows as detail records.
         */
        public static final int TYPE_TOP = 1000;
        public static final int TYPE_TITLE = 1001;
        public static final int TYPE_ITEM = 1002;


        public ListAdapter(List<MultiItemEntity> data) {
            super(data);
            try {
                addItemType(TYPE_TOP, R.layout.stock_history_position_details_top);
                addItemType(TYPE_TITLE, R.layout.stock_history_position_details_title);
                addItemType(TYPE_ITEM, R.layout.stock_history_position_details_item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Flips the fee section and then sets the arrow image from the resulting expansion.
         */
        private void toggleExpansion(ExpandableLayout expand_layout, ImageView collectingFeesTitleImg) {
            if (expand_layout != null && collectingFeesTitleImg != null) {
                expand_layout.toggle();
                // The cast truncates the float, so only a full expansion of 1 shows the close
                // image; a partial value such as 0.6 becomes 0 and shows the open image.
                if ((int) expand_layout.getExpansion() == 1) {
                    //展开状态
                    collectingFeesTitleImg.setImageResource(R.drawable.history_list_item_close);
                } else {
                    collectingFeesTitleImg.setImageResource(R.drawable.history_list_item_open);
                }
            }
        }

        /**
         * The fee title text and the fee icon both lead to the same toggle, so either one opens or
         * closes the section.
         */
        private void onFeesTitleClick(final ExpandableLayout expand_layout, final ImageView collectingFeesTitleImg, View v) {

            toggleExpansion(expand_layout, collectingFeesTitleImg);

        }

        private void onFeesIconClick(final ExpandableLayout expand_layout, final ImageView collectingFeesTitleImg, View v) {
            toggleExpansion(expand_layout, collectingFeesTitleImg);

        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {

            // Rows are recycled, so every branch must set each view it depends on rather than rely
            // on its state from an earlier bind.
            switch (item.getItemType()) {
                case TYPE_TOP:
                    final TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean topBean = (TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean) item;
                    helper.setText(R.id.stockName, topBean.getStockName());
                    TextView stockLabel = helper.getView(R.id.marketType);
                    StockDisplayUtils.setMarketLabel(String.valueOf(topBean.getMarket()), stockLabel);
                    helper.setText(R.id.stockCode, topBean.getSymbol());
                    helper.addOnClickListener(R.id.stockName);
                    helper.addOnClickListener(R.id.marketType);
                    helper.addOnClickListener(R.id.stockCode);
                    helper.addOnClickListener(R.id.detailTV);
                    helper.addOnClickListener(R.id.tipValueTV);

                    // For a short position (isShort == 1) the labels switch to short-sale and
                    // closing averages, and the marketNull view is shown.
                    helper.setText(R.id.buyPriceTitleTV, 1 == topBean.getIsShort() ? "沽空均价" : "买入均价");
                    helper.setText(R.id.sellPriceTitleTV, 1 == topBean.getIsShort() ? "平仓均价" : "卖出均价");

                    helper.setVisible(R.id.marketNull, topBean.getIsShort() == 1);

                    helper.setText(R.id.profitLossTV, StockDisplayUtils.stripPlus(topBean.getProfit()));

                    TextView profitLossTV = helper.getView(R.id.profitLossTV);
                    // Text size is derived from the profit string through textSizeByLength with
                    // the arguments 30, 40 and 7, so a longer amount can render smaller.
                    profitLossTV.setTextSize(StockDisplayUtils.textSizeByLength(topBean.getProfit(), 30, 40, 7));
                    helper.setText(R.id.earningsValueTV, StockDisplayUtils.stripPlus(topBean.getProfitRate()));

                    try {

                        helper.setTextColor(R.id.profitLossTV, StockDisplayUtils.colorForPercentString(topBean.getProfit()));
                        // The profit rate loses its "%" before the colour lookup. A failure in
                        // either lookup is caught, so the rest of the row still binds.
                        helper.setTextColor(R.id.earningsValueTV, StockDisplayUtils.colorForPercentString(topBean.getProfitRate().replace("%", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    helper.setText(R.id.holdStockValueTV, StockDisplayUtils.stripSign(topBean.getHoldTime()));

                    // Prices swap for a short position: the first slot shows sellPrice (the
                    // short-sale price) and the second shows buyPrice, matching the swapped labels
                    // above.
                    helper.setText(R.id.buyPriceValueTV, StockDisplayUtils.stripSign(1 == topBean.getIsShort() ? topBean.getSellPrice() : topBean.getBuyPrice()));
                    helper.setText(R.id.sellPriceValueTV, StockDisplayUtils.stripSign(1 == topBean.getIsShort() ? topBean.getBuyPrice() : topBean.getSellPrice()));

                    helper.setText(R.id.stock_position_count, String.valueOf(topBean.getOpenTime()));
                    helper.setText(R.id.clearPriceValueTxt, String.valueOf(topBean.getCloseTime()));


                    break;
                case TYPE_TITLE:
                    // The title row has only static layout content, so nothing is bound.
                    break;
                case TYPE_ITEM:
                    final TradeHistoryPositionDetailsTjzBean.DataBean.DetailsBean detailsBean = (TradeHistoryPositionDetailsTjzBean.DataBean.DetailsBean) item;

                    // Every optional field is hidden first (setGone with false means GONE) and
                    // each type case then shows its own set. Without this reset, a recycled row
                    // would keep fields from a previous type.
                    helper.setGone(R.id.title1TV, false);
                    helper.setGone(R.id.title1ValueTV, false);

                    helper.setGone(R.id.positionChangeTitleTv, false);
                    helper.setGone(R.id.positionChangeTitleImg, false);
                    helper.setGone(R.id.positionChangeValueTv, false);

                    helper.setGone(R.id.clinchDealPriceTitleTV, false);
                    helper.setGone(R.id.clinchDealPriceValueTV, false);
                    helper.setGone(R.id.costTitleTV, false);
                    helper.setGone(R.id.costValueTV, false);
                    helper.setGone(R.id.costPriceTitleTV, false);
                    helper.setGone(R.id.costPriceValueTV, false);
                    helper.setGone(R.id.commissionTitleTV, false);
                    helper.setGone(R.id.commissionValueTV, false);
                    helper.setGone(R.id.collectingFeesTitleTV, false);
                    helper.setGone(R.id.collectingFeesTitleImg, false);
                    helper.setGone(R.id.collectingFeesValueTV, false);

                    // The entrust-detail link is hidden only for type 1 rows.
                    helper.setGone(R.id.detailPageTV, 1 != detailsBean.getType());

                    switch (detailsBean.getType()) {
                        // Type 1 shows the quantity label with toQty, the position change and the
                        // cost.
                        case 1:

                            helper.setBackgroundRes(R.id.typeNameTV, R.drawable.shape_corner_1_solid_red);

                            helper.setGone(R.id.title1TV, true);
                            helper.setGone(R.id.title1ValueTV, true);

                            helper.setGone(R.id.positionChangeTitleTv, true);
                            helper.setGone(R.id.positionChangeValueTv, true);

                            helper.setGone(R.id.costTitleTV, true);
                            helper.setGone(R.id.costValueTV, true);

                            helper.setText(R.id.title1TV, "数量");
                            helper.setText(R.id.title1ValueTV, String.valueOf(detailsBean.getToQty()));
                            break;
                        // Type 2 shows every optional field. The badge is blue when bsType is "S"
                        // and red otherwise.
                        case 2:
                            helper.setBackgroundRes(R.id.typeNameTV, "S".equals(detailsBean.getBsType()) ? R.drawable.shape_corner_1_solid_blue : R.drawable.shape_corner_1_solid_red);

                            helper.setGone(R.id.positionChangeTitleTv, true);
                            helper.setGone(R.id.positionChangeValueTv, true);

                            helper.setGone(R.id.clinchDealPriceTitleTV, true);
                            helper.setGone(R.id.clinchDealPriceValueTV, true);
                            helper.setGone(R.id.costTitleTV, true);
                            helper.setGone(R.id.costValueTV, true);
                            helper.setGone(R.id.commissionTitleTV, true);
                            helper.setGone(R.id.commissionValueTV, true);
                            helper.setGone(R.id.collectingFeesTitleTV, true);
                            helper.setGone(R.id.collectingFeesTitleImg, true);
                            helper.setGone(R.id.collectingFeesValueTV, true);
                            break;
                        // Type 4 shows only the position change and the deal price besides the
                        // common fields.
                        case 4:
                            helper.setBackgroundRes(R.id.typeNameTV, R.drawable.shape_corner_1_solid_yellow);

                            helper.setGone(R.id.positionChangeTitleTv, true);
                            helper.setGone(R.id.positionChangeValueTv, true);

                            helper.setGone(R.id.clinchDealPriceTitleTV, true);
                            helper.setGone(R.id.clinchDealPriceValueTV, true);
                            break;
                        // Type 5 shows the title pair and sets only its label text.
                        case 5:
                            helper.setBackgroundRes(R.id.typeNameTV, R.drawable.shape_corner_1_solid_yellow);

                            helper.setGone(R.id.title1TV, true);
                            helper.setGone(R.id.title1ValueTV, true);

                            helper.setText(R.id.title1TV, "供股数量");
                            break;
                        // Type 6 shows the position change, the deal price and the cost. Types
                        // with no case keep all optional fields hidden.
                        case 6:
                            helper.setBackgroundRes(R.id.typeNameTV, R.drawable.shape_corner_1_solid_blue);

                            helper.setGone(R.id.positionChangeTitleTv, true);
                            helper.setGone(R.id.positionChangeValueTv, true);

                            helper.setGone(R.id.clinchDealPriceTitleTV, true);
                            helper.setGone(R.id.clinchDealPriceValueTV, true);
                            helper.setGone(R.id.costTitleTV, true);
                            helper.setGone(R.id.costValueTV, true);
                            break;
                    }

                    helper.setText(R.id.typeNameTV, detailsBean.getTypeName());
                    helper.setText(R.id.timeValueTV, detailsBean.getRecordTime());

                    try {

                        // Built for every row even when hidden. The text is fromQty, a placeholder
                        // segment given an arrow drawable that depends on day or night mode, then
                        // toQty; for example quantities 100 and 200 give "100 ", the arrow, then "
                        // 200". Builder failures are caught so the rest of the row still binds.
                        helper.setText(R.id.positionChangeValueTv, SpanTextBuilder.of(detailsBean.getFromQty() + " ").append("图片占位符").imageResource(MyApplication.isDayMode()?R.drawable.change_arrow:R.drawable.black_change_arrow).append(" " + detailsBean.getToQty()).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.clinchDealPriceValueTV, StockDisplayUtils.stripSign(detailsBean.getExePrice()));
                    helper.setText(R.id.costValueTV, detailsBean.getCost());
                    helper.setText(R.id.commissionValueTV, detailsBean.getCommissionFee());
                    helper.setText(R.id.collectingFeesValueTV, detailsBean.getTotalFee());

                    helper.addOnClickListener(R.id.detailPageTV);


                    LinearLayout lLayout = helper.getView(R.id.collectingFeesTitleLLayout);

                    // Cleared on every bind, because a recycled row would otherwise keep the
                    // previous record's fee rows and add new ones after them.
                    lLayout.removeAllViews();

                    if (!CommonUtils.isListEmpty(detailsBean.getFeeList())) {


                        // One inflated row per fee entry, in list order, each with its name and
                        // value. A null or empty fee list leaves the section empty.
                        for (TradeHistoryPositionDetailsTjzBean.DataBean.DetailsBean.FeeListBean feeListBean : detailsBean.getFeeList()) {

                            View view = inflater.inflate(R.layout.history_position_details_bottom_list, null);
                            TextView tagTV = (TextView) view.findViewById(R.id.tagTV);
                            TextView bottomTitle = (TextView) view.findViewById(R.id.bottomTitle);
                            TextView bottomValue = (TextView) view.findViewById(R.id.bottomValue);

                            bottomTitle.setText(feeListBean.getFeeName());
                            bottomValue.setText(feeListBean.getFeeValue());

                            // Colours are picked on each bind from the current day or night mode,
                            // so rows follow a mode change once they are rebound.
                            tagTV.setTextColor(getResColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                            bottomTitle.setTextColor(getResColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                            bottomValue.setTextColor(getResColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));

                            lLayout.addView(view);
                        }
                    }

                    final ImageView feesTitleImg = helper.getView(R.id.collectingFeesTitleImg);
                    final ExpandableLayout mLayout = helper.getView(R.id.expand_layout);

                    // Listeners are set again on each bind so their closures capture this row's
                    // expand layout and icon, not those of an earlier record bound to the same
                    // views.
                    helper.setOnClickListener(R.id.collectingFeesTitleTV, v -> {
                        onFeesTitleClick(mLayout, feesTitleImg, v);

                    });

                    feesTitleImg.setOnClickListener(v -> {
                        onFeesIconClick(mLayout, feesTitleImg, v);

                    });
                    break;
            }

        }
    }


}

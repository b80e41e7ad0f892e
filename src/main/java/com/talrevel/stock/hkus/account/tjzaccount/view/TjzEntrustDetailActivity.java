/*
 * Shows the detail of one order. The launching intent supplies the order number, a dark-pool flag
 * and a market type. The market type picks the account id and endpoint for the detail request. The
 * JSON response is parsed and fills the header fields, two expandable lists (individual executions
 * and fee items) and a rejection reason. onCreate starts the first request and pull-to-refresh
 * repeats it through refreshData. The last parsed result is kept in detailData, which the
 * stock-name click reads to open the quote page.
 */
package com.talrevel.stock.hkus.account.tjzaccount.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hz.hkus.R;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TjzEntrustDetailBean;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;

/**
 * Views are bound once in initView. Each successful response rebuilds their contents, so repeated
 * refreshes reuse the same widgets.
 */
public class TjzEntrustDetailActivity extends SystemBasicSubActivity {

    private SmartRefreshLayout refreshLayout;
    /**
     * Order identifier forwarded unchanged to whichever detail endpoint is chosen; it is null if
     * the intent lacked the extra.
     */
    private String orderNo;
    /**
     * Dark-pool flag read from the intent, -1 when absent. Only the HK and secondary-account
     * requests send it; the US request omits it.
     */
    private int isAnPan;
    private LayoutInflater inflater;
    /**
     * Last successfully parsed payload, null until the first good response. A failed or unparsable
     * refresh leaves the previous value in place, so the stock-name click keeps working on old
     * data.
     */
    private TjzEntrustDetailBean.DataBean detailData;
    /**
     * 股票名称
     */
    private TextView stockNameTV;
    private TextView marketTypeTV;
    private TextView stockCodeTV;
    private TextView directionTV;
    /**
     * 是否零股
     */
    private TextView oddLotTV;
    private TextView dlpTV;
    private TextView operateStatusTV;
    /**
     * 委托时间标题
     */
    private TextView entrustTimeTitleTV;
    private TextView entrustTimeValueTV;
    private TextView entrustQuantityValueTV;
    private TextView entrustPriceValueTV;
    private TextView tradeQuantityValueTV;
    private TextView tradePriceValueTV;
    /**
     * 展开后的表头 - 成交时间
     */
    private TextView tradeTimeTV;
    /**
     * 展开后的表头 - 成交数量
     */
    private TextView tradeQuantityTV;
    /**
     * 展开后的表头 - 成交价格
     */
    private TextView tradePriceTV;
    /**
     * 总费用
     */
    private TextView totalCostTitleTV;
    private TextView totalCostValueTV;
    /**
     * 是否暗盘单
     */
    private TextView anPanTV;
    /**
     * 成交数量展开收缩标志
     */
    private ImageView tradeQuantityOpenImg;
    /**
     * 总费用展开收缩标志
     */
    private ImageView totalCostOpenImg;
    /**
     * 成交数量背景view
     */
    private View tradeQuantityBgView;
    /**
     * 总费用背景view
     */
    private View totalCostBgView;
    /**
     * 拒绝原因
     */
    private TextView refuseReasonTV;
    /**
     * 成交数量细节布局
     */
    private LinearLayout tradeQuantityDetailLayout;
    /**
     * 总费用细节布局
     */
    private LinearLayout totalCostDetailLayout;
    /**
     * 成交数量展开收缩组控制
     */
    private Group tradeQuantityGroup;
    /**
     * 总费用展开收缩组控制
     */
    private Group totalCostGroup;
    /**
     * 拒绝原因组控制
     */
    private Group refuseReasonGroup;
    /**
     * Chooses account and endpoint in requestDetail: 0 for HK (also the default when the extra is
     * missing), 1 for US, 2 for the secondary account. Any other value sends no request.
     */
    private int marketType = 0;

    /**
     * The extra keys written here must match the ones initIntentData reads back.
     */
    public static void startActivity(Context mContext, String orderNo, int isAnPan, int fromMarketType) {
        Intent intent = new Intent(mContext, TjzEntrustDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("isAnPan", isAnPan);
        intent.putExtra("MARKET_TYPE_KEY", fromMarketType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first so marketType is set before refreshData issues the request.
        initIntentData();
        // Views must be bound before initData attaches listeners and before setTipView receives
        // refreshLayout.
        initView();
        initData();
        setTipView(refreshLayout);
        // The loading state shown here is cleared by finishLoading in both request callbacks.
        getTipsHelper().showLoading(true, true);
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Shared by the first load in onCreate and by pull-to-refresh, so both take the same
        // request path.
        requestDetail();
    }

    @Override
    protected void setLayout() {
        this.setContentView(com.talrevel.stock.R.layout.activity_tjz_entrust_detail);

    }

    private void initData() {
        titleNameView.setText("委托明细");
        mainTitleLine.setVisibility(View.GONE);
        // Pull-to-refresh calls refreshData, so a new request is started while the old content
        // stays on screen until the response replaces it.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        stockNameTV.setOnClickListener(this::onStockNameClick);
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        stockNameTV = $(com.talrevel.stock.R.id.stockName);
        marketTypeTV = $(com.talrevel.stock.R.id.marketType);
        stockCodeTV = $(com.talrevel.stock.R.id.stockCode);
        directionTV = $(com.talrevel.stock.R.id.directionTV);
        oddLotTV = $(com.talrevel.stock.R.id.isOddLotTV);
        dlpTV = $(com.talrevel.stock.R.id.isDlpTxt);
        operateStatusTV = $(com.talrevel.stock.R.id.operateStatus);
        entrustTimeTitleTV = $(com.talrevel.stock.R.id.entrustTimeTitleTV);
        entrustTimeValueTV = $(com.talrevel.stock.R.id.entrustTimeValueTV);
        entrustQuantityValueTV = $(com.talrevel.stock.R.id.entrustQuantityValueTV);
        entrustPriceValueTV = $(com.talrevel.stock.R.id.entrustPriceValueTV);
        tradeQuantityValueTV = $(com.talrevel.stock.R.id.tradeQuantityValueTV);
        tradePriceValueTV = $(com.talrevel.stock.R.id.tradePriceValueTV);
        tradeQuantityValueTV = $(com.talrevel.stock.R.id.tradeQuantityValueTV);
        tradeTimeTV = $(com.talrevel.stock.R.id.tradeTiemTV);
        tradeQuantityTV = $(com.talrevel.stock.R.id.tradeQuantityTV);
        tradePriceTV = $(com.talrevel.stock.R.id.tradePriceTV);
        totalCostTitleTV = $(com.talrevel.stock.R.id.totalCostTitleTV);
        tradeQuantityOpenImg = $(com.talrevel.stock.R.id.tradeQuantityTitleOpenImg);
        totalCostOpenImg = $(com.talrevel.stock.R.id.totalCostTitleOpenImg);
        totalCostValueTV = $(com.talrevel.stock.R.id.totalCostValueTV);
        anPanTV = $(com.talrevel.stock.R.id.isAnPanTv);
        tradeQuantityDetailLayout = $(com.talrevel.stock.R.id.tradeQuantityMoreDetailLLayout);
        totalCostDetailLayout = $(com.talrevel.stock.R.id.totalCostMoreDetailLLayout);
        tradeQuantityGroup = $(com.talrevel.stock.R.id.tradeQuantityGroup);
        totalCostGroup = $(com.talrevel.stock.R.id.totalCostGroup);
        refuseReasonTV = $(com.talrevel.stock.R.id.refuseReasonValueTV);
        refuseReasonGroup = $(com.talrevel.stock.R.id.group7);
        tradeQuantityBgView = $(com.talrevel.stock.R.id.tradeQuantityTitleTVBgView);
        totalCostBgView = $(com.talrevel.stock.R.id.totalCostTVBgView);

        // Colors the fee list, a divider and the execution list background for night mode or day
        // mode. In day mode a translucent colour is used, so the surface below shows through.
        if (!MyApplication.isDayMode()) {
            totalCostDetailLayout.setBackgroundColor(Color.parseColor("#232832"));
            findViewById(com.talrevel.stock.R.id.line5).setBackgroundColor(Color.parseColor("#232832"));
            findViewById(com.talrevel.stock.R.id.tradeQuantityDetailBgView).setBackgroundColor(Color.parseColor("#232832"));
        } else {
            totalCostDetailLayout.setBackgroundColor(Color.parseColor("#14919CAD"));
            findViewById(com.talrevel.stock.R.id.line5).setBackgroundColor(Color.parseColor("#14919CAD"));
            findViewById(com.talrevel.stock.R.id.tradeQuantityDetailBgView).setBackgroundColor(Color.parseColor("#14919CAD"));
        }

    }

    /**
     * Null checks let this run safely from request callbacks even if the tip helper or refresh
     * layout was never set up.
     */
    private void finishLoading() {
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void initIntentData() {
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("orderNo");
            // A -1 default marks "not provided". It is still passed to the HK and secondary
            // endpoints as is.
            isAnPan = getIntent().getIntExtra("isAnPan", -1);
            marketType = getIntent().getIntExtra("MARKET_TYPE_KEY", 0);
        }
    }

    private void requestDetail() {
        // Both callbacks end the loading and refresh indicators first. A failure only does that,
        // leaving whatever the screen showed before.
        ApiObserver<String> observer = new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable throwable) {
                finishLoading();
            }

            @Override
            public void onResponse(String response) {
                finishLoading();
                // When parsing gives null or a response without data, nothing on screen changes
                // and detailData is not updated.
                TjzEntrustDetailBean bean = CommonResolver.fromJson4(response, TjzEntrustDetailBean.class);
                if (bean != null && bean.getData() != null) {
                    detailData = bean.getData();
                    setDetailData(detailData);
                }
            }
        };

        Observable<String> entrustDetailObvbale = null;
        // The branches differ only in account id and endpoint. Example: marketType 1 calls
        // getUSExecutionDetail with the US account id and no dark-pool flag. marketType 5 matches
        // no branch, so the observable stays null.
        if (marketType == 2) {
            entrustDetailObvbale = DayTradeApi.getService().getExecutionDetail(UserSessionManager.getUserToken(), StockUtils.getSecondaryAccountId(), orderNo, isAnPan);
        } else if (marketType == 0) {
            entrustDetailObvbale = DayTradeApi.getService().getExecutionDetail(UserSessionManager.getUserToken(), StockUtils.getHkAccountId(), orderNo, isAnPan);
        } else if (marketType == 1) {
            entrustDetailObvbale = DayTradeApi.getService().getUSExecutionDetail(UserSessionManager.getUserToken(), StockUtils.getUsAccountId(), orderNo);
        }

        // Subscribes only when a branch matched. Without a match neither callback runs, so the
        // loading shown in onCreate is not cleared by this path.
        if (entrustDetailObvbale != null) {
            entrustDetailObvbale.compose(RxTransformers.applyIoMainSchedulers()).subscribe(observer);
        }
    }

    /**
     * 展开或收起明细
     */
    private void toggleDetail(View view, ImageView imageView, Group group) {
        if (view == null || imageView == null) {
            return;
        }

        // isShown is true only when the view and all its ancestors are visible. A collapsed (GONE)
        // list therefore expands: the list and its group become VISIBLE and the icon switches to
        // the open drawable. An expanded list collapses the same way in reverse.
        if (view.isShown()) {
            view.setVisibility(View.GONE);
            group.setVisibility(View.GONE);
            imageView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_close);
        } else {
            view.setVisibility(View.VISIBLE);
            group.setVisibility(View.VISIBLE);
            imageView.setImageResource(com.talrevel.stock.R.drawable.history_list_item_open);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout2) {
        refreshData();
    }

    private void onStockNameClick(View view) {
        // Before the first successful response detailData is null, so a tap on the stock name does
        // nothing.
        if (detailData != null) {
            if (detailData.getOrder() != null) {
                // The detail market code is used twice: mapped through MarketTypeUtil for the
                // market type, and passed again as a string in the last argument.
                RequestManager2.openStockDetail(MarketTypeUtil.getMarketType(String.valueOf(detailData.getOrder().getDetailMarket())),
                        String.valueOf(detailData.getOrder().getInnerCode()),
                        detailData.getOrder().getSymbol(), detailData.getOrder().getStockName(),
                        String.valueOf(detailData.getOrder().getDetailMarket()));
            }
        }

    }

    private void onTradeQuantityClick(final TjzEntrustDetailBean.DataBean executionData, View view) {
        // The toggle only runs when the execution list captured at bind time is non-empty.
        if (!CommonUtils.isListEmpty(executionData.getExecution())) {
            toggleDetail(tradeQuantityDetailLayout, tradeQuantityOpenImg, tradeQuantityGroup);
        }
    }

    private void onTotalCostClick(final TjzEntrustDetailBean.DataBean.OrderBean orderBean, View view) {
        // Same rule for fees: with no charge items the fee section cannot expand.
        if (!CommonUtils.isListEmpty(orderBean.getCharges())) {
            toggleDetail(totalCostDetailLayout, totalCostOpenImg, totalCostGroup);
        }
    }

    private void setDetailData(TjzEntrustDetailBean.DataBean executionData) {
        // Both nulls are checked so that every access to order below can be made without a further
        // check.
        if (executionData == null) return;
        if (executionData.getOrder() == null) return;

        TjzEntrustDetailBean.DataBean.OrderBean order = executionData.getOrder();
        executionData.getExecution();

        stockNameTV.setText(order.getStockName());//股票名称
        StockDisplayUtils.setMarketLabel(order.getMarket(), marketTypeTV);
        stockCodeTV.setText(order.getSymbol());//股票代码
        directionTV.setText(order.getBsName());
        // Only a bsType of exactly "B" gets the red badge. Any other value, including null, gets
        // blue.
        directionTV.setBackgroundResource("B".equals(order.getBsType()) ? com.talrevel.stock.R.drawable.shape_corner_1_solid_red : com.talrevel.stock.R.drawable.shape_corner_1_solid_blue);
        // orderBizType 2 shows the odd-lot label and 3 shows the dark-pool label. The two are
        // exclusive, and any other value, such as 1, hides both.
        oddLotTV.setVisibility(2 == order.getOrderBizType() ? View.VISIBLE : View.GONE);//是否零股
        anPanTV.setVisibility(3 == order.getOrderBizType() ? View.VISIBLE : View.GONE);//是否暗盘单
        operateStatusTV.setText(order.getStatusName());//状态
        entrustTimeValueTV.setText(order.getOrderTime());//委托时间
        entrustQuantityValueTV.setText(order.getQuantity());//委托数量
        entrustPriceValueTV.setText(order.getPrice());//委托价格

        tradeQuantityValueTV.setText(order.getFilled());//成交数量
        tradePriceValueTV.setText(order.getExecPrice()); //成交价格

        totalCostValueTV.setText(order.getTotalFee());//总费用


        if (!CommonUtils.isListEmpty(executionData.getExecution())) {
            // Rows from an earlier response are removed first, so a refresh rebuilds the list
            // instead of appending duplicates.
            tradeQuantityDetailLayout.removeAllViews();
            tradeQuantityGroup.setVisibility(View.VISIBLE);
            tradeQuantityOpenImg.setVisibility(View.VISIBLE);
            // Each execution becomes one inflated row, in list order. Example: three fills give
            // three rows showing time, quantity and price.
            for (TjzEntrustDetailBean.DataBean.ExecutionBean executionBean : executionData.getExecution()) {
                View executionView = inflater.inflate(com.talrevel.stock.R.layout.entrust_details_total_cost_list_item, null);
                TextView tradeTiemTV = executionView.findViewById(com.talrevel.stock.R.id.tradeTiemItemTV);//成交时间
                TextView tradeQuantityTV = executionView.findViewById(com.talrevel.stock.R.id.tradeQuantityItemTV);//成交数量
                TextView tradePriceTV = executionView.findViewById(com.talrevel.stock.R.id.tradePriceItemTV);//成交价格

                tradeTiemTV.setText(executionBean.getExecTime());
                tradeQuantityTV.setText(executionBean.getQuantity());
                tradePriceTV.setText(executionBean.getPrice());

                tradeQuantityDetailLayout.addView(executionView);
            }
            // The header tap handler is attached only when executions exist and captures this
            // response's data.
            tradeQuantityBgView.setOnClickListener((view) -> onTradeQuantityClick(executionData, view));
        } else {
            // Without executions the expand control and its group are hidden, so the section has
            // no way to open.
            tradeQuantityGroup.setVisibility(View.GONE);
            tradeQuantityOpenImg.setVisibility(View.GONE);
        }
        if (!CommonUtils.isListEmpty(order.getCharges())) {
            totalCostGroup.setVisibility(View.VISIBLE);
            totalCostOpenImg.setVisibility(View.VISIBLE);
            // Clearing before adding keeps one row per charge item across refreshes.
            totalCostDetailLayout.removeAllViews();
            for (TjzEntrustDetailBean.DataBean.OrderBean.ChargesBean chargesBean : order.getCharges()) {
                View executionView = inflater.inflate(com.talrevel.stock.R.layout.entrust_details_exec_list_item, null);
                TextView isNewTV = executionView.findViewById(com.talrevel.stock.R.id.tagTV);//标签
                TextView titleTV = executionView.findViewById(com.talrevel.stock.R.id.bottomTitle);//收费项标题
                TextView valueTV = executionView.findViewById(com.talrevel.stock.R.id.bottomValue);//收费项值

                titleTV.setText(chargesBean.getName());
                valueTV.setText(chargesBean.getValue());
                // The tag label shows only when hasTag equals 1; any other value hides it.
                isNewTV.setVisibility(chargesBean.getHasTag() == 1 ? View.VISIBLE : View.GONE);

                totalCostDetailLayout.addView(executionView);
            }
            // Like the execution header, the fee header is wired only when the charge list is
            // non-empty.
            totalCostBgView.setOnClickListener((view) -> onTotalCostClick(order, view));
        } else {
            totalCostGroup.setVisibility(View.GONE);
            totalCostOpenImg.setVisibility(View.GONE);
        }

        // The note text is always set, but its group is shown only for a rejected order with a
        // non-empty note.
        refuseReasonTV.setText(executionData.getOrder().getNote());//拒绝原因
        // Rejection is matched case-insensitively as "REJ" or "6". Example: status "rej" with note
        // "x" shows the reason. Status "REJ" with an empty note hides it, and status "FILLED"
        // hides it whatever the note says.
        if (("REJ".equalsIgnoreCase(executionData.getOrder().getOrderStatus()) || "6".equalsIgnoreCase(executionData.getOrder().getOrderStatus()))
                && !CommonUtils.isTextEmpty(executionData.getOrder().getNote())) {
            refuseReasonGroup.setVisibility(View.VISIBLE);
        } else {
            refuseReasonGroup.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one of two trade lists, either current orders or condition orders, chosen by an int
 * argument that newInstance stores and onCreate reads. initView builds a recycler view with a
 * title header whose column labels depend on the list type. It also adds an empty view and, for
 * condition lists, a footer that counts triggered condition orders and opens their screen. Rows
 * arrive from outside through setListData, and adapter callbacks either queue cancel or void
 * requests in the request cache or open quote, trade and detail screens. Responses return in
 * updateViewData, are filtered by a tag equal to the list type, and trigger a reload through the
 * parent HKTradeFragment.
 */
package com.talrevel.stock.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignHistoryPositionDetailsActivity;
import com.talrevel.stock.TradeForeignTriggerOrderActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.ConditionStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.entity.TradeStock;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Receives row callbacks from HKTradeFragmentListAdapter and dialog clicks from DialogHelper, and
 * keeps all views built once in initView.
 */
public class HKEntrustAConditionFragment extends BaseLazyLoadFragment implements HKTradeFragmentListAdapter.OnTradeItemListener, DialogHelper.DialogActionListener {
    /**
     * List type values, checked against listType throughout and limited to these two by
     * ListTypeDef.
     */
    public static final int CURRENT_ENTRUST_TYPE = 0;
    public static final int CONDITION_TYPE = 2;
    /**
     * Cancel kinds passed to requestCancel; CONDITION_CANCEL_REQUEST shares the value 2 with
     * CONDITION_TYPE but belongs to a separate set.
     */
    public static final int CANCEL_ORDER_REQUEST = 1;
    public static final int CONDITION_CANCEL_REQUEST = 2;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerAdapter;
    private HKTradeFragmentListAdapter listAdapter;

    private TextView triggeredFooterText;

    private TextView emptyTriggeredText;

    /**
     * Stays 0 (CURRENT_ENTRUST_TYPE) when the fragment has no arguments bundle.
     */
    private int listType;

    private View emptyFooter;

    /**
     * Holds the most recent cancel request so the quick-login response (request 232) can be handed
     * the cancel that was in flight.
     */
    private com.talrevel.stock.activity.basic.ActivityRequestContext pendingRequestContext;

    /**
     * Uses the activity's decor view token, so it works whichever child view has focus; a null
     * service is skipped.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The footer starts visible with a zero count only for condition lists; the click listener is
     * attached for both types, but onEmptyFooterClick acts only for condition lists.
     */
    private void setupEmptyFooter(View emptyRootView) {
        emptyFooter = emptyRootView.findViewById(R.id.rl_empty_footer);
        emptyTriggeredText = emptyRootView.findViewById(R.id.tv_trade_real);
        if (listType == CONDITION_TYPE) {
            emptyFooter.setVisibility(View.VISIBLE);
            emptyTriggeredText.setText("已触发条件单(0)");
        } else {
            emptyFooter.setVisibility(View.INVISIBLE);
        }
        emptyFooter.setOnClickListener(this::onEmptyFooterClick);
    }

    /**
     * Needs recyclerView to be assigned already, because the empty layout is registered on it.
     */
    private void setupEmptyView(View rootView) {
        View emptyRootView = rootView.findViewById(R.id.positionNoData);
        setupEmptyFooter(emptyRootView);
        recyclerView.setEmptyView(emptyRootView);
    }

    /**
     * Must run after setupAdapter because the footer is added to recyclerAdapter; the label reads
     * zero until updateTriggeredCount supplies the real count.
     */
    private void addTriggeredFooter() {
        if (listType == CONDITION_TYPE) {
            View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_trade_history_footer, recyclerView, false);
            footView.findViewById(R.id.tv_trade_virtual).setVisibility(View.INVISIBLE);
            footView.findViewById(R.id.space).setVisibility(View.INVISIBLE);
            triggeredFooterText = footView.findViewById(R.id.tv_trade_real);
            triggeredFooterText.setVisibility(View.VISIBLE);
            if (listType == CONDITION_TYPE) {
                triggeredFooterText.setText("已触发条件单(0)");
            }

            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listType == CONDITION_TYPE) {
                        moveNextActivity(TradeForeignTriggerOrderActivity.class,null);
                    }
                }
            });

            recyclerAdapter.addFooterView(footView);
        }
    }
    /**
     * The header labels depend on listType, so onCreate must have read the argument before this
     * runs.
     */
    private void setupAdapter() {
        listAdapter = new HKTradeFragmentListAdapter();
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_trade_list_title, recyclerView, false);
        bindTitles(titleView, this.listType);
        recyclerAdapter = new LRecyclerViewAdapter(listAdapter);
        recyclerAdapter.addHeaderView(titleView);

    }
    /**
     * Any type other than the two known values leaves the layout's default title texts.
     */
    private void bindTitles(View titleView,int listType) {
        TextView title1 = titleView.findViewById(R.id.title1);
        TextView title2 = titleView.findViewById(R.id.title2);
        TextView title3 = titleView.findViewById(R.id.title3);
        TextView title4 = titleView.findViewById(R.id.title4);
        if (listType == HKEntrustAConditionFragment.CURRENT_ENTRUST_TYPE) {
            title1.setText("名称/价格");
            title2.setText("委托量/价");
            title3.setText("成交量/价");
            title4.setText("状态");
        }
        else if (listType == HKEntrustAConditionFragment.CONDITION_TYPE) {
            title1.setText("名称/价格");
            title2.setText("数量/触发价格");
            title3.setText("触发类型");
            title4.setText("状态");
        }
    }
    /**
     * Order matters: the adapter is created before the empty view and footer, the footer is added
     * before setAdapter, and the item listener is attached last.
     */
    private void setupRecyclerView(View rootView) {
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.lrv_hk_trade);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);        //不需要下拉刷新
        recyclerView.setLoadMoreEnabled(false);           //不需要加载更多
        setupAdapter();
        setupEmptyView(rootView);
        addTriggeredFooter();
        recyclerView.setAdapter(recyclerAdapter);
        listAdapter.setOnTradeItemListener(this);
    }

    /**
     * Same action as the list footer, so an empty condition list can still open the triggered
     * orders screen.
     */
    private void onEmptyFooterClick(View view) {
        if (listType == CONDITION_TYPE) {
            moveNextActivity(TradeForeignTriggerOrderActivity.class,null);
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CURRENT_ENTRUST_TYPE, CONDITION_TYPE})
    public @interface ListTypeDef {

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CANCEL_ORDER_REQUEST, CONDITION_CANCEL_REQUEST})
    public @interface CancelTypeDef {

    }

    /**
     * Runs as the confirm action of the dialog shown by confirmCancel.
     */
    private void doCancel(final String id, @CancelTypeDef final int cancelType) {
        requestCancel(id, cancelType);
    }

    /**
     * The "ListType" key must match the one read in onCreate.
     */
    public static HKEntrustAConditionFragment newInstance(@ListTypeDef int type) {
        Bundle bundle = new Bundle();
        HKEntrustAConditionFragment fragment = new HKEntrustAConditionFragment();
        bundle.putInt("ListType",type);
        fragment.setArguments(bundle);
        return fragment;
    }

        /**
         * 撤单
         */
    private void requestCancel(String id, @CancelTypeDef int cancelType) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (cancelType == CANCEL_ORDER_REQUEST) {
            requestContext.setRequestID(231);
            requestContext.setFragmentRequest(true);
            requestContext.setOrderNO(id);
        } else if (cancelType == CONDITION_CANCEL_REQUEST) {
            requestContext.setRequestID(530);
            requestContext.setFragmentRequest(true);
            requestContext.setConditionId(id);
        }
        requestContext.setTag(String.valueOf(listType));
        pendingRequestContext = requestContext;
        addRequestToRequestCache(requestContext);
    }

    /**
     * 作废委托单
     */
    private void requestDeleteOrder(String id) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(240);
        requestContext.setOrderNO(id);
        requestContext.setTag(String.valueOf(listType));
        addRequestToRequestCache(requestContext);
    }

    /**
     * Sends nothing until the user confirms, and then calls doCancel with the same id and kind.
     */
    private void confirmCancel(String id, @CancelTypeDef int cancelType) {
        DialogHelper.showInfoConfirm("确认撤单吗?", null, ()-> doCancel(id, cancelType), true);
    }

    @Override
    public void onCancelItem(TradeStock tradeStock) {

        if (tradeStock.getItemType() == 0) {
            EntrustStock entrustStock = (EntrustStock) tradeStock;
            if ("6".equals(entrustStock.getState())) {
                requestDeleteOrder(entrustStock.getDelegateID());
            } else {
                confirmCancel(entrustStock.getDelegateID(), CANCEL_ORDER_REQUEST);
            }
        } else if (tradeStock.getItemType() == 2) {
            ConditionStock conditionStock = (ConditionStock) tradeStock;
            confirmCancel(conditionStock.getConditionId(), CONDITION_CANCEL_REQUEST);
        }

    }

    @Override
    public void onItemExtra(TradeStock tradeStock) {

    }

    @Override
    public void onStockItemClick(TradeStock tradeStock) {
        String stockName = "";
        String stockCode = "";
        String innerCode = "";
        String stockMarket = "";
        String beforeTradingStatus = "";
        try {
            if (tradeStock.getItemType() == 0) {
                EntrustStock entrustStock = (EntrustStock) tradeStock;
                stockName = entrustStock.getStockName();
                stockCode = entrustStock.getStockCode();
                innerCode = entrustStock.getInnerCode();
                stockMarket = entrustStock.getStockMarket();
                beforeTradingStatus = entrustStock.getBeforetradingstatus();
                if (!CommonUtils.isEmpty(innerCode) && entrustStock.getIsdlp()) {
                    String marketId = MarketTypeUtil.toMarketCode(stockMarket);
                    RequestManager2.openQuoteDetail(innerCode, stockCode, stockName, 0, marketId);
                    return;
                }
            } else if (tradeStock.getItemType() == 2) {
                ConditionStock conditionStock = (ConditionStock) tradeStock;
                stockName = conditionStock.getStockName();
                stockCode = conditionStock.getStockCode();
                innerCode = conditionStock.getInnerCode();
                stockMarket = conditionStock.geStockMarket();
                beforeTradingStatus = conditionStock.getBeforetradingstatus();
            }
            if (!CommonUtils.isEmpty(innerCode)) {
                RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket, beforeTradingStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemHidden(TradeStock tradeStock) {

    }

    @Override
    public void onPositionItemClick(TradeStock tradeStock) {
        PositionStock stock = (PositionStock) tradeStock;
        String listId = stock.getListId();
        ActivityRequestContext context = new ActivityRequestContext();
        context.setId(listId);
        context.setType(0);
        context.setTradeType("0");
        moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class,context);
    }

    @Override
    public void onConditionItemClick(TradeStock tradeStock) {
        if (tradeStock.getItemType() == 2) {
            ConditionStock conditionStock = (ConditionStock) tradeStock;
            com.talrevel.stock.activity.basic.ActivityRequestContext context = new com.talrevel.stock.activity.basic.ActivityRequestContext();
            context.setConditionId(conditionStock.getConditionId());
            //条件单港股，委托单所需参数
            context.setTypeOrder(conditionStock.getTypeOrder());
            context.setTag(String.valueOf(listType));
            moveNextActivity(TradeForeignBuyActivity.class, context);
        }
    }

    /**
     * Does nothing before initView has created recyclerView.
     */
    public void  scrollToTop(){
        if(recyclerView == null){
            return;
        }
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        recyclerView.smoothScrollBy(0, 400);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade;
    }

    @Override
    protected void initView(View rootView) {
        setupRecyclerView(rootView);
        TextView noDataText = rootView.findViewById(R.id.noDataText);
        if (listType == HKEntrustAConditionFragment.CONDITION_TYPE) {
            noDataText.setText("暂无条件单~");
        }
        else if (listType == HKEntrustAConditionFragment.CURRENT_ENTRUST_TYPE) {
            noDataText.setText("暂无当前委托~");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            listType = bundle.getInt("ListType");
        }
    }

    @Override
    public void onDialogClick() {
        hideSoftKeyboard();
    }

    @Override
    public void requestData() {
        if(getParentFragment() != null && getParentFragment() instanceof HKTradeFragment){
            ((HKTradeFragment)getParentFragment()).requestData();
        }
    }

    /**
     * Calls made before initView are dropped, because listAdapter is still null.
     */
    public void setListData(List<? extends TradeStock> result) {
        if (listAdapter != null) {
            listAdapter.setData(result);
        }
    }

    @Override
    public void updateViewData(int requestId, String result, String tag) {
        if(!String.valueOf(listType).equals(tag)){
            return;
        }
        if (requestId == 231 || requestId == 530) { //撤单 来源于委托 || 撤单 来源于条件
            hideLoading();
            TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(result);
            //添加tag，获取到有哪一项在撤单
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setTag(String.valueOf(listType));
            if (ForeignTradeManager.handleBasicData(basicData, baseActivity, requestContext)) {
                return;
            }
            ToastTool.showToast(basicData.getErrorInfo());
            requestData();
        } else if (requestId == 240) { //作废
            TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(result);
            //添加tag，获取到有哪一项在撤单
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setTag(String.valueOf(listType));
            if (ForeignTradeManager.handleBasicData(basicData, baseActivity, requestContext)) {
                return;
            }
            ToastTool.showToast(basicData.getErrorInfo());
            requestData();
        }
        else if (requestId == 232) { //急速登陆
            // The loading dialog is shown only when the login handler returns true; the list
            // reloads in either case.
            if(ForeignTradeManager.handleTradeLoginResponse(result, pendingRequestContext, baseActivity)){
                //重新登录
                showLoadingDialog("处理中",true);
            }
            requestData();
        }
        hideSoftKeyboard();
    }

    /**
     * 更新已触发条件单开启页面底部文案
     */
    public void updateTriggeredCount(int executeConditionCount) {
        if(recyclerAdapter != null) {
            recyclerAdapter.getFooterView().setVisibility(executeConditionCount == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        if (emptyFooter != null ) {
            emptyFooter.setVisibility(executeConditionCount == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        if (listType == CONDITION_TYPE && (triggeredFooterText != null )) {
            triggeredFooterText.setText(String.format("已触发条件单(%s)", executeConditionCount));
            emptyTriggeredText.setText(String.format("已触发条件单(%s)", executeConditionCount));
        }
    }

}

/*
 * Shows a trading account's holdings in one sectioned list: a day-margin section of DTSStockData
 * rows, placed first when the account has such rows, and a regular position section of
 * PositionStock rows, with a footer linking to history. updateAccountData takes a
 * ForeignAccountAllData and refreshes the history count, both sections and the two backing lists
 * they share. Row actions come back through OnItemOperationListener: buy, sell and details open
 * other screens, while unwind and stop-surplus-loss open dialogs whose handlers send requests 233
 * or 596 tagged with requestTag. updateViewData handles only responses carrying that tag and asks
 * the parent fragment to reload the account afterwards.
 */
package com.talrevel.stock.fragment.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.TradeForeignHistoryPositionDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.DTSStockData;
import com.talrevel.stock.data.entity.ForeignAccountAllData;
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
import com.talrevel.stock.ui.component.TradeForeignDTStopSurplusLossDialog;
import com.talrevel.stock.ui.component.TradeForeignDTUnwindDialog;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HKPositionDayTreasureFragment extends BaseLazyLoadFragment implements HKTradeFragmentListAdapter.OnItemOperationListener, DialogHelper.DialogActionListener {

    /**
     * recyclerView shows lRecyclerAdapter, which wraps sectionAdapter; sections are added to
     * sectionAdapter, and the history footer is added to lRecyclerAdapter.
     */
    private LRecyclerView recyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    /**
     * Keys for the two sections in sectionAdapter; the TREASURE_TAG section is added with
     * addSectionFirst, so it sits above the POSITION_TAG section.
     */
    public static final String TREASURE_TAG = "treasure";
    public static final String POSITION_TAG = "position";
    private TextView historyTextView;
    /**
     * Row picked in onUnwindClick and read later by requestDayTreasureOrder; it is cleared when
     * the dialog sends what 0x1, or after a 233 or 596 response that ForeignTradeManager does not
     * consume.
     */
    private DTSStockData selectedTreasure;
    /**
     * Its string form, "1", tags every outgoing request, and updateViewData drops any response
     * whose tag differs.
     */
    private int requestTag = 0x1;
    private TextView emptyHistoryText;
    /**
     * 底部持仓记录布局
     */
    private View emptyFooterView;

    /**
     * Both lists are handed by reference to TradeStockSection instances, so updates clear and
     * refill them in place rather than assigning new lists.
     */
    private List<DTSStockData> treasureList = new ArrayList<>();
    private List<PositionStock> positionList = new ArrayList<>();
    public static final int POSITION_TYPE = 1;
    /**
     * Last request built by requestDayTreasureOrder or submitStopSurplusLoss; the 232 branch of
     * updateViewData reuses it and needs it to be non-null.
     */
    private ActivityRequestContext requestContext;


    /**
     * Uses the activity decor view's window token, so it closes whatever keyboard the dialogs left
     * open; nothing happens if the service lookup returns null.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * emptyView is the layout the list shows when it has no rows; its footer also leads to
     * history, and the count reads 0 until updateHistoryCount runs.
     */
    private void initEmptyView(View emptyView) {
        emptyFooterView = emptyView.findViewById(R.id.rl_empty_footer);
        emptyHistoryText = emptyView.findViewById(R.id.tv_trade_real);
        emptyFooterView.setVisibility(View.VISIBLE);
        emptyHistoryText.setText("查看历史持仓(0)");
        emptyFooterView.setOnClickListener(v -> onEmptyFooterClick(v));
    }

    /**
     * The virtual-trade label and spacer are set INVISIBLE rather than GONE, so they keep their
     * layout space. This must run after lRecyclerAdapter exists, since the footer is added to it.
     */
    private void addHistoryFooter() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_trade_history_footer, recyclerView, false);
        view.findViewById(R.id.tv_trade_virtual).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.space).setVisibility(View.INVISIBLE);
        historyTextView = view.findViewById(R.id.tv_trade_real);
        historyTextView.setVisibility(View.VISIBLE);
        historyTextView.setText("查看历史持仓(0)");
        historyTextView.setOnClickListener(v -> onHistoryFooterClick(v));
        lRecyclerAdapter.addFooterView(view);
    }

    /**
     * Order matters: the empty view is wired before setEmptyView, and the adapters are built
     * before addHistoryFooter uses lRecyclerAdapter. Pull-refresh and load-more are off because
     * rows arrive only through updateAccountData.
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_trade);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        View positionEmptyView = view.findViewById(R.id.positionNoData);
        initEmptyView(positionEmptyView);
        recyclerView.setEmptyView(positionEmptyView);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        lRecyclerAdapter = new LRecyclerViewAdapter(sectionAdapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        addHistoryFooter();
    }

    /**
     * Both footers do the same thing: they reset ForeignTradeManager.accountMode to 0, then open
     * the history screen with no request context.
     */
    private void onEmptyFooterClick(View v) {
        ForeignTradeManager.accountMode = 0;
        moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
    }

    private void onHistoryFooterClick(View v) {
        ForeignTradeManager.accountMode = 0;
        moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade;
    }

    /**
     * Arguments are an empty Bundle; setInflateLazy(true) defers building the view to the
     * lazy-load base class.
     */
    public static HKPositionDayTreasureFragment newInstance() {
        HKPositionDayTreasureFragment fragment = new HKPositionDayTreasureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Receives the unwind dialog's answer: what 0x0 confirms and sends the close request for
     * selectedTreasure, 0x1 drops the selection, and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x0:
                    // 日内融平仓确认
                    requestDayTreasureOrder();
                    break;
                case 0x1:
                    selectedTreasure = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the stop-surplus-loss dialog's result; only what 0 with a data bundle leads to a
     * request, using the DayOrderID, lossrateValue and surplusValue keys.
     */
    @SuppressLint("HandlerLeak")
    private Handler stopSurplusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String DayOrderID = bundle.getString("DayOrderID");
                    String lossrateValue = bundle.getString("lossrateValue");
                    String surplusValue = bundle.getString("surplusValue");
                    submitStopSurplusLoss(DayOrderID, lossrateValue, surplusValue);
                }
            }
        }
    };

    /**
     * Builds request 233, which closes the selected day-margin order for its whole available
     * quantity at its last price, carrying its current loss and earn rates. It does nothing if no
     * row is selected. isshort is set to "1" only for short positions and is otherwise left unset.
     */
    private void requestDayTreasureOrder() {
        if (this.selectedTreasure == null) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(233);
        requestContext.setStockCode(selectedTreasure.getSymbol());
        requestContext.setStockMark(selectedTreasure.getMarket());
        requestContext.setMainCount(selectedTreasure.getAvailable());
        requestContext.setNewPrice(selectedTreasure.getLastPrice());
        requestContext.setStopLossRate(selectedTreasure.getLossrate());
        requestContext.setStopEarnRate(selectedTreasure.getEarnrate());
        requestContext.setType(POSITION_TYPE);
        requestContext.setBsType(selectedTreasure.getBsType());
        requestContext.setLoanForBuy(1);
        requestContext.setIsdlp("1");
        requestContext.setIsdlpclose("1");
        requestContext.setDayOrderID(selectedTreasure.getDayOrderID());
        if (selectedTreasure.getIsshort()) {
            requestContext.setIsshort("1");
        }
        requestContext.setTag(String.valueOf(requestTag));
        this.requestContext = requestContext;
        // Queued through baseActivity's request cache, whereas submitStopSurplusLoss uses the
        // fragment's own addRequestToRequestCache.
        baseActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * itemData must be a PositionStock or the cast throws; tabType is 0 from onBuyClick and 1 from
     * onSellClick, and it picks the tab on the trade screen.
     */
    private void openBuyPage(TradeStock itemData, int tabType) {
        PositionStock item = (PositionStock) itemData;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStockCode(item.getStockCode());
        requestContext.setStockName(item.getStockName());
        requestContext.setStockMark(item.getMarketType());
        requestContext.setNewPrice(item.getNewPrice());
        requestContext.setInnerCode(item.getInnerCode());
        requestContext.setUserTradeType(0);
        requestContext.setType(tabType);
        moveNextActivity(TradeForeignBuyActivity.class, requestContext);
    }

    /**
     * Builds request 596 to change one day-margin order's stop-loss and take-profit rates; an
     * empty DayOrderID sends nothing.
     */
    private void submitStopSurplusLoss(String DayOrderID, String lossrateValue, String surplusValue) {
        if (CommonUtils.isEmpty(DayOrderID)) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStopLossRate(lossrateValue);
        requestContext.setStopEarnRate(surplusValue);
        requestContext.setDayOrderID(DayOrderID);
        requestContext.setIsdlp("1");
        requestContext.setTag(String.valueOf(requestTag));
        requestContext.setRequestID(596);
        addRequestToRequestCache(requestContext);
        this.requestContext = requestContext;
    }

    /**
     * 更新日内融板块数据
     */
    private void updateTreasureSection(ForeignAccountAllData accountData) {
        // When the day-margin list is empty, an existing section is removed; if no section exists,
        // nothing changes. When rows exist, the section is created only once, with the closemsg
        // current at that time as its text, so later updates refill treasureList but keep the
        // first message.
        if (accountData.getDlplist().isEmpty() && sectionAdapter.getSection(TREASURE_TAG) != null) {
            sectionAdapter.removeSection(TREASURE_TAG);
        } else if (!accountData.getDlplist().isEmpty()) {
            // 日内融有数据
            if (sectionAdapter.getSection(TREASURE_TAG) == null) {
                TradeStockSection section = new TradeStockSection(treasureList, 0, R.layout.fragment_trade_day_treasure_item, accountData.getClosemsg(), true);
                section.setOperationListener(this);
                sectionAdapter.addSectionFirst(TREASURE_TAG, section);
            }
            treasureList.clear();
            treasureList.addAll(accountData.getDlplist());
        }
    }

    /**
     * 更新历史持仓
     */
    public void updateHistoryCount(int count) {
        if (historyTextView != null) {
            if (count == 0) {
                historyTextView.setVisibility(View.INVISIBLE);
                emptyFooterView.setVisibility(View.INVISIBLE);
            } else {
                historyTextView.setVisibility(View.VISIBLE);
                emptyFooterView.setVisibility(View.VISIBLE);
                historyTextView.setText(String.format("查看历史持仓(%s)", count));
                emptyHistoryText.setText(String.format("查看历史持仓(%s)", count));
            }
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollListToTop() {
        // Jumps to the first row, then smooth-scrolls 400 pixels down from there.
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
            recyclerView.smoothScrollBy(0, 400);
        }
    }

    // ================================================ 接口回调 ==========================================================

    /**
     * 仓位详情
     */
    @Override
    public void onPositionDetailClick(TradeStock itemData) {
        // itemData must be a PositionStock; the details screen gets its list id with type 0 and
        // trade type "0".
        PositionStock item = (PositionStock) itemData;
        String listId = item.getListId();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(listId);
        requestContext.setType(0);
        requestContext.setTradeType("0");
        moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
    }

    /**
     * 一般股买入
     */
    @Override
    public void onBuyClick(TradeStock itemData) {
        openBuyPage(itemData, 0);
    }

    /**
     * 一般股卖出
     */
    @Override
    public void onSellClick(TradeStock itemData) {
        openBuyPage(itemData, 1);
    }

    /**
     * 日内融平仓
     */
    @Override
    public void onUnwindClick(TradeStock itemData) {
        // Only rows of item type 4 (DTSStockData) react. The row is stored before the dialog
        // opens, so that dialogHandler's what 0x0 can build the request from it.
        if (itemData.getItemType() == 4) {
            DTSStockData item = (DTSStockData) itemData;
            selectedTreasure = item;
            new TradeForeignDTUnwindDialog(baseActivity, dialogHandler, "日内融平仓确认", item.getBsname(), item.getStockName(), item.getAvailable()).show();
        }
    }

    /**
     * 进入个股
     */
    @Override
    public void onStockClick(TradeStock itemData) {
        // Type 1 position rows open the stock trade page; stockReceipt is filled only for them.
        // Type 4 rows with an inner code open the quote detail page instead and return early. Rows
        // with an empty id open nothing, and any exception is printed and swallowed.
        try {
            String stockName = "";
            String stockCode = "";
            String stockId = "";
            String stockMarket = "";
            String stockReceipt = "";
            if (itemData.getItemType() == 1) {
                PositionStock item = (PositionStock) itemData;
                stockName = item.getStockName();
                stockCode = item.getStockCode();
                stockId = item.getInnerCode();
                stockMarket = item.getStockMarket();
                stockReceipt = item.getBeforetradingstatus();
            } else if (itemData.getItemType() == 4) {
                DTSStockData item = (DTSStockData) itemData;
                stockName = item.getStockName();
                stockCode = item.getSymbol();
                stockId = item.getInnerCode();
                stockMarket = item.getMarket();
                if (!CommonUtils.isEmpty(stockId)) {
                    RequestManager2.openQuoteDetail(stockId, stockCode, stockName, 0, MarketTypeUtil.toMarketCode(stockMarket));
                    return;
                }
            }
            if (CommonUtils.isEmpty(stockId)) {
                return;
            }
            RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(stockMarket), stockId, stockCode, stockName, stockMarket, stockReceipt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopSurplusLossClick(TradeStock itemData) {
        // Only type 4 rows open the dialog, which gets the order's current rates, open price and
        // short flag; its result goes to stopSurplusHandler.
        if (itemData.getItemType() == 4) {
            DTSStockData item = (DTSStockData) itemData;
            // 止盈止损
            new TradeForeignDTStopSurplusLossDialog(baseActivity, stopSurplusHandler, "止盈止损修改", item.getUpdatemsg(), item.getArrayLoss(),
                    item.getEarnrate(), item.getDayOrderID(), item.getOpenPrice(), item.getIsshort()).show();

        }
    }

    @Override
    protected void initView(View view) {
        // Sets up the list before the no-data text, as both come from the same inflated layout.
        initRecyclerView(view);
        TextView noDataTextView = view.findViewById(R.id.noDataText);
        noDataTextView.setText("暂无当前持仓~");
    }

    @Override
    public void requestData() {
        // Reloading is done by the parent; if the parent is not an HKTradeFragment, or there is
        // none, nothing happens.
        if (getParentFragment() != null && getParentFragment() instanceof HKTradeFragment) {
            ((HKTradeFragment) getParentFragment()).reloadAccount();
        }
    }

    public void updateAccountData(ForeignAccountAllData accountData) {
        // Returns early when there is no data or before initView has created sectionAdapter.
        if (accountData == null || sectionAdapter == null) {
            return;
        }
        // historyCount is a string and is parsed to an int before use.
        updateHistoryCount(com.talrevel.stock.tool.CommonUtils.parseInt(accountData.getHistoryCount()));
        updateTreasureSection(accountData);
        // The position section's title flag is true only when day-margin rows exist, so that title
        // is shown only when the day-margin section sits above it.
        boolean isPosition = accountData.getDlplist() != null && accountData.getDlplist().size() > 0;
        if (sectionAdapter.getSection(POSITION_TAG) == null) {
            TradeStockSection section = new TradeStockSection(positionList, POSITION_TYPE, R.layout.fragment_trade_position_item, "", isPosition);
            section.setOperationListener(this);
            sectionAdapter.addSection(POSITION_TAG, section);
        } else if (sectionAdapter.getSection(POSITION_TAG) != null) {
            TradeStockSection section = (TradeStockSection) sectionAdapter.getSection(POSITION_TAG);
            section.setShowTitleView(isPosition);
        }
        positionList.clear();
        positionList.addAll(accountData.getPositionList());

        Section positionSection = sectionAdapter.getSection(POSITION_TAG);
        if (positionSection != null) {
            // An empty position list puts the section in FAILED state, otherwise LOADED. The
            // notifyDataSetChanged call that follows redraws both sections after their lists were
            // refilled.
            if (positionList.isEmpty()) {
                positionSection.setState(Section.State.FAILED);
            } else {
                positionSection.setState(Section.State.LOADED);
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateViewData(int requestId, String result, String tag) {
        // Responses tagged for other screens are ignored before the loading indicator is hidden.
        if (!String.valueOf(requestTag).equals(tag)) {
            return;
        }
        hideLoading();
        // Requests 233 and 596 are handled the same way: ForeignTradeManager.handleBasicData gets
        // the first chance and, if it returns true, ends the handling. Otherwise the error text is
        // shown, the account is reloaded and the selection is cleared.
        if (requestId == 233) {
            TradeForeignBasicData data = TradeForeignDataParseUtil.getBasicDate(result);
            ActivityRequestContext context = new ActivityRequestContext();
            context.setTag(String.valueOf(requestTag));
            if (ForeignTradeManager.handleBasicData(data, baseActivity, context)) {
                return;
            }
            ToastTool.showToast(data.getErrorInfo());
            requestData();
            selectedTreasure = null;
        } else if (requestId == 596) {
            TradeForeignBasicData data = TradeForeignDataParseUtil.getBasicDate(result);
            ActivityRequestContext context = new ActivityRequestContext();
            context.setTag(String.valueOf(requestTag));
            if (ForeignTradeManager.handleBasicData(data, baseActivity, context)) {
                return;
            }
            ToastTool.showToast(data.getErrorInfo());
            requestData();
            selectedTreasure = null;
        } else if (requestId == 232) {
            requestContext.setTag(String.valueOf(requestTag));
            if (ForeignTradeManager.handleTradeLoginResponse(result, requestContext, baseActivity)) {
                showLoadingDialog("处理中", true);
            }
            requestData();
        }
        // Reached by every matching response except the two early returns above.
        hideSoftInput();
    }

    @Override
    public void onDialogClick() {
        hideSoftInput();
    }
}

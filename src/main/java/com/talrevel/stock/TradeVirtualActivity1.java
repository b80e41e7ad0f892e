/*
 * Shows one simulated trading account as a header of account statistics and buttons above a single
 * list that joins three row kinds: pending orders, current positions and cleared (historical)
 * trades. Requests are queued with addRequestToRequestCache, and their results are handled in
 * updateViewData by request ID: 53 loads the whole account and its three lists, 106 appends
 * another page of history, 44 reports an order cancellation and 327 a subscription. StockAdapter
 * maps each list position to one of the three lists by offsetting it with the counts from
 * getDelegateCount and getPositionCount. Every row control sends its clicks to itemListener, which
 * dispatches on view ID and on the row object stored as the view tag. Touching the list starts a
 * background thread that, every 10 ms until onStop, posts showTopItemView to the UI thread to
 * update a floating section title for the first visible row.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.PositionManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.AccountDataParseUtil;
import com.talrevel.stock.data.resolver.impl.SubscribeDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.PopTopView;

import java.util.List;
import java.util.Map;

/**
 * Acts as the Runnable for the floating-title thread and as the list's touch listener; overrides
 * from SystemBasicListActivity supply the layout, the pull-to-refresh handlers, the dialog
 * callback and the request results.
 */
public class TradeVirtualActivity1 extends SystemBasicListActivity implements Runnable, View.OnTouchListener {

    /**
     * View type codes returned by StockAdapter.getItemViewType; they must stay distinct and within
     * 0..2, because getViewTypeCount reports 3 and the list recycles rows by type.
     */
    private static final int ITEM_DELEGATE = 0;
    private static final int ITEM_POSITION = 1;
    private static final int ITEM_HISTORY = 2;

    /**
     * Last non-empty share link from an account response; a later response without a link leaves
     * it as it is.
     */
    private String shareUrl;
    private RelativeLayout topTradeTitleLayout;
    private ImageView titleImg;

    private View headerView;
    private RelativeLayout trade_titleBackBtn, trade_titleShareBtn;
    private LinearLayout virtualLayout, myLayout;
    private RelativeLayout trade_virtual_title_layout;
    private TextView trade_titleName;

    private View trade_top_divider;

    private TextView monthRateView;
    private TextView maxBackView;
    private TextView winRateView;
    private TextView rankingView;
    private TextView totalRateView;
    private TextView totalValueView;

    private TextView usedValueView;
    private TextView dayProfitView;
    private TextView positionView;
    private TextView periodView;
    private TextView monthTradeView;
    private TextView firstTradeView;

    private TextView lastTradeTime;

    /**
     * Shows the account's yield image, loaded from the URL in the account response.
     */
    private SmartImageView profitView;

    private LayoutInflater inflater;
    /**
     * Row sources for StockAdapter, each replaced wholesale by request 53; clearList also grows by
     * pages from request 106. Any of them may be null before the first response, and the count
     * helpers treat null as empty.
     */
    private List<PositionStock> stockList;
    /**
     * Order chosen by the last cancel-button click; onDialogClick cancels this one, so it must be
     * set before the confirmation dialog appears.
     */
    private EntrustStock entrustStock;
    private List<EntrustStock> delegateList;
    private List<ClearStock> clearList;
    private StockAdapter stockAdapter;
    /**
     * Holders last used by StockAdapter.getView; they are reassigned on every call, so they only
     * have meaning inside that call.
     */
    DelegateHolder delegateHolder;
    PositionHolder positionHolder;
    HistoryHolder historyHolder;
    /**
     * First account of the latest request 53 response; the row headers and the floating title also
     * read it for the total market value and the cleared-trade total.
     */
    private AccountData account;
    private Button sellBtn, cancelBtn, searchBtn, buyBtn;

    /**
     * The account and owner IDs, title and source type come from the launching request in
     * initData; sourceType 1 hides selling, pending orders and the own-account trade panel, and
     * blanks the user ID sent with detail requests.
     */
    private String accountId;
    private String userId;
    private String userName;
    private String titleName;
    private int sourceType;
    /**
     * History page index; it is reset to 1 on every full reload and incremented before each
     * request 106.
     */
    private int curPage = 1;

    private RelativeLayout numTextLayout;
    private PopTopView popTopView;
    /**
     * Worker that drives the floating title; clearing isRun in onStop ends its loop, and
     * startRunnable sets isRun again and starts a new thread only when none is alive.
     */
    private Thread thread;
    private boolean isRun = true;

    /**
     * When false, the next refreshData call skips the reload (unless the account is the user's
     * own) and resets this flag to true; row clicks that open another screen clear it so that
     * coming back does not reload.
     */
    private boolean isRefreshBoo = true;

    /**
     * Cached child views of one pending-order row, filled by initDelegateView; entrustNumLayout is
     * the section header, shown only on the first order.
     */
    private class DelegateHolder {
        LinearLayout stockLayout;
        TextView stockName;
        TextView stockCode;
        TextView opetate;
        TextView price;
        TextView stockNum;
        TextView tradeTime;
        TextView freezeFund;
        RelativeLayout cancelBtn;
        View spaceLine;
        TextView state;

        TextView priceText;
        TextView tradeTimeText;
        TextView stockNumText;
        TextView freezeFundText;
        RelativeLayout entrustNumLayout;
        TextView entrustNum;
    }

    /**
     * Cached child views of one position row, filled by initPositonView; numTextLayout is the
     * section header, shown only on the first position, and subscribeTV is the prompt shown when a
     * position is hidden.
     */
    private class PositionHolder {
        LinearLayout stockLayout;
        TextView stockName;
        TextView stockCode;
        TextView profit;
        TextView profitValue;
        TextView newValue;
        TextView stockNum;
        TextView stockCost;
        TextView newPrice;
        TextView positionNum;
        RelativeLayout sellBtn;
        RelativeLayout buyBtn;
        RelativeLayout details;
        View spaceline;

        TextView newPriceText;
        TextView newValueText;
        TextView positionNumText;
        TextView profitValueText;
        TextView stockCostText;
        TextView stockNumText;

        RelativeLayout numTextLayout;
        TextView positionTitleNum;
        TextView marketValue;

        TextView subscribeTV;
    }

    /**
     * Cached child views of one cleared-trade row, filled by initHistoryView; hPositionNumLayout
     * is the section header, shown only on the first history row.
     */
    private class HistoryHolder {
        LinearLayout stockLayout;
        TextView stockName;
        TextView stockCode;
        TextView profitValue;
        TextView profit;
        TextView buyTotalValue;
        TextView sellTotalValue;
        RelativeLayout detailsBtn;
        View spaceline;

        TextView profitText;
        TextView buyTotalValueText;
        TextView profitValueText;
        TextView sellTotalValueText;

        RelativeLayout hPositionNumLayout;
        TextView hPositionNum;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.virtual_trade);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView finds the title views that initData then fills, and initData
        // inflates the header whose buttons setEvent wires.
        initView();
        initData();
        setEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The own-account trade panel in the header and the edit icon in the title appear only for
        // the signed-in user's own account and only when sourceType is not 1; this check runs
        // again on every resume.
        if (UserManager.isOwn(userId) && sourceType != 1) {
            myLayout.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
            titleImg.setVisibility(View.GONE);
        }
        // Reloads unless a row click just opened another screen; see isRefreshBoo.
        refreshData();
    }

    private void initView() {
        // Looks up the title-bar views in the activity layout. A tap on topTradeTitleLayout opens
        // group editing for the owner, and numTextLayout is handed to the floating title.
        topTradeTitleLayout = (RelativeLayout) findViewById(R.id.topTradeTitleLayout);
        titleImg = (ImageView) findViewById(R.id.titleImg);
        titleImg.setImageResource(R.drawable.groupedit);

        trade_top_divider = findViewById(R.id.trade_top_divider);
        trade_virtual_title_layout = (RelativeLayout) findViewById(R.id.trade_virtual_title_layout);
        trade_titleBackBtn = (RelativeLayout) findViewById(R.id.trade_titleBackBtn);
        trade_titleName = (TextView) findViewById(R.id.trade_titleName);
        trade_titleShareBtn = (RelativeLayout) findViewById(R.id.trade_titleShareBtn);
        numTextLayout = (RelativeLayout) findViewById(R.id.numTextLayout);
    }

    private void initData() {
        // Every later request reuses the accountId and userId read here.
        accountId = initRequest.getId();
        userId = initRequest.getUserId();
        titleName = initRequest.getMainTitleName();
        sourceType = initRequest.getType();

        trade_titleName.setText(titleName);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(
                getResColor(R.color.color_main_bg));
        // The header is added before setAdapter and takes list index 0, which is why
        // showTopItemView subtracts one from the first visible position.
        headerView = inflater.inflate(R.layout.header_virtual_trade, null);
        // initHeaderView has to run before virtualLayout is coloured below and before setEvent
        // wires the header buttons.
        initHeaderView();
        listView.addHeaderView(headerView);
        stockAdapter = new StockAdapter();
        listView.setAdapter(stockAdapter);
        // Each touch on the list makes sure the floating-title thread is running, through onTouch.
        listView.setOnTouchListener(this);
        virtualLayout.setBackgroundColor(getResColor(R.color.color_profit_red_bg));
        trade_virtual_title_layout
                .setBackgroundColor(getResColor(R.color.color_profit_red_bg));
        trade_top_divider.setBackgroundColor(getResColor(R.color.color_top_red_divider));

        // Floating section title over the title bar; showTopItemView shows and hides it, and
        // onDestroy dismisses it.
        popTopView = new PopTopView(this, trade_virtual_title_layout, numTextLayout);
    }

    private void initHeaderView() {
        // Finds the statistic views and trade buttons inside the inflated header rather than in
        // the activity layout, so headerView must already be inflated.
        myLayout = (LinearLayout) headerView.findViewById(R.id.myLayout);
        profitView = (SmartImageView) headerView.findViewById(R.id.profitView);
        virtualLayout = (LinearLayout) headerView.findViewById(R.id.virtualLayout);

        monthRateView = (TextView) headerView.findViewById(R.id.monthRate);
        maxBackView = (TextView) headerView.findViewById(R.id.maxBackValue);
        winRateView = (TextView) headerView.findViewById(R.id.winRate);

        rankingView = (TextView) headerView.findViewById(R.id.userRanking);
        totalRateView = (TextView) headerView.findViewById(R.id.totalRate);
        totalValueView = (TextView) headerView.findViewById(R.id.totalValue);

        usedValueView = (TextView) headerView.findViewById(R.id.usedValue);
        dayProfitView = (TextView) headerView.findViewById(R.id.dayProfit);
        positionView = (TextView) headerView.findViewById(R.id.position);

        periodView = (TextView) headerView.findViewById(R.id.period);
        monthTradeView = (TextView) headerView.findViewById(R.id.monthTrade);
        firstTradeView = (TextView) headerView.findViewById(R.id.firstTrade);

        lastTradeTime = (TextView) headerView.findViewById(R.id.lastTradeTime);

        sellBtn = (Button) headerView.findViewById(R.id.sellBtn);
        cancelBtn = (Button) headerView.findViewById(R.id.cancelBtn);
        searchBtn = (Button) headerView.findViewById(R.id.searchBtn);
        buyBtn = (Button) headerView.findViewById(R.id.buyBtn);
    }

    private void setEvent() {
        // All title and header buttons share btnListener, which dispatches on view ID.
        topTradeTitleLayout.setOnClickListener(btnListener);

        trade_titleBackBtn.setOnClickListener(btnListener);
        trade_titleShareBtn.setOnClickListener(btnListener);

        buyBtn.setOnClickListener(btnListener);
        sellBtn.setOnClickListener(btnListener);
        cancelBtn.setOnClickListener(btnListener);
        searchBtn.setOnClickListener(btnListener);
    }

    /**
     * Handles the title bar and the header panel. Each trade action opens another screen with
     * userTradeType 1 in its request context, and the title tap opens group editing only for the
     * owner.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (viewID == R.id.buyBtn) {
                // 买
                moveNextActivity(LocalSearchActivity.class, true);
            } else if (viewID == R.id.trade_titleShareBtn) {
                // The share title and text embed the owner's name and the monthly yield currently
                // on screen, both filled by request 53, so a share made before that response uses
                // whatever the views hold at that moment.
                String tempName = userName;
                String monthRate = monthRateView.getText().toString();
                openUserShare(tempName + "的账户收益",
                        "Ta在牛股王参加了模拟股票交易，月均收益为" + monthRate + "!下载牛股王客户端，还可免费跟踪Ta的交易动态!",
                        getShareUrl(), ShareTypeEnum.A_STOCK_POSITION_21.getValue(),
                        userId);
                // The toast text differs between the user's own portfolio and another user's.
                if (UserManager.isOwn(userId)) {
                    ToastTool.showToast("分享我的投资组合");
                } else {
                    ToastTool.showToast("分享Ta的投资组合");
                }
            } else if (viewID == R.id.trade_titleBackBtn) {
                finish();
            } else if (viewID == R.id.sellBtn) {
                // A sell from the header carries no stock (the -1 constructor) and buySellType 1;
                // the buy button goes to stock search instead.
                ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                requestContext.setBuySellType(1);
                requestContext.setUserTradeType(1);
                moveNextActivity(TradeActivity.class, requestContext);
            } else if (viewID == R.id.cancelBtn) {
                // The cancel and query screens both receive userTradeType 1; the query screen also
                // gets the account ID.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUserTradeType(1);
                moveNextActivity(TradeCancelActivity.class, requestContext);
            } else if (viewID == R.id.searchBtn) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUserTradeType(1);
                requestContext.setId(accountId);
                moveNextActivity(TradeSearchActivity.class, requestContext);
            } else if (viewID == R.id.topTradeTitleLayout) {
                // Only the owner may edit; the current title text and the account ID go along with
                // type 0.
                if (UserManager.isOwn(userId)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setTitle(trade_titleName.getText().toString());
                    requestContext.setId(accountId);
                    requestContext.setType(0);
                    moveNextActivity(GroupEditActivity.class, requestContext);
                }
            }
        }
    };

    /**
     * Row click handler. Position rows keep their layout IDs, while setDelegateData and
     * setHistoryData renumber their row layouts to 14 and 15, so one handler can tell the three
     * row kinds apart. A null tag on a position control means the position is hidden (isShow
     * false), and a click on it becomes a subscribe request after a login check.
     */
    View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.detailsBtn) {
                // Opening details should not set off a reload when the user comes back.
                isRefreshBoo = false;
                PositionStock positionStock = (PositionStock) v.getTag();
                // 持仓详情
                if (positionStock != null) {
                    String tempUserId = positionStock.getUserId();
                    // For sourceType 1 an empty user ID is sent instead of the position's own.
                    if (sourceType == 1) {
                        tempUserId = "";
                    }
                    // Request 54 with flag 0 asks for a live position's details; the history
                    // branch below uses flag 1 with the cleared trade's list ID.
                    RequestManager.requestUserPosition(54,
                            positionStock.getListId(), 0, positionStock.getInnerCode(),
                            positionStock.getStockCode(), positionStock.getStockName(),
                            positionStock.getStockMarket(), tempUserId, true);
                } else {
                    // The subscribe request is sent only when isToLogin returns false; request 327
                    // results are parsed as subscribe responses in updateViewData.
                    if (!UserManager.isToLogin(TradeVirtualActivity1.this)) {
                        RequestManager.requestSubscribe(userId);
                    }
                }

            } else if (viewId == R.id.historyDetailsBtn) {
                isRefreshBoo = false;
                // 历史详情
                ClearStock clearStock = (ClearStock) v.getTag();
                // Unlike position details, this sends the activity's userId, which is again
                // blanked for sourceType 1.
                String tempUserId = userId;
                if (sourceType == 1) {
                    tempUserId = "";
                }
                RequestManager.requestUserPosition(54,
                        clearStock.getListID(), 1, clearStock.getInnerCode(),
                        clearStock.getStockCode(), clearStock.getStockName(),
                        clearStock.getStockMarket(), tempUserId, true);
            } else if (viewId == R.id.sellBtn) {
                // A sell from a row takes the stock from the tag; trade type 1 is set only for the
                // owner outside sourceType 1, the same rule onResume uses.
                PositionStock positionStock = (PositionStock) v.getTag();
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(
                        -1, positionStock.getInnerCode(), positionStock.getStockCode(),
                        positionStock.getStockName(), positionStock.getStockMarket());
                if (UserManager.isOwn(userId) && sourceType != 1) {
                    requestContext.setUserTradeType(1);
                }
                requestContext.setBuySellType(1);
                moveNextActivity(TradeActivity.class, requestContext);
            } else if (viewId == R.id.buyBtn) {
                // Buy checks login with the extra argument 1 first, then opens the trade screen
                // with buySellType 0 and type 4 for a visible position.
                if (!UserManager.isToLogin(TradeVirtualActivity1.this, 1)) {
                    PositionStock positionStock = (PositionStock) v.getTag();
                    if (positionStock != null) {
                        ActivityRequestContext requestContext = ActivityRequestContextFactory
                                .createWithStock(-1, positionStock.getInnerCode(),
                                        positionStock.getStockCode(),
                                        positionStock.getStockName(),
                                        positionStock.getStockMarket());
                        if (UserManager.isOwn(userId) && sourceType != 1) {
                            requestContext.setUserTradeType(1);
                        }
                        requestContext.setBuySellType(0);
                        requestContext.setType(4);
                        moveNextActivity(TradeActivity.class, requestContext);
                    } else {
                        if (!UserManager.isToLogin(TradeVirtualActivity1.this)) {
                            RequestManager.requestSubscribe(userId);
                        }
                    }
                }
            } else if (viewId == R.id.stockLayout) {
                // Tapping a visible position opens its stock page through the market-specific
                // request command.
                isRefreshBoo = false;
                PositionStock positionStock = (PositionStock) v.getTag();
                if (positionStock != null) {
                    // 股票点击
                    RequestManager.moveToStock(
                            StockManager.getRequestCommand(positionStock.getStockMarket()),
                            positionStock.getInnerCode(), positionStock.getStockCode(),
                            positionStock.getStockName(), positionStock.getStockMarket());
                } else {
                    if (!UserManager.isToLogin(TradeVirtualActivity1.this)) {
                        RequestManager.requestSubscribe(userId);
                    }
                }

            } else if (viewId == 15) {
                isRefreshBoo = false;
                ClearStock clearStock = (ClearStock) v.getTag();
                RequestManager.moveToStock(
                        StockManager.getRequestCommand(clearStock.getStockMarket()),
                        clearStock.getInnerCode(), clearStock.getStockCode(),
                        clearStock.getStockName(), clearStock.getStockMarket());
            } else if (viewId == 14) {
                EntrustStock entrustStock = (EntrustStock) v.getTag();
                RequestManager.moveToStock(
                        StockManager.getRequestCommand(entrustStock.getStockMarket()),
                        entrustStock.getInnerCode(), entrustStock.getStockCode(),
                        entrustStock.getStockName(), entrustStock.getStockMarket());
            } else if (viewId == R.id.cancelBtn) {
                // The order is stored first because onDialogClick reads it once the user confirms.
                entrustStock = (EntrustStock) v.getTag();
                DialogTool.showDialog("是否撤单?", true, "");
            } else if (viewId == R.id.stock_info_subscribe) {
                // Subscribe prompt shown on hidden positions.
                if (!UserManager.isToLogin(TradeVirtualActivity1.this)) {
                    RequestManager.requestSubscribe(userId);
                }
            }
        }
    };

    @Override
    protected void pullDownRefresh() {
        // Full reload: history paging restarts at page 1 and request 53 replaces all three lists.
        curPage = 1;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(53);
        requestContext.setUserId(userId);
        requestContext.setId(accountId);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullUpRefresh() {
        // curPage is advanced before the request, so the first pull-up after a reload asks for
        // page 2.
        curPage++;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(106);
        requestContext.setId(accountId);
        requestContext.setCurPage(curPage);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void refreshData() {
        // Example: after opening a position's details on another user's account, isRefreshBoo is
        // false, so the next resume skips the reload and sets the flag back to true; on the user's
        // own account every call reloads.
        if (isRefreshBoo || UserManager.isOwn(userId)) {
            curPage = 1;
            requestData();
        } else {
            isRefreshBoo = true;
        }
    }

    private void requestData() {
        // Same request as pullDownRefresh, but it does not reset paging itself; refreshData resets
        // curPage first.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(53);
        requestContext.setUserId(userId);
        requestContext.setId(accountId);
        addRequestToRequestCache(requestContext);
    }

    private String getShareUrl() {
        // Never returns null: a share link that CommonUtils.isNull reports as missing becomes an
        // empty string.
        if (!CommonUtils.isNull(shareUrl)) {
            return shareUrl;
        } else {
            return "";
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls; the touch only
        // makes sure the title thread runs.
        startRunnable();
        return false;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void onDialogClick() {
        // Confirmation from the cancel dialog; request 44 cancels the order saved by the last
        // cancel click, and its result comes back to updateViewData.
        RequestManager.requestTradeCancel(44, entrustStock.getDelegateID());
    }

    @Override
    public void updateViewData(int requestID, String resultStr) {
        // Dispatches on request ID after the base class has handled the result. Any exception from
        // parsing or view updates is caught and printed, so a malformed response leaves the screen
        // updated only up to the failing step.
        super.updateViewData(requestID, resultStr);
        try {
            if (requestID == 53) {
                // Account response: the map is keyed account, stock, delegate and clear, and only
                // the first account is used.
                Map<String, List<?>> map = AccountDataParseUtil.parseAccount(resultStr,
                        userId);
                if (map != null) {
                    List<AccountData> accountList = (List<AccountData>) map.get("account");
                    if (accountList != null && accountList.size() > 0) {
                        account = accountList.get(0);
                        if (account != null) {
                            userName = account.getUserName();
                            firstTradeView.setText(CommonUtils.formatDate(account
                                    .getFirstTradeTime()));
                            maxBackView.setText(account.getEquity());
                            // A rank of 0 is shown as two dashes.
                            if (account.getRanked().equals("0")) {
                                rankingView.setText("--");
                            } else {
                                rankingView.setText(account.getRanked());
                            }
                            totalRateView.setText(account.getYieldView());
                            totalValueView.setText(account.getTotalAssets());
                            positionView.setText(ImageUtil.getRateValue(
                                    account.getPosition(), false));
                            monthTradeView.setText(account.getMonthTradeNumber() + "次");
                            winRateView.setText(ImageUtil.getRateValue(
                                    account.getWinRate(), false));
                            periodView.setText(account.getAvgHoldingDay() + "天");
                            // The monthly yield's colour and text are both derived from the same
                            // value through ImageUtil.
                            monthRateView.setTextColor(ImageUtil.getColor(account
                                    .getMonthYield()));
                            monthRateView.setText(ImageUtil.getRateValue(
                                    account.getMonthYield(), false));
                            lastTradeTime.setText(CommonUtils.formatDate(account
                                    .getLastTradeTime()));
                            dayProfitView.setText(account.getDayProfit());
                            usedValueView.setText(account.getAvaliableAsset());
                            trade_titleName.setText(account.getGroupTitle());
                            profitView.setImageUrl(account.getYieldUrl());
                            // Keeps an earlier share link if this response has none.
                            if (!CommonUtils.isNull(account.getShareUrl())) {
                                shareUrl = account.getShareUrl();
                            }
                        }
                    }
                    // The lists are replaced even when the account entry is missing; setStart and
                    // the adapter refresh then redraw every section.
                    stockList = (List<PositionStock>) map.get("stock");
                    delegateList = (List<EntrustStock>) map.get("delegate");
                    clearList = (List<ClearStock>) map.get("clear");
                    setStart();
                    stockAdapter.notifyDataSetChanged();
                }
            } else if (requestID == 106) {
                // History page: a non-empty page is appended to the loaded history, and an empty
                // or null page calls setEnd instead.
                List<ClearStock> clearList = AccountDataParseUtil.parseHistort(resultStr);
                if (clearList != null && clearList.size() > 0) {
                    this.clearList.addAll(clearList);
                    setList();
                    stockAdapter.notifyDataSetChanged();
                } else {
                    setEnd();
                }
            } else if (requestID == 44) {
                UserData userData = UserDataParseUtil.getUserResultData(resultStr);

                if (userData != null) {
                    // A result of 1 starts a full account reload so the cancelled order leaves the
                    // list; in either case the server's message is shown as a toast.
                    if (userData.getResult().equals("1")) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(53);
                        requestContext.setUserId(userId);
                        requestContext.setId(accountId);
                        addRequestToRequestCache(requestContext);
                        ToastTool.showToast(userData.getMessage());
                    } else {
                        ToastTool.showToast(userData.getMessage());
                    }
                }
            } else if (requestID == 327) {
                // Subscribe result: sets isRefreshBoo before calling refreshData so the reload
                // happens, then shows the dialog built from the response.
                SubscribeResponse subscribeResponse = SubscribeDataParseUtil
                        .parseSubscribeGenius(resultStr);
                if (subscribeResponse != null) {
                    isRefreshBoo = true;
                    refreshData();
                    DialogTool.showSubscribeDialog(subscribeResponse.getCode(),
                            subscribeResponse.getTitle(), subscribeResponse.getContent(),
                            subscribeResponse.getUrl());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the title thread's loop after its current 10 ms sleep; a later touch starts a fresh
        // thread.
        isRun = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the floating title when the activity is destroyed.
        if (popTopView != null) {
            popTopView.dismiss();
        }
    }

    // 触摸列表时启动线程，持续刷新顶部悬浮标题
    private void startRunnable() {
        isRun = true;
        // A thread still sleeping through its last loop counts as alive and keeps running, because
        // isRun has just been set back to true.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        // Polls every 10 ms instead of listening for scroll events; the view work is posted to the
        // UI thread because views may only be changed there.
        while (isRun) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (numTextLayout != null) {
                        showTopItemView();
                    }
                }
            });
        }
    }

    private void showTopItemView() {
        if (popTopView != null) {
            String text = "";
            String valueStr = "";
            // Adapter position of the first visible row. List index 0 is the header, so while the
            // header is at the top this is -1 and the title is dismissed.
            int position = listView.getFirstVisiblePosition() - 1;
            // Example with 2 orders and 3 positions: first visible list index 4 gives position 3,
            // a position row, so the title shows the position count and the total market value.
            if (stockAdapter.getItemViewType(position) == ITEM_DELEGATE) {
                if (delegateList != null && delegateList.size() > 0) {
                    text = "当前委托(" + delegateList.size() + ")";
                    valueStr = "";
                }
            } else if (stockAdapter.getItemViewType(position) == ITEM_POSITION) {
                if (stockList != null && stockList.size() > 0) {
                    text = "持仓(" + stockList.size() + ")";
                    valueStr = account.getTotalMarketAssets();
                }
            } else if (stockAdapter.getItemViewType(position) == ITEM_HISTORY) {
                text = "历史交易(" + account.getClearTotal() + ")";
                valueStr = "";
            }
            // The title is hidden while the activity is finishing or the header is at the top.
            if (!this.isFinishing() && position != -1) {
                popTopView.show(text, valueStr);
            } else {
                popTopView.dismiss();
            }
            if (position == -1) {
                popTopView.dismiss();
            }
        }
    }

    private void setDelegateData(DelegateHolder holder, int position) {
        // Only the first order row shows the section header with the order count. For example,
        // with 3 orders row 0 shows the header and rows 1 and 2 hide it; recycled rows need the
        // explicit GONE.
        EntrustStock delegate = delegateList.get(position);
        if (delegate != null) {
            if (position == 0) {
                holder.entrustNumLayout.setVisibility(View.VISIBLE);
                holder.entrustNum.setText("当前委托(" + delegateList.size() + ")");
            } else {
                holder.entrustNumLayout.setVisibility(View.GONE);
            }
            holder.stockName.setText(delegate.getStockName());
            holder.stockCode.setText(delegate.getStockCode());
            holder.price.setText(delegate.getDelegateUnitPrice());
            holder.stockNum.setText(delegate.getDelegateAmount());
            holder.tradeTime.setText(delegate.getDelegateTime());
            holder.freezeFund.setText(delegate.getDelegateTotalPrice());
            holder.opetate.setBackgroundColor(PositionManager.getColorBg(delegate
                    .getDelegateType()));
            holder.opetate.setText(PositionManager.getType(delegate.getDelegateType()));
            // Every order row shows the same fixed status label.
            holder.state.setText("(已报)");
            holder.cancelBtn.setTag(delegate);
            holder.cancelBtn.setOnClickListener(itemListener);
            // Renumbers the row layout to 14 so itemListener treats it as an order row.
            holder.stockLayout.setId(14);
            holder.stockLayout.setTag(delegate);
            holder.stockLayout.setOnClickListener(itemListener);
            // In big-font mode the labels and values are shrunk to 11 sp so they fit the row.
            if (isBigFont()) {
                holder.priceText.setTextSize(11.0F);
                holder.tradeTimeText.setTextSize(11.0F);
                holder.stockNumText.setTextSize(11.0F);
                holder.freezeFundText.setTextSize(11.0F);
                holder.opetate.setTextSize(11.0F);
                holder.price.setTextSize(11.0F);
                holder.stockNum.setTextSize(11.0F);
                holder.tradeTime.setTextSize(11.0F);
                holder.freezeFund.setTextSize(11.0F);
            }

        }
    }

    private void setPositionData(PositionHolder holder, int position) {
        // Positions follow the orders, so the list position is offset by the order count. Example:
        // with 2 orders, list position 2 is stockList index 0 and carries the section header with
        // the position count and total market value.
        int pos = position - getDelegateCount();
        PositionStock position2 = stockList.get(pos);
        if (position == getDelegateCount()) {
            holder.numTextLayout.setVisibility(View.VISIBLE);
            holder.positionTitleNum.setText("持仓(" + stockList.size() + ")");
            holder.marketValue.setText(account.getTotalMarketAssets());
        } else {
            holder.numTextLayout.setVisibility(View.GONE);
        }
        holder.stockName.setText(position2.getStockName());
        holder.stockCode.setText(position2.getStockCode());
        holder.profitValue.setTextColor(ImageUtil.getColor(position2.getFloatYield()));
        holder.profitValue.setText(ImageUtil.getRateValue(position2.getFloatYield(), false));
        holder.newValue.setText(position2.getMarketTotalPrice());
        holder.stockNum.setText(position2.getTodaySellAmount());
        holder.stockCost.setText(position2.getPerStockCost());
        holder.positionNum.setText(position2.getActionAmount());
        holder.newPrice.setTextColor(ImageUtil.getColor(position2.getNewPrice()));
        holder.newPrice.setText(ImageUtil.getValue(position2.getNewPrice()));
        holder.spaceline.setBackgroundColor(getResColor(R.color.color_main_bg));
        // Selling is hidden for sourceType 1 and for positions owned by someone else.
        if (sourceType == 1 || !UserManager.isOwn(position2.getUserId())) {
            holder.sellBtn.setVisibility(View.GONE);
        }
        holder.sellBtn.setTag(position2);
        holder.sellBtn.setOnClickListener(itemListener);
        // Visible positions carry the stock as the tag on buy, details and the row itself. Hidden
        // ones get null tags and show the subscribe prompt, so clicks on them become subscribe
        // requests.
        if (position2.isShow()) {
            holder.buyBtn.setTag(position2);
            holder.buyBtn.setOnClickListener(itemListener);
            holder.details.setTag(position2);
            holder.details.setOnClickListener(itemListener);
            holder.stockLayout.setTag(position2);
            holder.stockLayout.setOnClickListener(itemListener);
            holder.subscribeTV.setVisibility(View.GONE);
        } else {
            holder.buyBtn.setTag(null);
            holder.buyBtn.setOnClickListener(itemListener);
            holder.details.setTag(null);
            holder.details.setOnClickListener(itemListener);
            holder.stockLayout.setTag(null);
            holder.stockLayout.setOnClickListener(itemListener);
            holder.subscribeTV.setVisibility(View.VISIBLE);
            holder.subscribeTV.setOnClickListener(itemListener);
        }
        if (isBigFont()) {
            holder.newPriceText.setTextSize(11.0F);
            holder.newValueText.setTextSize(11.0F);
            holder.positionNumText.setTextSize(11.0F);
            holder.profitValueText.setTextSize(11.0F);
            holder.stockCostText.setTextSize(11.0F);
            holder.stockNumText.setTextSize(11.0F);
            holder.newPrice.setTextSize(11.0F);
            holder.profitValue.setTextSize(11.0F);
            holder.newValue.setTextSize(11.0F);
            holder.stockNum.setTextSize(11.0F);
            holder.stockCost.setTextSize(11.0F);
            holder.positionNum.setTextSize(11.0F);
        }

    }

    private void setHistoryData(HistoryHolder holder, int position) {
        // History follows orders and positions. Example: with 2 orders and 3 positions, list
        // position 5 is clearList index 0, and its header shows the account's total cleared count,
        // not the size of the loaded list.
        int pos = position - getDelegateCount() - getPositionCount();
        ClearStock clear = clearList.get(pos);
        if (position == getDelegateCount() + getPositionCount()) {
            holder.hPositionNumLayout.setVisibility(View.VISIBLE);
            holder.hPositionNum.setText("历史交易(" + account.getClearTotal() + ")");
        } else {
            holder.hPositionNumLayout.setVisibility(View.GONE);
        }
        holder.stockName.setText(clear.getStockName());
        holder.stockCode.setText(clear.getStockCode());
        holder.profitValue.setTextColor(ImageUtil.getColor(clear.getYield()));
        holder.profitValue.setText(ImageUtil.getRateValue(clear.getYield(), false));

        holder.profit.setText(clear.getIncome());
        holder.buyTotalValue.setText(clear.getBuyAmountOfSettlement());
        holder.sellTotalValue.setText(clear.getSellAmountOfSettlement());
        holder.spaceline.setBackgroundColor(getResColor(R.color.color_main_bg));
        holder.detailsBtn.setTag(clear);
        holder.detailsBtn.setOnClickListener(itemListener);
        // ID 15 tells itemListener that this row is a cleared trade.
        holder.stockLayout.setId(15);
        holder.stockLayout.setTag(clear);
        holder.stockLayout.setOnClickListener(itemListener);
        if (isBigFont()) {
            holder.profitText.setTextSize(11.0F);
            holder.buyTotalValueText.setTextSize(11.0F);
            holder.profitValueText.setTextSize(11.0F);
            holder.sellTotalValueText.setTextSize(11.0F);
            holder.profit.setTextSize(11.0F);
            holder.buyTotalValue.setTextSize(11.0F);
            holder.sellTotalValue.setTextSize(11.0F);
            holder.profitValue.setTextSize(11.0F);
        }

    }

    private int getPositionCount() {
        // A null list counts as zero rows, as before the first response.
        return stockList != null ? stockList.size() : 0;
    }

    private int getDelegateCount() {
        // Orders are listed only for the owner: the count is zero when there is no order list,
        // when sourceType is 1, or when a loaded account belongs to another user; before an
        // account loads, the list size is used.
        if (delegateList == null
                || sourceType == 1
                || (account != null && !UserManager.isOwn(account.getUserId()))) {
            return 0;
        } else {
            return delegateList.size();
        }
    }

    private int getHistoryCount() {
        return clearList != null ? clearList.size() : 0;
    }

    /**
     * Joins orders, positions and history in that order, each section sized by the count helpers
     * above.
     */
    class StockAdapter extends BaseAdapter {

        @Override
        public int getCount() { // 重写方法，用以设置列表视图有多少项
            return getDelegateCount() + getPositionCount() + getHistoryCount();
        }

        @Override
        public Object getItem(int position) { // 指定项目的默认的返回项
            // Rows bind directly from the activity's lists in getView, so no item object is
            // exposed.
            return null;
        }

        @Override
        public long getItemId(int position) { // 指定项目的默认的返回ID
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with counts 2, 3 and 4: positions 0–1 are orders, 2–4 are positions and 5–8
            // are history; any position beyond the first two ranges is treated as history.
            int delegateCount = getDelegateCount();
            int positionCount = getPositionCount();
            int historyCount = getHistoryCount();
            if (position <= delegateCount - 1) {
                return ITEM_DELEGATE;
            } else if (position >= delegateCount
                    && position <= delegateCount + positionCount - 1) {
                return ITEM_POSITION;
            } else {
                return ITEM_HISTORY;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) { // 重写方法，用以绘制一个项目。用法与ListView中的重载方法一样
            int type = getItemViewType(position);
            // New rows are inflated for their type and keep their holder as the tag; recycled rows
            // only fetch the holder, relying on the list to pass back a view of the same type.
            if (convertView == null) {
                switch (type) {
                    case ITEM_DELEGATE:
                        convertView = inflater.inflate(R.layout.cancelstockitem_, null);
                        delegateHolder = new DelegateHolder();
                        initDelegateView(delegateHolder, convertView);
                        convertView.setTag(delegateHolder);
                        break;
                    case ITEM_POSITION:
                        convertView = inflater.inflate(R.layout.sellstockitem_, null);
                        positionHolder = new PositionHolder();
                        initPositonView(positionHolder, convertView);
                        convertView.setTag(positionHolder);
                        break;
                    case ITEM_HISTORY:
                        convertView = inflater.inflate(R.layout.historystockitem_, null);
                        historyHolder = new HistoryHolder();
                        initHistoryView(historyHolder, convertView);
                        convertView.setTag(historyHolder);
                        break;
                }
            } else {
                switch (type) {
                    case ITEM_DELEGATE:
                        delegateHolder = (DelegateHolder) convertView.getTag();
                        break;
                    case ITEM_POSITION:
                        positionHolder = (PositionHolder) convertView.getTag();
                        break;
                    case ITEM_HISTORY:
                        historyHolder = (HistoryHolder) convertView.getTag();
                        break;
                }
            }
            // Binding runs for both new and recycled rows.
            switch (type) {
                case ITEM_DELEGATE:
                    setDelegateData(delegateHolder, position);
                    break;
                case ITEM_POSITION:
                    setPositionData(positionHolder, position);
                    break;
                case ITEM_HISTORY:
                    setHistoryData(historyHolder, position);
                    break;
            }
            return convertView;
        }

    }

    private void initDelegateView(DelegateHolder holder, View v) {
        // Collects an order row's views once per inflated row; the operation and status labels use
        // the opetate1 and state1 IDs in that layout.
        holder.stockLayout = (LinearLayout) v.findViewById(R.id.stockLayout);
        holder.stockName = (TextView) v.findViewById(R.id.stockName);
        holder.stockCode = (TextView) v.findViewById(R.id.stockCode);
        holder.opetate = (TextView) v.findViewById(R.id.opetate1);
        holder.state = (TextView) v.findViewById(R.id.state1);
        holder.price = (TextView) v.findViewById(R.id.price);
        holder.stockNum = (TextView) v.findViewById(R.id.stockNum);
        holder.tradeTime = (TextView) v.findViewById(R.id.tradeTime);
        holder.freezeFund = (TextView) v.findViewById(R.id.freezeFund);
        holder.cancelBtn = (RelativeLayout) v.findViewById(R.id.cancelBtn);
        holder.spaceLine = (View) v.findViewById(R.id.spaceLine);

        holder.priceText = (TextView) v.findViewById(R.id.priceText);
        holder.tradeTimeText = (TextView) v.findViewById(R.id.tradeTimeText);
        holder.stockNumText = (TextView) v.findViewById(R.id.stockNumText);
        holder.freezeFundText = (TextView) v.findViewById(R.id.freezeFundText);
        holder.entrustNumLayout = (RelativeLayout) v.findViewById(R.id.entrustNumLayout);
        holder.entrustNum = (TextView) v.findViewById(R.id.entrustNum);
    }

    private void initPositonView(PositionHolder holder, View v) {
        // The details control is looked up under detailsBtn, the ID itemListener matches for
        // position details; subscribeTV uses stock_info_subscribe.
        holder.stockLayout = (LinearLayout) v.findViewById(R.id.stockLayout);
        holder.stockName = (TextView) v.findViewById(R.id.stockName);
        holder.stockCode = (TextView) v.findViewById(R.id.stockCode);
        holder.profit = (TextView) v.findViewById(R.id.profit);
        holder.profitValue = (TextView) v.findViewById(R.id.profitValue);
        holder.newValue = (TextView) v.findViewById(R.id.newValue);
        holder.stockNum = (TextView) v.findViewById(R.id.stockNum);
        holder.stockCost = (TextView) v.findViewById(R.id.stockCost);
        holder.newPrice = (TextView) v.findViewById(R.id.newPrice);
        holder.positionNum = (TextView) v.findViewById(R.id.positionNum);
        holder.sellBtn = (RelativeLayout) v.findViewById(R.id.sellBtn);
        holder.buyBtn = (RelativeLayout) v.findViewById(R.id.buyBtn);
        holder.details = (RelativeLayout) v.findViewById(R.id.detailsBtn);
        holder.spaceline = (View) v.findViewById(R.id.spaceLine);

        holder.newPriceText = (TextView) v.findViewById(R.id.newPriceText);
        holder.newValueText = (TextView) v.findViewById(R.id.newValueText);
        holder.positionNumText = (TextView) v.findViewById(R.id.positionNumText);
        holder.profitValueText = (TextView) v.findViewById(R.id.profitValueText);
        holder.stockCostText = (TextView) v.findViewById(R.id.stockCostText);
        holder.stockNumText = (TextView) v.findViewById(R.id.stockNumText);

        holder.numTextLayout = (RelativeLayout) v.findViewById(R.id.numTextLayout);
        holder.positionTitleNum = (TextView) v.findViewById(R.id.positionTitleNum);
        holder.marketValue = (TextView) v.findViewById(R.id.marketValue);

        holder.subscribeTV = (TextView) v.findViewById(R.id.stock_info_subscribe);
    }

    private void initHistoryView(HistoryHolder holder, View v) {
        // The details control uses historyDetailsBtn, which itemListener routes to the
        // cleared-trade details request.
        holder.stockLayout = (LinearLayout) v.findViewById(R.id.stockLayout);
        holder.stockName = (TextView) v.findViewById(R.id.stockName);
        holder.stockCode = (TextView) v.findViewById(R.id.stockCode);
        holder.profitValue = (TextView) v.findViewById(R.id.profitValue);
        holder.profit = (TextView) v.findViewById(R.id.profit);
        holder.buyTotalValue = (TextView) v.findViewById(R.id.buyTotalValue);
        holder.sellTotalValue = (TextView) v.findViewById(R.id.sellTotalValue);
        holder.detailsBtn = (RelativeLayout) v.findViewById(R.id.historyDetailsBtn);
        holder.spaceline = (View) v.findViewById(R.id.spaceLine);

        holder.profitText = (TextView) v.findViewById(R.id.profitText);
        holder.buyTotalValueText = (TextView) v.findViewById(R.id.buyTotalValueText);
        holder.profitValueText = (TextView) v.findViewById(R.id.profitValueText);
        holder.sellTotalValueText = (TextView) v.findViewById(R.id.sellTotalValueText);

        holder.hPositionNumLayout = (RelativeLayout) v.findViewById(R.id.hPositionNumLayout);
        holder.hPositionNum = (TextView) v.findViewById(R.id.hPositionNum);

    }

}

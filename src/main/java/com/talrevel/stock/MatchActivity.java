/*
 * Shows one simulated-trading account: the owner's profile figures, current positions, open orders
 * and closed trades. The views are filled from server replies that arrive in updateViewData,
 * chosen by request id. onCreate reads the user and account ids from initRequest, adds the content
 * layout to the scroll view and binds the views. Pull-down re-sends initRequest, pull-up asks for
 * the next page of closed trades with request 106, and confirming the cancel dialog sends request
 * 44 for the order last tapped. Buttons in the three lists share itemListener, which reads each
 * row's stock object from the clicked view's tag.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.GeniusRankingManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.AccountDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.List;
import java.util.Map;

/**
 * Extends the scroll activity base, which supplies initRequest, titleNameView, titleRefreshBtn,
 * mScrollView and the request cache this class uses.
 */
public class MatchActivity extends SystemBasicScrollActivity {

    private LinearLayout matchLayout;
    /**
     * The viewed account's owner; it decides whether open orders are shown and is placed in the
     * share link.
     */
    private String userId;
    /**
     * Account whose closed-trade history pages are requested on pull-up.
     */
    private String accountId;
    private SmartImageView userImg;

    private TextView userName;
    private TextView firstTradeTime;

    private TextView rankingView;
    private TextView rateView;
    private TextView totalValueView;
    private TextView positionView;
    private TextView monthTradeView;
    private TextView winRateView;
    private TextView holdStockDayView;
    private TextView monthRateView;
    private TextView lastTradeTime;
    private TextView fundView;
    private TextView rateText;
    private TextView totalValueText;
    private TextView positionText;
    private TextView monthTradeText;
    private TextView fundText;
    private TextView winRateText;
    private TextView holdStockDayText;
    private TextView monthRateText;
    private TextView lastTradeTimeText;
    private TextView firstTradeText;

    private RelativeLayout positionTitleLayout;
    private RelativeLayout entrustTitleLayout;
    private RelativeLayout historyTitleLayout;
    private TextView positionTitle;
    private TextView entrustTitle;
    private TextView historyTitle;

    private RelativeLayout positionMoreBtn;
    private RelativeLayout entrustMoreBtn;
    private RelativeLayout histroyMoreBtn;

    private LinearLayout positionListLayout;
    private LinearLayout entrustListLayout;
    private LinearLayout historyListLayout;

    private RelativeLayout entrustLayout;
    private ImageView refreshImg;
    /**
     * Order picked by the last cancel-button tap; onDialogClick cancels this one, so it must be
     * set before the dialog is confirmed.
     */
    private EntrustStock entrustStock;

    /**
     * History page counter, reset to 1 by refreshData and incremented before each pull-up request.
     */
    private int curPage = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.match);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, such as a missing view or a failed cast, is printed, and the
        // binding steps after it are skipped.
        try {
            titleNameView.setText(initRequest.getMainTitleName());
            userId = initRequest.getUserId();
            accountId = initRequest.getId();

            refreshImg = (ImageView) findViewById(R.id.refreshImg);
            // The title-bar refresh button is reused as a share button: its icon is swapped, and
            // its click goes to btnListener's titleRefreshBtn case.
            refreshImg.setImageResource(R.drawable.menu_share);
            titleRefreshBtn.setOnClickListener(btnListener);

            // The content is inflated without a parent and added to the scroll view before the
            // lookups below, so findViewById can also reach views inside it.
            matchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.matchcontentlayout, null);
            mScrollView.addView(matchLayout);

            userImg = (SmartImageView) findViewById(R.id.userImg);
            userName = (TextView) findViewById(R.id.userName);
            firstTradeTime = (TextView) findViewById(R.id.tradeTime);
            rankingView = (TextView) findViewById(R.id.userRanking);
            rateView = (TextView) findViewById(R.id.rateValue);
            totalValueView = (TextView) findViewById(R.id.totalValue);
            positionView = (TextView) findViewById(R.id.position);
            monthTradeView = (TextView) findViewById(R.id.monthTrade);
            winRateView = (TextView) findViewById(R.id.winRate);
            holdStockDayView = (TextView) findViewById(R.id.holdStockDay);
            monthRateView = (TextView) findViewById(R.id.monthRate);
            lastTradeTime = (TextView) findViewById(R.id.lastTradeTime);
            fundView = (TextView) findViewById(R.id.fundValue);
            rateText = (TextView) findViewById(R.id.rateText);
            totalValueText = (TextView) findViewById(R.id.totalValueText);
            positionText = (TextView) findViewById(R.id.positionText);
            monthTradeText = (TextView) findViewById(R.id.monthTradeText);
            fundText = (TextView) findViewById(R.id.fundValueText);
            winRateText = (TextView) findViewById(R.id.winRateText);
            holdStockDayText = (TextView) findViewById(R.id.holdStockDayText);
            monthRateText = (TextView) findViewById(R.id.monthRateText);
            lastTradeTimeText = (TextView) findViewById(R.id.lastTradeTimeText);
            firstTradeText = (TextView) findViewById(R.id.tradeTimeText);

            positionTitleLayout = (RelativeLayout) findViewById(R.id.positionTitleLayout);
            entrustTitleLayout = (RelativeLayout) findViewById(R.id.entrustTitleLayout);
            historyTitleLayout = (RelativeLayout) findViewById(R.id.historyTitleLayout);
            positionTitleLayout.setOnClickListener(btnListener);
            entrustTitleLayout.setOnClickListener(btnListener);
            historyTitleLayout.setOnClickListener(btnListener);

            // All three section headers reuse one layout, so each title and more-button is looked
            // up inside its own header; an activity-wide lookup would return only the first match
            // for the shared id.
            positionTitle = (TextView) positionTitleLayout.findViewById(R.id.subTitleView);
            entrustTitle = (TextView) entrustTitleLayout.findViewById(R.id.subTitleView);
            historyTitle = (TextView) historyTitleLayout.findViewById(R.id.subTitleView);
            positionTitle.setText("持仓");
            entrustTitle.setText("当前委托");
            historyTitle.setText("历史交易");

            positionMoreBtn = (RelativeLayout) positionTitleLayout.findViewById(R.id.subTitleMoreBtn);
            entrustMoreBtn = (RelativeLayout) entrustTitleLayout.findViewById(R.id.subTitleMoreBtn);
            histroyMoreBtn = (RelativeLayout) historyTitleLayout.findViewById(R.id.subTitleMoreBtn);
            // The more-buttons are hidden. The lists are shown inline, and history grows through
            // pull-up instead.
            positionMoreBtn.setVisibility(View.GONE);
            entrustMoreBtn.setVisibility(View.GONE);
            histroyMoreBtn.setVisibility(View.GONE);

            positionListLayout = (LinearLayout) findViewById(R.id.positionListLayout);
            entrustListLayout = (LinearLayout) findViewById(R.id.entrustListLayout);
            historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);
            entrustLayout = (RelativeLayout) findViewById(R.id.entrustLayout);
            // Open orders and their cancel buttons are shown only when UserManager.isOwn reports
            // the viewed user as the current one.
            if (UserManager.isOwn(userId))
                entrustLayout.setVisibility(View.VISIBLE);
            else
                entrustLayout.setVisibility(View.GONE);

            // When CommonDataManager.screenHeight is under 1000, both the values and their labels
            // drop to text size 12.
            if (CommonDataManager.screenHeight < 1000) {
                rateView.setTextSize(12);
                totalValueView.setTextSize(12);
                positionView.setTextSize(12);
                monthTradeView.setTextSize(12);
                winRateView.setTextSize(12);
                holdStockDayView.setTextSize(12);
                monthRateView.setTextSize(12);
                lastTradeTime.setTextSize(12);
                fundView.setTextSize(12);
                firstTradeTime.setTextSize(12);

                rateText.setTextSize(12);
                totalValueText.setTextSize(12);
                positionText.setTextSize(12);
                monthTradeText.setTextSize(12);
                fundText.setTextSize(12);
                winRateText.setTextSize(12);
                holdStockDayText.setTextSize(12);
                monthRateText.setTextSize(12);
                lastTradeTimeText.setTextSize(12);
                firstTradeText.setTextSize(12);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the share link from a fixed base, the viewed user id and a fixed /1 segment. When
     * UserManager.isExist() is true it then adds a slash and the current user's id. For userid 42
     * and current user 7 the path ends in user/42/1/7; with no current user it ends in user/42/1.
     */
    private String getShareUrl(String userid) {
        StringBuffer sb = new StringBuffer();
        sb.append("http://www.sharehost.example/user/");
        sb.append(userid);
        sb.append("/1");
        if (UserManager.isExist()) {
            sb.append("/");
            sb.append(UserManager.userInfo.getUserId());
        }
        return sb.toString();
    }

    /**
     * Handles only the title-bar button, which now acts as share; clicks on any other view are
     * ignored.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleRefreshBtn:
                    // The share text uses the name and monthly yield as they stand in the views
                    // when tapped. The toast wording differs for one's own account and someone
                    // else's.
                    String tempName = userName.getText().toString();
                    String monthRate = monthRateView.getText().toString();
                    openUserShare(tempName + "的账户收益", "Ta在牛股王参加了模拟股票交易，月均收益为" + monthRate + "!下载牛股王客户端，还可免费跟踪Ta的交易动态!", getShareUrl(userId), 2, userId);
                    if (UserManager.isOwn(userId))
                        ToastTool.showToast("分享我的收益");
                    else
                        ToastTool.showToast("分享Ta的收益");
                    break;
            }
        }
    };

    /**
     * Shared by every button in the list rows; each case casts the clicked view's tag to the stock
     * type its row was bound with.
     */
    View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.detailsBtn: {
                    PositionStock stock = (PositionStock) v.getTag();
                    // Opens details for an open position. It passes 0 where the historyDetailsBtn
                    // case passes 1, and it passes the stock's own user id where that case passes
                    // userId.
                    RequestManager.requestUserPosition(54, stock.getListId(), 0, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), stock.getUserId(), true);
                    break;
                }
                // Sell and buy both open TradeActivity with a context built from the row's stock
                // and -1 as first argument. Sell sets buy/sell type 1; buy sets 0 and also sets
                // type 4.
                case R.id.sellBtn: {
                    PositionStock stock = (PositionStock) v.getTag();
                    ActivityRequestContext mActivityRequestContext = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), "");
                    mActivityRequestContext.setBuySellType(1);
                    moveNextActivity(TradeActivity.class, mActivityRequestContext);
                    break;
                }
                case R.id.buyBtn: {
                    PositionStock stock = (PositionStock) v.getTag();
                    ActivityRequestContext mActivityRequestContext = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), "");
                    mActivityRequestContext.setBuySellType(0);
                    mActivityRequestContext.setType(4);
                    moveNextActivity(TradeActivity.class, mActivityRequestContext);
                    break;
                }
                case R.id.historyDetailsBtn: {
                    ClearStock stock = (ClearStock) v.getTag();
                    RequestManager.requestUserPosition(54, stock.getListID(), 1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), userId, true);
                    break;
                }
                case R.id.cancelBtn: {
                    //撤单
                    entrustStock = (EntrustStock) v.getTag();
                    DialogTool.showDialog("是否撤单?", true, "");
                    break;
                }
                // 13, 14 and 15 are the numbers this class passes to ListViewTools for the
                // position, open-order and closed-trade lists, so the tag may hold any of the
                // three stock types. Each branch copies the same four fields. A tag of another
                // type leaves all four as empty strings before the move to the stock page.
                case 13:
                case 14:
                case 15: {
                    Object tag = v.getTag();
                    String innerCode = "";
                    String stockCode = "";
                    String stockName = "";
                    String stockMarket = "";
                    if (tag instanceof PositionStock) {
                        PositionStock stock = (PositionStock) tag;
                        innerCode = stock.getInnerCode();
                        stockCode = stock.getStockCode();
                        stockName = stock.getStockName();
                        stockMarket = stock.getStockMarket();
                    } else if (tag instanceof EntrustStock) {
                        EntrustStock stock = (EntrustStock) tag;
                        innerCode = stock.getInnerCode();
                        stockCode = stock.getStockCode();
                        stockName = stock.getStockName();
                        stockMarket = stock.getStockMarket();
                    } else if (tag instanceof ClearStock) {
                        ClearStock stock = (ClearStock) tag;
                        innerCode = stock.getInnerCode();
                        stockCode = stock.getStockCode();
                        stockName = stock.getStockName();
                        stockMarket = stock.getStockMarket();
                    }
                    // The request command is chosen from the market string through StockManager.
                    RequestManager.moveToStock(StockManager.getRequestCommand(stockMarket), innerCode, stockCode, stockName, stockMarket);
                    break;
                }
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Paging restarts, then the request the activity was opened with is queued again.
        curPage = 1;
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // refreshComplete runs for every reply, whatever its id.
        refreshComplete();
        // Reply with the whole account, parsed into a map whose keys are account, stock, delegate
        // and clear; each list is applied only if present.
        if (requestID == 53) {
            Map<String, List<?>> dataMap = AccountDataParseUtil.parseAccount(result, userId);
            if (dataMap != null) {
                List<AccountData> accountList = (List<AccountData>) dataMap.get("account");
                // Only the first account entry is used, and an empty list leaves the profile views
                // unchanged. Rates go through ImageUtil.getRateValue, dates through
                // CommonUtils.formatDate, and the other figures are set as received.
                if (accountList != null && accountList.size() > 0) {
                    AccountData data = accountList.get(0);
                    userName.setText(data.getUserName());
                    firstTradeTime.setText(CommonUtils.formatDate(data.getFirstTradeTime()));
                    rankingView.setText(GeniusRankingManager.getRankNo(data.getRanked()));
                    rateView.setText(ImageUtil.getRateValue(data.getYield(), false));
                    totalValueView.setText(data.getTotalAssets());
                    positionView.setText(ImageUtil.getRateValue(data.getPosition(), false));
                    monthTradeView.setText(data.getMonthTradeNumber());
                    winRateView.setText(ImageUtil.getRateValue(data.getWinRate(), false));
                    holdStockDayView.setText(data.getAvgHoldingDay());
                    monthRateView.setText(ImageUtil.getRateValue(data.getMonthYield(), false));
                    lastTradeTime.setText(CommonUtils.formatDate(data.getLastTradeTime()));
                    fundView.setText(data.getAvaliableAsset());
                    userImg.setImageUrl(data.getLogoPhotoUrl(), R.drawable.user_male);
                    // The history count comes from the account's clear total, not from the size of
                    // the list, which pull-up later extends.
                    historyTitle.setText("历史交易(" + data.getClearTotal() + ")");
                }
                List<PositionStock> stockList = (List<PositionStock>) dataMap.get("stock");
                if (stockList != null) {
                    // Titles show the list size; for example, three positions give the positions
                    // title followed by (3).
                    positionTitle.setText("持仓(" + stockList.size() + ")");
                    ListViewTools.setData(this, positionListLayout, R.layout.sellstockitem, stockList, 13, itemListener);
                }
                List<EntrustStock> delegateList = (List<EntrustStock>) dataMap.get("delegate");
                if (delegateList != null) {
                    entrustTitle.setText("当前委托(" + delegateList.size() + ")");
                    ListViewTools.setData(this, entrustListLayout, R.layout.cancelstockitem, delegateList, 14, itemListener);
                }

                List<ClearStock> clearList = (List<ClearStock>) dataMap.get("clear");
                if (clearList != null) {
                    ListViewTools.setData(this, historyListLayout, R.layout.historystockitem, clearList, 15, itemListener);
                }
            }
        } else if (requestID == 44) {
            // Reply to the cancel sent from onDialogClick. On result "1" the account is reloaded;
            // the server message is shown in both cases.
            UserData data = UserDataParseUtil.getUserResultData(result);
            if (data != null) {
                if (data.getResult().equals("1")) {
                    addRequestToRequestCache(initRequest);
                    ToastTool.showToast(data.getMessage());
                } else {
                    ToastTool.showToast(data.getMessage());
                }
            }
        } else if (requestID == 106) {
            // Reply to a pull-up page. A non-empty page is appended to the history list after
            // setHide; an empty or null page calls setEnd instead.
            List<ClearStock> clearList = AccountDataParseUtil.parseHistort(result);
            if (clearList != null && clearList.size() > 0) {
                setHide();
                ListViewTools.addData(this, historyListLayout, R.layout.historystockitem, clearList, 15, itemListener);
            } else {
                setEnd();
            }
        }
    }

    @Override
    public void onDialogClick() {
        // Cancels the order saved by the last cancelBtn tap; the reply returns as request 44.
        RequestManager.requestTradeCancel(44, entrustStock.getDelegateID());
    }

    @Override
    protected void pullDownRefresh() {
        // 从网络获取最新数据
        refreshData();
        setStrat();
    }

    @Override
    protected void pullUpToRefresh() {
        // The page number is advanced before the request, so the first pull-up after a refresh
        // asks for page 2 of accountId's history; the reply comes back as request 106.
        curPage++;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(106);
        activityRequestContext.setId(accountId);
        activityRequestContext.setCurPage(curPage);
        addRequestToRequestCache(activityRequestContext);
    }

}

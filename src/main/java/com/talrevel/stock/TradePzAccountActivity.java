/*
 * Shows one financed trading account: its money summary, open positions, pending orders and past
 * trades, and sends the user on to buy, sell, cancel, extend, add-money, search and detail
 * screens. Every server call uses request ID 133 with a type code: refreshData sends type 2 on
 * resume and on pull-down, the handler sends type 30 after the sell-all confirmation, and
 * onDialogClick sends type 6 for the order saved when a cancel button was tapped. updateViewData
 * parses each 133 reply and branches on its bizcode: a detail reply fills the fields and rebuilds
 * all three lists, while cancel and sell-all replies show the server message and then refresh. The
 * reward and account-used flags come from the launching request, and displayInfo comes from the
 * latest reply; together they decide which buttons act.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradePzAccInfoData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

import java.util.List;

/**
 * Screen for a single account, identified by accountId, whose content scrolls inside the base
 * class's pull-to-refresh container.
 */
public class TradePzAccountActivity extends SystemBasicScrollActivity {

    /**
     * Summary values, rewritten from each queryaccountdetail reply.
     */
    private TextView fundText, profitText, usedText, depositText, closeText, endDateText, positionText, freezeText, giveText, alertText;

    private View btnSpaceView;

    private TextView positionNum, marketValue;
    private TextView hPositionNum, entrustNum;
    private LinearLayout positionListLayout, hPositionListLayout, entrustListLayout;
    private RelativeLayout entrustNumLayout, hPositionNumLayout, numTextLayout;
    private LinearLayout topTitleLayout, accountBtnLayout;
    private ImageView titleDownImg;


    private String accountId;
    private boolean hasReward;// when set, extend and add-money only show the reward tip
    private boolean accountUsed;// when set, the account button bar is hidden

    /**
     * Column count passed to ListViewTools.setTradeData for each of the three lists.
     */
    private int columnCount = 2;

    private LinearLayout rootLayout;

    private Button buyBtn, clearAccountBtn, extendBtn, addMoneyBtn;

    /**
     * Starts false, so the title bar opens nothing until a reply sets it to true.
     */
    private boolean displayInfo = false;

    /**
     * Local default text; each detail reply replaces it with the server's reward tip, which is
     * then shown when hasReward blocks extend or add-money.
     */
    private String rewardTip = "免费实盘无此功能";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initRequest is supplied by the base class; the id, reward and used flags are copied once
        // here, so later changes to initRequest do not change them.
        accountId = initRequest.getId();
        hasReward = initRequest.isRewardBoo();
        accountUsed = initRequest.isAccountUsedBoo();

        // Limits the refresh container to the height AppEnvironment reports as remaining, so the
        // header stays outside the scrolling area.
        int h = AppEnvironment.getRemainingHeight(44, TradePzAccountActivity.this);
        refreshScrollView.getLayoutParams().height = h;

        // The account layout is added to the scroll view before the findViewById calls below,
        // because those calls search the activity's view tree.
        rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trade_pz_account, null);
        scrollView.addView(rootLayout);

        topTitleLayout = (LinearLayout) findViewById(R.id.topTitleLayout);
        titleDownImg = (ImageView) findViewById(R.id.titleDownImg);
        titleDownImg.setImageResource(R.drawable.pzaccountinfo);


        titleNameView.setText(initRequest.getTitle());

        talkBtn.setVisibility(View.VISIBLE);

        // The base class's talk button is reused as a query entry, and its click opens
        // TradeSearchActivity.
        talkText.setText("查询");

        fundText = (TextView) findViewById(R.id.fundText);
        profitText = (TextView) findViewById(R.id.profitText);
        usedText = (TextView) findViewById(R.id.usedText);
        depositText = (TextView) findViewById(R.id.depositText);
        closeText = (TextView) findViewById(R.id.closeText);
        endDateText = (TextView) findViewById(R.id.endDateText);
        positionText = (TextView) findViewById(R.id.positionText);
        freezeText = (TextView) findViewById(R.id.freezeText);
        giveText = (TextView) findViewById(R.id.giveText);
        alertText = (TextView) findViewById(R.id.alertText);
        btnSpaceView = (View) findViewById(R.id.btnSpaceView);
        accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);

        positionListLayout = (LinearLayout) findViewById(R.id.positionListLayout);
        hPositionListLayout = (LinearLayout) findViewById(R.id.hPositionListLayout);
        entrustListLayout = (LinearLayout) findViewById(R.id.entrustListLayout);

        entrustNumLayout = (RelativeLayout) findViewById(R.id.entrustNumLayout);
        entrustNum = (TextView) findViewById(R.id.entrustNum);

        hPositionNumLayout = (RelativeLayout) findViewById(R.id.hPositionNumLayout);
        numTextLayout = (RelativeLayout) findViewById(R.id.numTextLayout);

        positionNum = (TextView) findViewById(R.id.positionNum);
        marketValue = (TextView) findViewById(R.id.marketValue);
        hPositionNum = (TextView) findViewById(R.id.hPositionNum);


        buyBtn = (Button) findViewById(R.id.buyBtn);
        clearAccountBtn = (Button) findViewById(R.id.clearAccountBtn);
        extendBtn = (Button) findViewById(R.id.extendBtn);
        addMoneyBtn = (Button) findViewById(R.id.addMoneyBtn);

        buyBtn.setOnClickListener(clickListener);
        clearAccountBtn.setOnClickListener(clickListener);
        extendBtn.setOnClickListener(clickListener);
        addMoneyBtn.setOnClickListener(clickListener);
        talkBtn.setOnClickListener(clickListener);

        // The count headers stay hidden until a reply brings a list that has items.
        numTextLayout.setVisibility(View.GONE);
        entrustNumLayout.setVisibility(View.GONE);
        hPositionNumLayout.setVisibility(View.GONE);

        // When the account is marked used, the button bar is replaced by a spacer, so buy,
        // sell-all, extend and add-money cannot be reached.
        if (accountUsed) {
            accountBtnLayout.setVisibility(View.GONE);
            btnSpaceView.setVisibility(View.VISIBLE);
        }

        // Screens of 1000 pixels or less use a smaller profit font.
        if (AppEnvironment.screenHeight <= 1000) {
            profitText.setTextSize(20.0f);
        }

    }


    /**
     * Sends a cancel (type 6) for the order stored in entrustStock, which is set when a row's
     * cancel button is tapped just before the confirm dialog appears.
     */
    @Override
    public void onDialogClick() {

        ActivityRequestContext requestContext = new ActivityRequestContext();

        requestContext.setRequestID(133);

        requestContext.setType(6);

        requestContext.setOrderNO(entrustStock.getDelegateID());

        requestContext.setId(accountId);

        addRequestToRequestCache(requestContext);

    }


    /**
     * Refreshing on every resume means the data is fresh again after returning from trade, extend
     * or add-money screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }


    /**
     * Plain account query (type 2); the reply goes through updateViewData.
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();

        requestContext.setRequestID(133);

        requestContext.setType(2);

        requestContext.setId(accountId);

        addRequestToRequestCache(requestContext);
    }

    /**
     * Only the base frame is set here; the account content is inflated separately in onCreate.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.tradepz);
    }

    /**
     * 界面点击处理事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buyBtn) {
                // Opens a blank buy ticket (buy/sell type 0) for this account, with trade type 2,
                // the same value used for every trade started from this screen.
                ActivityRequestContext request = new ActivityRequestContext(-1);
                request.setId(accountId);
                request.setBuySellType(0);
                request.setUserTradeType(2);
                moveNextActivity(TradeActivity.class, request);
            } else if (id == R.id.talkBtn) {
                ActivityRequestContext request = new ActivityRequestContext();
                request.setUserTradeType(2);
                request.setId(accountId);
                moveNextActivity(TradeSearchActivity.class,
                        request);
            } else if (id == R.id.clearAccountBtn) {
                // The handler is passed to the dialog so that confirming can reach handleMessage,
                // where message 0 sends the sell-all request.
                new CustomDialog(TradePzAccountActivity.this, 0, handler,
                        true, "", "将以市价卖出全部可卖股票").show();
            } else if (id == R.id.extendBtn) {

                // Accounts with a reward only get the tip toast here and never open the extend
                // screen; add-money below follows the same rule.
                if (hasReward) {
                    ToastTool.showToast(rewardTip);
                    return;
                }

                ActivityRequestContext request = new ActivityRequestContext();
                request.setId(accountId);
                moveNextActivity(TradePzApplyMoreActivity.class, request);
            } else if (id == R.id.addMoneyBtn) {

                if (hasReward) {
                    ToastTool.showToast(rewardTip);
                    return;
                }

                ActivityRequestContext request = new ActivityRequestContext();
                request.setId(accountId);
                moveNextActivity(TradePzAddMoneyActivity.class, request);
            } else if (id == R.id.topTitleLayout) {

                // Needed because the title listener is attached once a reply sets displayInfo but
                // is never removed, so a later reply that clears the flag must be checked here.
                if (!displayInfo) {
                    return;
                }

                ActivityRequestContext request = new ActivityRequestContext();
                request.setId(accountId);
                // The used flag is passed on so the info screen knows the account's state.
                request.setAccountUsedBoo(accountUsed);
                moveNextActivity(TradePzAccountInfoActivity.class,
                        request);
            } else if (id == R.id.quiteBroker) {
                finish();
            } else if (id == R.id.backBtn) {
                finish();
            }
        }
    };

    /**
     * 撤单时的参数
     */
    private EntrustStock entrustStock;

    /**
     * 界面handler
     */
    Handler handler = new Handler() {

        // Message 0 is the sell-all confirmation; other messages are ignored.
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {

                ActivityRequestContext requestContext = new ActivityRequestContext();

                requestContext.setRequestID(133);

                requestContext.setType(30);

                requestContext.setId(accountId);

                // The sell-all context becomes initRequest, which updateViewData passes to
                // TradePzLoginManager.handleTradeResponse; it stays in place after later
                // refreshes.
                initRequest = requestContext;

                addRequestToRequestCache(requestContext);

            }

        }
    };

    /**
     * item项点击事件
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        // Handles taps in list rows; each branch casts the view tag to the stock type that row
        // carries.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sellBtn) {
                PositionStock stock = (PositionStock) v.getTag();
                // Sell ticket (type 1) pre-filled with the held stock; the buy branch below
                // differs only in type 0.
                ActivityRequestContext context = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                context.setUserTradeType(2);
                context.setBuySellType(1);
                context.setId(accountId);
                moveNextActivity(TradeActivity.class, context);
            } else if (id == R.id.buyBtn) {
                PositionStock stock = (PositionStock) v.getTag();
                ActivityRequestContext context = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                context.setUserTradeType(2);
                context.setBuySellType(0);
                context.setId(accountId);
                moveNextActivity(TradeActivity.class, context);
            } else if (id == R.id.stockLayout || id == 15 || id == 14) {
                try {
                    // Empty defaults mean that a tag of any other type leaves inner empty, and the
                    // check below then stops the call.
                    String name = "", code = "", inner = "", market = "";
                    Object tag = v.getTag();
                    if (tag instanceof PositionStock) {
                        PositionStock stock = (PositionStock) tag;
                        name = stock.getStockName();
                        code = stock.getStockCode();
                        inner = stock.getInnerCode();
                        market = stock.getStockMarket();
                    } else if (tag instanceof EntrustStock) {
                        EntrustStock stock = (EntrustStock) tag;
                        name = stock.getStockName();
                        code = stock.getStockCode();
                        inner = stock.getInnerCode();
                        market = stock.getStockMarket();
                    } else if (tag instanceof ClearStock) {
                        ClearStock stock = (ClearStock) tag;
                        name = stock.getStockName();
                        code = stock.getStockCode();
                        inner = stock.getInnerCode();
                        market = stock.getStockMarket();
                    }

                    // Without an inner code the quote screen cannot be opened, so the tap does
                    // nothing.
                    if (inner == null || "".equals(inner)) {
                        return;
                    }

                    int marketId = MarketTypeUtil.getMarketId(market);

                    RequestManager2.openFundOrStock(marketId, inner, code,
                            name, market);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.detailsBtn) {
                // The context is handed to TradePzDetailsActivity rather than sent here: type 11
                // with the position's list id for holdings, and type 12 with the cleared stock's
                // id in the next branch.
                PositionStock stock = (PositionStock) v.getTag();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(133);
                requestContext.setType(11);
                requestContext.setUserTradeType(2);
                requestContext.setId(accountId);
                requestContext.setFid(stock.getListId());
                moveNextActivity(TradePzDetailsActivity.class, requestContext);

            } else if (id == R.id.historyDetailsBtn) {
                ClearStock stock = (ClearStock) v.getTag();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(133);
                requestContext.setType(12);
                requestContext.setUserTradeType(2);
                requestContext.setId(accountId);
                requestContext.setFid(stock.getListID());
                moveNextActivity(TradePzDetailsActivity.class, requestContext);
            } else if (id == R.id.cancelBtn) {
                // Stores the order for onDialogClick to read once the cancel is confirmed.
                entrustStock = (EntrustStock) v.getTag();
                DialogHelper.showTitledConfirm("是否撤单?", true,
                        "");
            }
        }
    };

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Stops the pull-down spinner for every reply, whatever the request id.
        refreshComplete();
        if (requestId == 133) {

            TradePzAccInfoData tradeInfo = TradePzResponseParser.parseAccountInfo(result);
            // A true result means the login manager has dealt with the reply, for example with an
            // error or a login state, so the screen is not updated.
            if (TradePzLoginManager.handleTradeResponse(tradeInfo, this, initRequest)) {
                return;
            }
            if (tradeInfo.getBizcode().equals("queryaccountdetail")) {
                fundText.setText(tradeInfo.getTotalAsset());

                // The profit colour comes from the profit string, with the same rule used for
                // price changes.
                profitText.setTextColor(StockDisplayUtils.colorForChangeVariant(tradeInfo.getProfit()));

                profitText.setText(tradeInfo.getProfit());
                usedText.setText(tradeInfo.getAvailable());
                depositText.setText(tradeInfo.getInitMomey());
                closeText.setText(tradeInfo.getStopMoney());
                endDateText.setText(tradeInfo.getClearDate());
                positionText.setText(tradeInfo.getStockRate());
                freezeText.setText(tradeInfo.getPendingVal());
                giveText.setText(tradeInfo.getGrantMoney());
                alertText.setText(tradeInfo.getAlertMoney());
                marketValue.setText(tradeInfo.getTotalMarket());

                rewardTip = tradeInfo.getRewardTip();

                displayInfo = tradeInfo.isDisplayInfoBoo();

                // The down arrow and the title click appear only when the server allows the info
                // screen.
                if (displayInfo) {
                    titleDownImg.setVisibility(View.VISIBLE);
                    topTitleLayout.setOnClickListener(clickListener);
                } else {
                    titleDownImg.setVisibility(View.GONE);
                }

                // A null list clears the rows and hides the header. An empty list still sets the
                // count to "持仓(0)" and calls setTradeData with no items, while the header stays
                // hidden.
                List<PositionStock> list = tradeInfo.getPositionList();
                if (list != null) {
                    positionNum.setText("持仓(" + list.size() + ")");
                    if (list.size() <= 0) {
                        numTextLayout.setVisibility(View.GONE);
                    } else {
                        numTextLayout.setVisibility(View.VISIBLE);
                    }
                    ListViewTools.setTradeData(this, positionListLayout,
                            R.layout.sellstockitem_, list, 13, columnCount,
                            itemClickListener);
                } else {
                    numTextLayout.setVisibility(View.GONE);
                    if (positionListLayout.getRootView() != null) {
                        positionListLayout.removeAllViews();
                    }
                }

                // Unlike the other two lists, the entrust count text is only rewritten when the
                // list is non-empty.
                List<EntrustStock> entrusList = tradeInfo.getEntrustList();//委托
                if (entrusList != null) {
                    if (entrusList.size() <= 0) {
                        entrustNumLayout.setVisibility(View.GONE);
                    } else {
                        entrustNumLayout.setVisibility(View.VISIBLE);
                        entrustNum.setText("当前委托(" + entrusList.size() + ")");
                    }
                    ListViewTools.setTradeData(this, entrustListLayout,
                            R.layout.cancelstockitem_, entrusList, 14,
                            columnCount, itemClickListener);
                } else {
                    entrustNumLayout.setVisibility(View.GONE);
                    if (entrustListLayout.getRootView() != null) {
                        entrustListLayout.removeAllViews();
                    }
                }
                // History follows the position rule: a null list clears the rows, and an empty one
                // shows a count of 0 with its header hidden.
                List<ClearStock> historyList = tradeInfo.getHistoryList();
                if (historyList != null) {
                    hPositionNum.setText("历史交易(" + historyList.size() + ")");
                    if (historyList.size() <= 0) {
                        hPositionNumLayout.setVisibility(View.GONE);
                    } else {
                        hPositionNumLayout.setVisibility(View.VISIBLE);
                    }
                    ListViewTools.setTradeData(this, hPositionListLayout,
                            R.layout.historystockitem_, historyList, 15,
                            columnCount, itemClickListener);

                } else {
                    hPositionNumLayout.setVisibility(View.GONE);
                    if (hPositionListLayout.getRootView() != null) {
                        hPositionListLayout.removeAllViews();
                    }
                }
            } else if (tradeInfo.getBizcode().equals("cancel")) {
                ToastTool.showToast(tradeInfo.getErrorInfo());
                refreshData();
            } else if (tradeInfo.getBizcode().equals("sellall")) {
                ToastTool.showToast(tradeInfo.getErrorInfo());
                refreshData();
            }
        }

    }

    /**
     * The screen loads everything in one reply, so pulling up does nothing.
     */
    @Override
    protected void pullUpToRefresh() {

    }

}

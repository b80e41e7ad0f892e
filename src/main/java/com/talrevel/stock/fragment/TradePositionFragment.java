/*
 * Shows a trading account's summary and its holdings, pending orders and closed trades inside a
 * pull-to-refresh scroll view. It has two data paths chosen by tradeType. When tradeType is 0,
 * holdings come from the TradeDetailsActivity trade manager as paged 3203 packets, and realIndex
 * holds the next start row. Any other value queues request 53 for the whole account, pages more
 * history through request 106 keyed by curPage, and refreshes after a cancel reply arrives as
 * request 44. Every reply comes back through updateViewData, and every row is built by
 * ListViewTools with itemListener handling the taps.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.AccountDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.fragment.basic.SystemBasicScrollFragment;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradePositionFragment extends SystemBasicScrollFragment implements TradeInterface {
    private LinearLayout positionListLayout, hPositionListLayout, entrustListLayout, positionLayout;
    private TextView positionNum, hPositionNum, entrustNum;
    private TextView winRateView, rankingView, totalRateView, totalValueView, usedValueView, dayProfitView, positionView,
            periodView, monthTradeView, monthRateView, firstTradeView, maxBackView, lastTradeTime, marketValue;
    private RelativeLayout realLayout, numTextLayout, hPositionNumLayout;
    private String accountId;
    /**
     * Starts at -1, which is not 0, so the fragment takes the request-53 path unless
     * setTradeType(0) is called before onActivityCreated.
     */
    private int tradeType = -1;
    /**
     * Set when the cancel button on a pending-order row is tapped and read later by onDialogClick,
     * so a cancel tap must come before the dialog confirmation.
     */
    private EntrustStock entrustStock;
    private Button buyBtn;
    private LinearLayout virtualLayout;
    /**
     * Page number for history paging: pull-down resets it to 1 and each pull-up raises it before
     * sending request 106, so the first pull-up asks for page 2.
     */
    private int curPage = 1;
    private TextView realTotalValue, realusedValue;
    /**
     * Start row for the next 3203 packet: 0 means the list is replaced, and each non-empty reply
     * advances it by its row count.
     */
    private int realIndex = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullScrollView.getLayoutParams().height = CommonDataManager.getRectHeight(44, activity);
        mPullScrollView.setPullLoadEnabled(true);
        // The inflated layout must be added to mScrollView before the lookups below, because
        // activity.findViewById only searches views already attached to the activity.
        positionLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.position1, null);
        mScrollView.addView(positionLayout);
        positionListLayout = (LinearLayout) activity.findViewById(R.id.positionListLayout);
        hPositionListLayout = (LinearLayout) activity.findViewById(R.id.hPositionListLayout);
        entrustListLayout = (LinearLayout) activity.findViewById(R.id.entrustListLayout);

        hPositionNumLayout = (RelativeLayout) activity.findViewById(R.id.hPositionNumLayout);
        numTextLayout = (RelativeLayout) activity.findViewById(R.id.numTextLayout);

        virtualLayout = (LinearLayout) activity.findViewById(R.id.virtualLayout);
        realLayout = (RelativeLayout) activity.findViewById(R.id.realLayout);
        virtualLayout.setVisibility(View.GONE);
        realLayout.setVisibility(View.VISIBLE);

        positionNum = (TextView) activity.findViewById(R.id.positionNum);
        marketValue = (TextView) activity.findViewById(R.id.marketValue);
        hPositionNum = (TextView) activity.findViewById(R.id.hPositionNum);
        entrustNum = (TextView) activity.findViewById(R.id.entrustNum);
        monthRateView = (TextView) activity.findViewById(R.id.monthRate);
        maxBackView = (TextView) activity.findViewById(R.id.maxBackValue);
        winRateView = (TextView) activity.findViewById(R.id.winRate);
        rankingView = (TextView) activity.findViewById(R.id.userRanking);
        totalRateView = (TextView) activity.findViewById(R.id.totalRate);
        totalValueView = (TextView) activity.findViewById(R.id.totalValue);
        usedValueView = (TextView) activity.findViewById(R.id.usedValue);
        dayProfitView = (TextView) activity.findViewById(R.id.dayProfit);
        positionView = (TextView) activity.findViewById(R.id.position);
        periodView = (TextView) activity.findViewById(R.id.period);
        monthTradeView = (TextView) activity.findViewById(R.id.monthTrade);
        firstTradeView = (TextView) activity.findViewById(R.id.firstTrade);
        lastTradeTime = (TextView) activity.findViewById(R.id.lastTradeTime);
        buyBtn = (Button) activity.findViewById(R.id.buyBtn);
        buyBtn.setOnClickListener(btnListener);

        realTotalValue = (TextView) activity.findViewById(R.id.realTotalValue);
        realusedValue = (TextView) activity.findViewById(R.id.realusedValue);
        realTotalValue.setText("364823842");
        realusedValue.setText("79827938");

        // Trade type 0 hides the history and pending-order sections and loads holdings through the
        // trade manager starting at row 0; other types show history and ask for the whole account
        // through request 53.
        if (tradeType == 0) {
            activity.findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(activity.getColor(R.color.color_real_bg));
            hPositionListLayout.setVisibility(View.GONE);
            hPositionNumLayout.setVisibility(View.GONE);
            numTextLayout.setVisibility(View.GONE);
            entrustListLayout.setVisibility(View.GONE);

            realIndex = 0;
            requestRealData();
        } else {
            activity.findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(activity.getColor(R.color.color_main_bg));
            hPositionListLayout.setVisibility(View.VISIBLE);
            hPositionNumLayout.setVisibility(View.VISIBLE);
            numTextLayout.setVisibility(View.VISIBLE);
            ActivityRequestContext trequestContext = new ActivityRequestContext();
            trequestContext.setRequestID(53);
            trequestContext.setUserId(UserManager.userInfo.getUserId());
            trequestContext.setId(accountId);
            activity.addRequestToRequestCache(trequestContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTradeType(this.tradeType);
    }

    @Override
    protected void pullDownRefresh() {
        if (tradeType == 0) {
            realIndex = 0;
            requestRealData();
        } else {
            curPage = 1;
            ActivityRequestContext trequestContext = new ActivityRequestContext();
            trequestContext.setRequestID(53);
            trequestContext.setUserId(UserManager.userInfo.getUserId());
            trequestContext.setId(accountId);
            activity.addRequestToRequestCache(trequestContext);
        }
        enablePullLoad();
    }

    @Override
    protected void pullUpRefresh() {
        if (tradeType == 0) {
            requestRealData();
        } else {
            curPage += 1;
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(106);
            requestContext.setId(accountId);
            requestContext.setCurPage(curPage);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Handles replies by request ID: 53 fills the summary and all three lists, 106 appends history
     * rows or marks the end, and 44 reports a cancel result. The pull-down indicator is closed
     * first whatever the ID is.
     */
    public void updateViewData(int requestID, String resultStr) {
        super.completePullDownRefresh();
        if (requestID == 53) {
            // The parsed map keys its lists as "account", "stock", "delegate" and "clear", and any
            // key may be missing, so each list is checked for null on its own.
            Map<String, List<?>> list = AccountDataParseUtil.parseAccount(resultStr, UserManager.userInfo.getUserId());
            if (list != null) {
                List<?> accountList = list.get("account");
                // Only the first account entry is shown, and an empty list leaves the summary
                // views unchanged.
                if (accountList != null && accountList.size() > 0) {
                    AccountData account = (AccountData) accountList.get(0);

                    firstTradeView.setText(CommonUtils.formatDate(account.getFirstTradeTime()));
                    maxBackView.setText(account.getEquity());
                    rankingView.setText(account.getRanked());
                    totalRateView.setText(ImageUtil.getValue((account.getYieldView())));
                    totalValueView.setText(account.getTotalAssets());
                    positionView.setText(ImageUtil.getRateValue(account.getPosition(), false));
                    monthTradeView.setText(account.getMonthTradeNumber() + "(次)");
                    winRateView.setTextColor(ImageUtil.getColor(account.getWinRate()));
                    winRateView.setText(ImageUtil.getRateValue(account.getWinRate(), false));

                    periodView.setText(account.getAvgHoldingDay() + "(天)");
                    monthRateView.setText(ImageUtil.getRateValue(account.getMonthYield(), false));
                    lastTradeTime.setText(CommonUtils.formatDate(account.getLastTradeTime()));
                    dayProfitView.setTextColor(ImageUtil.getValueColor_(account.getDayProfit()));
                    dayProfitView.setText(account.getDayProfit());
                    usedValueView.setText(account.getAvaliableAsset());
                    marketValue.setText(account.getTotalMarketAssets());
                    // A yield text starting with "-" paints the virtual panel and its title bar
                    // with the red background, and any other text uses the green one.
                    if (account.getYieldView().startsWith("-")) {
                        virtualLayout.setBackgroundColor(
                                getActivity().getResources().getColor(R.color.color_profit_red_bg));
                        activity.findViewById(R.id.trade_virtual_title_layout).setBackgroundColor(
                                activity.getResources().getColor(R.color.color_profit_red_bg) );
                    } else {
                        virtualLayout.setBackgroundColor(
                                getActivity().getResources().getColor(R.color.color_profit_green_bg));
                        activity.findViewById(R.id.trade_virtual_title_layout).setBackgroundColor(
                                activity.getResources().getColor(R.color.color_profit_green_bg) );
                    }
                    hPositionNum.setText("历史交易(" + account.getClearTotal() + ")");
                }

                List<PositionStock> array = (List<PositionStock>) list.get("stock");
                if (array != null) {
                    // The holdings count in the header is the size of the list just parsed, so it
                    // matches the rows drawn below it.
                    positionNum.setText("持仓(" + array.size() + ")");
                    // The numbers 13, 14 and 15 passed to ListViewTools go with the holding,
                    // pending-order and history row layouts, and 15 and 14 are also the view IDs
                    // checked in itemListener.
                    ListViewTools.setTradeData(activity, positionListLayout, R.layout.sellstockitem_, array, 13, this.tradeType,
                            itemListener);
                }
                List<EntrustStock> al3 = (List<EntrustStock>) list.get("delegate");
                if (al3 != null) {
                    ListViewTools.setTradeData(activity, entrustListLayout, R.layout.cancelstockitem_, al3, 14, this.tradeType,
                            itemListener);
                }
                List<ClearStock> clearList = (List<ClearStock>) list.get("clear");
                if (clearList != null) {
                    ListViewTools.setTradeData(activity, hPositionListLayout, R.layout.historystockitem_, clearList, 15, this.tradeType,
                            itemListener);
                }
            }
        } else if (requestID == 106) {
            List<ClearStock> clearList = AccountDataParseUtil.parseHistort(resultStr);
            // A non-empty page closes the pull-up indicator and appends rows, and an empty or
            // unparsable page calls setEnd so paging stops until the next pull-down.
            if (clearList != null && clearList.size() > 0) {
                completePullUp();
                ListViewTools.addTradeData(activity, hPositionListLayout, R.layout.historystockitem_, clearList, 15, this.tradeType,
                        itemListener);
            } else {
                setEnd();
            }

        } else if (requestID == 44) {
            UserData userInfoData = UserDataParseUtil.getUserResultData(resultStr);
            if (userInfoData != null) {
                // A result of "1" means the cancel worked, so request 53 is queued again to reload
                // the account, and the server message is shown in both cases.
                if (userInfoData.getResult().equals("1")) {

                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(53);
                    requestContext.setUserId(UserManager.userInfo.getUserId());
                    requestContext.setId(accountId);
                    activity.addRequestToRequestCache(requestContext);
                    ToastTool.showToast(userInfoData.getMessage());
                } else {
                    ToastTool.showToast(userInfoData.getMessage());
                }
            }
        }
    }

    /**
     * Only the fragment's own buy button is handled here, and it opens the local search screen.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buyBtn) {
                activity.moveNextActivity(LocalSearchActivity.class, true);
            }
        }
    };

    /**
     * Each row view carries its entity as the view tag, and the view ID decides which entity type
     * the tag is cast to.
     */
    View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.detailsBtn) {
                PositionStock stock = (PositionStock) v.getTag();
                // The third argument is 0 for a current holding and 1 for a closed trade in the
                // history branch below. The closed trade sends the logged-in user's ID instead of
                // an ID taken from the stock.
                RequestManager.requestUserPosition(54, stock.getListId(), 0, stock.getInnerCode(),
                        stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), stock.getUserId(), true);
            } else if (id == R.id.historyDetailsBtn) {
                ClearStock stock = (ClearStock) v.getTag();
                RequestManager.requestUserPosition(54, stock.getListID(), 1, stock.getInnerCode(),
                        stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), UserManager.userInfo.getUserId(), true);
            } else if (id == R.id.sellBtn) {
                PositionStock stock = (PositionStock) v.getTag();
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(),
                        stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                requestContext.setUserTradeType(tradeType);
                // Sell opens TradeActivity with buy/sell type 1, and the buy branch below uses 0,
                // both carrying the current trade type.
                requestContext.setBuySellType(1);
                activity.moveNextActivity(TradeActivity.class, requestContext);
            } else if (id == R.id.buyBtn) {
                PositionStock stock = (PositionStock) v.getTag();
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(),
                        stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                requestContext.setUserTradeType(tradeType);
                requestContext.setBuySellType(0);
                activity.moveNextActivity(TradeActivity.class, requestContext);
            } else if (id == R.id.stockLayout) {
                PositionStock pStock = (PositionStock) v.getTag();
                RequestManager.moveToStock(StockManager.getRequestCommand(pStock.getStockMarket()), pStock.getInnerCode(),
                        pStock.getStockCode(), pStock.getStockName(), pStock.getStockMarket());
            } else if (id == 15) {
                ClearStock stock = (ClearStock) v.getTag();
                RequestManager.moveToStock(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(),
                        stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
            } else if (id == 14) {
                EntrustStock stock = (EntrustStock) v.getTag();
                RequestManager.moveToStock(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(),
                        stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
            } else if (id == R.id.cancelBtn) {
                // Stores the order and asks for confirmation, and the actual cancel request is
                // only sent from onDialogClick.
                entrustStock = (EntrustStock) v.getTag();
                DialogTool.showDialog("是否撤单?", true, "");
            }
        }
    };


    /**
     * Stores the trade type and, once views exist, shows the virtual panel for any type other than
     * 0. realLayout is hidden in both cases, which overrides the VISIBLE state set in
     * onActivityCreated when onResume calls this.
     */
    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
        if (realLayout != null) {
            if (tradeType == 0) {
                realLayout.setVisibility(View.GONE);
                virtualLayout.setVisibility(View.GONE);
            } else {
                realLayout.setVisibility(View.GONE);
                virtualLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Sends the cancel for the order saved by the last cancel tap, and the reply comes back to
     * updateViewData as request 44.
     */
    public void onDialogClick() {
        RequestManager.requestTradeCancel(44, entrustStock.getDelegateID());
    }

    /**
     * Requests holdings as packet 3203 through the host's trade manager, which needs the host
     * activity to be a TradeDetailsActivity. The anonymous proxy keeps no page state of its own
     * and reads realIndex when the packet is sent.
     */
    public void requestRealData() {
        ((TradeDetailsActivity) this.activity).getmTradeManager().sendData((short) 3203, new IPackageProxy() {

            @Override
            public void onSend(TradeDataHelper helper) {
                // The start row is read when the packet is built, so a pull-up after a 20-row
                // first reply starts at row 20.
                helper.setStartPosition(realIndex);
            }

            @Override
            public void onReceive(TradeDataHelper helper) {
                StringBuffer stringBuffer = new StringBuffer();
                int rowCount = helper.getRowCount();
                int responseCode = helper.getResponseCode();
                String responseMsg = helper.getResponseMsg();
                int resultCode = helper.getResultCode();
                String resultMsg = helper.getResultMsg();

                stringBuffer.append("响应Code:" + responseCode + "\n");
                stringBuffer.append("响应Msg:" + responseMsg + "\n");
                stringBuffer.append("结果Code:" + resultCode + "\n");
                stringBuffer.append("结果Msg:" + resultMsg + "\n");
                stringBuffer.append("结果行数:" + rowCount + "\n");
                Log.v("", stringBuffer.toString());

                List<PositionStock> stocks = new ArrayList<PositionStock>();
                // Maps each result row into a PositionStock by column name, one object per row in
                // the order the rows arrive.
                for (int i = 0; i < rowCount; i++) {
                    PositionStock positionStock = new PositionStock();
                    Log.v("", "" + helper.get(i, "sec_name", null));

                    positionStock.setStockName(helper.get(i, "sec_name", null));
                    positionStock.setStockCode(helper.get(i, "sec_code", null));
                    positionStock.setNewPrice(helper.get(i, "last_price", null));
                    positionStock.setPerStockCost(helper.get(i, "cost_price", null));

                    positionStock.setMarketTotalPrice(helper.get(i, "market_value", null));
                    positionStock.setFloatYield(helper.get(i, "profit_ratio", null));

                    positionStock.setActionAmount(helper.get(i, "hold_amt", null));
                    positionStock.setTodaySellAmount(helper.get(i, "current_amt", null));
                    stocks.add(positionStock);
                }

                completePullDownRefresh();
                if (stocks != null && stocks.size() <= 0) {
                    setEnd();
                } else {
                    // When realIndex is still 0 the reply is the first chunk and replaces the
                    // holdings list and its count; later chunks are appended and the header count
                    // stays at the first chunk's size.
                    if (realIndex == 0) {
                        positionNum.setText("持仓(" + stocks.size() + ")");
                        ListViewTools.setTradeData(activity, positionListLayout, R.layout.sellstockitem_, stocks, 13, tradeType, itemListener);
                    } else {
                        completePullUp();
                        ListViewTools.addTradeData(activity, positionListLayout, R.layout.sellstockitem_, stocks, 13, tradeType, itemListener);
                    }
                    // Advancing by rowCount only after a non-empty reply keeps realIndex at the
                    // last good position when a page comes back empty.
                    realIndex += rowCount;
                }
            }

            @Override
            public void onRequestStart() {

                // 请求发送前
            }


            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onRequestFail(String msg) {
                completePullDownRefresh();
                completePullUp();
                ToastTool.showToast(msg);
            }
        });
    }
}

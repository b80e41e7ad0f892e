/*
 * Shows one virtual (模拟盘) holding: either the current position with buy and sell actions, or its
 * position history. initData reads the stock identity, the view flag and the owner from
 * initRequest and picks which layout is visible. onResume calls refreshData, which queues request
 * 204 keyed by initRequest's id; updateViewData fills the header, position fields and history rows
 * from the first stock entry and the history list. Tapping the stock block opens the stock page.
 * Buy and sell first pass a login check, then call RequestManager.requestFundVirtualOperate.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundListItemResponse;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.FundHistoryData;
import com.talrevel.stock.data.entity.FundPositionBasic;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PositionBasic;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DefaultDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.util.ArrayList;
import java.util.List;

public class FundVirtualPositionRecordActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private String stockCode;
    private String innerCode;
    private String stockName;
    private String stockMarket;
    private String userId;
    /**
     * Set in initData: "基金市场" for market "19" or "20", "股票市场" for any other non-null market; it
     * stays null when CommonUtils.isNull reports the market null.
     */
    private String strMarket;

    private TextView stockNameView;
    private TextView newPriceView;
    private TextView upDownView;

    private LinearLayout curPositionLayout;
    private LinearLayout historyLayout;
    private LinearLayout buySellLayout;

    private RelativeLayout buyBtn, sellBtn;
    private TextView newValueText;
    private TextView perStockCostText;
    private TextView positionNumText;
    private TextView positionText;
    private TextView profitRatioText;
    private TextView floatProfitText;
    private TextView stockNumText;
    private TextView firstTradeTimeText;

    private TextView newValueView;
    private TextView positionNumView;
    private TextView perStockCostView;
    private TextView firstTradeTimeView;
    private TextView profitRatioView;
    private TextView floatProfitView;
    private TextView stockNumView;
    private TextView positionView;

    private TextView totalProfitRate;
    private TextView totalProfitView;
    private TextView tradeVolView;
    private TextView tradeSumView;
    private TextView buyCostView;
    private TextView tradeSellSumView;
    private TextView sellCostView;
    private TextView buyTimeView;
    private TextView clearTimeView;
    private TextView stockPeriodView;
    private LinearLayout stockLayout;

    private LinearLayout historyListLayout;

    // 0当前持仓 1历史持仓
    private int flag = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_position_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        stockNameView = (TextView) findViewById(R.id.stockNameView);
        newPriceView = (TextView) findViewById(R.id.newPriceView);
        upDownView = (TextView) findViewById(R.id.upDownView);
        stockNameView.setText(stockName);

        curPositionLayout = (LinearLayout) findViewById(R.id.curPositionLayout);
        historyLayout = (LinearLayout) findViewById(R.id.historyLayout);

        buySellLayout = (LinearLayout) findViewById(R.id.buySellLayout);
        buyBtn = (RelativeLayout) findViewById(R.id.buyBtn);
        sellBtn = (RelativeLayout) findViewById(R.id.sellBtn);
        newValueText = (TextView) findViewById(R.id.newValueText);
        perStockCostText = (TextView) findViewById(R.id.perStockCostText);
        positionNumText = (TextView) findViewById(R.id.positionNumText);
        positionText = (TextView) findViewById(R.id.positionText);
        profitRatioText = (TextView) findViewById(R.id.profitRatioText);
        floatProfitText = (TextView) findViewById(R.id.floatProfitText);
        stockNumText = (TextView) findViewById(R.id.stockNumText);
        firstTradeTimeText = (TextView) findViewById(R.id.firstTradeTimeText);

        newValueView = (TextView) findViewById(R.id.newValue);
        positionNumView = (TextView) findViewById(R.id.positionNum);
        perStockCostView = (TextView) findViewById(R.id.perStockCost);
        firstTradeTimeView = (TextView) findViewById(R.id.firstTradeTime);
        profitRatioView = (TextView) findViewById(R.id.profitRatio);
        floatProfitView = (TextView) findViewById(R.id.floatProfit);
        stockNumView = (TextView) findViewById(R.id.stockNum);
        positionView = (TextView) findViewById(R.id.position);

        totalProfitRate = (TextView) findViewById(R.id.totalProfitRate);
        totalProfitView = (TextView) findViewById(R.id.totalProfit);
        tradeVolView = (TextView) findViewById(R.id.tradeVol);
        tradeSumView = (TextView) findViewById(R.id.tradeSum);
        buyCostView = (TextView) findViewById(R.id.buyCost);
        tradeSellSumView = (TextView) findViewById(R.id.tradeSellSum);
        sellCostView = (TextView) findViewById(R.id.sellCost);
        buyTimeView = (TextView) findViewById(R.id.buyTime);
        clearTimeView = (TextView) findViewById(R.id.clearTime);
        stockPeriodView = (TextView) findViewById(R.id.stockPeriod);

        stockLayout = (LinearLayout) findViewById(R.id.stockLayout);
        stockLayout.setOnClickListener(this);

        historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);

        buyBtn.setOnClickListener(this);
        sellBtn.setOnClickListener(this);

        // Big-font mode shrinks only the current-position labels and values to 10; the history
        // views keep their layout sizes.
        setFontSize();
    }

    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        // initRequest must be non-null here and in refreshData; its id, type and stock fields are
        // read without a null check.
        flag = initRequest.getType();
        stockCode = initRequest.getStockCode();
        stockName = initRequest.getStockName();
        stockNameView.setText(stockName);
        innerCode = initRequest.getInnerCode();
        userId = initRequest.getUserId();
        stockMarket = initRequest.getStockMark();
        if (!CommonUtils.isNull(stockMarket)) {
            // Example: market "20" gives "基金市场" and market "1" gives "股票市场".
            if (stockMarket.equals("19") || stockMarket.equals("20")) {
                strMarket = "基金市场";
            } else {
                strMarket = "股票市场";
            }
        }
        if (flag == 0) {
            titleNameView.setText("模拟盘当前持仓");
            curPositionLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);

            buySellLayout.setVisibility(View.VISIBLE);
            // The sell button is hidden when the position belongs to another user, but buy stays
            // visible. Both stay behind the login check in onClick.
            if (!UserManager.isOwn(userId)) {
                sellBtn.setVisibility(View.GONE);
            }

        } else {
            titleNameView.setText("模拟盘历史持仓");
            curPositionLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);

            // The history view hides the whole buy/sell bar, so neither operation can be started
            // from it.
            buySellLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, including the first one after onCreate, so a return
        // from a buy or sell screen shows fresh figures.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Shows dialog 0, then queues request 204 carrying only the "id" key taken from
        // initRequest.getId(); updateViewData handles the reply under the same ID.
        showDialog(0);
        List<KeyValueData> keyValues;
        ActivityRequestContext pageRequest;
        keyValues = new ArrayList<KeyValueData>();
        keyValues.add(new KeyValueData("id", initRequest.getId()));
        pageRequest = new ActivityRequestContext();
        pageRequest.setRequestID(204);
        pageRequest.setKeyValueDatas(keyValues);
        addRequestToRequestCache(pageRequest);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Responses with any other ID fall through to the base class only.
        if (requestID == 204) {
            FundListItemResponse responseData = DefaultDataParseUtil.parseFundListItem(resultStr);
            if (responseData != null) {
                List<FundPositionBasic> basicList = responseData.getStockList();
                if (basicList != null && basicList.size() > 0) {
                    // Only the first stock entry is used. An empty or null list leaves every
                    // position field unchanged, and the history list is still processed.
                    FundPositionBasic basic = basicList.get(0);
                    stockNameView.setText(basic.getStockName());
                    // The price and the up/down text are both coloured from the up/down value, so
                    // they change colour together.
                    newPriceView.setTextColor(ImageUtil.getColor(basic.getUpdown()));
                    newPriceView.setText(basic.getUnitMarketPrice());
                    upDownView.setTextColor(ImageUtil.getColor(basic.getUpdown()));
                    upDownView.setText(ImageUtil.getRateValue(basic.getUpdown(), false));

                    // Current-view and history-view fields are filled from the same entry every
                    // time, although only the layout chosen by flag is visible.
                    firstTradeTimeView.setText(CommonUtils.formatDate(basic.getFirstTradingTime()));
                    newValueView.setText(basic.getMarketTotalPrice());
                    perStockCostView.setText(basic.getUnitPrice());
                    profitRatioView.setTextColor(ImageUtil.getColor(basic.getFloatYield()));
                    profitRatioView.setText(ImageUtil.getRateValue(basic.getFloatYield(), false));
                    floatProfitView.setText(basic.getFloatIncome());
                    stockNumView.setText(basic.getTodaySellAmount());
                    positionNumView.setText(basic.getPositionNum());
                    positionView.setText(ImageUtil.getRateValue(basic.getPosition(), false));

                    // Here the raw float yield just gets a "%" appended, so "5.2" shows as "5.2%",
                    // while profitRatioView above formats the same value through
                    // ImageUtil.getRateValue.
                    totalProfitRate.setText(basic.getFloatYield() + "%");
                    totalProfitView.setText(basic.getFloatIncome());
                    tradeVolView.setText(basic.getSellTotal());
                    tradeSumView.setText(basic.getBuyTotalPrice());
                    buyCostView.setText(basic.getBuyUnitPrice());
                    tradeSellSumView.setText(basic.getSellTotalPrice());
                    sellCostView.setText(basic.getSellUnitPrice());
                    // The buy time shows the raw first trading time, while firstTradeTimeView
                    // above formats the same value with CommonUtils.formatDate.
                    buyTimeView.setText(basic.getFirstTradingTime());
                    clearTimeView.setText(basic.getLastTradingTime());
                    stockPeriodView.setText(basic.getCycleDays());
                }
                List<FundHistoryData> historyList = responseData.getHistoryList();
                // Rows are built only when the history list has entries, so an empty list keeps
                // any rows built by an earlier refresh.
                if (historyList != null && historyList.size() > 0) {
                    ListViewTools.setTradeData(this, historyListLayout, R.layout.item_fund_trade_record, historyList, 48, 1, null);
                }
            }
        }
    }

    private void setFontSize() {
        if (isBigFont()) {
            newValueText.setTextSize(10);
            perStockCostText.setTextSize(10);
            positionNumText.setTextSize(10);
            positionText.setTextSize(10);
            profitRatioText.setTextSize(10);
            floatProfitText.setTextSize(10);
            stockNumText.setTextSize(10);
            firstTradeTimeText.setTextSize(10);

            newValueView.setTextSize(10);
            perStockCostView.setTextSize(10);
            positionNumView.setTextSize(10);
            positionView.setTextSize(10);
            profitRatioView.setTextSize(10);
            floatProfitView.setTextSize(10);
            stockNumView.setTextSize(10);
            firstTradeTimeView.setTextSize(10);

        }
    }

    View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };



    @Override
    public void onClick(View v) {
        // The stock link is handled before the login check, so it works for users who are not
        // logged in.
        switch (v.getId()) {
            case R.id.stockLayout:
                RequestManager.moveToStock(StockManager.getRequestCommand(stockMarket), innerCode, stockCode, stockName, stockMarket);
                return;
        }

        // Buy and sell go on only when UserManager.isToLogin returns false; a true result ends the
        // click here.
        if (UserManager.isToLogin(this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.buyBtn:
                // Buy and sell differ only in the operation name, "fundPurchase" or
                // "fundRedemption". The stock identity comes from initRequest.
                RequestManager.requestFundVirtualOperate(innerCode, stockCode, stockName, stockMarket, "fundPurchase", 1);
                break;
            case R.id.sellBtn:
                RequestManager.requestFundVirtualOperate(innerCode, stockCode, stockName, stockMarket, "fundRedemption", 1);
                break;

        }
    }
}

/*
 * Holds one stock position, read from JSON by Gson through the @SerializedName keys, and extends
 * TradePzBasicData, whose account id accessors it overrides. Quantities, prices, rates and times
 * are all strings as received, so sums or comparisons need parsing first. The only logic is copy,
 * which moves the stock identity and quote fields into a PositionAdjustInfo, creating one when
 * null is passed, so a position can seed an adjustment record.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.bean.PositionAdjustInfo;

import java.util.ArrayList;
import java.util.List;

public class PositionBasic extends TradePzBasicData{
    /**
     * Backs the overridden getAccountId and setAccountId below.
     */
    @SerializedName(value = "AccountID")
    private String accountId;
    @SerializedName(value = "UserID")
    private String userID;//魔术师编号
    @SerializedName(value = "Position")
    private String position;//仓位
    @SerializedName(value = "StockName")
    private String stockName;//股票名称
    @SerializedName(value = "TotalPrice")
    private String totalPrice;//操作成本（万元）
    @SerializedName(value = "UnitPrice")
    private String unitPrice;//成交单价
    @SerializedName(value = "MarketTotalPrice")
    private String marketTotalPrice;//市值（万元）
    @SerializedName(value = "UnitMarketPrice")
    private String unitMarketPrice;//当前股价
    /**
     * Names swap here: the updown key fills updownNum, while the updownrate key fills the field
     * named updown.
     */
    @SerializedName(value = "updown")
    private String updownNum;//涨跌
    @SerializedName(value = "updownrate")
    private String updown;//涨跌幅%
    @SerializedName(value = "InnerCode")
    private String innerCode;//股票innercode
    /**
     * The ActionAmount key lands in positionNum, not in the actionAmount field further down.
     */
    @SerializedName(value = "ActionAmount")
    private String positionNum;//仓位股数
    /**
     * Float income and yield arrive precomputed; nothing here derives them from prices.
     */
    @SerializedName(value = "FloatIncome")
    private String floatIncome;//浮动盈亏（万元）
    @SerializedName(value = "FloatYield")
    private String floatYield;//浮动收益率（%）
    @SerializedName(value = "ListID")
    private String listID;//调仓ID
    /**
     * Comes from detailMarket and is the market copy passes on; the separate market field below is
     * never copied.
     */
    @SerializedName(value = "detailMarket")
    private String stockMarket;//股票市场号
    /**
     * Day count kept as a string, so compare it only after parsing.
     */
    @SerializedName(value = "CycleDays")
    private String cycleDays;//当前周期天数
    @SerializedName(value = "StockCode")
    private String stockCode;//股票代码
    /**
     * No annotation, so under Gson's default naming it binds to a key spelled contestId.
     */
    private String contestId;//比赛ID

    @SerializedName(value = "TodaySellAmount")
    private String todaySellAmount;//今日可卖仓位
    /**
     * Running totals sit beside totalPrice and unitPrice above; nothing in this class keeps them
     * consistent.
     */
    @SerializedName(value = "TotalBuy")
    private String buyTotalPrice;//累计买入金额
    @SerializedName(value = "TotalSell")
    private String sellTotalPrice;//累计卖出金额
    @SerializedName(value = "TotalBuyAmount")
    private String buyTotal;//累计买入股数
    @SerializedName(value = "TotalSellAmount")
    private String sellTotal;//累计卖出股数
    @SerializedName(value = "BuyUnitPrice")
    private String buyUnitPrice;//买成交均价
    @SerializedName(value = "SellUnitPrice")
    private String sellUnitPrice;//卖成交均价

    /**
     * Filled from the Market key and independent of stockMarket.
     */
    @SerializedName(value = "Market")
    private String market;//市场2

    /**
     * Times and last assets stay unparsed strings.
     */
    @SerializedName(value = "FirstTradingTime")
    private String firstTradingTime;
    @SerializedName(value = "LastTradingTime")
    private String lastTradingTime;
    @SerializedName(value = "LastAssets")
    private String lastAssets;

    /**
     * Field name starts with a capital, so the setter's lower-case parameter doesn't shadow it and
     * a bare assignment reaches the field.
     */
    @SerializedName(value = "IsSHGT")
    private String IsSHGT;//港交所分类

    /**
     * Unannotated, so it is not filled from ActionAmount; under default naming only an
     * actionAmount key reaches it, otherwise it stays null until set.
     */
    private String actionAmount;//操作仓位

    /**
     * Starts as an empty list so a new instance returns a non-null list; setHistoryList can still
     * store null, and the getter returns this list itself, not a copy.
     */
    private List<HistoryData> historyList = new ArrayList<>();

    public String getTodaySellAmount() {
        return todaySellAmount;
    }

    public void setTodaySellAmount(String todaySellAmount) {
        this.todaySellAmount = todaySellAmount;
    }

    public String getBuyTotalPrice() {
        return buyTotalPrice;
    }

    public void setBuyTotalPrice(String buyTotalPrice) {
        this.buyTotalPrice = buyTotalPrice;
    }

    public String getSellTotalPrice() {
        return sellTotalPrice;
    }

    public void setSellTotalPrice(String sellTotalPrice) {
        this.sellTotalPrice = sellTotalPrice;
    }

    public String getBuyTotal() {
        return buyTotal;
    }

    public void setBuyTotal(String buyTotal) {
        this.buyTotal = buyTotal;
    }

    public String getSellTotal() {
        return sellTotal;
    }

    public void setSellTotal(String sellTotal) {
        this.sellTotal = sellTotal;
    }

    public String getBuyUnitPrice() {
        return buyUnitPrice;
    }

    public void setBuyUnitPrice(String buyUnitPrice) {
        this.buyUnitPrice = buyUnitPrice;
    }

    public String getSellUnitPrice() {
        return sellUnitPrice;
    }

    public void setSellUnitPrice(String sellUnitPrice) {
        this.sellUnitPrice = sellUnitPrice;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public String getIsSHGT() {
        return IsSHGT;
    }

    public void setIsSHGT(String isSHGT) {
        IsSHGT = isSHGT;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public void setMarketTotalPrice(String marketTotalPrice) {
        this.marketTotalPrice = marketTotalPrice;
    }

    public String getUnitMarketPrice() {
        return unitMarketPrice;
    }

    public void setUnitMarketPrice(String unitMarketPrice) {
        this.unitMarketPrice = unitMarketPrice;
    }

    public String getUpdownNum() {
        return updownNum;
    }

    public void setUpdownNum(String updownNum) {
        this.updownNum = updownNum;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getPositionNum() {
        return positionNum;
    }

    public void setPositionNum(String positionNum) {
        this.positionNum = positionNum;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    /**
     * Overrides the base accessor, so callers holding a TradePzBasicData read the value stored in
     * this class.
     */
    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List<HistoryData> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<HistoryData> historyList) {
        this.historyList = historyList;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public String getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(String cycleDays) {
        this.cycleDays = cycleDays;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }


    /**
     * Fills the given info in place and returns it; only these seven fields change, so any other
     * values already in info survive. Example: with updown "1.5" and updownNum "0.2", info gets
     * updownRate "1.5" and updown "0.2".
     */
    public PositionAdjustInfo copy(PositionAdjustInfo info) {
        // A null argument gets a fresh PositionAdjustInfo, so the result is never null.
        if (info == null) {
            info = new PositionAdjustInfo();
        }
        info.setInnerCode(innerCode);
        info.setStockName(stockName);
        info.setStockCode(stockCode);
        info.setStockMarket(stockMarket);
        // This class's updown holds the updownrate value, so it goes to setUpdownRate, and
        // updownNum goes to setUpdown.
        info.setUpdownRate(updown);
        info.setUpdown(updownNum);
        info.setUnitMarketPrice(unitMarketPrice);
        return info;
    }
}

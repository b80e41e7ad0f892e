/*
 * Holds one holding's figures as a Gson-bound bean: identifiers, buy and sell totals, unit and
 * market prices, floating income, rates and trading times. All values are Strings except a list of
 * HistoryData. Many fields are bound to keys that differ from their Java names, so the wire format
 * is defined only by the @SerializedName annotations, not by the accessor names. historyList is
 * the only field given a value at construction; every other field is null until Gson or a setter
 * fills it.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no superclass, so the only keys read are the ones declared here.
 */
public class FundPositionBasic {
    /**
     * The key has a capital ID; a payload spelling it "accountId" leaves this null.
     */
    @SerializedName("accountID")
    private String accountId;

    @SerializedName("totalPrice")
    private String  totalPrice; // 累计金额
    /**
     * Here the key is "lastAssets", whereas FundOtherPositionResponse fills its own lastAssets
     * from "totalAssets".
     */
    @SerializedName("lastAssets")
    private String lastAssets;//昨日总资产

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

    @SerializedName("floatIncome")
    private String floatIncome;//浮动盈亏
    @SerializedName("floatYield")
    private String floatYield; // 浮动收益率


    public String getSevenDayRate() {
        return sevenDayRate;
    }

    public void setSevenDayRate(String sevenDayRate) {
        this.sevenDayRate = sevenDayRate;
    }

    public String getSevenDayDate() {
        return sevenDayDate;
    }

    public void setSevenDayDate(String sevenDayDate) {
        this.sevenDayDate = sevenDayDate;
    }

    public String getGrowthrate() {
        return growthrate;
    }

    public void setGrowthrate(String growthrate) {
        this.growthrate = growthrate;
    }

    /**
     * These three fields have no annotation, so their keys are the field names under default
     * naming, and renaming them changes which JSON they read.
     */
    private String sevenDayDate;
    private String sevenDayRate;
    private String growthrate;// 增长率
    /**
     * The buy side maps "totalBuy" to buyTotalPrice and "totalBuyAmount" to buyTotal. The sell
     * side mirrors this with "totalSell" to sellTotalPrice and "totalSellAmount" to sellTotal.
     */
    @SerializedName("totalBuy")
    private String buyTotalPrice;// 买入总额
    @SerializedName("totalBuyAmount")
    private String buyTotal;// 买入总数



    @SerializedName("totalSell")
    private String sellTotalPrice; // 卖出总金额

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

    @SerializedName("buyUnitPrice")
    private String buyUnitPrice;// 买入均价
    @SerializedName("sellUnitPrice")
    private String sellUnitPrice;// 卖出均价

    @SerializedName("totalSellAmount")
    private String sellTotal;// 卖出总数

    /**
     * The key "updown" fills updownNum, not the field named updown.
     */
    @SerializedName("updown")
    private String updownNum;// 涨跌金额
    /**
     * The key "updownrate" fills the field named updown, so getUpdown returns this value and
     * getUpdownNum returns the "updown" value.
     */
    @SerializedName("updownrate")
    private String updown;// 涨跌幅
    @SerializedName("unitPrice")
    private String unitPrice; // 均价
    @SerializedName("todaySellAmount")
    private String todaySellAmount; // 当日累计卖出量
    /**
     * "position" and "actionAmount" are separate keys. position reads the first, and positionNum,
     * just below, reads the second.
     */
    @SerializedName("position")
    private String position;
    @SerializedName("actionAmount")
    private String positionNum;// 持仓数量
    @SerializedName("cycleDays")
    private String cycleDays; // 周期
    /**
     * No annotation, so the key is "contestId"; it has a getter and setter but no other use here.
     */
    private String contestId;
    /**
     * The key "wanFenIncome" fills profitPerWan; only the Java name differs.
     */
    @SerializedName("wanFenIncome")
    private String profitPerWan; // 万份收益
    @SerializedName("unitMarketPrice")
    private String unitMarketPrice;// 当前单价(市价)
    @SerializedName("marketTotalPrice")
    private String marketTotalPrice; // 当前市值(市值合计)

    @SerializedName("firstTradingTime")
    private String firstTradingTime;
    @SerializedName("lastTradingTime")
    private String lastTradingTime;
    @SerializedName("listID")
    private String listID;

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @SerializedName("userID")
    private String userID; // 用户ID

    @SerializedName("stockName")
    private String stockName; // 基金名称
    @SerializedName("stockCode")
    private String stockCode;// 基金代码
    @SerializedName("innerCode")
    private String innerCode; // 基金内码

    /**
     * Two distinct fields: market reads "market" and stockMarket reads "detailMarket", so
     * getMarket and getStockMarket can return different values.
     */
    @SerializedName("market")
    private String market;

    @SerializedName("detailMarket")
    private String stockMarket; // 基金所属市场
    /**
     * No annotation, so the key is "annualYield"; its getter sits at the very end of the class.
     */
    private String annualYield ;// 年化收益率

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * The initializer runs in the implicit no-arg constructor, so an object built without a
     * "historyList" key still returns an empty list. Passing null to setHistoryList makes the
     * getter return null.
     */
    private List<HistoryData> historyList = new ArrayList<HistoryData>(); // 历史数据

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public String getBuyTotalPrice() {
        return buyTotalPrice;
    }

    public String getSellTotalPrice() {
        return sellTotalPrice;
    }

    public String getUpdownNum() {
        return updownNum;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getPositionNum() {
        return positionNum;
    }

    /**
     * Returns the live list, so adding to or clearing it changes this object's history.
     */
    public List<HistoryData> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<HistoryData> historyList) {
        this.historyList = historyList;
    }

    public String getStockName() {
        return stockName;
    }

    public String getBuyTotal() {
        return buyTotal;
    }

    public String getSellTotal() {
        return sellTotal;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getTodaySellAmount() {
        return todaySellAmount;
    }

    public String getPosition() {
        return position;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getContestId() {
        return contestId;
    }

    public String getUnitMarketPrice() {
        return unitMarketPrice;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public String getProfitPerWan() {
        return profitPerWan;
    }

    public String getCycleDays() {
        return cycleDays;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public void setBuyTotalPrice(String buyTotalPrice) {
        this.buyTotalPrice = buyTotalPrice;
    }

    public void setSellTotalPrice(String sellTotalPrice) {
        this.sellTotalPrice = sellTotalPrice;
    }

    public void setUpdownNum(String updownNum) {
        this.updownNum = updownNum;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setPositionNum(String positionNum) {
        this.positionNum = positionNum;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setBuyTotal(String buyTotal) {
        this.buyTotal = buyTotal;
    }

    public void setSellTotal(String sellTotal) {
        this.sellTotal = sellTotal;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public void setTodaySellAmount(String todaySellAmount) {
        this.todaySellAmount = todaySellAmount;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCycleDays(String cycleDays) {
        this.cycleDays = cycleDays;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setProfitPerWan(String profitPerWan) {
        this.profitPerWan = profitPerWan;
    }

    public void setUnitMarketPrice(String unitMarketPrice) {
        this.unitMarketPrice = unitMarketPrice;
    }

    public void setMarketTotalPrice(String marketTotalPrice) {
        this.marketTotalPrice = marketTotalPrice;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAnnualYield() {
        return annualYield;
    }
}

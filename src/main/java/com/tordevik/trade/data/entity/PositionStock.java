/*
 * Holds one held-stock position as text: sellable and sold-today quantities, reference cost and
 * latest price, floating gain and its ratio, market and total value, contest, account and user
 * identity, stock identity and trading times, with a getter and setter for each field. It
 * implements Serializable so instances can go through Java object serialization; every instance
 * field is a String, which is itself serializable. No value is computed here, so floatIncome is
 * not derived from newPrice and perStockCost.
 */
package com.tordevik.trade.data.entity;

import java.io.Serializable;

/**
 * Because the class extends Object directly, deserialization runs only Object's constructor and
 * restores field values from the stream, not through the setters.
 */
public class PositionStock implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream compatible across field changes: an added field is
     * null in objects read from older streams, and the value of a removed field is ignored;
     * changing a field's type can still make reading fail.
     */
    private static final long serialVersionUID = 1L;

    private String accountId;
    //可卖数量
    private String actionAmount;
    //参赛编号
    private String contestId;
    //比赛名称
    private String contestName;
    //首次交易时间
    private String firstTradingTime;
    //浮动盈亏
    private String floatIncome;
    //浮动盈亏比例
    private String floatYield;
    //标的内置Code
    private String innerCode;
    //最后交易时间
    private String lastTradingTime;
    private String listId;
    private String marketTotalPrice;
    //最新价格
    private String newPrice;
    //参考成本价
    private String perStockCost;
    /**
     * positionRadio keeps its spelling in the accessors, so the bean property is positionRadio
     * too.
     */
    private String positionRadio;
    //股票代码
    private String stockCode;
    // 交易市场编号
    private String stockMarket;
    // 股票名称
    private String stockName;
    // 股票类型
    private String stockType;
    // 今日卖出数量
    private String todaySellAmount;
    // 总金额
    private String totalPrice;
    private String userId;

    /**
     * Getters return the stored reference, which is null for any field never set.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public String getContestId() {
        return contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public String getListId() {
        return listId;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getPerStockCost() {
        return perStockCost;
    }

    public String getPositionRadio() {
        return positionRadio;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockType() {
        return stockType;
    }

    public String getTodaySellAmount() {
        return todaySellAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserId() {
        return userId;
    }


    /**
     * Setters store each value independently, so actionAmount, todaySellAmount and totalPrice can
     * be set in any order and are never compared with one another.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMarketTotalPrice(String marketTotalPrice) {
        this.marketTotalPrice = marketTotalPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setPerStockCost(String perStockCost) {
        this.perStockCost = perStockCost;
    }

    public void setPositionRadio(String positionRadio) {
        this.positionRadio = positionRadio;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public void setTodaySellAmount(String todaySellAmount) {
        this.todaySellAmount = todaySellAmount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

/*
 * Holds one closed-out stock record as text: account and list identifiers, a history identifier,
 * stock code, market, name and inner code, first and last trading times, buy and sell amounts,
 * income, yield, total price and a flag. Every value is a String with a getter and setter, and
 * nothing is computed, so income and yield are not derived from the buy and sell amounts here.
 * Whoever fills the object supplies each value separately, and the class extends nothing.
 */
package com.tordevik.trade.data.entity;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has every field null until
 * set.
 */
public class ClearStock {
    private String accountID;

    private String actionAmount;

    /**
     * Settlement amounts and transaction amounts are kept in separate fields for the buy side and
     * the sell side; this class does not check that they agree with each other or that they are
     * numeric.
     */
    private String buyAmountOfSettlement;

    private String buyTransactionAmount;

    private String clearHistoryID;

    private String firstTradingTime;

    /**
     * The flag is free text; no values are defined or checked here, so its meaning comes entirely
     * from whoever sets it.
     */
    private String flag;

    private String income;

    private String innerCode;

    private String lastTradingTime;

    private String listID;

    private String sellAmountOfSettlement;

    private String sellTransactionAmount;

    private String stockCode;

    private String stockMarket;

    private String stockName;

    /**
     * Price, income and yield stay as text, so a value is returned exactly as stored, with its
     * original decimal places and sign; any formatting, sign handling or numeric parsing,
     * including the null case, belongs to the reader.
     */
    private String totalPrice;

    private String yield;

    public String getAccountID() {
        return accountID;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public String getBuyAmountOfSettlement() {
        return buyAmountOfSettlement;
    }

    public String getBuyTransactionAmount() {
        return buyTransactionAmount;
    }

    public String getClearHistoryID() {
        return clearHistoryID;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public String getFlag() {
        return flag;
    }

    public String getIncome() {
        return income;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public String getListID() {
        return listID;
    }

    public String getSellAmountOfSettlement() {
        return sellAmountOfSettlement;
    }

    public String getSellTransactionAmount() {
        return sellTransactionAmount;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getYield() {
        return yield;
    }

    /**
     * Setters overwrite the field with the given reference and accept null, so clearing a value is
     * done by passing null.
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public void setBuyAmountOfSettlement(String buyAmountOfSettlement) {
        this.buyAmountOfSettlement = buyAmountOfSettlement;
    }

    public void setBuyTransactionAmount(String buyTransactionAmount) {
        this.buyTransactionAmount = buyTransactionAmount;
    }

    public void setClearHistoryID(String clearHistoryID) {
        this.clearHistoryID = clearHistoryID;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setSellAmountOfSettlement(String sellAmountOfSettlement) {
        this.sellAmountOfSettlement = sellAmountOfSettlement;
    }

    public void setSellTransactionAmount(String sellTransactionAmount) {
        this.sellTransactionAmount = sellTransactionAmount;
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

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }


}

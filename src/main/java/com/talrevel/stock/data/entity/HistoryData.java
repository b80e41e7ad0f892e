/*
 * Holds one trade history record read from JSON; it extends TradePzBasicData and is marked
 * Serializable. Every value, prices and amounts included, is a String, so numbers arrive as text
 * and callers must parse them. Gson still accepts a JSON number and keeps it as its text. Keys
 * absent from the response leave their fields null.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryData extends TradePzBasicData implements Serializable {

    @SerializedName("AccountID")
    private String accountID;
    @SerializedName("HistoryID")
    private String historyID;
    @SerializedName("Position")
    private String position;
    @SerializedName("HistoryTime")
    private String historyTime;
    @SerializedName("StockCode")
    private String stockCode;
    @SerializedName("StockName")
    private String stockName;
    @SerializedName("InnerCode")
    private String innerCode;
    /**
     * type holds the raw value and typeText comes from a separate key. Both are Strings, so checks
     * on type must use equals, not ==.
     */
    @SerializedName("Type")
    private String type;
    @SerializedName("TypeText")
    private String typeText;
    /**
     * Unit price, amount, total and fee are all text, so arithmetic across them needs parsing and
     * must allow for null when a key is missing.
     */
    @SerializedName("TransactionUnitPrice")
    private String transactionUnitPrice;
    @SerializedName("TransactionAmount")
    private String transactionAmount;
    @SerializedName("TotalPrice")
    private String totalPrice;
    @SerializedName("Fee")
    private String fee;
    /**
     * 盈亏比率
     */
    @SerializedName("ProfitRatio")
    private String profitRatio;
    /**
     * shareRatio comes from "ShareRatio"; like profitRatio, it is stored exactly as sent, with no
     * scaling or format applied here.
     */
    @SerializedName("ShareRatio")
    private String shareRatio;
    /**
     * The Java name listId differs in case from the key "ListID", so searches by key name must
     * look at the annotation, not the field.
     */
    @SerializedName("ListID")
    private String listId;
    @SerializedName("ClearFlag")
    private String clearFlag;
    @SerializedName("StateName")
    private String stateName;
    @SerializedName("AddTime")
    private String addTime;
    /**
     * marketName and secAccount have no annotation. Under Gson's default naming they are read only
     * from keys spelled exactly "marketName" and "secAccount"; otherwise they stay null until set
     * through their setters.
     */
    private String marketName;
    private String secAccount;
    /**
     * Read from the key "Market", not "StockMarket", and held apart from marketName.
     */
    @SerializedName("Market")
    private String stockMarket;
    /**
     * newStockPrice and newStockNum carry no annotation, like delegateUnitPrice, delegateAmount,
     * newStockNo and delegateID further down, and follow the same field-name rule as marketName.
     */
    private String newStockPrice;
    private String newStockNum;
    /**
     * The only annotated field in this tail; its key is "AmountOfSettlement".
     */
    @SerializedName("AmountOfSettlement")
    private String amountOfSettlement;
    /**
     * Stored as text like the transaction fields above, so comparing a delegated price with the
     * transaction price needs parsing both.
     */
    private String delegateUnitPrice;
    private String delegateAmount;
    private String newStockNo;
    private String delegateID;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getHistoryID() {
        return historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public void setProfitRatio(String profitRatio) {
        this.profitRatio = profitRatio;
    }

    public String getShareRatio() {
        return shareRatio;
    }

    public void setShareRatio(String shareRatio) {
        this.shareRatio = shareRatio;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getClearFlag() {
        return clearFlag;
    }

    public void setClearFlag(String clearFlag) {
        this.clearFlag = clearFlag;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getSecAccount() {
        return secAccount;
    }

    public void setSecAccount(String secAccount) {
        this.secAccount = secAccount;
    }

    /**
     * Returns the value read from "Market"; use getMarketName for the separately stored
     * marketName.
     */
    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getNewStockPrice() {
        return newStockPrice;
    }

    public void setNewStockPrice(String newStockPrice) {
        this.newStockPrice = newStockPrice;
    }

    public String getNewStockNum() {
        return newStockNum;
    }

    public void setNewStockNum(String newStockNum) {
        this.newStockNum = newStockNum;
    }

    public String getAmountOfSettlement() {
        return amountOfSettlement;
    }

    public void setAmountOfSettlement(String amountOfSettlement) {
        this.amountOfSettlement = amountOfSettlement;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
    }

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public void setDelegateAmount(String delegateAmount) {
        this.delegateAmount = delegateAmount;
    }

    public String getNewStockNo() {
        return newStockNo;
    }

    public void setNewStockNo(String newStockNo) {
        this.newStockNo = newStockNo;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }
}

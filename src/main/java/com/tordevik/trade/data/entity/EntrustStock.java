/*
 * Holds one order entry as text: its identifier, state, type and time, the quantities ordered and
 * filled, unit and total price, stock code, name, type and markets, the account, user and contest
 * it belongs to, an extension time and a withdrawal marker. Each field has a matching getter and
 * setter. No value is parsed or cross-checked, so the filled quantity is never compared with the
 * ordered quantity here.
 */
package com.tordevik.trade.data.entity;

/**
 * With no declared constructor, a new instance has every field null until the caller sets it.
 */
public class EntrustStock {

    /**
     * The field is named AccountID with a capital A, while its accessors are getAccountID and
     * setAccountID; under JavaBeans naming the property is accountID, so a field-based mapper and
     * a property-based mapper see different key names for the same value.
     */
    private String AccountID;

    //比赛名称
    private String contestName;
    //已成交数量
    private String dealAmount;
    //委托数量
    private String delegateAmount;
    //委托编号
    private String delegateID;
    //委托状态
    private String delegateState;
    //委托时间
    private String delegateTime;
    //委托总价
    private String delegateTotalPrice;
    //委托单价
    private String delegateUnitPrice;
    //上海/深圳
    private String exchangeCode;
    //	延时时间
    private String extensionTime;
    //标的内置Code
    private String innerCode;
    //	交易市场编号
    private String marketCode;
    //股票代码
    private String stockCode;
    //交易市场名称
    private String stockMarket;
    //股票名称
    private String stockName;
    /**
     * stockType is a plain string with no stated set of values; whatever text is set is returned
     * unchanged.
     */
    private String stockType;
    //用户ID
    private String userId;
    //撤单标志
    private String withdrawCate;

    /**
     * delegateType is declared apart from the other fields but behaves like them, and its getter
     * and setter sit among the others in alphabetical order rather than declaration order.
     */
    private String delegateType;

    /**
     * Getters return the stored reference itself, which is null for any field never set.
     */
    public String getAccountID() {
        return AccountID;
    }

    public String getContestName() {
        return contestName;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public String getDelegateState() {
        return delegateState;
    }

    public String getDelegateTime() {
        return delegateTime;
    }

    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public String getDelegateType() {
        return delegateType;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public String getExtensionTime() {
        return extensionTime;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarketCode() {
        return marketCode;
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

    public String getUserId() {
        return userId;
    }

    public String getWithdrawCate() {
        return withdrawCate;
    }

    /**
     * The parameter accountID differs from the field AccountID only in case, so the bare
     * assignment writes the field without needing this; renaming either to match the other would
     * make the parameter shadow the field and turn the line into a self-assignment.
     */
    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setDelegateAmount(String delegateAmount) {
        this.delegateAmount = delegateAmount;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public void setDelegateState(String delegateState) {
        this.delegateState = delegateState;
    }

    public void setDelegateTime(String delegateTime) {
        this.delegateTime = delegateTime;
    }

    public void setDelegateTotalPrice(String delegateTotalPrice) {
        this.delegateTotalPrice = delegateTotalPrice;
    }

    public void setDelegateType(String delegateType) {
        this.delegateType = delegateType;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setExtensionTime(String extensionTime) {
        this.extensionTime = extensionTime;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWithdrawCate(String withdrawCate) {
        this.withdrawCate = withdrawCate;
    }
}

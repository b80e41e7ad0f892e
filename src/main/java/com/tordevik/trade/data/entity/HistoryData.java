/*
 * Holds one trading-history entry as text: add date and time, order identifier, quantity and unit
 * price, transaction and settlement amounts, fee, stock and market identity, new-share number,
 * count and price, state and business names, a clear flag and a type. Every field is a String with
 * a getter and setter, and no value is computed from another, so amountOfSettlement is not derived
 * from transactionAmount and fee here. Field naming mixes camelCase and snake_case, and the
 * accessors copy each field's spelling, which decides the property names a bean-based mapper uses.
 */
package com.tordevik.trade.data.entity;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null and stays null
 * unless its setter is called.
 */
public class HistoryData {
    /**
     * Date and time live in separate strings; a full timestamp has to be joined and parsed by the
     * reader, and either part may be null on its own.
     */
    private String addDate;
    private String addTime;
    private String amountOfSettlement;
    private String assign_no;
    private String business_name;
    private String business_status;
    private String clearFlag;
    private String delegateAmount;
    private String delegateID;
    private String delegateUnitPrice;
    /**
     * The fee, the prices and the amounts are text, so values keep the source's decimal places and
     * sign; numeric work must parse them and deal with null or non-numeric text.
     */
    private String fee;
    private String historyID;
    private String innerCode;
    private String listId;
    private String marketName;
    /**
     * The three new-share fields sit beside the ordinary trade fields on the same object, and this
     * class does not enforce whether they are filled for a given entry.
     */
    private String newStockNo;
    private String newStockNum;
    private String newStockPrice;
    /**
     * StateName starts with a capital letter, unlike its neighbours; getStateName and setStateName
     * expose it as property stateName, so field-based and property-based mappers see different
     * names for it.
     */
    private String StateName;
    private String occur_amount;
    private String secAccount;
    private String stockCode;
    private String stockMarket;
    private String stockName;
    private String stock_type;
    private String totalPrice;
    private String transactionAmount;
    private String transactionUnitPrice;
    /**
     * type is free text with no values defined or checked here.
     */
    private String type;

    /**
     * Accessors are ordered alphabetically by property rather than by field declaration, so
     * getOccur_amount and getSecAccount come before getStateName; find a field's pair by its name,
     * not its position.
     */
    public String getAddDate() {
        return addDate;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAmountOfSettlement() {
        return amountOfSettlement;
    }

    public String getAssign_no() {
        return assign_no;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusiness_status() {
        return business_status;
    }

    public String getClearFlag() {
        return clearFlag;
    }

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public String getFee() {
        return fee;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getListId() {
        return listId;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getNewStockNo() {
        return newStockNo;
    }

    public String getNewStockNum() {
        return newStockNum;
    }

    public String getNewStockPrice() {
        return newStockPrice;
    }

    public String getOccur_amount() {
        return occur_amount;
    }

    public String getSecAccount() {
        return secAccount;
    }

    public String getStateName() {
        return StateName;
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

    public String getStock_type() {
        return stock_type;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public String getType() {
        return type;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAmountOfSettlement(String amountOfSettlement) {
        this.amountOfSettlement = amountOfSettlement;
    }

    public void setAssign_no(String assign_no) {
        this.assign_no = assign_no;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setBusiness_status(String business_status) {
        this.business_status = business_status;
    }

    public void setClearFlag(String clearFlag) {
        this.clearFlag = clearFlag;
    }

    public void setDelegateAmount(String delegateAmount) {
        this.delegateAmount = delegateAmount;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setNewStockNo(String newStockNo) {
        this.newStockNo = newStockNo;
    }

    public void setNewStockNum(String newStockNum) {
        this.newStockNum = newStockNum;
    }

    public void setNewStockPrice(String newStockPrice) {
        this.newStockPrice = newStockPrice;
    }

    public void setOccur_amount(String occur_amount) {
        this.occur_amount = occur_amount;
    }

    public void setSecAccount(String secAccount) {
        this.secAccount = secAccount;
    }

    /**
     * The parameter stateName differs from the field StateName only in case, so the unqualified
     * assignment writes the field; giving both the same spelling would make the parameter shadow
     * the field and assign it to itself.
     */
    public void setStateName(String stateName) {
        StateName = stateName;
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

    public void setStock_type(String stock_type) {
        this.stock_type = stock_type;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}

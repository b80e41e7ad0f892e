/*
 * Holds one trade-history row as a mutable bean of String fields, each with a getter and setter
 * and no checks or computation. The fields fall into groups: the fill itself (time, settlement,
 * fee, amount, price), the security it concerns, the order it came from, and new-share
 * subscription details. Nothing here ties the groups together, any unset field reads as null, and
 * numbers stay as text for callers to parse.
 */
package com.nortavo.trade;

public class RealHistoryData {
	private String listId;//列表id

	private String addTime;//成交时间
	/**
	 * Separate from totalPrice and fee; no relation among the three is enforced in this class.
	 */
	private String amountOfSettlement;//清算金额
	private String clearFlag;//清算标志
	private String marketName;//交易市场
	private String fee;//费用
	private String historyID;//成交编号
	/**
	 * Stored independently of transactionAmount and transactionUnitPrice; nothing here recomputes
	 * it when either of them changes.
	 */
	private String totalPrice;//成交总价
	private String transactionAmount;//成交数量
	private String transactionUnitPrice;//成交单价
	private String type;//委托类型
	private String innerCode;//标的物内码
	
	private String stockCode;//证券代码
	private String stockName;//证券名称
	private String stockMarket;//证券市场
	
	/**
	 * delegateAmount and delegateUnitPrice hold the order's values, while transactionAmount and
	 * transactionUnitPrice hold the fill's values; both pairs are stored as given, so they can
	 * differ.
	 */
	private String delegateAmount;//委托数量
	private String delegateID;//委托编号
	private String delegateUnitPrice;//委托单价
	/**
	 * Capitalised, unlike its neighbours; setStateName depends on that case difference to reach
	 * the field without this.
	 */
	private String StateName;//状态名称

	private String newStockNo;//新股代码
	private String newStockPrice;//新股申购价格
	private String newStockNum;//新股申购数量
	
	private String secAccount;//股东账号-新股
	
	
	public String getListId() {
		return listId;
	}
	public void setListId(String listId) {
		this.listId = listId;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getAmountOfSettlement() {
		return amountOfSettlement;
	}
	public void setAmountOfSettlement(String amountOfSettlement) {
		this.amountOfSettlement = amountOfSettlement;
	}
	public String getClearFlag() {
		return clearFlag;
	}
	public void setClearFlag(String clearFlag) {
		this.clearFlag = clearFlag;
	}
	
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getHistoryID() {
		return historyID;
	}
	public void setHistoryID(String historyID) {
		this.historyID = historyID;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getTransactionAmount() {
		return transactionAmount;
	}
	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	public String getTransactionUnitPrice() {
		return transactionUnitPrice;
	}
	public void setTransactionUnitPrice(String transactionUnitPrice) {
		this.transactionUnitPrice = transactionUnitPrice;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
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
	public String getStockMarket() {
		return stockMarket;
	}
	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}
	public String getDelegateAmount() {
		return delegateAmount;
	}
	public void setDelegateAmount(String delegateAmount) {
		this.delegateAmount = delegateAmount;
	}
	public String getDelegateID() {
		return delegateID;
	}
	public void setDelegateID(String delegateID) {
		this.delegateID = delegateID;
	}
	public String getDelegateUnitPrice() {
		return delegateUnitPrice;
	}
	public void setDelegateUnitPrice(String delegateUnitPrice) {
		this.delegateUnitPrice = delegateUnitPrice;
	}
	public String getStateName() {
		return StateName;
	}
	public void setStateName(String stateName) {
		// The parameter stateName and the field StateName differ only in case, so this assigns the
		// field; matching the names would make it a self-assignment, and the field would stay
		// null.
		StateName = stateName;
	}
	public String getNewStockNo() {
		return newStockNo;
	}
	public void setNewStockNo(String newStockNo) {
		this.newStockNo = newStockNo;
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
	public String getSecAccount() {
		return secAccount;
	}
	public void setSecAccount(String secAccount) {
		this.secAccount = secAccount;
	}
    /**
     * Returns whatever setMarketName stored, or null if it was never called; it is kept apart from
     * stockMarket, which is set separately.
     */
    public String getMarketName() {
        return marketName;
    }
    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
	
	
	

}

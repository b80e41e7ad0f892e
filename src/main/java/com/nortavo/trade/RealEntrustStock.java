/*
 * Holds one order record as a plain mutable bean: every field is a String with a getter and
 * setter, so amounts, prices and times are kept as text and callers do any parsing or formatting.
 * Nothing is computed or checked here, and a field that was never set reads back as null.
 */
package com.nortavo.trade;

public class RealEntrustStock {
	/**
	 * Capitalised, unlike the other fields; setAccountID relies on that case difference to assign
	 * it without this.
	 */
	private String AccountID;
	private String stockName;
	private String stockCode;
	private String stockMarket;
	private String delegateAmount;
	private String delegateID;
	private String delegateState;
	private String delegateTime;
	/**
	 * Stored as given and not derived from delegateAmount and delegateUnitPrice; setting one does
	 * not update the others, so callers must keep them consistent.
	 */
	private String delegateTotalPrice;
	private String delegateType;
	private String delegateUnitPrice;
	private String exchangeCode;
	private String extensionTime;
	private String innerCode;
	private String contestName;//赛事名称
	private String userId;//用户号
	private String marketCode;//市场id
	/**
	 * Kept as free text with no check on its value, so what each value means is settled by whoever
	 * sets it.
	 */
	private String withdrawCate;//是否可以撤单
	
	public String getAccountID() {
		return AccountID;
	}
	/**
	 * The parameter accountID differs only in case from the field AccountID, so this bare
	 * assignment reaches the field; giving both the same name would turn it into a self-assignment
	 * that leaves the field null.
	 */
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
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
	public String getDelegateState() {
		return delegateState;
	}
	public void setDelegateState(String delegateState) {
		this.delegateState = delegateState;
	}
	public String getDelegateTime() {
		return delegateTime;
	}
	public void setDelegateTime(String delegateTime) {
		this.delegateTime = delegateTime;
	}
	public String getDelegateTotalPrice() {
		return delegateTotalPrice;
	}
	public void setDelegateTotalPrice(String delegateTotalPrice) {
		this.delegateTotalPrice = delegateTotalPrice;
	}
	public String getDelegateType() {
		return delegateType;
	}
	public void setDelegateType(String delegateType) {
		this.delegateType = delegateType;
	}
	public String getDelegateUnitPrice() {
		return delegateUnitPrice;
	}
	public void setDelegateUnitPrice(String delegateUnitPrice) {
		this.delegateUnitPrice = delegateUnitPrice;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public String getExtensionTime() {
		return extensionTime;
	}
	public void setExtensionTime(String extensionTime) {
		this.extensionTime = extensionTime;
	}
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}
	public String getContestName() {
		return contestName;
	}
	public void setContestName(String contestName) {
		this.contestName = contestName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	
	
	public String getWithdrawCate() {
		return withdrawCate;
	}
	public void setWithdrawCate(String withdrawCate) {
		this.withdrawCate = withdrawCate;
	}

}

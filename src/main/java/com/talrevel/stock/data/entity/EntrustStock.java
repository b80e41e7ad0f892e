/*
 * Describes one entrusted stock order as received from JSON, built on TradeStock. The constructor
 * marks each instance with item type 0. Most values are Strings, mapped either from capitalized
 * keys through @SerializedName or, for unannotated fields, from keys equal to the field name. Two
 * flags are turned into booleans by string comparison against "1".
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class EntrustStock extends TradeStock{
	/**
	 * Gson calls a no-arg constructor when one exists, so deserialized orders get item type 0 as
	 * well as ones built with new.
	 */
	public EntrustStock(){
		setItemType(0);
	}

	/**
	 * Capitalized JSON keys map through annotations. Unannotated fields such as
	 * beforetradingstatus or dealAmount are read from keys spelled exactly like the field under
	 * Gson's default naming.
	 */
	@SerializedName("AccountID")
	private String accountID;
	@SerializedName("BelongTime")
	private String belongTime;
	private String beforetradingstatus;// 是否可以操作“更改”“删除”
	private String contestName;// 只有是大赛的委托单才有大赛名称
	/**
	 * dealAmount, read from "dealAmount", and transactionAmount, read from "TransactionAmount",
	 * are separate fields that are filled independently.
	 */
	private String dealAmount;// 成交数量
	@SerializedName("DelegateAmount")
	private String delegateAmount;
	@SerializedName("DelegateID")
	private String delegateID;
	@SerializedName("DelegateState")
	private String delegateState;
	@SerializedName("DelegateTime")
	private String delegateTime;
	@SerializedName("DelegateTotalPrice")
	private String delegateTotalPrice;
	@SerializedName("DelegateType")
	private String delegateType;
	@SerializedName("DelegateUnitPrice")
	private String delegateUnitPrice;
	@SerializedName("ExchangeCode")
	private String exchangeCode;
	private String execPrice;// 成交价格或者现价
	@SerializedName("ExtensionTime")
	private String extensionTime;
	@SerializedName("InnerCode")
	private String innerCode;
	@SerializedName("IsCancel")
	private String isCancel;

	/**
	 * getIsdlp compares with "1".equals, so a null or any other value yields false instead of
	 * throwing.
	 */
	private String isdlp;// 是否是做市商，"1"为是
	/**
	 * Starts at "0", so isShort() returns false until a value is set. setIsshort(null) would make
	 * isShort() throw a NullPointerException, because equals is called on the field itself.
	 */
	private String isshort = "0";//是否为做空

	/**
	 * This lowercase field reads the key "market", while the JSON key "Market" goes to stockMarket
	 * below, so the two never overwrite each other.
	 */
	private String market;// 例如：上海成交
	private String marketCode;
	private String newPrice;// 最新价
	@SerializedName("State")
	private String state;
	@SerializedName("StateName")
	private String stateName;
	@SerializedName("StateText")
	private String stateText;// 委托状态
	@SerializedName("StockCode")
	private String stockCode;
	@SerializedName("Market")
	private String stockMarket;
	@SerializedName("StockName")
	private String stockName;
	@SerializedName("TransactionAmount")
	private String transactionAmount;// 成交数量
	@SerializedName("TransactionUnitPrice")
	private String transactionUnitPrice;// 成交价
	@SerializedName("Type")
	private String type;
	@SerializedName("TypeText")
	private String typeText;
	/**
	 * userID comes from "UserID" and userId from "userId". They are two separate fields with
	 * getUserID and getUserId as distinct getters.
	 */
	@SerializedName("UserID")
	private String userID;

	private String userId;//用户id
	private String withdrawCate;

	public String getAccountID() {
		return accountID;
	}

	public String getBeforetradingstatus() {
		return beforetradingstatus;
	}

	public String getBelongTime() {
		return belongTime;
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

	public String getExecPrice() {
		return execPrice;
	}

	public String getExtensionTime() {
		return extensionTime;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public String getIsCancel() {
		return isCancel;
	}

	/**
	 * Turns the string flag into a boolean. For example, "1" gives true, while "0", "true" or null
	 * give false.
	 */
	public boolean getIsdlp() {
		return "1".equals(isdlp);
	}

	public String getMarket() {
		return market;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getState() {
		return state;
	}

	public String getStateName() {
		return stateName;
	}

	public String getStateText() {
		return stateText;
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

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public String getTransactionUnitPrice() {
		return transactionUnitPrice;
	}

	public String getType() {
		return type;
	}

	public String getTypeText() {
		return typeText;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserId() {
		return userId;
	}

	public String getWithdrawCate() {
		return withdrawCate;
	}

	/**
	 * Returns a boxed Boolean that is true only for the exact text "1". Every state field in this
	 * class is a String, so comparisons must use equals, as done here.
	 */
	public Boolean isShort(){
	    return isshort.equals("1");
    }

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setBeforetradingstatus(String beforetradingstatus) {
		this.beforetradingstatus = beforetradingstatus;
	}

	public void setBelongTime(String belongTime) {
		this.belongTime = belongTime;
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

	public void setExecPrice(String execPrice) {
		this.execPrice = execPrice;
	}

	public void setExtensionTime(String extensionTime) {
		this.extensionTime = extensionTime;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public void setIsdlp(String isdlp) {
		this.isdlp = isdlp;
	}

	public void setIsshort(String isshort) {
		this.isshort = isshort;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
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

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public void setTransactionUnitPrice(String transactionUnitPrice) {
		this.transactionUnitPrice = transactionUnitPrice;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWithdrawCate(String withdrawCate) {
		this.withdrawCate = withdrawCate;
	}

	/**
	 * A String constant, matching the String typing of the order state fields in this class.
	 */
	public final static String ENTRUST_ORDER_STATE_DELETE="6";
}

package com.nortavo.trade;

import java.io.Serializable;

/**
 * What a real-trade request or page is for: the request id and type, the stock, the order values
 * and the list range. Filled by RealSystemRequestContext and the pages, read by the packages.
 */
public class RealRequestContext implements Serializable {

	private int requestID;
	private int type;
	private int buySellType;
	private int userTradeType;
	private int index;
	private int block;
	private int startIndex;
	private int endIndex;
	private int sort;
	private int sortType;
	private String id;
	private String url;
	private String title;
	private String content;
	private String userId;
	private String userPhone;
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String stockMark;
	private String stockversion;
	private String delegateType;
	private String isCreatePlan;
	private String tradeType;
	private String tradePrice;
	private String tradeAmount;
	private boolean needRefresh;

	public RealRequestContext() {
	}

	public RealRequestContext(int requestID) {
		this.requestID = requestID;
	}

	/** Whether the request is kept for the periodic refresh; none is. */
	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBuySellType() {
		return buySellType;
	}

	public void setBuySellType(int buySellType) {
		this.buySellType = buySellType;
	}

	public int getUserTradeType() {
		return userTradeType;
	}

	public void setUserTradeType(int userTradeType) {
		this.userTradeType = userTradeType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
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

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public void setDelegateType(String delegateType) {
		this.delegateType = delegateType;
	}

	public void setIsCreatePlan(String isCreatePlan) {
		this.isCreatePlan = isCreatePlan;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
}

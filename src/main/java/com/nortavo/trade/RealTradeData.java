package com.nortavo.trade;

import java.util.List;

/**
 * A stock's trade quote for the order screen: prices, limits, market and the ten order-book levels (ask5..ask1, bid1..bid5). Values are kept as the text the server sent.
 */
public class RealTradeData {
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String price;
	private String limitUp;
	private String limitDown;
	private String upLimitVol;
	private String realMarket;
	private List<TradePositionData> positionList;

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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLimitUp() {
		return limitUp;
	}
	public void setLimitUp(String limitUp) {
		this.limitUp = limitUp;
	}
	public String getLimitDown() {
		return limitDown;
	}
	public void setLimitDown(String limitDown) {
		this.limitDown = limitDown;
	}
	public String getUpLimitVol() {
		return upLimitVol;
	}
	public void setUpLimitVol(String upLimitVol) {
		this.upLimitVol = upLimitVol;
	}
	public String getRealMarket() {
		return realMarket;
	}
	public void setRealMarket(String realMarket) {
		this.realMarket = realMarket;
	}
	public List<TradePositionData> getPositionList() {
		return positionList;
	}
	public void setPositionList(List<TradePositionData> positionList) {
		this.positionList = positionList;
	}
}

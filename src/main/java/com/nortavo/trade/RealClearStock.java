package com.nortavo.trade;

/**
 * One cleared (sold out) stock of the real account with its result. Values are kept as the text the server sent; any field not set stays null.
 */
public class RealClearStock {
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String stockMarket;
	private String buyAmountOfSettlement;
	private String sellAmountOfSettlement;
	private String income;
	private String yield;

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
	public String getBuyAmountOfSettlement() {
		return buyAmountOfSettlement;
	}
	public void setBuyAmountOfSettlement(String buyAmountOfSettlement) {
		this.buyAmountOfSettlement = buyAmountOfSettlement;
	}
	public String getSellAmountOfSettlement() {
		return sellAmountOfSettlement;
	}
	public void setSellAmountOfSettlement(String sellAmountOfSettlement) {
		this.sellAmountOfSettlement = sellAmountOfSettlement;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getYield() {
		return yield;
	}
	public void setYield(String yield) {
		this.yield = yield;
	}
}

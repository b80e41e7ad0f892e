package com.nortavo.trade;

/**
 * One held stock of the real account. Amounts, prices and yields are kept as the text the server sent; any field not set stays null.
 */
public class RealPositionStock {
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String stockMarket;
	private String actionAmount;
	private String todaySellAmount;
	private String newPrice;
	private String perStockCost;
	private String marketTotalPrice;
	private String floatIncome;
	private String floatYield;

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
	public String getActionAmount() {
		return actionAmount;
	}
	public void setActionAmount(String actionAmount) {
		this.actionAmount = actionAmount;
	}
	public String getTodaySellAmount() {
		return todaySellAmount;
	}
	public void setTodaySellAmount(String todaySellAmount) {
		this.todaySellAmount = todaySellAmount;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public String getPerStockCost() {
		return perStockCost;
	}
	public void setPerStockCost(String perStockCost) {
		this.perStockCost = perStockCost;
	}
	public String getMarketTotalPrice() {
		return marketTotalPrice;
	}
	public void setMarketTotalPrice(String marketTotalPrice) {
		this.marketTotalPrice = marketTotalPrice;
	}
	public String getFloatIncome() {
		return floatIncome;
	}
	public void setFloatIncome(String floatIncome) {
		this.floatIncome = floatIncome;
	}
	public String getFloatYield() {
		return floatYield;
	}
	public void setFloatYield(String floatYield) {
		this.floatYield = floatYield;
	}
}

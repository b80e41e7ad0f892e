package com.nortavo.trade;

/**
 * The new-stock subscription tips: how many stocks can be subscribed today, its display text and the warm tips.
 */
public class RealNewStockData {
	private int stockNum;
	private String stockNumText;
	private String warmtips;

	public int getStockNum() {
		return stockNum;
	}
	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}
	public String getStockNumText() {
		return stockNumText;
	}
	public void setStockNumText(String stockNumText) {
		this.stockNumText = stockNumText;
	}
	public String getWarmtips() {
		return warmtips;
	}
	public void setWarmtips(String warmtips) {
		this.warmtips = warmtips;
	}
}

package com.nortavo.trade;

/**
 * One level of the order book (ask or bid): price and volume, kept as the text the server sent.
 */
public class TradePositionData {
	private String price;
	private String vol;

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getVol() {
		return vol;
	}
	public void setVol(String vol) {
		this.vol = vol;
	}
}

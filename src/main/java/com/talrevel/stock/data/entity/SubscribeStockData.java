/*
 * Stores a subscribed stock as three strings and converts it to and from a comma-joined line.
 * toString writes innerCode, stockMarket and beforetradingstatus in that order, and the
 * one-argument constructor reads them back by position.
 */
package com.talrevel.stock.data.entity;

public class SubscribeStockData {
	
	private String innerCode;
	private String stockMarket;
	private String beforetradingstatus;
	
	public String getBeforetradingstatus() {
		return beforetradingstatus;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public String getStockMarket() {
		return stockMarket;
	}

	public void setBeforetradingstatus(String beforetradingstatus) {
		this.beforetradingstatus = beforetradingstatus;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}

	public String toString() 
	{
		// A null field is appended as the text "null", so parsing the result back gives the string
		// "null", not a null field.
		StringBuffer buf = new StringBuffer();
		buf.append(innerCode).append(",").append(stockMarket).append(",")
		.append(beforetradingstatus);
		return buf.toString();
	}
	
	public SubscribeStockData(String stockStr)
	{
		// String.split drops trailing empty pieces, so "A,B," yields two parts. Reading ss[2] then
		// throws and the exception is swallowed, leaving innerCode "A", stockMarket "B" and
		// beforetradingstatus null. A null stockStr throws here, outside the try block.
		String[] ss = stockStr.split(",");
		try {
			innerCode = ss[0];
			stockMarket = ss[1];
			beforetradingstatus = ss[2];
		} catch (Exception e) {
			
		}
	}
	public SubscribeStockData(String innerCode, String stockMarket,
			String beforetradingstatus) {
		super();
		this.innerCode = innerCode;
		this.stockMarket = stockMarket;
		this.beforetradingstatus = beforetradingstatus;
	}
	
	

}

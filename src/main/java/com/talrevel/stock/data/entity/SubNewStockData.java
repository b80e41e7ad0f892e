/*
 * Carries a status string and a list of StockData rows, with plain accessors and no logic. The
 * list starts as an empty ArrayList, so getList returns an empty list rather than null until
 * setList replaces it. setList stores whatever it is given, including null.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class SubNewStockData {

	private String status;

	

	public List<StockData> getList() {
		return list;
	}


	public void setList(List<StockData> list) {
		this.list = list;
	}


	private List<StockData> list = new ArrayList<StockData>();
	
	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * StockData is a non-static inner class, so each instance is bound to an enclosing
	 * SubNewStockData, and code outside this class must create one as outer.new StockData().
	 */
	public class StockData{
		private String consecutivedays;
		private String htmarket;
		private String innercode;
		/**
		 * This is the row's only numeric field. As a primitive int it is 0 when never set, whereas
		 * the String fields stay null.
		 */
		private int isopenlimit;
		private String listingdate;
		private String listingprice;
		private String market;
		private String profitpershare;
		private String stockmarket;
		private String stockname;
		private String tradingcode;
		public String getConsecutivedays() {
			return consecutivedays;
		}
		public String getHtmarket() {
			return htmarket;
		}
		public String getInnercode() {
			return innercode;
		}
		public int getIsopenlimit() {
			return isopenlimit;
		}
		public String getListingdate() {
			return listingdate;
		}
		public String getListingprice() {
			return listingprice;
		}
		public String getMarket() {
			return market;
		}
		public String getProfitpershare() {
			return profitpershare;
		}
		public String getStockmarket() {
			return stockmarket;
		}
		public String getStockname() {
			return stockname;
		}
		public String getTradingcode() {
			return tradingcode;
		}
		
		public void setConsecutivedays(String consecutivedays) {
			this.consecutivedays = consecutivedays;
		}
		public void setHtmarket(String htmarket) {
			this.htmarket = htmarket;
		}
		public void setInnercode(String innercode) {
			this.innercode = innercode;
		}
		public void setIsopenlimit(int isopenlimit) {
			this.isopenlimit = isopenlimit;
		}
		public void setListingdate(String listingdate) {
			this.listingdate = listingdate;
		}
		public void setListingprice(String listingprice) {
			this.listingprice = listingprice;
		}
		public void setMarket(String market) {
			this.market = market;
		}
		public void setProfitpershare(String profitpershare) {
			this.profitpershare = profitpershare;
		}
		public void setStockmarket(String stockmarket) {
			this.stockmarket = stockmarket;
		}
		public void setStockname(String stockname) {
			this.stockname = stockname;
		}
		public void setTradingcode(String tradingcode) {
			this.tradingcode = tradingcode;
		}
		
	}

}

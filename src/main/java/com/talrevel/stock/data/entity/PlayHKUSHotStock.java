/*
 * Plain data holder for a hot-stock package: version and pack type ints, an update string, a list
 * of index quotes and a list of stock entries, each a static nested bean. Nothing is computed or
 * validated; list fields stay null until set, and the getters return the stored lists themselves,
 * so changes made through them change this object. Price and change figures are strings, so any
 * arithmetic must parse them first.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class PlayHKUSHotStock {

	private int version;
	private int packType;
	private String update;
	/**
	 * Null until setIndexlist runs; check before iterating.
	 */
	private List<IndexlistBean> indexlist;
	/**
	 * Also null until setLists runs.
	 */
	private List<ListsBean> lists;

	public int getVersion() {
		return version;
	}

	public int getPackType() {
		return packType;
	}

	public String getUpdate() {
		return update;
	}

	public List<IndexlistBean> getIndexlist() {
		return indexlist;
	}

	public List<ListsBean> getLists() {
		return lists;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public void setIndexlist(List<IndexlistBean> indexlist) {
		this.indexlist = indexlist;
	}

	public void setLists(List<ListsBean> lists) {
		this.lists = lists;
	}

	/**
	 * One index quote. Its market is a string, while ListsBean stores market as an int, so
	 * matching the two needs a conversion.
	 */
	public static class IndexlistBean {

		/**
		 * An unset innercode reads 0, which callers can't tell apart from a real zero.
		 */
		private int innercode;
		private String indexname;
		private String market;
		private String stockcode;
		/**
		 * Current value, change and change rate stay as received text.
		 */
		private String nowv;
		private String updownrate;
		private String updown;

		public int getInnercode() {
			return innercode;
		}

		public String getIndexname() {
			return indexname;
		}

		public String getMarket() {
			return market;
		}

		public String getStockcode() {
			return stockcode;
		}

		public String getNowv() {
			return nowv;
		}

		public String getUpdownrate() {
			return updownrate;
		}

		public String getUpdown() {
			return updown;
		}

		public void setInnercode(int innercode) {
			this.innercode = innercode;
		}

		public void setIndexname(String indexname) {
			this.indexname = indexname;
		}

		public void setMarket(String market) {
			this.market = market;
		}

		public void setStockcode(String stockcode) {
			this.stockcode = stockcode;
		}

		public void setNowv(String nowv) {
			this.nowv = nowv;
		}

		public void setUpdownrate(String updownrate) {
			this.updownrate = updownrate;
		}

		public void setUpdown(String updown) {
			this.updown = updown;
		}
	}

	/**
	 * One stock entry: identity, quote text, a range title and rate, industry, and short and long
	 * reason and intro texts.
	 */
	public static class ListsBean {

		private String symbol;
		private int innercode;
		private String stockname;
		/**
		 * Kept apart from updownrate below; nothing here ties the two rates together.
		 */
		private String rangupdownrate;
		/**
		 * An int here, 0 when unset, unlike the string market in IndexlistBean.
		 */
		private int market;
		private String updownrate;
		private String updown;
		private String nowv;
		private String rangtitle;
		private String industry;
		/**
		 * Short and long reason texts are independent strings; either may be null.
		 */
		private String shortrecreason;
		private String longrecreason;
		private String introinfo;
		private String stockcode;

		public String getStockcode() {
			return stockcode;
		}

		public String getSymbol() {
			return symbol;
		}

		public int getInnercode() {
			return innercode;
		}

		public String getStockname() {
			return stockname;
		}

		public String getRangupdownrate() {
			return rangupdownrate;
		}

		public int getMarket() {
			return market;
		}

		public String getUpdownrate() {
			return updownrate;
		}

		public String getUpdown() {
			return updown;
		}

		public String getNowv() {
			return nowv;
		}

		public String getRangtitle() {
			return rangtitle;
		}

		public String getIndustry() {
			return industry;
		}

		public String getShortrecreason() {
			return shortrecreason;
		}

		public String getLongrecreason() {
			return longrecreason;
		}

		public String getIntroinfo() {
			return introinfo;
		}

		public void setSymbol(String symbol) {
			this.symbol = symbol;
		}

		public void setInnercode(int innercode) {
			this.innercode = innercode;
		}

		public void setStockname(String stockname) {
			this.stockname = stockname;
		}

		public void setRangupdownrate(String rangupdownrate) {
			this.rangupdownrate = rangupdownrate;
		}

		public void setMarket(int market) {
			this.market = market;
		}

		public void setUpdownrate(String updownrate) {
			this.updownrate = updownrate;
		}

		public void setUpdown(String updown) {
			this.updown = updown;
		}

		public void setNowv(String nowv) {
			this.nowv = nowv;
		}

		public void setRangtitle(String rangtitle) {
			this.rangtitle = rangtitle;
		}

		public void setIndustry(String industry) {
			this.industry = industry;
		}

		public void setShortrecreason(String shortrecreason) {
			this.shortrecreason = shortrecreason;
		}

		public void setLongrecreason(String longrecreason) {
			this.longrecreason = longrecreason;
		}

		public void setIntroinfo(String introinfo) {
			this.introinfo = introinfo;
		}
	}
}

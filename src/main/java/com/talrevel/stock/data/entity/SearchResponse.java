/*
 * Holds a Gson-mapped search reply: the query string plus several lists of SearchData for results,
 * hot stocks, the user's own stocks and positions. SearchData also round-trips through a single
 * ¥-delimited string. toString writes eight parts in a fixed order, and the String constructor
 * reads them back by the same positions. Any field outside those eight, such as the status,
 * tag-colour and fund fields, is lost on that round trip.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.util.JsonHelper;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.List;

public class SearchResponse extends FundBaseResponse {
	/**
	 * The JSON key q fills searchKey, and data, list, selflist and poslist fill the lists below;
	 * hotstocks and userstocks map by their own field names.
	 */
	@SerializedName("q")
	private String searchKey;
	@SerializedName("data")
	private List<SearchData> searchDataList;
	private List<SearchData> hotstocks;
	@SerializedName("list")
	private List<SearchData> searchList;
	@SerializedName("selflist")
	private List<SearchData> selfList;
	private List<SearchData> userstocks;
	@SerializedName("poslist")
	private List<SearchData> posList;


	public List<SearchData> getHotstocks() {
		return hotstocks;
	}

	public List<SearchData> getPosList() {
		return posList;
	}

	public List<SearchData> getSearchDataList() {
		return searchDataList;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public List<SearchData> getSearchList() {
		return searchList;
	}

	public List<SearchData> getSelfList() {
		return selfList;
	}

	public List<SearchData> getUserstocks() {
		return userstocks;
	}

	public void setHotstocks(List<SearchData> hotstocks) {
		this.hotstocks = hotstocks;
	}

	public void setPosList(List<SearchData> posList) {
		this.posList = posList;
	}

	public void setSearchDataList(List<SearchData> searchDataList) {
		this.searchDataList = searchDataList;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setSearchList(List<SearchData> searchList) {
		this.searchList = searchList;
	}

	public void setSelfList(List<SearchData> selfList) {
		this.selfList = selfList;
	}

	public void setUserstocks(List<SearchData> userstocks) {
		this.userstocks = userstocks;
	}

	/**
	 * A non-static inner class, so building one directly needs an enclosing SearchResponse
	 * instance.
	 */
	public class SearchData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String stockcode;
		private String stockname;
		private int tag;
		private String market;
		private String tagDisplay;
		private String innercode;
		private int type;
		private String pinYin;

		/**
		 * Starts as an empty string rather than null, so an unset status adds no text to toString
		 * and stays empty after a short record is parsed.
		 */
		private String beforetradingstatus = "";

		private String fid ;
		private String otcH5Url;
		private List<StockTagItem> arrTag;

		private String industryid;
		private String exchangeCode;
		private String industryname;
		private String boardName;
		private String showstockname;
		/**
		 * innerCode and innercode are two separate fields that differ only in case; only the
		 * lower-case innercode takes part in the ¥ record.
		 */
		private String innerCode;
		private String fundCode;
		private String fundAbbr;
		private String fundTypeCode;
		private String amount;
		private String secuCategoryCodeII;

		public String getAmount() {
			return amount;
		}

		public List<StockTagItem> getArrTag() {
			return arrTag;
		}

		public String getBeforetradingstatus() {
			return beforetradingstatus;
		}

		public String getBoardName() {
			return boardName;
		}

		public String getExchangeCode() {
			return exchangeCode;
		}

		public String getFid() {
			return fid;
		}

		public String getFundAbbr() {
			return fundAbbr;
		}

		public String getFundCode() {
			return fundCode;
		}

		public String getFundTypeCode() {
			return fundTypeCode;
		}

		public String getIndustryid() {
			return industryid;
		}

		public String getIndustryname() {
			return industryname;
		}

		public String getInnerCode() {
			return innerCode;
		}

		public String getInnercode() {
			return innercode;
		}

		public String getMarket() {
			return market;
		}

		public String getOtcH5Url() {
			return otcH5Url;
		}

		public String getPinYin() {
			return pinYin;
		}

		public String getSecuCategoryCodeII() {
			return secuCategoryCodeII;
		}

		public String getShowstockname() {
			return showstockname;
		}

		public String getStockcode() {
			return stockcode;
		}

		public String getStockname() {
			return stockname;
		}

		public int getTag() {
			return tag;
		}

		public String getTagDisplay() {
			return tagDisplay;
		}

		public int getType() {
			return type;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setArrTag(List<StockTagItem> arrTag) {
			this.arrTag = arrTag;
		}

		public void setBeforetradingstatus(String beforetradingstatus) {
			this.beforetradingstatus = beforetradingstatus;
		}

		public void setBoardName(String boardName) {
			this.boardName = boardName;
		}

		public void setExchangeCode(String exchangeCode) {
			this.exchangeCode = exchangeCode;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public void setFundAbbr(String fundAbbr) {
			this.fundAbbr = fundAbbr;
		}

		public void setFundCode(String fundCode) {
			this.fundCode = fundCode;
		}

		public void setFundTypeCode(String fundTypeCode) {
			this.fundTypeCode = fundTypeCode;
		}

		public void setIndustryid(String industryid) {
			this.industryid = industryid;
		}

		public void setIndustryname(String industryname) {
			this.industryname = industryname;
		}

		public void setInnerCode(String innerCode) {
			this.innerCode = innerCode;
		}

		public void setInnercode(String innercode) {
			this.innercode = innercode;
		}

		public void setMarket(String market) {
			this.market = market;
		}

		public void setOtcH5Url(String otcH5Url) {
			this.otcH5Url = otcH5Url;
		}

		public void setPinYin(String pinYin) {
			this.pinYin = pinYin;
		}

		public void setSecuCategoryCodeII(String secuCategoryCodeII) {
			this.secuCategoryCodeII = secuCategoryCodeII;
		}

		public void setShowstockname(String showstockname) {
			this.showstockname = showstockname;
		}

		public void setStockcode(String stockcode) {
			this.stockcode = stockcode;
		}

		public void setStockname(String stockname) {
			this.stockname = stockname;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public void setTagDisplay(String tagDisplay) {
			this.tagDisplay = tagDisplay;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * These four status and colour fields are outside the ¥ record, so they come back null
		 * after a toString/constructor round trip.
		 */
		private String shenGouStatus;
		private String shuHuiStatus;
		private String canTrade;
		private String tagColor;

		public String getCanTrade() {
			return canTrade;
		}

		public void setCanTrade(String canTrade) {
			this.canTrade = canTrade;
		}

		public String getShenGouStatus() {
			return shenGouStatus;
		}

		public String getShuHuiStatus() {
			return shuHuiStatus;
		}

		public void setShenGouStatus(String shenGouStatus) {
			this.shenGouStatus = shenGouStatus;
		}

		public void setShuHuiStatus(String shuHuiStatus) {
			this.shuHuiStatus = shuHuiStatus;
		}

		public String getTagColor() {
			return tagColor;
		}

		public void setTagColor(String tagColor) {
			this.tagColor = tagColor;
		}

		@NotNull
		@Override
		public String toString() {
			// Writes innercode, stockcode, stockname, market, fid, beforetradingstatus and
			// otcH5Url, each followed by ¥, and then arrTag as JSON. A null field appends the text
			// "null". For example, the values 1, 600000, X and sh with fid and status both ""
			// begin the record as "1¥600000¥X¥sh¥¥¥".
			return new StringBuffer().append(innercode).append("¥")
					.append(stockcode).append("¥")
					.append(stockname).append("¥")
					.append(market).append("¥")
					.append(fid).append("¥")
					.append(beforetradingstatus).append("¥")
					.append(otcH5Url).append("¥") //otc返回的链接
					.append(JsonHelper.getInstance().toJson(arrTag))
					.toString();
		}

		public SearchData(String stockStr) {
			// String.split drops trailing empty parts, so "1¥600000¥X¥sh¥¥" yields only four
			// elements. An empty fid or status at the end of a record is therefore lost, and the
			// default values below apply.
			String[] ss = stockStr.split("¥");
			// If fewer than four parts exist, the index error is swallowed by the outer catch. The
			// fields assigned up to that point keep their values, while fid and otcH5Url stay null
			// because they are only reset after market is read.
			try {
				innercode = ss[0];
				stockcode = ss[1];
				stockname = ss[2];
				market = ss[3];
				fid ="";
				otcH5Url = "";
				// The optional parts are read by length: five parts set fid, and six or more also
				// set beforetradingstatus. Example: "1¥600000¥X¥sh¥f1" gives fid "f1" and keeps
				// the status at "".
				if (ss.length >= 5) {
					fid = ss[4];
					if (ss.length >= 6) {
						beforetradingstatus = ss[5];
					}
				}
				// This is a separate try, so a record without the URL or tag parts still keeps the
				// first six values. With seven parts, otcH5Url is set, reading ss[7] fails and
				// arrTag stays null. With six or fewer, otcH5Url stays "". In both cases a stack
				// trace is printed.
				try {
					otcH5Url = ss[6]; //otc返回的链接
					arrTag = JsonHelper.getInstance().fromJson(ss[7], new TypeToken<List<StockTagItem>>(){}.getType());   //pin标签
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Leaves every field at its default, with beforetradingstatus as the empty string and all
		 * others null or 0.
		 */
		public SearchData() {
		}
	}

}

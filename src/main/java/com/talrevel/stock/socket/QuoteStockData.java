/*
 * Holds one stock quote as a set of text values, such as code, market, time, prices, volume and
 * change, plus a numeric code and a message, with getters and setters that store and return values
 * unchanged. No field is parsed or checked here, so numeric values stay as the strings they were
 * set with. It can also carry nested quotes in datas and two lists of TradePositionData, and
 * toString prints the main quote fields together with those lists.
 */
package com.talrevel.stock.socket;

import com.talrevel.stock.data.entity.TradePositionData;

import java.util.ArrayList;
import java.util.List;

public class QuoteStockData
{

	private String stockCode;       // 股票代码
	private String stockMarket;     // 股票市场
	private String stockTime;       // 股票时间
	private String newPrice;          // 现价
	private String volume;          // 成交量
	private String openPrice;       // 开盘价
	private String lowestPrice;     // 最低价
	private String yesterdayPrice;  // 昨收价
	private String updown;          // 涨跌
	private String updownRate;      // 涨跌幅
	private String buyRatio;        // 委买
	private String sellRatio;       // 委卖
	private String quotationPrice;
	private String quotationUpdownRate;
	/**
	 * Kept as a string rather than a boolean; this class never interprets it.
	 */
	private String isShowQuotationInfo;

	public String getQuotationPrice() {
		return quotationPrice;
	}

	public String getQuotationUpdownRate() {
		return quotationUpdownRate;
	}

	public void setQuotationPrice(String quotationPrice) {
		this.quotationPrice = quotationPrice;
	}

	public void setQuotationUpdownRate(String quotationUpdownRate) {
		this.quotationUpdownRate = quotationUpdownRate;
	}

	/** Field 17 of a quote packet, kept as sent. */
	private String extraInfo;

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Defaults to 0, and msg to null, until set; this class gives neither any meaning.
	 */
	private int code;
	private String volumValue;       //成交额
	private String msg;
	private String openStatus;

	private String highestPrice;

	private String amplitude;          //振幅


	public String getYesterdayPrice() {
		return yesterdayPrice;
	}



	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public void setBuyRatio(String buyratio) {
		buyRatio = buyratio;
	}

	public void setCode(int code) {
		this.code = code;
	}










	public void setHighestPrice(String highestPirce) {
		this.highestPrice = highestPirce;
	}



	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}





	public void setNewPrice(String newPirce) {
		this.newPrice = newPirce;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public void setSellRatio(String sellratio) {
		this.sellRatio = sellratio;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}

	public void setStockTime(String stockTime) {
		this.stockTime = stockTime;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public void setUpdownRate(String updownRate) {
		this.updownRate = updownRate;
	}

	public void setVolumValue(String volumValue) {
		this.volumValue = volumValue;
	}


	public String getAmplitude() {
		return amplitude;
	}


	public void setVolume(String volume) {
		this.volume = volume;
	}


	public String getBuyRatio() {
		return buyRatio;
	}


	public void setYesterdayPrice(String yesterdayPirce) {
		this.yesterdayPrice = yesterdayPirce;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns the stored list itself, null until setDatas is called, so changes the caller makes
	 * show up in this object.
	 */
	public ArrayList<QuoteStockData> getDatas() {
		return datas;
	}

	/**
	 * Starts as an empty list, so this returns non-null unless setDetailsList was given null.
	 */
	public List<TradePositionData> getDetailsList() {
		return detailsList;
	}

	/**
	 * Starts as an empty list, so this returns non-null unless setFiveList was given null.
	 */
	public List<TradePositionData> getFiveList() {
		return fiveList;
	}

	public String getHighestPrice() {
		return highestPrice;
	}

	public String getInner() {
		return inner;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public String getIsShowQuotationInfo() {
		return isShowQuotationInfo;
	}

	public String getLowestPrice() {
		return lowestPrice;
	}

	public String getMsg() {
		return msg;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public String getOpenStatus() {
		return openStatus;
	}

	public String getOuter() {
		return outer;
	}

	public String getSellRatio() {
		return sellRatio;
	}

	public String getStockCode() {
		return stockCode;
	}

	/**
	 * Covers code, msg, datas, the basic quote fields and both position lists; the quotation
	 * fields, extraInfo, isShowQuotationInfo, volumValue, amplitude, openStatus, inner, outer and
	 * innerCode are left out. Nested quotes in datas print through their own toString. Some labels
	 * differ from the field names, for example newPrice prints as newPirce.
	 */
	@Override
	public String toString() {
		return "QuoteStockData{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", datas=" + datas +
				", stockCode='" + stockCode + '\'' +
				", stockMarket='" + stockMarket + '\'' +
				", stockTime='" + stockTime + '\'' +
				", newPirce='" + newPrice + '\'' +
				", volume='" + volume + '\'' +
				", openPrice='" + openPrice + '\'' +
				", lowestPrice='" + lowestPrice + '\'' +
				", highestPirce='" + highestPrice + '\'' +
				", yesterdayPirce='" + yesterdayPrice + '\'' +
				", updown='" + updown + '\'' +
				", updownRate='" + updownRate + '\'' +
				", detailsList=" + detailsList +
				", fiveList=" + fiveList +
				", buyratio='" + buyRatio + '\'' +
				", sellratio='" + sellRatio + '\'' +
				'}';
	}

	public String getStockMarket() {
		return stockMarket;
	}

	public String getStockTime() {
		return stockTime;
	}

	public String getUpdown() {
		return updown;
	}

	public String getUpdownRate() {
		return updownRate;
	}

	public String getVolumValue() {
		return volumValue;
	}

	public String getVolume() {
		return volume;
	}


	/**
	 * Stores the caller's list without copying it.
	 */
	public void setDatas(ArrayList<QuoteStockData> datas) {
		this.datas = datas;
	}


	/**
	 * Replaces the initial empty list, so passing null makes getDetailsList return null.
	 */
	public void setDetailsList(List<TradePositionData> detailsList) {
		this.detailsList = detailsList;
	}

	public void setFiveList(List<TradePositionData> fiveList) {
		this.fiveList = fiveList;
	}



	public void setInner(String inner) {
		this.inner = inner;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setIsShowQuotationInfo(String isShowQuotationInfo) {
		this.isShowQuotationInfo = isShowQuotationInfo;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}





	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public void setOuter(String outer) {
		this.outer = outer;
	}

	/**
	 * Has no initializer, unlike detailsList and fiveList, so it stays null until setDatas is
	 * called.
	 */
	private ArrayList<QuoteStockData> datas;
	private List<TradePositionData> detailsList = new ArrayList<TradePositionData>();
	private List<TradePositionData> fiveList = new ArrayList<TradePositionData>();

	private String inner;
	private String outer;


	private String innerCode; //股票InnerCode


}

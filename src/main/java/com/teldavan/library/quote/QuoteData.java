/*
 * Declares the accessors a quote record offers, from names, codes and prices to many further quote
 * fields. Most return String, with some int flags, plus position-based access to QuoteElement
 * items and a clear method. Only the contract is given here; each implementation decides how every
 * value is produced.
 */
package com.teldavan.library.quote;

import com.norsatra.base.quote.QuoteElement;

public interface QuoteData {

	/**
	 * 获取股票名称
	 *
	 * @return 股票名称
	 */
	String stockName();

	/**
	 * 获取股票代码
	 *
	 * @return 股票代码
	 */
	String stockCode();

	/**
	 * 获取股票市场简称
	 *
	 * @return 股票市场简称
	 */
	String stockMarkt();

	/**
	 * 获取现价
	 *
	 * @return 现价
	 */
	String newPrice();

	/**
	 * 获取涨跌幅
	 *
	 * @return 涨跌幅
	 */
	String rise();

	String markUp();

	/**
	 * 获取成交量
	 *
	 * @return 成交量
	 */
	String vol();


	/**
	 * 获取持仓量
	 *
	 * @return 持仓量
	 */
	String openInterestVol();

	String ahType();

	String ahNewPrice();

	String ahTime();

	String ahUpDown();

	String ahUpDownRate();

	String ahMarket();

	String ahInnerCode();

	String ahStockCode();

	String ahStockName();

	String ahPremium();

	String qratio();

	String wratio();

	int platetype();

	String plateid();

	String platename();

	String plateupdownrate();

	String exvisible();

	String getHqVisable();

	String myQuoteurl();

	String myQuoteLevel();

	String level2warning();

	String upLimit();

	String lowlimit();

	String innerCode();

	String pernetValue();

	String discount();

	String discountText();

	String dateTime();

	String priceWeight();

	String bullish();

	String bearish();

	String peratio();

	String perunitincome();

	String totalTurnover();

	String shengangtong();

	String hugangtong();

	String turnoverRatio();

	String turnoverrate();

	String limitdown();

	String delayText();

	String timeStatus();

	String totalstockvalue();

	String publicfloatshareqty();

	String indexname();

	String indexcode();

	String indexupdownrate();

	String unchange();

	/**
	 * elementAt and isOneDayFirst are the only methods that take arguments: an int position, plus
	 * a type for isOneDayFirst. size and oneDaySize give counts alongside them.
	 */
	QuoteElement elementAt(int index);

	boolean isOneDayFirst(int index, int type);

	int size();

	int getPoint();

	int isShowDetail();

	int oneDaySize();

	boolean showMyQuote();

	/**
	 * The only void method in the interface; every other method returns a value.
	 */
	void clear();

	String minRate();

	String maxRate();

	String amplitude();

	String turnover();

	/**
	 * These four return long, whereas lastClosePriceStr, highPrice and lowPrice give prices as
	 * text.
	 */
	long maxPrice();

	long maxVol();

	long minPrice();

	long lastClosePrice();

	String lastClosePriceStr();

	String highPrice();

	String lowPrice();

	// 获取交易类型
	String transactiontype();

	String circulation();

	String signType();

	String indexmarket();

	String indexinnercode();

	String stockTotalValue();

	String closeSettlement();

	String totalVol();

	String innerVol();

	String outerVol();

	String volumeRate();

	String wb();

	int isfinancial();

	int isshortsell();

	int imageType();

	String stocktype();

	String openState();

	String openStateText();

	String totalfloatshareval();

	String litotalvaluetrade();

	String delistingtext();

	String restdaycount();

	String callbackdate();

	String catips();

	int isEtf();

	String rasinglimit();

	String switchnowv();

	int switchtype();

	String switchsuspend();

	String switchshowtitle();

	String switchtitle();

	/**
	 *  相关证券代码
	 */
	String switchsymbol();

	/**
	 *  相关证券名称
	 */
	String switchstockname();

	/**
	 *  相关证券市场标识
	 */
	int switchmarket();
	int switchinncode();
	String switchupdown();
	String switchupdownrate();

	int switchhastempcode();
	String totalstocknum();
	String zuoshishangnum();
	String unlogshowtxt();
	String suspend();
	/**
	 *证券状态
	 */
	String suspendclue();
	int listingstatecode();
	int capability();
	String openPrice();

}

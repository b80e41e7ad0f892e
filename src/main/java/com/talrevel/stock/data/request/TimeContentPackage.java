/*
 * Builds the GET query string for quote requests, choosing its keys from the inherited requestID.
 * Each constructor fills a different subset of code, market, count, type and date, and unset
 * fields keep Java defaults (null or 0). getRequestData reads only what its branch needs. For
 * example, in the fallback branch, code A, count 60, type 1 and start S give
 * code=A&count=60&type=1&ex=1&start=S; if no date was given, Java appends the text null for start.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.tool.CommonUtils;

public class TimeContentPackage extends DataPackage {

	/** 股票内部码 */
	private String code;
	
	/** 股票市场 */
	private String stockMarket;
	/** 数据总数 */
	private int count;
	/** 分时或者日K类型 */
	private int type;
	
	/**
	 * Start value sent as start by the fallback branch of getRequestData; only the six-argument
	 * constructor sets it.
	 */
	private String date;

	/** 内部码 */
	private static final String Tag_InnerCode = "code";
	/** 数据总数 */
	private static final String Tag_Count = "count";
	/** 类型 */
	private static final String Tag_Type = "type";


	/**
	 * @param requestID 请求消息号
	 * @param code 内部码
	 */
	public TimeContentPackage(int requestID, String code) {
		this.requestID=requestID;
		this.code=code;
	}

	/**
	 * @param requestID 请求消息号
	 * @param code 内部码
	 * @param stockMarket 市场
	 */
	public TimeContentPackage(int requestID, String code, String stockMarket) {
		this.requestID=requestID;
		this.code=code;
		this.stockMarket=stockMarket;
	}

	/**
	 * @param requestID 请求消息号
	 * @param code 内部码
	 * @param type 类型
	 */
	public TimeContentPackage(int requestID, String code, int type) {
		this.requestID=requestID;
		this.code=code;
		this.type=type;
	}

	/**
	 * @param requestID 请求消息号
	 * @param code 内部码
	 * @param stockMarket 市场
	 * @param count 请求数据总数
	 * @param type 类型
	 */
	public TimeContentPackage(int requestID, String code, String stockMarket, int count, int type) {
		this.requestID=requestID;
		this.code=code;
		this.stockMarket=stockMarket;
		this.count=count;
		this.type=type;
	}
	
	public TimeContentPackage(int requestID, String code, String stockMarket, int count, int type, String date) {
		this.requestID=requestID;
		this.code=code;
		this.stockMarket=stockMarket;
		this.count=count;
		this.type=type;
		this.date=date;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// These IDs send the code alone, so count, type and date are ignored even when a
		// constructor set them.
		if (requestID == 5 || requestID == 146 || requestID == 6 || requestID == 102 || requestID == 7|| requestID == 105 || requestID == 150 || requestID == 179 || requestID == 216) {
			param.append(Tag_InnerCode).append("=").append(code);
		} else if (requestID == 185) {
			// Requests 185 and 170 build identical strings, sending type under the key ntype
			// instead of type.
			param.append(Tag_InnerCode).append("=").append(code).append("&").append("ntype").append("=").append(type);
		} else if (requestID == 170) {
			param.append(Tag_InnerCode).append("=").append(code).append("&").append("ntype").append("=").append(type);
		} else if (requestID == 225) {
			// Request 225 sends the code field under aid, so the same field carries a different
			// key here.
			param.append("aid").append("=").append(code).append("&").append("type").append("=").append(type);
		} else {
			// Any ID not matched above lands here and also gets a fixed ex=1, so a new ID that
			// needs a shorter query must get its own branch first.
			param.append(Tag_InnerCode).append("=").append(code).append("&").append(Tag_Count).append("=").append(count).append("&").append(Tag_Type).append("=").append(type);
			param.append("&").append("ex").append("=").append("1");
			param.append("&").append("start").append("=").append(date);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * The market is only held for callers; getRequestData never puts it in the query.
	 */
	public String getStockMarket() {
		return stockMarket;
	}

}

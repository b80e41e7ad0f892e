package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.entity.ForeignBuyPageSimulateData;
import com.talrevel.stock.tool.CommonUtils;

/**
 * Foreign trade responses that TradeForeignDataParseUtil has no parser for. Responses come
 * encrypted like the others there and are decrypted first.
 */
public class TradeDataResolver {

	/**
	 * The response's error_no, 0 when it is absent or the body cannot be read.
	 */
	public static int parseStatus(String data) {
		return TradeForeignDataParseUtil.getBasicDate(data).getErrorNo();
	}

	/**
	 * 解析模拟交易买入页面. Returns null for an empty or unreadable response.
	 */
	public static ForeignBuyPageSimulateData parseBuyPageSimulateData(String data) {
		if (CommonUtils.isNull(data)) {
			return null;
		}
		try {
			return new Gson().fromJson(TripleDesUtil.decryptMode(data), ForeignBuyPageSimulateData.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

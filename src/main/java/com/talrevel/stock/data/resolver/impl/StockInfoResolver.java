/*
 * Parses JSON replies about stock price alerts with org.json: one stock's alert settings, a
 * generic success check, the list of stocks with alerts and three alert switches. Null input or
 * any exception gives null, or -1 from isSuccess; the exception is printed, not rethrown.
 * parsePriceInfo also fills three static fields as a side effect, shared by all callers, so they
 * are read after that call.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.AlertData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理股票的资金设置的
 */
public class StockInfoResolver {

	/**
	 * Set by parsePriceInfo whatever the status; each of these three keeps its earlier value when
	 * its key is absent or JSON null.
	 */
	public static String nowPrice;
	public static String upDownRate;
	public static String usPushAll;

	/**
	 * 获取预警设置的股价及涨跌幅等信息，分为0~7位；同时记录当前股价、涨跌幅及推送开关
	 * 
	 * @param result
	 * @return String[]
	 */
	public static String[] parsePriceInfo(String result) {
		if (result == null) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(result);
			// A missing "status" throws here, so no static field is updated and null is returned.
			String status = jo.getString("status");

			if (!jo.isNull("nowprice")) {
				nowPrice = jo.getString("nowprice");
			}
			if (!jo.isNull("updownrate")) {
				upDownRate = jo.getString("updownrate");
			}
			if (!jo.isNull("uspushall")) {
				usPushAll = jo.getString("uspushall");
			}
			if (status != null && "success".equals(status)) {
				// Slots: 0 max price, 1 min price, 2 max rate, 3 min rate, 4 to 6 the report,
				// annouce and quanti flags, 7 posprice; all these keys are required, so one
				// missing key returns null instead of a partial array.
				String[] priceInfo = new String[8];
				String maxPrice = jo.getString("maxprice");
				priceInfo[0] = maxPrice;
				String minPrice = jo.getString("minprice");
				priceInfo[1] = minPrice;
				String maxRate = jo.getString("maxrate");
				priceInfo[2] = maxRate;
				String minRate = jo.getString("minrate");
				priceInfo[3] = minRate;
				String report = jo.getString("report");
				String annouce = jo.getString("annouce");
				String quanti = jo.getString("quanti");
				// A flag is kept only when it equals "1"; any other value, e.g. "0", is stored as
				// "", so callers compare slots 4 to 6 against "1".
				if (report != null && "1".equals(report)) {
					priceInfo[4] = report;
				} else {
					priceInfo[4] = "";
				}
				if (annouce != null && "1".equals(annouce)) {
					priceInfo[5] = annouce;
				} else {
					priceInfo[5] = "";
				}
				if (annouce != null && "1".equals(quanti)) {
					priceInfo[6] = quanti;
				} else {
					priceInfo[6] = "";
				}
				String posprice = jo.getString("posprice");
				priceInfo[7] = posprice;

				return priceInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断是否操作成功--通用
	 * 
	 * @param result
	 * @return int
	 */
	public static int isSuccess(String result) {
		if (result == null) {
			return -1;
		}
		try {
			JSONObject jo = new JSONObject(result);
			String status = jo.getString("status");
			// 0 only for status "success"; any other status, a missing status or bad JSON gives
			// -1.
			if (status != null && "success".equals(status)) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 解析出用户已设置的预警的列表
	 * 
	 * @param result
	 * @return List<AlertData>
	 */
	public static List<AlertData> parseAlerts(String result) {
		if (result == null) {
			return null;
		}
		// An empty "list" gives an empty list, but a missing "list" or an item lacking any of the
		// four keys drops the items built so far and returns null.
		List<AlertData> list = new ArrayList<AlertData>();
		try {

			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("list");
			for (int i = 0; i < ja.length(); i++) {
				AlertData alert = new AlertData();
				JSONObject item = ja.getJSONObject(i);
				alert.setStockName(item.getString("name"));
				alert.setStockCode(item.getString("stockcode"));
				alert.setInnerCode(item.getString("code"));
				alert.setStockMarket(item.getString("market"));
				list.add(alert);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析出预警的开关
	 * 
	 * @param result
	 * @return String[]
	 */
	public static String[] parseSwitches(String result) {
		if (result == null) {
			return null;
		}
		// A switch that is absent or JSON null leaves its slot null; e.g. a reply with only
		// "tradeswitch" yields {null, value, null}.
		String[] switches = new String[3];
		try {
			JSONObject jo = new JSONObject(result);
			if (!jo.isNull("strategyswitch")) {
				String obj = jo.getString("strategyswitch");
				switches[0] = obj;
			}
			if (!jo.isNull("tradeswitch")) {
				String obj = jo.getString("tradeswitch");
				switches[1] = obj;
			}
			if (!jo.isNull("breakingnewsswitch")) {
				String obj = jo.getString("breakingnewsswitch");
				switches[2] = obj;
			}
			return switches;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

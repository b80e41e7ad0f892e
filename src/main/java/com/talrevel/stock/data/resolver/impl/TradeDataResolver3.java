/*
 * Converts account trading JSON into lists of PositionBasic, EntrustStock and HistoryData
 * entities. parseAccountData parses the whole account response and runs the three array parsers on
 * its named sections, returning their lists in a map keyed "basic", "history" and "entrust";
 * parseHistoryResponse reads a separate "datas" response. Every parser returns null on null input
 * or on any failure, discarding items already parsed rather than returning a partial list. Key
 * handling differs by method: positions and entrusts use getString on each required key,
 * parseHistoryList uses optString, and parseHistoryResponse checks isNull before each read. No
 * state is kept between calls.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.PositionBasic;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeDataResolver3 {

	/**
	 * 解析持仓列表 用法 parsePositionList(array)
	 * 
	 * @param array
	 * @return
	 */
	public static List<PositionBasic> parsePositionList(JSONArray array) {
		// Null input gives null, not an empty list; an empty array gives an empty list.
		if (array == null) {
			return null;
		}
		List<PositionBasic> result = new ArrayList<PositionBasic>();
		JSONObject temp;
		PositionBasic positionBasic;
		try {
			for (int i = 0; i < array.length(); i++) {
				temp = array.getJSONObject(i);
				positionBasic = new PositionBasic();
				
				// Each getString key is required: if any one is absent in any element, the
				// exception is caught below and the whole method returns null.
				positionBasic.setAccountId(temp.getString("AccountID"));
				positionBasic.setActionAmount(temp.getString("ActionAmount"));
				positionBasic.setBuyTotal(temp.getString("TotalBuyAmount"));
				positionBasic.setBuyTotalPrice(temp.getString("TotalBuy"));
				positionBasic.setBuyUnitPrice(temp.getString("BuyUnitPrice"));
				positionBasic.setContestId(temp.getString("ContestID"));
				positionBasic.setCycleDays(temp.getString("CycleDays"));
				positionBasic.setFirstTradingTime(temp.getString("FirstTradingTime"));
				positionBasic.setFloatIncome(temp.getString("FloatIncome"));
				positionBasic.setFloatYield(temp.getString("FloatYield"));
				positionBasic.setInnerCode(temp.getString("InnerCode"));
				positionBasic.setLastTradingTime(temp.getString("LastTradingTime"));
				positionBasic.setListID(temp.getString("ListID"));
				positionBasic.setMarketTotalPrice(temp.getString("MarketTotalPrice"));
				positionBasic.setSellTotal(temp.getString("TotalSellAmount"));
				positionBasic.setSellTotalPrice(temp.getString("TotalSell"));
				positionBasic.setStockCode(temp.getString("StockCode"));
				positionBasic.setStockName(temp.getString("StockName"));
				positionBasic.setTodaySellAmount(temp.getString("TodaySellAmount"));
				positionBasic.setTotalPrice(temp.getString("TotalPrice"));
				positionBasic.setUnitMarketPrice(temp.getString("UnitMarketPrice"));
				positionBasic.setUnitPrice(temp.getString("UnitPrice"));
				positionBasic.setUserID(temp.getString("UserID"));
				positionBasic.setUpdownNum(temp.getString("updown"));
				positionBasic.setUpdown(temp.getString("updownrate"));
				positionBasic.setSellUnitPrice(temp.getString("SellUnitPrice"));
				positionBasic.setPosition(temp.getString("Position"));
				// ActionAmount is read twice, into both actionAmount and positionNum.
				positionBasic.setPositionNum(temp.getString("ActionAmount"));
				// optString makes Market optional, unlike the keys above.
				positionBasic.setStockMarket(temp.optString("Market"));
				// IsSHGT is set only when present and non-null, leaving the entity's default
				// otherwise.
				if(!temp.isNull("IsSHGT")) {
					positionBasic.setIsSHGT(temp.optString("IsSHGT"));
				}
				result.add(positionBasic);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards every position parsed so far.
			return null;
		}
		return result;
	}

	/**
	 * 解析委托列表 用法 parseEntrustList(array)
	 * 
	 * @param array
	 * @return
	 */
	public static List<EntrustStock> parseEntrustList(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<EntrustStock> result = new ArrayList<EntrustStock>();
		EntrustStock es;
		JSONObject temp;
		try {
			for (int i = 0; i < array.length(); i++) {
				es = new EntrustStock();
				temp = array.getJSONObject(i);
				
				// All seven keys are required in every element; one missing key makes the whole
				// result null.
				es.setDelegateAmount(temp.getString("DelegateAmount"));
				es.setDelegateID(temp.getString("DelegateID"));
				es.setDelegateTime(temp.getString("DelegateTime"));
				es.setDelegateTotalPrice(temp.getString("DelegateTotalPrice"));
				es.setDelegateType(temp.getString("DelegateType"));
				es.setDelegateUnitPrice(temp.getString("DelegateUnitPrice"));
				es.setExtensionTime(temp.getString("ExtensionTime"));

				result.add(es);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 解析交易记录列表 用法 parseHistoryList(array)
	 * 
	 * @param array
	 * @return
	 */
	public static List<HistoryData> parseHistoryList(JSONArray array) {
		// optString tolerates absent keys, so this method fails only when an element is not a JSON
		// object.
		if (array == null) {
			return null;
		}
		List<HistoryData> result = new ArrayList<HistoryData>();
		JSONObject temp;
		HistoryData historyData;
		try {
			for (int i = 0; i < array.length(); i++) {
				temp = array.getJSONObject(i);
				historyData = new HistoryData();
				historyData.setAddTime(temp.optString("AddTime"));
				historyData.setAmountOfSettlement(temp.optString("AmountOfSettlement"));
				historyData.setClearFlag(temp.optString("ClearFlag"));
				historyData.setFee(temp.optString("Fee"));
				historyData.setHistoryID(temp.optString("HistoryID"));
				historyData.setListId(temp.optString("ListID"));
				historyData.setTotalPrice(temp.optString("TotalPrice"));
				historyData.setTransactionAmount(temp.optString("TransactionAmount"));
				historyData.setTransactionUnitPrice(temp.optString("TransactionUnitPrice"));
				historyData.setType(temp.optString("Type"));
				historyData.setPosition(temp.optString("Position"));
				
				historyData.setShareRatio(temp.optString("ShareRatio")); //分食比例
				historyData.setProfitRatio(temp.optString("ProfitRatio"));   //利润比列
				
				
				result.add(historyData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 解析交易记录列表 用法 parseHistoryResponse(res)
	 * 
	 * @param data
	 * @return
	 */
	public static List<HistoryData> parseHistoryResponse(String data) {
		// Only null is screened here; an empty string reaches new JSONObject, which throws, and
		// the catch turns that into null.
		if (data == null) {
			return null;
		}
		List<HistoryData> result = new ArrayList<HistoryData>();
		JSONObject temp, dataObject;
		JSONArray dataArray;
		HistoryData historyData;
		try {
			dataObject = new JSONObject(data);
			// A response without a "datas" array throws and yields null rather than an empty list.
			dataArray = dataObject.getJSONArray("datas");
			for (int i = 0; i < dataArray.length(); i++) {
				temp = dataArray.getJSONObject(i);
				historyData = new HistoryData();
				if (!temp.isNull("AddTime")) {
					historyData.setAddTime(temp.getString("AddTime"));
				}
				if (!temp.isNull("AmountOfSettlement")) {
					historyData.setAmountOfSettlement(temp.getString("AmountOfSettlement"));
				}
				if (!temp.isNull("ClearFlag")) {
					historyData.setClearFlag(temp.getString("ClearFlag"));
				}
				if (!temp.isNull("Fee")) {
					historyData.setFee(temp.getString("Fee"));
				}
				if (!temp.isNull("HistoryID")) {
					historyData.setHistoryID(temp.getString("HistoryID"));
				}
				if (!temp.isNull("ListID")) {
					historyData.setListId(temp.getString("ListID"));
				}
				if (!temp.isNull("TotalPrice")) {
					historyData.setTotalPrice(temp.getString("TotalPrice"));
				}
				if (!temp.isNull("TransactionAmount")) {
					historyData.setTransactionAmount(temp.getString("TransactionAmount"));
				}
				if (!temp.isNull("TransactionUnitPrice")) {
					historyData.setTransactionUnitPrice(temp.getString("TransactionUnitPrice"));
				}
				if (!temp.isNull("Type")) {
					historyData.setType(temp.getString("Type"));
				}
				// The delegate fields and StateName are read only by this parser, not by
				// parseHistoryList.
				if (!temp.isNull("DelegateAmount")) {
					historyData.setDelegateAmount(temp.getString("DelegateAmount"));
				}
				if (!temp.isNull("DelegateID")) {
					historyData.setDelegateID(temp.getString("DelegateID"));
				}
				if (!temp.isNull("DelegateUnitPrice")) {
					historyData.setDelegateUnitPrice(temp.getString("DelegateUnitPrice"));
				}
				if (!temp.isNull("StateName")) {
					historyData.setStateName(temp.getString("StateName"));
				}
				// AddTime can be set up to three times, with DelegateTime overriding HistoryTime
				// and HistoryTime overriding AddTime; e.g. an element with AddTime "a" and
				// DelegateTime "b" ends with addTime "b".
				if (!temp.isNull("HistoryTime")) {
					historyData.setAddTime(temp.getString("HistoryTime"));;
				}
				
				if (!temp.isNull("DelegateTime")) {
					historyData.setAddTime(temp.getString("DelegateTime"));;
				}
				
				if (!temp.isNull("InnerCode")) {
					historyData.setInnerCode(temp.getString("InnerCode"));;
				}
				if (!temp.isNull("StockCode")) {
					historyData.setStockCode(temp.getString("StockCode"));;
				}
				if (!temp.isNull("StockName")) {
					historyData.setStockName(temp.getString("StockName"));;
				}
				if (!temp.isNull("Market")) {
					historyData.setStockMarket(temp.getString("Market"));
				}
				
				result.add(historyData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 解析账号数据 用法 String res; Map<String,List<?>> d =
	 * parseAccountData(res); 持仓:(List<PositionBasic>)d.get("basic") 历史:
	 * (List<HistoryData>)d.get("history") 委托:
	 * (List<EntrustStock>)d.get("entrust")
	 *
	 * @param dataJson
	 * @return
	 */
	public static Map<String, List<?>> parseAccountData(String dataJson) {
		// Returns null for blank or malformed input; otherwise the map holds all three keys, each
		// value possibly null.
		if (CommonUtils.isNull(dataJson)) {
			return null;
		}
		List<PositionBasic> basic = null;
		List<HistoryData> history = null;

		List<EntrustStock> entrust = null;
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		try {
			JSONObject object = new JSONObject(dataJson);
			try {
				// getJSONArray throws when stockListData is absent; the inner catch stores null
				// under "basic" so the history and entrust sections are still parsed.
				basic = parsePositionList(object.getJSONArray("stockListData"));
				map.put("basic", basic);
			} catch (Exception e) {
				e.printStackTrace();
				basic = null;
				map.put("basic", basic);
			}
			try {
				// parseHistoryList signals its own failures by returning null, which is stored as
				// is, same as a missing historyData array.
				history = parseHistoryList(object.getJSONArray("historyData"));
				map.put("history", history);
			} catch (Exception e) {
				e.printStackTrace();
				history = null;
				map.put("history", history);
			}
			try {
				entrust = parseEntrustList(object.getJSONArray("delegateData"));
				map.put("entrust", entrust);
			} catch (Exception e) {
				e.printStackTrace();
				entrust = null;
				map.put("entrust", entrust);
			}
		} catch (Exception e) {
			// Reached only when the top-level JSON itself cannot be parsed, since each section has
			// its own catch.
			e.printStackTrace();
			return null;
		}
		return map;
	}

}

/*
 * Turns trading-center JSON replies into lists of AccountData, ClearStock, EntrustStock and
 * PositionStock. Four array parsers map one JSONArray item by item and return null for null input
 * or for any exception, discarding items already built. The string-level methods parse a reply,
 * pull out the relevant arrays and hand them to those parsers. parseTradeData gathers four
 * sections of one reply into a map keyed "account", "clear", "delegate" and "stock". The two
 * ByContest methods return one list per entry of a "data" array, keyed by that entry's position.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App交易中心的解析方法
 */
public class TradeDataResolver2 {

	/**
	 * 解析出账户的列表信息
	 * 
	 * @param ja
	 * @return List<AccountData>
	 */
	public static List<AccountData> parseAccounts(JSONArray ja, String totalMarket, String totalAssets, String position,
			String clearTotal) {
		if (ja == null) {
			return null;
		}
		List<AccountData> accounts = new ArrayList<AccountData>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				AccountData account = new AccountData();
				JSONObject jo = ja.getJSONObject(i);
				// Keys read with getString are required: one missing key in any item throws, and
				// the whole method returns null.
				account.setAccountId(jo.getString("AccountID"));
				account.setAddTime(jo.getString("AddTime"));
				account.setAvgHoldingDay(jo.getString("AvgHoldingDay"));
				account.setBackgroundUrl(jo.getString("BackgroundUrl"));
				account.setBeginDate(jo.getString("BeginDate"));
				account.setContestId(jo.getString("ContestID"));
				account.setContestName(jo.getString("ContestName"));
				account.setEndDate(jo.getString("EndDate"));
				account.setFirstTradeTime(jo.getString("FirstTradeTime"));
				account.setGender(jo.getString("Gender"));
				account.setInitialNetAssets(jo.getString("InitialNetAssets"));
				account.setLastAssets(jo.getString("LastAssets"));
				account.setLastVistTime(jo.getString("LastVistTime"));
				account.setLogoPhotoID(jo.getString("LogoPhotoID"));
				account.setLogoPhotoUrl(jo.getString("LogoPhotoUrl"));
				account.setMobile(jo.getString("Mobile"));
				account.setProfit(jo.getString("Profit"));
				account.setRanked(jo.getString("Ranked"));
				account.setSlogan(jo.getString("Slogan"));
				account.setState(jo.getString("State"));
				account.setStockNumber(jo.getString("StockNumber"));
				account.setTradeNumber(jo.getString("TradeNumber"));
				account.setType(jo.getString("Type"));
				account.setUserId(jo.getString("UserID"));
				account.setUserName(jo.getString("UserName"));
				// "WinRatio" feeds setWinRate; the key and setter names differ, as with
				// "retracement", "Yield", "TodayProfit" and "title" below.
				account.setWinRate(jo.getString("WinRatio"));
				// The reply-wide totals passed in are copied onto every account unchanged, so each
				// AccountData from one reply carries the same totalMarket, totalAssets, position
				// and clearTotal.
				account.setTotalMarketAssets(totalMarket);
				account.setAvaliableAsset(jo.getString("AvaliableAsset"));
				account.setTotalAssets(totalAssets);
				account.setMonthYield(jo.getString("MonthYield"));
				account.setMonthTradeNumber(jo.getString("MonthTradeNumber"));
				account.setLastTradeTime(jo.getString("LastTradeTime"));
				account.setPosition(position);
				account.setClearTotal(clearTotal);
				// Optional keys: each is copied only when present and not JSON null; otherwise its
				// setter is never called.
				if (!jo.isNull("retracement")) {
					account.setMaxBackValue(jo.getString("retracement"));
				}
				if (!jo.isNull("Yield")) {
					account.setYieldView(jo.getString("Yield"));
				}
				if (!jo.isNull("TodayProfit")) {
					account.setDayProfit(jo.getString("TodayProfit"));
				}
				if (!jo.isNull("equity")) {
					account.setEquity(jo.getString("equity"));
				}
				if (!jo.isNull("yieldUrl")) {
					account.setYieldUrl(jo.getString("yieldUrl"));
				}
				if (!jo.isNull("title")) {
					account.setGroupTitle(jo.getString("title"));
				}
				if (!jo.isNull("shareUrl")) {
					account.setShareUrl(jo.getString("shareUrl"));
				}
				accounts.add(account);
			}
			return accounts;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析出已清仓的信息
	 * 
	 * @param ja
	 * @return List<ClearStock>
	 */
	public static List<ClearStock> parseClearStocks(JSONArray ja) {
		if (ja == null) {
			return null;
		}
		List<ClearStock> list = new ArrayList<ClearStock>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				ClearStock stock = new ClearStock();
				JSONObject jo = ja.getJSONObject(i);
				stock.setAccountID(jo.getString("AccountID"));
				stock.setActionAmount(jo.getString("ActionAmount"));
				stock.setBuyAmountOfSettlement(jo.getString("BuyAmountOfSettlement"));
				stock.setBuyTransactionAmount(jo.getString("BuyTransactionAmount"));
				stock.setClearHistoryID(jo.getString("ClearHistoryID"));
				stock.setFirstTradingTime(jo.getString("FirstTradingTime"));
				stock.setFlag(jo.getString("Flag"));
				stock.setIncome(jo.getString("Income"));
				stock.setInnerCode(jo.getString("InnerCode"));
				stock.setLastTradingTime(jo.getString("LastTradingTime"));
				stock.setListID(jo.getString("ListID"));
				stock.setSellAmountOfSettlement(jo.getString("SellAmountOfSettlement"));
				stock.setSellTransactionAmount(jo.getString("SellTransactionAmount"));
				stock.setStockCode(jo.getString("StockCode"));
				stock.setStockName(jo.getString("StockName"));
				// The market is optional, unlike the other getString keys of a cleared item.
				if (!jo.isNull("Market")) {
					stock.setStockMarket(jo.getString("Market"));
				}
				stock.setTotalPrice(jo.getString("TotalPrice"));
				stock.setYield(jo.getString("Yield"));
				// optString returns an empty string for a missing key, so these seven fields never
				// make an item fail, unlike the getString keys above.
				stock.setCourseID(jo.optString("CourseID"));
				stock.setBtnText(jo.optString("BtnText"));
				stock.setPlanID(jo.optString("PlanID"));
				stock.setPlanInfo(jo.optString("PlanInfo"));
				stock.setResult(jo.optString("Result"));
				stock.setResultInfo(jo.optString("ResultInfo"));
				stock.setComment(jo.optString("Comment"));
				list.add(stock);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析委托的股票
	 * 
	 * @param ja
	 *            数据
	 * @param contestName
	 *            比赛名
	 * @param userId
	 *            uid
	 * @return List<EntrustStock>
	 */
	public static List<EntrustStock> parseEntrustStocks(JSONArray ja, String contestName, String userId) {
		if (ja == null) {
			return null;
		}
		List<EntrustStock> list = new ArrayList<EntrustStock>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				EntrustStock stock = new EntrustStock();
				JSONObject jo = ja.getJSONObject(i);
				stock.setAccountID(jo.getString("AccountID"));
				stock.setDelegateAmount(jo.getString("DelegateAmount"));
				stock.setDelegateID(jo.getString("DelegateID"));
				stock.setDelegateState(jo.getString("DelegateState"));
				stock.setDelegateTotalPrice(jo.getString("DelegateTotalPrice"));
				stock.setDelegateType(jo.getString("DelegateType"));
				stock.setDelegateUnitPrice(jo.getString("DelegateUnitPrice"));
				// The display time "DelegateTimeView" is preferred; only when it is absent or null
				// is "DelegateTime" used, and that key is then required.
				if (!jo.isNull("DelegateTimeView")) {
					stock.setDelegateTime(jo.getString("DelegateTimeView"));
				} else {
					stock.setDelegateTime(jo.getString("DelegateTime"));
				}
				if (!jo.isNull("ExchangeCode")) {
					stock.setExchangeCode(jo.getString("ExchangeCode"));
				}
				if (!jo.isNull("ExtensionTime")) {
					stock.setExtensionTime(jo.getString("ExtensionTime"));
				}
				stock.setStockCode(jo.getString("StockCode"));
				stock.setStockName(jo.getString("StockName"));
				stock.setInnerCode(jo.getString("InnerCode"));
				if (!jo.isNull("Market")) {
					stock.setStockMarket(jo.getString("Market"));
				}
				// The contest name and user id come from the caller, not the item: parseTradeData
				// passes "" as the contest name, parseEntrustStocksByContest passes each contest's
				// own name.
				stock.setContestName(contestName);
				stock.setUserId(userId);
				list.add(stock);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析持仓列表
	 * 
	 * @param ja
	 * @param contestName
	 *            比赛名，如果单个返回就传空
	 * @return List<PositionStock>
	 */
	public static List<PositionStock> parsePositionStocks(JSONArray ja, String contestName) {
		if (ja == null) {
			return null;
		}
		List<PositionStock> stocks = new ArrayList<PositionStock>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				PositionStock stock = new PositionStock();
				JSONObject jo = ja.getJSONObject(i);
				stock.setAccountId(jo.getString("AccountID"));
				stock.setActionAmount(jo.getString("ActionAmount"));
				stock.setBtnText(jo.optString("BtnText"));
				stock.setCourseID(jo.optString("CourseID"));
				stock.setCourseType(jo.optString("CourseType"));
				stock.setContestId(jo.getString("ContestID"));
				stock.setFirstTradingTime(jo.getString("FirstTradingTime"));
				stock.setPlanID(jo.optString("PlanID"));
				stock.setPlanInfo(jo.optString("PlanInfo"));
				if (!jo.isNull("FloatIncome")) {
					stock.setFloatIncome(jo.getString("FloatIncome"));
				}
				if (!jo.isNull("isDelay")) {
					stock.setIsDelay(jo.getString("isDelay"));
				}
				if (!jo.isNull("FloatYield")) {
					stock.setFloatYield(jo.getString("FloatYield"));
				}
				// "Yield" is read after "FloatYield" and writes the same field, so when both are
				// present the float yield ends up holding the "Yield" value.
				if (!jo.isNull("Yield")) {
					stock.setFloatYield(jo.getString("Yield"));
				}
				stock.setInnerCode(jo.getString("InnerCode"));
				stock.setLastTradingTime(jo.getString("LastTradingTime"));
				stock.setListId(jo.getString("ListID"));
				// Market value falls back from "MarketTotalPrice" to "NowTotalPrice"; with
				// neither, the field is left unset.
				if (!jo.isNull("MarketTotalPrice")) {
					stock.setMarketTotalPrice(jo.getString("MarketTotalPrice"));
				} else if (!jo.isNull("NowTotalPrice")) {
					stock.setMarketTotalPrice(jo.getString("NowTotalPrice"));
				}
				stock.setStockCode(jo.getString("StockCode"));
				stock.setStockName(jo.getString("StockName"));
				if (!jo.isNull("Market")) {
					stock.setStockMarket(jo.getString("Market"));
				}
				stock.setTotalPrice(jo.getString("TotalPrice"));
				if (!jo.isNull("TodaySellAmount")) {
					stock.setTodaySellAmount(jo.getString("TodaySellAmount"));
				}
				// "UintPrice" is checked before "UnitPrice"; whichever is found first and non-null
				// becomes the per-share cost.
				if (!jo.isNull("UintPrice")) {
					stock.setPerStockCost(jo.getString("UintPrice"));
				} else if (!jo.isNull("UnitPrice")) {
					stock.setPerStockCost(jo.getString("UnitPrice"));
				}
				stock.setUserId(jo.getString("UserID"));
				stock.setContestName(contestName);
				if (!jo.isNull("NowUnitPrice")) {
					stock.setNewPrice(jo.getString("NowUnitPrice"));
				}
				// An item without "IsShow" counts as shown, because optBoolean defaults to true
				// here.
				stock.setShow(jo.optBoolean("IsShow", true));
				stocks.add(stock);
			}
			return stocks;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析交易中心主接口里面的账户信息，委托信息等信息
	 * 
	 * @param result
	 * @param userId
	 *            用户ID
	 * @return Map<String,List<?>>
	 */
	public static Map<String, List<?>> parseTradeData(String result, String userId) {
		// Empty input gives null, but once parsing starts a map is returned, possibly empty.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		try {
			JSONObject jo = new JSONObject(result);
			// These four totals are required: if any is missing the outer catch runs before any
			// section is put, and an empty map is returned.
			String totalMarket = jo.getString("totalMarketAssets");
			String totalAssets = jo.getString("totalAssets");
			String position = jo.getString("position");
			String clearTotal = jo.getString("clearStockListTotal");
			// Each section is isolated: a missing array stores null under its key without stopping
			// the others, and a parser failure inside an array also yields null there. E.g. a
			// reply without "delegateData" still yields parsed "account", "clear" and "stock"
			// lists, with "delegate" mapped to null.
			try {
				JSONArray account = jo.getJSONArray("accountData");
				map.put("account", parseAccounts(account, totalMarket, totalAssets, position, clearTotal));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("account", null);
			}

			try {
				JSONArray clear = jo.getJSONArray("clearStockListData");
				map.put("clear", parseClearStocks(clear));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("clear", null);
			}

			try {
				JSONArray delegate = jo.getJSONArray("delegateData");
				// Entrusts from the main reply carry no contest, hence the empty contest name.
				map.put("delegate", parseEntrustStocks(delegate, "", userId));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("delegate", null);
			}

			try {
				JSONArray stock = jo.getJSONArray("stockListData");
				map.put("stock", parsePositionStocks(stock, ""));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("stock", null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析按赛事分的类的委托列表
	 * 
	 * @param result
	 * @param userId
	 *            用户UID
	 * @return Map<Integer,List<EntrustStock>>
	 */
	public static Map<Integer, List<EntrustStock>> parseEntrustStocksByContest(String result, String userId) {
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		// Keys are array positions 0 to n-1 in reply order, not contest ids; e.g. a "data" array
		// of two contests gives keys 0 and 1, each mapped to that contest's list, or to null if
		// its "Datas" items fail to parse.
		Map<Integer, List<EntrustStock>> map = new HashMap<Integer, List<EntrustStock>>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo1 = ja.getJSONObject(i);
				// A missing "ContestName" or "Datas" in any entry throws and discards the whole
				// map, so null is returned.
				String contestName = jo1.getString("ContestName");
				JSONArray ja2 = jo1.getJSONArray("Datas");
				map.put(i, parseEntrustStocks(ja2, contestName, userId));
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析出清仓的股票列表
	 * 
	 * @param result
	 * @return List<ClearStock>
	 */
	public static List<ClearStock> parseClearStockList(String result) {
		// Only null is rejected here; an empty string reaches the JSONObject constructor, throws
		// and returns null through the catch.
		if (result == null) {
			return null;
		}
		List<ClearStock> stocks = new ArrayList<ClearStock>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("clearStockListData");
			// The list created above is replaced by the parser's result, which may itself be null.
			stocks = parseClearStocks(ja);
			return stocks;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析按赛事分的持仓股票列表
	 * 
	 * @param result
	 * @return Map<Integer,List<PositionStock>>
	 */
	public static Map<Integer, List<PositionStock>> parsePositionStocksByContest(String result) {
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		// Same indexing as parseEntrustStocksByContest: key i holds the position list of the i-th
		// entry of "data", each stock tagged with that entry's contest name.
		Map<Integer, List<PositionStock>> map = new HashMap<Integer, List<PositionStock>>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo1 = ja.getJSONObject(i);
				String contestName = jo1.getString("ContestName");
				JSONArray ja2 = jo1.getJSONArray("Datas");
				map.put(i, parsePositionStocks(ja2, contestName));
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

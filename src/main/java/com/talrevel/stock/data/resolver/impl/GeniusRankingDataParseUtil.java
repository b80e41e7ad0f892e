/*
 * Turns the JSON response strings of the genius ranking and chance stock screens into entity
 * objects, using org.json for most of the work and Gson for the HK/US rank. Most public methods
 * take the raw string and return null when CommonUtils.isNull rejects it, and otherwise return a
 * list or a map keyed by section. getList and getStock each build a single entity and are shared
 * by parseGenius, parseMainGenius, parseChanceStock and parseMapChanceStock. Most fields are
 * guarded with isNull, so an absent key simply leaves that field unset. getMenu and parseGenius2
 * read some keys without a guard, so a single missing key fails the whole call. The class has no
 * fields, so calls share no state and need no order.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.GeniusMenuData;
import com.talrevel.stock.data.entity.GeniusRankingData;
import com.talrevel.stock.data.entity.HKUSGeniusRank;
import com.talrevel.stock.data.entity.StockGeniusData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 牛人排行页数据解析类
 * 
 *
 */
public class GeniusRankingDataParseUtil {


	/**
	 * Builds one GeniusRankingData per element of datas and copies each present key as a string.
	 * It returns null only when datas is null. If any read throws, the exception is printed and
	 * the records built so far are returned: a failure at index 3 gives a 3-entry list rather than
	 * null.
	 */
	public static List<GeniusRankingData> getList(JSONArray datas,
			String title) {
		if (datas == null) {
			return null;
		} else {
			List<GeniusRankingData> geniusList = new ArrayList<GeniusRankingData>();
			try {
				for (int i = 0; i < datas.length(); i++) {
					JSONObject geniusJson = datas.getJSONObject(i);
					GeniusRankingData genius = new GeniusRankingData();
					// isNull is true both for an absent key and for a JSON null, so in either case
					// the setter is skipped and the field keeps the entity's default.
					if (!geniusJson.isNull("AccountID")) {
						genius.setAccountID(geniusJson.getString("AccountID"));
					}
					if (!geniusJson.isNull("AddTime")) {
						genius.setAddTime(geniusJson.getString("AddTime"));
					}					
					if (!geniusJson.isNull("ContestBeginDate")) {
						genius.setContestBeginDate(geniusJson
								.getString("ContestBeginDate"));
					}
					if (!geniusJson.isNull("ContestEndDate")) {
						genius.setContestEndDate(geniusJson
								.getString("ContestEndDate"));
					}
					if (!geniusJson.isNull("ContestID")) {
						genius.setContestID(geniusJson.getString("ContestID"));
					}
					if (!geniusJson.isNull("AvgHoldingDay")) {
						genius.setAvgHoldingDay(geniusJson
								.getString("AvgHoldingDay"));
					}
					if (!geniusJson.isNull("ContestName")) {
						genius.setContestName(geniusJson
								.getString("ContestName"));
					}
					if (!geniusJson.isNull("ID")) {
						genius.setId(geniusJson.getString("ID"));
					}
					if (!geniusJson.isNull("LogoPhotoUrl")) {
						genius.setLogoPhotoUrl(geniusJson
								.getString("LogoPhotoUrl"));
					}
					if (!geniusJson.isNull("MonthTradeNumber")) {
						genius.setMonthTradeNumber(geniusJson
								.getString("MonthTradeNumber"));
					}
					if (!geniusJson.isNull("MonthYield")) {
						genius.setMonthYield(geniusJson.getString("MonthYield"));
					}
					if (!geniusJson.isNull("Ranked")) {
						genius.setRanked(geniusJson.getString("Ranked"));
					}
					if (!geniusJson.isNull("TradeNumber")) {
						genius.setTradeNumber(geniusJson
								.getString("TradeNumber"));
					}
					if (!geniusJson.isNull("UserID")) {
						genius.setUserID(geniusJson.getString("UserID"));
					}
					if (!geniusJson.isNull("UserName")) {
						genius.setUserName(geniusJson.getString("UserName"));
					}
					if (!geniusJson.isNull("WinRatio")) {
						genius.setWinRatio(geniusJson.getString("WinRatio"));
					}
					if (!geniusJson.isNull("Yield")) {
						genius.setYield(geniusJson.getString("Yield"));
					}
					if (!geniusJson.isNull("StockNumber")) {
						// The server key StockNumber is stored through setHoldStockNum, so the
						// JSON and entity names differ here.
						genius.setHoldStockNum(geniusJson.getString("StockNumber"));
					}
					if(!geniusJson.isNull("YieldTitle")){
						genius.setYieldTitle(geniusJson.getString("YieldTitle"));
					}			
					if(!geniusJson.isNull("FirstTradeTime")){
						genius.setFirstTradeTime(geniusJson.getString("FirstTradeTime"));
					}
					if(!geniusJson.isNull("LastTradeTime")){
						genius.setLastTradeTime(geniusJson.getString("LastTradeTime"));
					}
					if(!geniusJson.isNull("AvaliableAsset")){
						genius.setAvaliableAsset(geniusJson.getString("AvaliableAsset"));
					}
					if(!geniusJson.isNull("LastAssets")){
						genius.setLastAssets(geniusJson.getString("LastAssets"));
					}
					if(!geniusJson.isNull("Position")){
						genius.setPosition(geniusJson.getString("Position"));
					}
					if(!geniusJson.isNull("RealRanked")){
						genius.setRealRanked(geniusJson.getString("RealRanked"));
					}
					if(!geniusJson.isNull("OpenState")){
						genius.setOpenState(geniusJson.getString("OpenState"));
					}
					if(!geniusJson.isNull("YieldUrl")){
						genius.setYeildUrl(geniusJson.getString("YieldUrl"));
					}
					
					// The title comes from the caller, not from the record, and is stamped on
					// every entry: parseGenius passes "" and parseMainGenius passes each board's
					// own title.
					genius.setTitle(title);
					geniusList.add(genius);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return geniusList;
		}

	}

	/**
	 * <p>Title: parseGenius</p> 
	 * <p>Description: 月累计排行数据</p> 
	 * @param resultStr
	 * @return
	 */
	public static List<GeniusRankingData> parseGenius(String resultStr) {
		// Input rejected by CommonUtils.isNull returns null before any JSON parsing is attempted.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			List<GeniusRankingData> geniusList = new ArrayList<GeniusRankingData>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				// A missing or non-array "data" key throws and the method returns null, while an
				// empty array returns an empty list. Through getList, a bad element gives a
				// shortened list instead of null.
				JSONArray datas = resultObject.getJSONArray("data");
				return getList(datas, "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * <p>Title: parseMainGenius</p> 
	 * <p>Description: 牛人页各榜</p> 
	 * @param resultStr
	 * @return
	 */
	public static Map<String, List<GeniusRankingData>> parseMainGenius(
			String resultStr) {
		// Returns a map with the keys month, total, week and friend, each holding that board's
		// list built by getList with the board's title.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			Map<String, List<GeniusRankingData>> map = new HashMap<String, List<GeniusRankingData>>();
			try {
				// The four board objects (monthdata, totaldata, weekdata, frienddata) are fetched
				// outside the inner try blocks. If any of them is absent, the outer catch returns
				// null for the whole map, so only title or data errors inside a board are
				// contained.
				JSONObject resultObject = new JSONObject(resultStr);
				//月
				JSONObject monthdata = resultObject.getJSONObject("monthdata");
				// A missing title or data array in this board stores null under its key and
				// parsing moves on to the next board.
				try {
					String monthTitle = monthdata.getString("title");
					JSONArray monthArray = monthdata.getJSONArray("data");
					map.put("month", getList(monthArray, monthTitle));
				} catch (Exception e) {
					map.put("month", null);					
				}
				//总
				JSONObject totaldata = resultObject.getJSONObject("totaldata");
				try {
					String totalTitle = totaldata.getString("title");
					JSONArray totalArray = totaldata.getJSONArray("data");
					map.put("total", getList(totalArray, totalTitle));
				} catch (Exception e) {
					map.put("total", null);					
				}
				//周
				JSONObject weekdata = resultObject.getJSONObject("weekdata");
				try {
					String weekTitle = weekdata.getString("title");
					JSONArray weekArray = weekdata.getJSONArray("data");
					map.put("week", getList(weekArray, weekTitle));
				} catch (Exception e) {
					map.put("week", null);					
				}				
				
				//好友榜
				JSONObject frienddata = resultObject.getJSONObject("frienddata");
				try {
					String friendTitle = frienddata.getString("title");
					JSONArray friendArray = frienddata.getJSONArray("data");
					map.put("friend", getList(friendArray, friendTitle));
				} catch (Exception e) {
					map.put("friend", null);					
				}			
				
				// When a map is returned it holds all four keys, but any value may be null, so
				// callers must check each list.
				return map;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * <p>Title: parseChanceStock</p> 
	 * <p>Description: 机会股</p> 
	 * @param resultStr
	 * @return
	 */
	public static List<TradeChanceStock> parseChanceStock(String resultStr) {
		// Reads the "datas" key (plural), unlike parseGenius, which reads "data".
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			List<TradeChanceStock> stockList = new ArrayList<TradeChanceStock>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				JSONArray datas = resultObject.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject stockJson = datas.getJSONObject(i);
					// getStock returns null when a field read throws, and that null is added as
					// is, so the list can hold null elements.
					TradeChanceStock stock = getStock(stockJson);
					stockList.add(stock);
				}
				return stockList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * <p>Title: parseMapChanceStock</p> 
	 * <p>Description: 机会股</p> 
	 * @param resultStr
	 * @return
	 */
	public static Map<String, List<?>> parseMapChanceStock(
			String resultStr) {
		// Returns "0" mapped to chance stocks, "1" to ads and "2" to menu entries. Each section
		// has its own try, so a failing section stores null under its key while the others still
		// fill.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			Map<String, List<?>> map = new HashMap<String, List<?>>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				try {
					List<TradeChanceStock> stockList = new ArrayList<TradeChanceStock>();
					JSONArray datas = resultObject.getJSONArray("datas");
					for (int i = 0; i < datas.length(); i++) {
						JSONObject stockJson = datas.getJSONObject(i);
						TradeChanceStock stock = getStock(stockJson);
						stockList.add(stock);
					}
					map.put("0", stockList);
				} catch (Exception e) {
					e.printStackTrace();
					map.put("0", null);
				}

				try {
					// The ad parser is given the original string, not resultObject, so it parses
					// the response again on its own.
					List<ADLinkData> adList = BbsDataParseUtil
							.parseBbsHotAdList(resultStr);
					map.put("1", adList);
				} catch (Exception e) {
					e.printStackTrace();
					map.put("1", null);
				}

				try {
					List<GeniusMenuData> menuList = new ArrayList<GeniusMenuData>();
					// Menu entries come from "menudata" here. Unlike getMenu, every key is guarded
					// and targetType and url are read too.
					JSONArray datas = resultObject.getJSONArray("menudata");
					for (int i = 0; i < datas.length(); i++) {
						GeniusMenuData menu = new GeniusMenuData();
						JSONObject stockJson = datas.getJSONObject(i);
						if (!stockJson.isNull("logo")) {
							menu.setLogoUrl(stockJson.getString("logo"));
						}
						if (!stockJson.isNull("text")) {
							menu.setText(stockJson.getString("text"));
						}
						if (!stockJson.isNull("type")) {
							menu.setType(stockJson.getString("type"));
						}
						if(!stockJson.isNull("targetType")){
							menu.setTargetType(stockJson.getString("targetType"));
						}
						if(!stockJson.isNull("url")){
							menu.setUrl(stockJson.getString("url"));
						}
						menuList.add(menu);
					}
					map.put("2", menuList);
				} catch (Exception e) {
					e.printStackTrace();
					map.put("2", null);
				}

				return map;
			} catch (Exception e) {
				e.printStackTrace();
				// unparsable input still yields the (empty) map
				return map;
			}

		}
	}
	
	
	/**
	 * Builds one TradeChanceStock from a single record. A null argument yields null, and any
	 * exception during the reads also yields null rather than a partly filled object.
	 */
	public static TradeChanceStock getStock(JSONObject stockJson){
		if(stockJson == null){
			return null;
		}
		TradeChanceStock stock = new TradeChanceStock();
		try {
			if(!stockJson.isNull("headimage")){
				stock.setHeadImg(stockJson.getString("headimage"));
			}
			if(!stockJson.isNull("userLogoUrl")){
				stock.setUserLogoUrl(stockJson.getString("userLogoUrl"));
			}
			if(!stockJson.isNull("followersMessageType")){
				// The JSON key followersMessageType is stored through setFollowerType.
				stock.setFollowerType(stockJson.getString("followersMessageType"));
			}
			if (!stockJson.isNull("InnerCode")) {
				stock.setInnerCode(stockJson.getString("InnerCode"));
			}
			if (!stockJson.isNull("StockCode")) {
				stock.setStockCode(stockJson.getString("StockCode"));
			}
			if (!stockJson.isNull("StockName")) {
				stock.setStockName(stockJson.getString("StockName"));
			}
			if (!stockJson.isNull("Market")) {
				stock.setStockMarket(stockJson.getString("Market"));
			}
			if (!stockJson.isNull("UserID")) {
				stock.setUserId(stockJson.getString("UserID"));
			}
			if (!stockJson.isNull("UserName")) {
				stock.setUserName(stockJson.getString("UserName"));
			}
			if (!stockJson.isNull("AccountID")) {
				stock.setAccountID(stockJson.getString("AccountID"));
			}
			if (!stockJson.isNull("AddTime")) {
				stock.setAddTime(stockJson.getString("AddTime"));
			}
			if (!stockJson.isNull("ContestID")) {
				stock.setContestId(stockJson.getString("ContestID"));
			}
			if (!stockJson.isNull("LogoPhotoUrl")) {
				stock.setLogoPhotoUrl(stockJson.getString("LogoPhotoUrl"));
			}
			if (!stockJson.isNull("HistoryID")) {
				stock.setHistoryId(stockJson.getString("HistoryID"));
			}
			if (!stockJson.isNull("WinRatio")) {
				// WinRatio is stored through setWinRate, while the separate key winningrate
				// further down goes to setWinningrate, so the two are kept apart.
				stock.setWinRate(stockJson.getString("WinRatio"));
			}
			if (!stockJson.isNull("WinRatioTitle")) {
				stock.setWinRateTitle(stockJson.getString("WinRatioTitle"));
			}
			if (!stockJson.isNull("TransactionUnitPrice")) {
				stock.setTransactionUnitPrice(stockJson
						.getString("TransactionUnitPrice"));
			}
			if (!stockJson.isNull("TransactionAmount")) {
				stock.setTransactionAmount(stockJson
						.getString("TransactionAmount"));
			}
			if (!stockJson.isNull("TotalPrice")) {
				stock.setTotalPrice(stockJson.getString("TotalPrice"));
			}
			if (!stockJson.isNull("AmountOfSettlement")) {
				stock.setAmountOfSettlement(stockJson
						.getString("AmountOfSettlement"));
			}
			if(!stockJson.isNull("winningrate")){
				stock.setWinningrate(stockJson.getString("winningrate"));
			}
			if(!stockJson.isNull("Yield")){
				stock.setYield(stockJson.getString("Yield"));
			}
			if(!stockJson.isNull("ClearFlag")){
				stock.setClearFlag(stockJson.getString("ClearFlag"));
			}
			if(!stockJson.isNull("MonthYield")){
				stock.setMonthYield(stockJson.getString("MonthYield"));
			}
			if(!stockJson.isNull("MonthYieldTitle")){
				stock.setMonthYieldTitle(stockJson.getString("MonthYieldTitle"));
			}
			if(!stockJson.isNull("Message")){
				stock.setMessage(stockJson.getString("Message"));
			}
			if(!stockJson.isNull("Message0")){
				stock.setMessage0(stockJson.getString("Message0"));
			}
			if(!stockJson.isNull("Message1")){
				stock.setMessage1(stockJson.getString("Message1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return stock;
	}

	/**
	 * Reads menu entries from "datas" without isNull guards. A record lacking logo, text or type
	 * throws and the whole method returns null. targetType and url are not read here.
	 */
	public static List<GeniusMenuData> getMenu(
			String resultStr) {
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			List<GeniusMenuData> menuList = new ArrayList<GeniusMenuData>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				JSONArray datas = resultObject.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					GeniusMenuData menu = new GeniusMenuData();
					JSONObject stockJson = datas.getJSONObject(i);
					menu.setLogoUrl(stockJson.getString("logo"));
					menu.setText(stockJson.getString("text"));
					menu.setType(stockJson.getString("type"));
					menuList.add(menu);
				}
				return menuList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * <p>
	 * Title: parseGenius2
	 * </p>
	 * <p>
	 * Description: 今日赚钱排行数据
	 * </p>
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<GeniusRankingData> parseGenius2(
			String resultStr) {
		// The twelve fields from UserID through PositionTitle are read without guards, so one
		// record missing any of them makes the method return null for the whole response. Only
		// IsFollowed, MYieldTitle and MYield are optional, and no title is set, unlike getList.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			List<GeniusRankingData> geniusList = new ArrayList<GeniusRankingData>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				JSONArray datas = resultObject.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					GeniusRankingData genius = new GeniusRankingData();
					JSONObject geniusJson = datas.getJSONObject(i);
					genius.setUserID(geniusJson.getString("UserID"));
					genius.setAccountID(geniusJson.getString("AccountID"));
					genius.setUserName(geniusJson.getString("UserName"));
					genius.setYield(geniusJson.getString("Yield"));
					genius.setLogoPhotoUrl(geniusJson.getString("LogoPhotoUrl"));
					genius.setYieldTitle(geniusJson.getString("YieldTitle"));// 今日收益率
					genius.setMonthYield(geniusJson.getString("MonthYield"));// 累积收益率
					genius.setMonthYieldTitle(geniusJson
							.getString("MonthYieldTitle"));// 累积收益率标题
					genius.setWinRatio(geniusJson.getString("WinRatio"));// 胜率
					genius.setWinRatioTitle(geniusJson
							.getString("WinRatioTitle"));// 胜率标题
					genius.setPosition(geniusJson.getString("Position"));// 仓位
					genius.setPositionTitle(geniusJson
							.getString("PositionTitle"));// 仓位标题
					if (!geniusJson.isNull("IsFollowed")) {
						genius.setIsFollowed(geniusJson.getString("IsFollowed"));// 是否跟随我们的交易 0不跟随
																					// ，1跟随
					}
					// 我的收益率标题、内容
					if(!geniusJson.isNull("MYieldTitle")){
						genius.setmYieldTitle(geniusJson.getString("MYieldTitle"));
					}
					if(!geniusJson.isNull("MYield")){
						genius.setmYield(geniusJson.getString("MYield"));
					}
					geniusList.add(genius);
				}

				return geniusList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * Maps each element of "datas" to a StockGeniusData, and every key is optional. ListID goes to
	 * setListId and Market to setStockMarket. An exception anywhere returns null instead of a
	 * partial list.
	 */
	public static List<StockGeniusData> parseStockGenius(
			String resultStr) {
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			List<StockGeniusData> geniusList = new ArrayList<StockGeniusData>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				JSONArray datas = resultObject.getJSONArray("datas");
				for (int i = 0; i < datas.length(); i++) {
					StockGeniusData genius = new StockGeniusData();
					JSONObject geniusJson = datas.getJSONObject(i);

					if (!geniusJson.isNull("AddTime")) {
						genius.setAddTime(geniusJson.getString("AddTime"));
					}
					if (!geniusJson.isNull("ListID")) {
						genius.setListId(geniusJson.getString("ListID"));
					}
					if (!geniusJson.isNull("MonthYield")) {
						genius.setMonthYield(geniusJson.getString("MonthYield"));
					}
					if (!geniusJson.isNull("WinRatio")) {
						genius.setWinRatio(geniusJson.getString("WinRatio"));
					}
					if (!geniusJson.isNull("ClearFlag")) {
						genius.setClearFlag(geniusJson.getString("ClearFlag"));
					}
					if (!geniusJson.isNull("CreateFlag")) {
						genius.setCreateFlag(geniusJson.getString("CreateFlag"));
					}
					if (!geniusJson.isNull("ListActionAmount")) {
						genius.setListActionAmount(geniusJson
								.getString("ListActionAmount"));
					}
					if (!geniusJson.isNull("Position")) {
						genius.setPosition(geniusJson.getString("Position"));
					}
					if (!geniusJson.isNull("TransactionAmount")) {
						genius.setTransactionAmount(geniusJson
								.getString("TransactionAmount"));
					}
					if (!geniusJson.isNull("TransactionUnitPrice")) {
						genius.setTransactionUnitPrice(geniusJson
								.getString("TransactionUnitPrice"));
					}
					if (!geniusJson.isNull("UnitPrice")) {
						genius.setUnitPrice(geniusJson.getString("UnitPrice"));
					}
					if (!geniusJson.isNull("Type")) {
						genius.setType(geniusJson.getString("Type"));
					}
					if (!geniusJson.isNull("TypeText")) {
						genius.setTypeText(geniusJson.getString("TypeText"));
					}
					if (!geniusJson.isNull("UserID")) {
						genius.setUserId(geniusJson.getString("UserID"));
					}
					if (!geniusJson.isNull("UserName")) {
						genius.setUserName(geniusJson.getString("UserName"));
					}
					if (!geniusJson.isNull("UserLogo")) {
						genius.setUserLogo(geniusJson.getString("UserLogo"));
					}
					if (!geniusJson.isNull("InnerCode")) {
						genius.setInnerCode(geniusJson.getString("InnerCode"));
					}
					if (!geniusJson.isNull("StockCode")) {
						genius.setStockCode(geniusJson.getString("StockCode"));
					}
					if (!geniusJson.isNull("StockName")) {
						genius.setStockName(geniusJson.getString("StockName"));
					}
					if (!geniusJson.isNull("Market")) {
						genius.setStockMarket(geniusJson.getString("Market"));
					}

					geniusList.add(genius);
				}
				return geniusList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

	}
	
	/**
	 * Gson fills HKUSGeniusRank by matching JSON keys to its field names. If the JSON is malformed
	 * or a type does not match, the exception is printed and the variable stays null, so null is
	 * returned.
	 */
	public static HKUSGeniusRank parseHKUSGeniusRank(String resultStr)
	{		
		if(CommonUtils.isNull(resultStr))
		{
			return null;
		}
		HKUSGeniusRank hkusGeniusRank=null;
		try {	
			hkusGeniusRank=new Gson().fromJson(resultStr,HKUSGeniusRank.class);			
       
		} catch (Exception e) {
			e.printStackTrace();					
		}		
		return hkusGeniusRank;
	}
}

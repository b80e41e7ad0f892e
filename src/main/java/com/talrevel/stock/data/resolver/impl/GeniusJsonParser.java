/*
 * Turns JSON text from the stock-contest service into entity objects: ranking lists, trade-chance
 * stock records, per-stock trade records, home-page bundles and a Gson-mapped HK/US rank. The
 * String-taking methods parse the text with org.json, pick out a named array or object, and pass
 * each element to the shared parsers parseGeniusRankingList and parseTradeChanceStock or to an
 * inline loop. All methods are static and keep no state, so they can be called in any order.
 * Failures are printed, and most methods then return null, but the map-returning methods store
 * null per section so one broken section does not drop the rest.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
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

public class GeniusJsonParser {
	
/**
 * 解析牛人排名列表
 */
public static List<GeniusRankingData> parseGeniusRankingList(JSONArray jsonArray,String title){
	// A null array yields null rather than an empty list, so callers must check for both.
	if (jsonArray==null) {
		return null;
	}
	List<GeniusRankingData> result = new ArrayList<GeniusRankingData>();
	// The try surrounds the whole loop, so an element that is not a JSON object ends parsing there
	// and the records built so far are still returned, never null.
	try {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			GeniusRankingData data = new GeniusRankingData();
				// Each key is copied only when it is present and not JSON null; skipped keys leave
				// the GeniusRankingData field at its own default.
				if (!jsonObject.isNull("AccountID")) {
					data.setAccountID(jsonObject.getString("AccountID"));
				}
				if (!jsonObject.isNull("AddTime")) {
					data.setAddTime(jsonObject.getString("AddTime"));
				}
				if (!jsonObject.isNull("ContestBeginDate")) {
					data.setContestBeginDate(jsonObject.getString("ContestBeginDate"));
				}
				if (!jsonObject.isNull("ContestEndDate")) {
					data.setContestEndDate(jsonObject.getString("ContestEndDate"));
				}
				if (!jsonObject.isNull("ContestID")) {
					data.setContestID(jsonObject.getString("ContestID"));
				}
				if (!jsonObject.isNull("AvgHoldingDay")) {
					data.setAvgHoldingDay(jsonObject.getString("AvgHoldingDay"));
				}
				if (!jsonObject.isNull("ContestName")) {
					data.setContestName(jsonObject.getString("ContestName"));
				}
				if (!jsonObject.isNull("ID")) {
					data.setId(jsonObject.getString("ID"));
				}
				if (!jsonObject.isNull("LogoPhotoUrl")) {
					data.setLogoPhotoUrl(jsonObject.getString("LogoPhotoUrl"));
				}
				if (!jsonObject.isNull("MonthTradeNumber")) {
					data.setMonthTradeNumber(jsonObject.getString("MonthTradeNumber"));
				}
				if (!jsonObject.isNull("MonthYield")) {
					data.setMonthYield(jsonObject.getString("MonthYield"));
				}
				if (!jsonObject.isNull("Ranked")) {
					data.setRanked(jsonObject.getString("Ranked"));
				}
				if (!jsonObject.isNull("TradeNumber")) {
					data.setTradeNumber(jsonObject.getString("TradeNumber"));
				}
				if (!jsonObject.isNull("UserID")) {
					data.setUserID(jsonObject.getString("UserID"));
				}
				if (!jsonObject.isNull("UserName")) {
					data.setUserName(jsonObject.getString("UserName"));
				}
				if (!jsonObject.isNull("WinRatio")) {
					data.setWinRatio(jsonObject.getString("WinRatio"));
				}
				if (!jsonObject.isNull("Yield")) {
					data.setYield(jsonObject.getString("Yield"));
				}
				// The JSON key StockNumber is stored through setHoldStockNum, so the key and the
				// field name differ.
				if (!jsonObject.isNull("StockNumber")) {
					data.setHoldStockNum(jsonObject.getString("StockNumber"));
				}
				
				if (!jsonObject.isNull("YieldTitle")) {
					data.setYieldTitle(jsonObject.getString("YieldTitle"));
				}
				if (!jsonObject.isNull("FirstTradeTime")) {
					data.setFirstTradeTime(jsonObject.getString("FirstTradeTime"));
				}
				if (!jsonObject.isNull("LastTradeTime")) {
					data.setLastTradeTime(jsonObject.getString("LastTradeTime"));
				}
				
				
				// The key must match the response exactly, including its spelling AvaliableAsset;
				// a differently spelled key is simply skipped by the isNull check.
				if (!jsonObject.isNull("AvaliableAsset")) {
					data.setAvaliableAsset(jsonObject.getString("AvaliableAsset"));
				}
				
				if (!jsonObject.isNull("LastAssets")) {
					data.setLastAssets(jsonObject.getString("LastAssets"));
				}
				if (!jsonObject.isNull("Position")) {
					data.setPosition(jsonObject.getString("Position"));
				}
				if (!jsonObject.isNull("RealRanked")) {
					data.setRealRanked(jsonObject.getString("RealRanked"));
				}
				if (!jsonObject.isNull("OpenState")) {
					data.setOpenState(jsonObject.getString("OpenState"));
				}
				if (!jsonObject.isNull("YieldUrl")) {
					// The key YieldUrl is stored through setYeildUrl, spelled as the setter is.
					data.setYeildUrl(jsonObject.getString("YieldUrl"));
				}
				if (!jsonObject.isNull("YieldUrl001")) {
					data.setYieldUrl001(jsonObject.getString("YieldUrl001"));
				}
				if (!jsonObject.isNull("Slogan")) {
					data.setSlogan(jsonObject.getString("Slogan"));
				}
				
				
				// The same title is stamped on every record regardless of the JSON;
				// parseGeniusRankingResult passes an empty string and parseGeniusRankingMap passes
				// the section's own title.
				data.setTitle(title);
			result.add(data);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return result;
}
public static TradeChanceStock parseTradeChanceStock(JSONObject jsonObject){
	// A null object yields a null record.
	if (jsonObject==null) {
		return null;
	}
	TradeChanceStock data = new TradeChanceStock();
	try {
		// Keys are case-sensitive and mixed in style here, such as headimage, userLogoUrl and
		// InnerCode; each is copied only when present and not JSON null.
		if (!jsonObject.isNull("headimage")) {
			data.setHeadImg(jsonObject.getString("headimage"));
		}
		if (!jsonObject.isNull("userLogoUrl")) {
			data.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
		}
		if (!jsonObject.isNull("followersMessageType")) {
			data.setFollowerType(jsonObject.getString("followersMessageType"));
		}
		if (!jsonObject.isNull("InnerCode")) {
			data.setInnerCode(jsonObject.getString("InnerCode"));
		}
		if (!jsonObject.isNull("StockCode")) {
			data.setStockCode(jsonObject.getString("StockCode"));
		}
		if (!jsonObject.isNull("StockName")) {
			data.setStockName(jsonObject.getString("StockName"));
		}
		if (!jsonObject.isNull("Market")) {
			data.setStockMarket(jsonObject.getString("Market"));
		}
		if (!jsonObject.isNull("UserID")) {
			data.setUserId(jsonObject.getString("UserID"));
		}
		if (!jsonObject.isNull("UserName")) {
			data.setUserName(jsonObject.getString("UserName"));
		}
		if (!jsonObject.isNull("AccountID")) {
			data.setAccountID(jsonObject.getString("AccountID"));
		}
		if (!jsonObject.isNull("AddTime")) {
			data.setAddTime(jsonObject.getString("AddTime"));
		}
		if (!jsonObject.isNull("ContestID")) {
			data.setContestId(jsonObject.getString("ContestID"));
		}
		if (!jsonObject.isNull("LogoPhotoUrl")) {
			data.setLogoPhotoUrl(jsonObject.getString("LogoPhotoUrl"));
		}
		if (!jsonObject.isNull("HistoryID")) {
			data.setHistoryId(jsonObject.getString("HistoryID"));
		}
		// WinRatio and winningrate are separate keys stored in separate fields, setWinRate and
		// setWinningrate.
		if (!jsonObject.isNull("WinRatio")) {
			data.setWinRate(jsonObject.getString("WinRatio"));
		}
		if (!jsonObject.isNull("WinRatioTitle")) {
			data.setWinRateTitle(jsonObject.getString("WinRatioTitle"));
		}
		if (!jsonObject.isNull("TransactionUnitPrice")) {
			data.setTransactionUnitPrice(jsonObject.getString("TransactionUnitPrice"));
		}
		if (!jsonObject.isNull("TransactionAmount")) {
			data.setTransactionAmount(jsonObject.getString("TransactionAmount"));
		}
		if (!jsonObject.isNull("TotalPrice")) {
			data.setTotalPrice(jsonObject.getString("TotalPrice"));
		}
		if (!jsonObject.isNull("AmountOfSettlement")) {
			data.setAmountOfSettlement(jsonObject.getString("AmountOfSettlement"));
		}
		if (!jsonObject.isNull("winningrate")) {
			data.setWinningrate(jsonObject.getString("winningrate"));
		}
		if (!jsonObject.isNull("Yield")) {
			data.setYield(jsonObject.getString("Yield"));
		}
		if (!jsonObject.isNull("ClearFlag")) {
			data.setClearFlag(jsonObject.getString("ClearFlag"));
		}
		if (!jsonObject.isNull("MonthYield")) {
			data.setMonthYield(jsonObject.getString("MonthYield"));
		}
		if (!jsonObject.isNull("MonthYieldTitle")) {
			data.setMonthYieldTitle(jsonObject.getString("MonthYieldTitle"));
		}	
		
		if (!jsonObject.isNull("Message")) {
			data.setMessage(jsonObject.getString("Message"));
		}
		if (!jsonObject.isNull("Message0")) {
			data.setMessage0(jsonObject.getString("Message0"));
		}
		if (!jsonObject.isNull("Message1")) {
			data.setMessage1(jsonObject.getString("Message1"));
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return data;
}
public static List<TradeChanceStock> parseTradeChanceStockList(String result){
	// Expects a top-level object with a "datas" array; empty text, malformed JSON or a missing
	// "datas" key returns null for the whole list.
	if (CommonUtils.isEmpty(result)) {
		return null;
	}
	List<TradeChanceStock> tradeChanceStockLit = new ArrayList<TradeChanceStock>();
	try {
		JSONObject jsonObject = new JSONObject(result);
		JSONArray jsonArray = jsonObject.getJSONArray("datas");
		for (int i = 0; i < jsonArray.length(); i++) {
			// Elements that fail on their own become null entries at their index rather than being
			// dropped, so the list length always equals the array length.
			tradeChanceStockLit.add(parseTradeChanceStock(jsonArray.getJSONObject(i)));
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return tradeChanceStockLit;
}
/**
 * Reads the "data" array and delegates to parseGeniusRankingList with an empty title, so that
 * method's keep-what-was-built behaviour on a bad element carries through here.
 */
public static List<GeniusRankingData> parseGeniusRankingResult(String result){
	if (CommonUtils.isEmpty(result)) {
		return null;
	}
	List<GeniusRankingData> data = new ArrayList<GeniusRankingData>();
	try {
		JSONObject jsonObject = new JSONObject(result);
		// A missing "data" key or invalid JSON throws before delegation and the method returns
		// null.
		data = parseGeniusRankingList(jsonObject.getJSONArray("data"), "");		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return data;
}
/**
 * 解析炒股大赛 牛人排名列表
 */
public static List<GeniusRankingData> parseGeniusRankingDataList(String result){
	// Empty input returns null before any parsing.
	if (CommonUtils.isEmpty(result)) {
		return null;
	}
	List<GeniusRankingData> dataList = new ArrayList<GeniusRankingData>();
	try {
		JSONObject jsonObject = new JSONObject(result);
		JSONArray array = jsonObject.getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			GeniusRankingData data = new GeniusRankingData();
			JSONObject geniusObject = array.getJSONObject(i);
			// Unlike the other parsers, these twelve keys are read without an isNull check, so a
			// record missing any one of them throws and the whole list comes back as null.
			data.setUserID(geniusObject.getString("UserID"));
			data.setAccountID(geniusObject.getString("AccountID"));
			data.setUserName(geniusObject.getString("UserName"));
			data.setYield(geniusObject.getString("Yield"));
			data.setLogoPhotoUrl(geniusObject.getString("LogoPhotoUrl"));
			data.setYieldTitle(geniusObject.getString("YieldTitle"));
			data.setMonthYield(geniusObject.getString("MonthYield"));
			data.setMonthYieldTitle(geniusObject.getString("MonthYieldTitle"));
			data.setWinRatio(geniusObject.getString("WinRatio"));
			data.setWinRatioTitle(geniusObject.getString("WinRatioTitle"));
			data.setPosition(geniusObject.getString("Position"));
			data.setPositionTitle(geniusObject.getString("PositionTitle"));
			// Only IsFollowed, MYieldTitle and MYield are optional; when absent their fields keep
			// their defaults.
			if (!geniusObject.isNull("IsFollowed")) {
				data.setIsFollowed(geniusObject.getString("IsFollowed"));
			}
			if (!geniusObject.isNull("MYieldTitle")) {
				data.setmYieldTitle(geniusObject.getString("MYieldTitle"));
			}
			if (!geniusObject.isNull("MYield")) {
				data.setmYield(geniusObject.getString("MYield"));
			}
			
			dataList.add(data);		
		}			
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return dataList;
}
public static HKUSGeniusRank parseHKUSGeniusRank(String jsonStr){
	// Empty input returns null without building a Gson instance.
	if (CommonUtils.isEmpty(jsonStr)) {
		return null;
	}
	Gson gson = new Gson();
	HKUSGeniusRank data = null;
	try {
		// Gson fills HKUSGeniusRank by matching JSON keys to its field names, ignoring keys it has
		// no field for; malformed JSON throws and the method returns null.
		data = gson.fromJson(jsonStr, HKUSGeniusRank.class);
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return data;
}
/**
 * Expects four section objects, monthdata, totaldata, weekdata and frienddata, each holding a
 * title and a data array, and returns their lists under the keys month, total, week and friend.
 */
public static Map<String,List<GeniusRankingData>> parseGeniusRankingMap(String result){
	if (CommonUtils.isEmpty(result)) {
		return null;
	}
	JSONObject jsonObject;
	Map<String, List<GeniusRankingData>> dataMap = new HashMap<String, List<GeniusRankingData>>();
	try {
		jsonObject = new JSONObject(result);
		// The section object is fetched outside the inner try, so a section that is absent
		// altogether sends control to the outer catch and the whole map is returned as null; for
		// example, a response without frienddata loses month, total and week as well.
		JSONObject monthData = jsonObject.getJSONObject("monthdata");
		try {
			// The title is read before the array, so a section with data but no title still maps
			// to null; only failures inside a present section are contained to its own key.
			String title = monthData.getString("title");	
			dataMap.put("month", parseGeniusRankingList(monthData.getJSONArray("data"), title));
		} catch (Exception e) {
			dataMap.put("month", null);
		}	
		
		JSONObject Totaldata = jsonObject.getJSONObject("totaldata");
		try {
			String title = Totaldata.getString("title");	
			dataMap.put("total", parseGeniusRankingList(Totaldata.getJSONArray("data"), title));
		} catch (Exception e) {
			dataMap.put("total", null);
		}
		
		JSONObject weekdata = jsonObject.getJSONObject("weekdata");
		try {
			String title = weekdata.getString("title");	
			dataMap.put("week", parseGeniusRankingList(weekdata.getJSONArray("data"), title));
		} catch (Exception e) {
			dataMap.put("week", null);
		}
		
		// frienddata is read last, so the three earlier sections are already stored when it fails,
		// yet the outer catch still returns null instead of the map.
		JSONObject frienddata = jsonObject.getJSONObject("frienddata");
		try {
			String title = frienddata.getString("title");	
			dataMap.put("friend", parseGeniusRankingList(frienddata.getJSONArray("data"), title));
		} catch (Exception e) {
			dataMap.put("friend", null);
		}
		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	} 
	return dataMap;
}
	/**
	 * Builds the home-page bundle keyed by strings: "0" holds trade-chance records from "datas",
	 * "1" holds banner ad links, and "2" holds menu items from "menudata"; each section has its
	 * own try so one failure stores null under only that key.
	 */
	public static Map<String, List<?>> parseGeniusHomeData(String result){
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		Map<String, List<?>> datas = new HashMap<String, List<?>>();
		JSONObject jsonObject;
		try {
			// If the text is not valid JSON the outer catch only prints, so the caller gets an
			// empty map rather than null, unlike the other String-taking methods.
			jsonObject = new JSONObject(result);
			
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("datas");
				List<TradeChanceStock> tradeChanceStockLit = new ArrayList<TradeChanceStock>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Repeats the loop of parseTradeChanceStockList, so a record that fails to
					// parse appears here as a null entry too.
					tradeChanceStockLit.add(parseTradeChanceStock(jsonArray.getJSONObject(i)));
				}	
				datas.put("0", tradeChanceStockLit);
			} catch (Exception e) {
				e.printStackTrace();
				datas.put("0", null);
			}
			
			try {
				// AdLinkResolver receives the raw response text, not the parsed object, so it
				// parses the same text a second time on its own.
				datas.put("1", AdLinkResolver.parseBannerAdLinks(result));
			} catch (Exception e) {
				e.printStackTrace();
				datas.put("1", null);
			}
			try {
				JSONArray menuArray = jsonObject.getJSONArray("menudata");
				List<GeniusMenuData> menuList = new ArrayList<GeniusMenuData>();
				for (int i = 0; i < menuArray.length(); i++) {
					GeniusMenuData data = new GeniusMenuData();
					JSONObject menuObject =  menuArray.getJSONObject(i);
					// Menu keys are optional; an item with none of them is still added with all
					// fields at their defaults.
					if (!menuObject.isNull("logo")) {
						data.setLogoUrl(menuObject.getString("logo"));
					}
					if (!menuObject.isNull("text")) {
						data.setText(menuObject.getString("text"));
					}
					if (!menuObject.isNull("type")) {
						data.setType(menuObject.getString("type"));
					}
					if (!menuObject.isNull("targetType")) {
						data.setTargetType(menuObject.getString("targetType"));
					}
					if(!menuObject.isNull("url")){
					    data.setUrl(menuObject.getString("url"));
                    }
					menuList.add(data);
				}
				datas.put("2", menuList);
			} catch (Exception e) {
				e.printStackTrace();
				datas.put("2", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static  List<StockGeniusData> parseStockGeniusDataList(String result){
		// Empty input returns null before any parsing.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		List<StockGeniusData> geniusDataList = new ArrayList<StockGeniusData>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Records are read from the "datas" array; a missing key or an element that is not an
			// object ends in the catch below and the whole list is null.
			JSONArray array = jsonObject.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				StockGeniusData geniusData = new StockGeniusData();
				JSONObject object = array.getJSONObject(i);
				// Every key is optional here; each is copied only when present and not JSON null.
				if (!object.isNull("AddTime")) {
					geniusData.setAddTime(object.getString("AddTime"));
				}
				if (!object.isNull("ListID")) {
					geniusData.setListId(object.getString("ListID"));
				}
				if (!object.isNull("MonthYield")) {
					geniusData.setMonthYield(object.getString("MonthYield"));
				}
				if (!object.isNull("WinRatio")) {
					geniusData.setWinRatio(object.getString("WinRatio"));
				}
				if (!object.isNull("ClearFlag")) {
					geniusData.setClearFlag(object.getString("ClearFlag"));
				}
				if (!object.isNull("CreateFlag")) {
					geniusData.setCreateFlag(object.getString("CreateFlag"));
				}
				if (!object.isNull("ListActionAmount")) {
					geniusData.setListActionAmount(object.getString("ListActionAmount"));
				}
				if (!object.isNull("Position")) {
					geniusData.setPosition(object.getString("Position"));
				}
				if (!object.isNull("TransactionAmount")) {
					geniusData.setTransactionAmount(object.getString("TransactionAmount"));
				}
				if (!object.isNull("TransactionUnitPrice")) {
					geniusData.setTransactionUnitPrice(object.getString("TransactionUnitPrice"));
				}
				if (!object.isNull("UnitPrice")) {
					geniusData.setUnitPrice(object.getString("UnitPrice"));
				}
				if (!object.isNull("Type")) {
					geniusData.setType(object.getString("Type"));
				}
				if (!object.isNull("TypeText")) {
					geniusData.setTypeText(object.getString("TypeText"));
				}
				if (!object.isNull("UserID")) {
					geniusData.setUserId(object.getString("UserID"));
				}
				if (!object.isNull("UserName")) {
					geniusData.setUserName(object.getString("UserName"));
				}
				if (!object.isNull("UserLogo")) {
					geniusData.setUserLogo(object.getString("UserLogo"));
				}
				if (!object.isNull("InnerCode")) {
					geniusData.setInnerCode(object.getString("InnerCode"));
				}
				if (!object.isNull("StockCode")) {
					geniusData.setStockCode(object.getString("StockCode"));
				}
				if (!object.isNull("StockName")) {
					geniusData.setStockName(object.getString("StockName"));
				}
				// The JSON key Market is stored through setStockMarket, as in
				// parseTradeChanceStock.
				if (!object.isNull("Market")) {
					geniusData.setStockMarket(object.getString("Market"));
				}
				
				geniusDataList.add(geniusData);
			}
		} catch (Exception e) {
			// Any failure discards the records already parsed, unlike parseGeniusRankingList,
			// which keeps them.
			e.printStackTrace();
			return null;
		}
		return geniusDataList;
	}
}

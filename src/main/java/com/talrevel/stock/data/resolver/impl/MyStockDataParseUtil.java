/*
 * Turns server JSON strings into stock entities for a watchlist, new-share listings, a new-share
 * calendar and Hong Kong tips. Each parser that returns a value gives null when CommonUtils.isNull
 * rejects the input; list parsers also give null once a parse error escapes, while single-object
 * parsers return whatever fields were filled before the error. Both parseStock overloads write
 * response-level values into shared static fields, so the last response parsed wins, and the
 * three-argument overload also groups stocks by market code into a caller's SparseArray.
 * parseNewStockCalendar hands five titled sections to parseDataList, which appends them to one
 * flat list, while parseGetStock returns nothing and records codes in MyStockManager instead.
 */
package com.talrevel.stock.data.resolver.impl;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.NewStockCalendar;
import com.talrevel.stock.data.entity.NewStockData;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStockDataParseUtil {
	/**
	 * Holds the "update" value of the last parseStock response that had one; a response without
	 * the key leaves the previous value in place.
	 */
	public static String openState;
	/**
	 * Same rule as openState, fed from the "hint" key by either parseStock overload.
	 */
	public static String hint;
	/**
	 * Only the three-argument parseStock sets this, from "hurl"; the two-argument overload never
	 * touches it.
	 */
	public static String hurl;

	/**
	 * Builds one StockDataContext per element of the "list" array, in array order, leaving any
	 * field whose key is absent or JSON null unset. On any error, such as malformed JSON, a
	 * missing "list" or a non-object element, the entries already built are discarded and null is
	 * returned.
	 */
	public static List<StockDataContext> parseStock(int requestID,String resultStr) {
		List<StockDataContext> stockList = null;
		if (!CommonUtils.isNull(resultStr)) {
			stockList = new ArrayList<StockDataContext>();
			try {
				JSONObject stockJson = new JSONObject(resultStr);
				// The response-level fields are stored before "list" is read, so they keep their
				// new values even when the list parse then fails.
				if (!stockJson.isNull("update")) {
					openState = stockJson.getString("update");
				}
				if (!stockJson.isNull("hint")) {
					hint = stockJson.getString("hint");
				}
				JSONArray stockListJson = stockJson.getJSONArray("list");
				JSONObject tempJson;
				StockDataContext sdc;
				for (int i = 0; i < stockListJson.length(); i++) {
					tempJson = stockListJson.getJSONObject(i);
					sdc = new StockDataContext();

					if (!tempJson.isNull("innercode")) {
						sdc.setInnerCode(tempJson.getString("innercode"));
					}
					if (!tempJson.isNull("stockcode")) {
						sdc.setStockCode(tempJson.getString("stockcode"));
					}
					if (!tempJson.isNull("market")) {
						sdc.setStockMarket(tempJson.getString("market"));
					}
					if (!tempJson.isNull("stockname")) {
						sdc.setStockName(tempJson.getString("stockname"));
					}
					if (!tempJson.isNull("nowprice")) {
						sdc.setNewPrice(tempJson.getString("nowprice"));
					}
					if (!tempJson.isNull("updown")) {
						sdc.setRiseFall(tempJson.getString("updown"));
					}
					if (!tempJson.isNull("updownrate")) {
						sdc.setChangeRate(tempJson.getString("updownrate"));
					}
					if (!tempJson.isNull("updownrateshow")) {
						sdc.setChangeRateShow(tempJson
								.getString("updownrateshow"));
					}
					if (!tempJson.isNull("totalvalue")) {
						sdc.setTotalValue(tempJson.getString("totalvalue"));
					}
					// Unlike the three-argument overload, this one copies "cantrade" and sends
					// "suspend" to setSuspend.
					if (!tempJson.isNull("cantrade")) {
						sdc.setCantrade(tempJson.getString("cantrade"));
					}
					if (!tempJson.isNull("suspend")) {
						sdc.setSuspend(tempJson.getString("suspend"));
					}
					if (!tempJson.isNull("delay")) {
						sdc.setDelay(tempJson.getString("delay"));
					}
					stockList.add(sdc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				stockList = null;
			}
		}
		return stockList;
	}
	
	/**
	 * Parses like the two-argument overload and also splits the stocks into per-market lists
	 * stored in stockMap under keys 0 to 4. A null stockMap is replaced by a local map the caller
	 * never sees, so only the returned list carries results in that case.
	 */
	public static List<StockDataContext> parseStock(int requestID,String resultStr,SparseArray<List<StockDataContext>> stockMap) {
		List<StockDataContext> stockList = null;
		if (!CommonUtils.isNull(resultStr)) {
			if(stockMap == null){
				stockMap = new SparseArray<List<StockDataContext>>();
			}
			// The map is cleared before parsing and filled only after the loop, so after a failure
			// the caller's map is left empty rather than holding stale or partial groups.
			stockMap.clear();
			stockList = new ArrayList<StockDataContext>();
			try {
				JSONObject stockJson = new JSONObject(resultStr);
				if (!stockJson.isNull("update")) {
					openState = stockJson.getString("update");
				}
				if (!stockJson.isNull("hint")) {
					hint = stockJson.getString("hint");
				}
				if (!stockJson.isNull("hurl")) {
					hurl = stockJson.getString("hurl");
				}
				
				List<StockDataContext> hskList = new ArrayList<StockDataContext>();
				List<StockDataContext> hkList = new ArrayList<StockDataContext>();
				List<StockDataContext> usList = new ArrayList<StockDataContext>();
				List<StockDataContext> fundList = new ArrayList<StockDataContext>();
				List<StockDataContext> xsbList = new ArrayList<StockDataContext>();
				
				JSONArray stockListJson = stockJson.getJSONArray("list");
				JSONObject tempJson;
				StockDataContext sdc;
				for (int i = 0; i < stockListJson.length(); i++) {
					tempJson = stockListJson.getJSONObject(i);
					sdc = new StockDataContext();

					if (!tempJson.isNull("innercode")) {
						sdc.setInnerCode(tempJson.getString("innercode"));
					}
					if (!tempJson.isNull("stockcode")) {
						sdc.setStockCode(tempJson.getString("stockcode"));
					}
					if (!tempJson.isNull("market")) {
						sdc.setStockMarket(tempJson.getString("market"));
					}
					if (!tempJson.isNull("stockname")) {
						sdc.setStockName(tempJson.getString("stockname"));
					}
					if (!tempJson.isNull("nowprice")) {
						sdc.setNewPrice(tempJson.getString("nowprice"));
					}
					if (!tempJson.isNull("updown")) {
						sdc.setRiseFall(tempJson.getString("updown"));
					}
					if (!tempJson.isNull("updownrate")) {
						sdc.setChangeRate(tempJson.getString("updownrate"));
					}
					if (!tempJson.isNull("updownrateshow")) {
						sdc.setChangeRateShow(tempJson
								.getString("updownrateshow"));
					}
					if (!tempJson.isNull("totalvalue")) {
						sdc.setTotalValue(tempJson.getString("totalvalue"));
					}
					// Here "suspend" goes to setOpenStatus instead of setSuspend, and "cantrade"
					// is not read at all.
					if (!tempJson.isNull("suspend")) {
						sdc.setOpenStatus(tempJson.getString("suspend"));
					}
					if (!tempJson.isNull("delay")) {
						sdc.setDelay(tempJson.getString("delay"));
					}
					stockList.add(sdc);
					
					// StockManager.getMarketType turns the market string into a code; codes 0 to 4
					// pick a bucket, and any other code keeps the stock in the returned list but
					// in no group. For example, a stock whose market resolves to 2 is added to
					// usList and later appears under key 2.
					int intMarket = StockManager.getMarketType(sdc.getStockMarket());
					switch (intMarket) {
					case 0:
						hskList.add(sdc);
						break;
					case 1:
						hkList.add(sdc);
						break;
					case 2:
						usList.add(sdc);
						break;
					case 3:
						fundList.add(sdc);
						break;
					case 4:
						xsbList.add(sdc);
						break;
					default:
						break;
					}
					
				}
				// Only non-empty groups get a key, so stockMap.get returns null for a market with
				// no stocks in this response.
				if(hskList.size() > 0){
					stockMap.put(0, hskList);
				}
				if(hkList.size() > 0){
					stockMap.put(1, hkList);
				}
				if(usList.size() > 0){
					stockMap.put(2, usList);
				}
				if(fundList.size() > 0){
					stockMap.put(3, fundList);
				}
				if(xsbList.size() > 0){
					stockMap.put(4, xsbList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				stockList = null;
			}
		}
		return stockList;
	}
	
	/**
	 * Reads "list" as one comma-separated string and passes each piece to
	 * MyStockManager.recordStockCode with 0. For "A,B" that is two calls, one per code. Errors are
	 * printed and swallowed, and codes recorded before the failure stay recorded.
	 */
	public static void parseGetStock(int requestID,String resultStr) {
		if (!CommonUtils.isNull(resultStr)) {
			try {
				JSONObject stockJson = new JSONObject(resultStr);
				String listStr = stockJson.getString("list");
				String[] stockArray = listStr.split(",");
				for(int i = 0 ; i<stockArray.length ; i++){
					String num = stockArray[i];
					MyStockManager.recordStockCode(num,0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns a NewStockData even when parsing fails, with only the fields read before the error
	 * set; the result is null only for empty input.
	 */
	public static NewStockData getNewStockTips(String resultStr) {
		NewStockData sdc = null;
		if (CommonUtils.isNull(resultStr)) {
			return sdc;
		}
		sdc = new NewStockData();
		try {
			JSONObject json = new JSONObject(resultStr);
			if(!json.isNull("stocknum")){
				sdc.setStockNum(json.getInt("stocknum"));
			}
			if(!json.isNull("stocknumtext")){
				sdc.setStockNumText(json.getString("stocknumtext"));
			}
			if(!json.isNull("warmtips")){
				sdc.setWarmtips(json.getString("warmtips"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdc;
	}

	/**
	 * Maps each "data" element into a StockDataContext, reusing its fields: "purchasecode" becomes
	 * the stock code, "htmarket" the market, "issuingpx" the price and "lotpubdate" the date. Any
	 * error discards the partial list and returns null.
	 */
	public static List<StockDataContext> parseNewStock(String resultStr) {
		List<StockDataContext> stockList = null;
		if (!CommonUtils.isNull(resultStr)) {
			stockList = new ArrayList<StockDataContext>();
			try {
				JSONObject stockJson = new JSONObject(resultStr);
				JSONArray stockListJson = stockJson.getJSONArray("data");
				JSONObject tempJson;
				StockDataContext sdc;
				for (int i = 0; i < stockListJson.length(); i++) {
					tempJson = stockListJson.getJSONObject(i);
					sdc = new StockDataContext();

					if(!tempJson.isNull("purchasecode")){
						sdc.setStockCode(tempJson.getString("purchasecode"));
					}
					if(!tempJson.isNull("secuabbr")){
						sdc.setStockName(tempJson.getString("secuabbr"));
					}
					if(!tempJson.isNull("htmarket")){
						sdc.setStockMarket(tempJson.getString("htmarket"));
					}
					if(!tempJson.isNull("issuingpx")){
						sdc.setNewPrice(tempJson.getString("issuingpx"));
					}
					if(!tempJson.isNull("issuingpe")){
						sdc.setPeRatio(tempJson.getString("issuingpe"));
					}
					if(!tempJson.isNull("lotpubdate")){
						sdc.setDate(tempJson.getString("lotpubdate"));
					}
					if(!tempJson.isNull("innercode")){
						sdc.setInnerCode(tempJson.getString("innercode"));
					}
					if(!tempJson.isNull("detailmarket")){
						sdc.setDetailMarket(tempJson.getString("detailmarket"));
					}
					if(!tempJson.isNull("tradingcode")){
						sdc.setTradingCode(tempJson.getString("tradingcode"));
					}
					stockList.add(sdc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				stockList = null;
			}
		}
		return stockList;
	}
	
	/**
	 * Fills one NewStockCalendar from top-level keys; only JSONException is caught, and then the
	 * partly filled object is still returned.
	 */
	public static NewStockCalendar parseNewStockCalendarDetails(String resultStr) {
		NewStockCalendar stockDetails = null;

		if (CommonUtils.isNull(resultStr)) {
			return stockDetails;
		}
		stockDetails = new NewStockCalendar();
		try {
			JSONObject json = new JSONObject(resultStr);
			if(!json.isNull("secuabbr")){
				stockDetails.setSecuabbr(json.getString("secuabbr"));
			}
			if(!json.isNull("tradingcode")){
				stockDetails.setTradingcode(json.getString("tradingcode"));
			}
			if(!json.isNull("purchasecode")){
				stockDetails.setPurchasecode(json.getString("purchasecode"));
			}
			if(!json.isNull("purchasedate")){
				stockDetails.setPurchasedate(json.getString("purchasedate"));
			}
			if(!json.isNull("lotpubdate")){
				stockDetails.setLotpubdate(json.getString("lotpubdate"));
			}
			if(!json.isNull("lotrate")){
				stockDetails.setLotrate(json.getString("lotrate"));
			}
			if(!json.isNull("lotnum")){
				stockDetails.setLotnum(json.getString("lotnum"));
			}
			if(!json.isNull("listingdate")){
				stockDetails.setListingdate(json.getString("listingdate"));
			}
			if(!json.isNull("issuingprice")){
				stockDetails.setIssuingprice(json.getString("issuingprice"));
			}
			if(!json.isNull("issuingpe")){
				stockDetails.setIssuingpe(json.getString("issuingpe"));
			}
			if(!json.isNull("issuingamount")){
				stockDetails.setIssuingamount(json.getString("issuingamount"));
			}
			if(!json.isNull("onlineissuingamount")){
				stockDetails.setOnlineissuingamount(json.getString("onlineissuingamount"));
			}
			if(!json.isNull("purchaselimit")){
				stockDetails.setPurchaselimit(json.getString("purchaselimit"));
			}
			if(!json.isNull("valuelimit")){
				stockDetails.setValuelimit(json.getString("valuelimit"));
			}
			if(!json.isNull("mainbusiness")){
				stockDetails.setMainbusiness(json.getString("mainbusiness"));
			}
			if(!json.isNull("innercode")){
				stockDetails.setInnercode(json.getString("innercode"));
			}
			if(!json.isNull("detailmarket")){
				stockDetails.setDetailmarket(json.getString("detailmarket"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockDetails;
	}

	/**
	 * Reads five optional section titles ("data0" to "data4") and five required arrays
	 * ("data0list" to "data4list"), then appends the sections in order 0 to 4 to one flat list.
	 * Example: arrays of sizes 2, 0 and 1 for sections 0 to 2 give three entries, where entry one
	 * has type 0 and title0 and entry three has type 2 and title2; section 1 adds nothing, so
	 * title1 never appears.
	 */
	public static List<NewStockCalendar> parseNewStockCalendar(String resultStr) {
		List<NewStockCalendar> stockList = null;
		if (!CommonUtils.isNull(resultStr)) {
			stockList = new ArrayList<NewStockCalendar>();
			try {
				JSONObject json = new JSONObject(resultStr);
				String title0 = null;
				String title1 = null;
				String title2 = null;
				String title3 = null;
				String title4 = null;
				if(!json.isNull("data0")){
					title0 = json.getString("data0");
				}
				if(!json.isNull("data1")){
					title1 = json.getString("data1");
				}
				if(!json.isNull("data2")){
					title2 = json.getString("data2");
				}
				if(!json.isNull("data3")){
					title3 = json.getString("data3");
				}
				if(!json.isNull("data4")){
					title4 = json.getString("data4");
				}
				// All five arrays are fetched before any section is parsed, so a missing one makes
				// the call return null before entries are added.
				JSONArray data0Array = json.getJSONArray("data0list");
				JSONArray data1Array = json.getJSONArray("data1list");
				JSONArray data2Array = json.getJSONArray("data2list");
				JSONArray data3Array = json.getJSONArray("data3list");
				JSONArray data4Array = json.getJSONArray("data4list");
				parseDataList(data0Array, stockList, title0, 0);
				parseDataList(data1Array, stockList, title1, 1);
				parseDataList(data2Array, stockList, title2, 2);
				parseDataList(data3Array, stockList, title3, 3);
				parseDataList(data4Array, stockList, title4, 4);
			} catch (Exception e) {
				e.printStackTrace();
				stockList = null;
			}
		}
		return stockList;
	}
	
	/**
	 * Appends one NewStockCalendar per array element, tagged with the section index in type. Only
	 * element 0 carries the section title, marking where the section starts in the flat list. A
	 * non-object element is skipped on its own; if it is element 0, no entry of that section
	 * carries the title.
	 */
	private static void parseDataList(JSONArray stockListJson,List<NewStockCalendar> stockList,String title,int type){
		JSONObject tempJson;
		NewStockCalendar sc;
		for (int i = 0; i < stockListJson.length(); i++) {
			sc = new NewStockCalendar();
			try {
				tempJson = stockListJson.getJSONObject(i);
				sc.setType(type);
				if(i == 0){
					sc.setFirstTitle(title);
				}
				if(!tempJson.isNull("purchasecode")){
					sc.setPurchasecode(tempJson.getString("purchasecode"));
				}
				if(!tempJson.isNull("secuabbr")){
					sc.setSecuabbr(tempJson.getString("secuabbr"));
				}
				if(!tempJson.isNull("issuingpx")){
					sc.setIssuingpx(tempJson.getString("issuingpx"));
				}
				if(!tempJson.isNull("issuingpe")){
					sc.setIssuingpe(tempJson.getString("issuingpe"));
				}
				if(!tempJson.isNull("lotpubdate")){
					sc.setLotpubdate(tempJson.getString("lotpubdate"));
				}
				if(!tempJson.isNull("stockcode")){
					sc.setStockcode(tempJson.getString("stockcode"));
				}
				if(!tempJson.isNull("listingdate")){
					sc.setListingdate(tempJson.getString("listingdate"));
				}
				if(!tempJson.isNull("innercode")){
					sc.setInnercode(tempJson.getString("innercode"));
				}
				if(!tempJson.isNull("detailmarket")){
					sc.setDetailmarket(tempJson.getString("detailmarket"));
				}
				if(!tempJson.isNull("lotrate")){
					sc.setLotrate(tempJson.getString("lotrate"));
				}
				if(!tempJson.isNull("purchasedate")){
					sc.setPurchasedate(tempJson.getString("purchasedate"));
				}
				if(!tempJson.isNull("purchaselimit")){
					sc.setPurchaselimit(tempJson.getString("purchaselimit"));
				}
				stockList.add(sc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Gson maps JSON keys onto HKTIPS fields by name; a syntax or type error is printed and null
	 * is returned.
	 */
	public static HKTIPS parseHKTips(String resultStr) {
		HKTIPS data = null;
		if (CommonUtils.isNull(resultStr)) {
			return data;
		}
		try {
			data = new Gson().fromJson(resultStr, HKTIPS.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}

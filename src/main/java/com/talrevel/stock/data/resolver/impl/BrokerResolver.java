/*
 * Turns JSON text from broker-related server responses into BrokerData lists, a BrokerOpenData
 * bundle or a single BrokerData, and copies response-level status and display strings into public
 * static String fields. Each parser reads a key only when it is present and non-null, so a missing
 * key leaves the entity field or static field as it was. The static fields are shared by all four
 * methods and are only ever overwritten, never reset, so a value from an earlier response survives
 * until a later one carries that key. Parse failures are caught and printed, not rethrown.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrokerResolver {

	/**
	 * Shared response state written by the parse methods and read by callers; each starts empty
	 * and keeps its last written value across calls, so read it right after the parse that is
	 * expected to set it.
	 */
	public static String result = "";
	public static String action = "";
	public static String message = "";
	public static String declaration = "";
	/**
	 * Filled from "isSet" by parseBrokerList and from "id" by parseStatus, so its meaning depends
	 * on which of the two ran last.
	 */
	public static String isSet = "";
	/**
	 * bottomLitText, bottomBigText and isShgt are written only by parseBrokerList.
	 */
	public static String bottomLitText = "";
	public static String bottomBigText = "";
	/**
	 * The four button texts are written only by parseBroker.
	 */
	public static String botButBigText = "";
	public static String botButLitText = "";
	public static String topButBigText = "";
	public static String topButLitText = "";
	public static String isShgt = "";
	
	
	/**
	 * Returns a list that is never null: empty when CommonUtils.isNull rejects the input or the
	 * JSON is malformed, and holding the brokers parsed so far if an element fails partway.
	 */
	public static List<BrokerData> parseBrokerList(String dataJson) {
		List<BrokerData> result = new ArrayList<BrokerData>();
		if (CommonUtils.isNull(dataJson)) {
			return result;
		}
		BrokerData data;
		try {
			JSONObject object = new JSONObject(dataJson);
			
			// Status fields are stored before "datas" is read, so they reflect this response even
			// if the broker array later fails.
			if (!object.isNull("result")) {
				BrokerResolver.result = object.getString("result");
			}
			if (!object.isNull("message")) {
				BrokerResolver.message = object.getString("message");
			}
			if (!object.isNull("action")) {
				BrokerResolver.action = object.getString("action");
			}
			if (!object.isNull("declaration")) {
				BrokerResolver.declaration = object.getString("declaration");
			}
			if (!object.isNull("isSet")) {
				BrokerResolver.isSet = object.getString("isSet");
			}
			
			if (!object.isNull("bottomlittxt")) {
				BrokerResolver.bottomLitText = object.getString("bottomlittxt");
			}
			if (!object.isNull("bottombigtxt")) {
				BrokerResolver.bottomBigText = object.getString("bottombigtxt");
			}
			if (!object.isNull("isshgt")){
				BrokerResolver.isShgt = object.getString("isshgt");
			}
			
			if (!object.isNull("datas")) {
				JSONArray dataArray = object.getJSONArray("datas");
				JSONObject dataObject;
				// One BrokerData per array element, in array order; an element that is not an
				// object throws and ends the loop, keeping earlier items.
				for (int i = 0; i < dataArray.length(); i++) {
					data = new BrokerData();
					dataObject = dataArray.getJSONObject(i);
					if (!dataObject.isNull("securityId")) {
						data.setBrokerID(dataObject.getString("securityId"));
					}
					if (!dataObject.isNull("securityName")) {
						data.setBrokerName(dataObject.getString("securityName"));
					}
					if (!dataObject.isNull("securityImg")) {
						data.setBrokerImg(dataObject.getString("securityImg"));
					}
					if (!dataObject.isNull("androidURL")) {
						data.setDownUrl(dataObject.getString("androidURL"));
					}
					if (!dataObject.isNull("androidPage")) {
						data.setPackageName(dataObject.getString("androidPage"));
					}
					if (!dataObject.isNull("scheme")) {
						data.setScheme(dataObject.getString("scheme"));
					}
					if (!dataObject.isNull("channel")) {
						data.setChannel(dataObject.getString("channel"));
					}
					if (!dataObject.isNull("tradeUrl")) {
						data.setTradeUrl(dataObject.getString("tradeUrl"));
					}
					if (!dataObject.isNull("linkUrl")) {
						data.setBrokerInfoUrl(dataObject.getString("linkUrl"));
					}
					if (!dataObject.isNull("tag")) {
						data.setTag(dataObject.getString("tag"));
					}
					if (!dataObject.isNull("tradetag")) {
						data.setTradeTag(dataObject.getString("tradetag"));
					}
					// The server's "isOpenAccount" flag is stored as the entity's selected state.
					if (!dataObject.isNull("isOpenAccount")) {
						data.setIsSelected(dataObject.getString("isOpenAccount"));
					}
					if (!dataObject.isNull("tradeBuy")) {
						data.setTradeBuyUrl(dataObject.getString("tradeBuy"));
					}
					if (!dataObject.isNull("tradesale")) {
						data.setTradeSellUrl(dataObject.getString("tradesale"));
					}
					if (!dataObject.isNull("sdk")) {
						data.setSdk(dataObject.getString("sdk"));
					}
					if (!dataObject.isNull("isuseH5")) {
						data.setIsuseH5(dataObject.getString("isuseH5"));
					}
					
					// Added only after every optional key is tried, so absent keys leave
					// BrokerData's default values.
					result.add(data);
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a wrong-typed value lands here; the exception is printed and
			// swallowed, and the partly filled list is still returned.
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Returns a BrokerOpenData that is never null, empty on blank input. Compared with
	 * parseBrokerList, broker tags come from securityTag1-3 instead of "tag", and each broker can
	 * also carry iskhh5, khurl and a nested khList. Sections are read in order hbSheet, datas,
	 * banner, newbanners, so a failure in one skips all later ones.
	 */
	public static BrokerOpenData parseBrokerOpenData(String dataJson) {
		BrokerOpenData result = new BrokerOpenData();
		if (CommonUtils.isNull(dataJson)) {
			return result;
		}
		BrokerData data;
		try {
			JSONObject object = new JSONObject(dataJson);
			
			if (!object.isNull("result")) {
				BrokerResolver.result = object.getString("result");
			}
			if (!object.isNull("message")) {
				BrokerResolver.message = object.getString("message");
			}
			if (!object.isNull("action")) {
				BrokerResolver.action = object.getString("action");
			}
			
			// 客服电话,期货的开户地址
			if(!object.isNull("servicetel")){
				result.setServiceTel(object.getString("servicetel"));
			}

			if(!object.isNull("qihuoUrl")){
				result.setQihuoUrl(object.getString("qihuoUrl"));
			}
			
			
			// The list is handed to the result only after the whole loop finishes; if any element
			// throws, setHbSheet is never called and the later sections are skipped too.
			if (!object.isNull("hbSheet")) {
				List<BrokerOpenData.HbData> hblist = new ArrayList<>();
				JSONArray dataArray = object.getJSONArray("hbSheet");
				JSONObject dataObject;
				for (int i = 0; i < dataArray.length(); i++) {
					BrokerOpenData.HbData hbData = new BrokerOpenData.HbData();
					dataObject = dataArray.getJSONObject(i);
					if (!dataObject.isNull("logoUrl")) {
						hbData.setLogoUrl(dataObject.getString("logoUrl"));
					}
					if (!dataObject.isNull("sheetText")) {
						hbData.setSheetText(dataObject.getString("sheetText"));
					}
					if (!dataObject.isNull("sheetUrl")) {
						hbData.setSheetUrl(dataObject.getString("sheetUrl"));
					}
					hblist.add(hbData);
				}
				result.setHbSheet(hblist);
			}
			
			// As with hbSheet, setBrokerList runs only after every broker parses, so one bad
			// broker or bad khList entry drops the entire broker list.
			if (!object.isNull("datas")) {
				List<BrokerData> datalist = new ArrayList<>();
				JSONArray dataArray = object.getJSONArray("datas");
				JSONObject dataObject;
				for (int i = 0; i < dataArray.length(); i++) {
					data = new BrokerData();
					dataObject = dataArray.getJSONObject(i);
					if (!dataObject.isNull("securityId")) {
						data.setBrokerID(dataObject.getString("securityId"));
					}
					if (!dataObject.isNull("securityName")) {
						data.setBrokerName(dataObject.getString("securityName"));
					}
					if (!dataObject.isNull("securityImg")) {
						data.setBrokerImg(dataObject.getString("securityImg"));
					}
					if (!dataObject.isNull("androidURL")) {
						data.setDownUrl(dataObject.getString("androidURL"));
					}
					if (!dataObject.isNull("androidPage")) {
						data.setPackageName(dataObject.getString("androidPage"));
					}
					if (!dataObject.isNull("scheme")) {
						data.setScheme(dataObject.getString("scheme"));
					}
					if (!dataObject.isNull("channel")) {
						data.setChannel(dataObject.getString("channel"));
					}
					if (!dataObject.isNull("tradeUrl")) {
						data.setTradeUrl(dataObject.getString("tradeUrl"));
					}
					if (!dataObject.isNull("linkUrl")) {
						data.setBrokerInfoUrl(dataObject.getString("linkUrl"));
					}
					// The three tag keys are offset by one: securityTag1 goes to tag, securityTag2
					// to tag1, securityTag3 to tag2.
					if (!dataObject.isNull("securityTag1")) {
						data.setTag(dataObject.getString("securityTag1"));
					}
					if (!dataObject.isNull("securityTag2")) {
						data.setTag1(dataObject.getString("securityTag2"));
					}
					if (!dataObject.isNull("securityTag3")) {
						data.setTag2(dataObject.getString("securityTag3"));
					}
					if (!dataObject.isNull("tradetag")) {
						data.setTradeTag(dataObject.getString("tradetag"));
					}
					if (!dataObject.isNull("isOpenAccount")) {
						data.setIsSelected(dataObject.getString("isOpenAccount"));
					}
					if (!dataObject.isNull("tradeBuy")) {
						data.setTradeBuyUrl(dataObject.getString("tradeBuy"));
					}
					if (!dataObject.isNull("tradesale")) {
						data.setTradeSellUrl(dataObject.getString("tradesale"));
					}
					if (!dataObject.isNull("isuseH5")) {
						data.setIsuseH5(dataObject.getString("isuseH5"));
					}
					if (!dataObject.isNull("sdk")) {
						data.setSdk(dataObject.getString("sdk"));
					}if (!dataObject.isNull("iskhh5")) {
						data.setIskhh5(dataObject.getString("iskhh5"));
					}
					if (!dataObject.isNull("khurl")) {
						data.setKhurl(dataObject.getString("khurl"));
					}
					if(!dataObject.isNull("khList")){
						List<BrokerData.KhLinkBean> khlinklist = new ArrayList<>();
						JSONArray khlinkArray =  dataObject.getJSONArray("khList");
						for(int j=0;j<khlinkArray.length();j++){
							BrokerData.KhLinkBean khLinkBean = new BrokerData.KhLinkBean();
							JSONObject linkObject = khlinkArray.getJSONObject(j);
							if(!linkObject.isNull("linkType")){
								// getInt accepts a JSON number or a numeric string; any other
								// value throws and abandons the rest of the response.
								khLinkBean.linkType = linkObject.getInt("linkType");
							}
							if(!linkObject.isNull("linkText")){
								khLinkBean.linkText = linkObject.getString("linkText");
							}
							if(!linkObject.isNull("linkUrl")){
								khLinkBean.linkUrl = linkObject.getString("linkUrl");
							}
							khlinklist.add(khLinkBean);
						}
						data.setKhList(khlinklist);
					}
					datalist.add(data);
				}
				result.setBrokerList(datalist);
			}
			
			// Both banner arrays go through the same AdLinkResolver.parseAdLinkArray but land in
			// separate lists, adList and newAdList.
			if (!object.isNull("banner")) {
				JSONArray dataArray = object.getJSONArray("banner");
				result.setAdList(AdLinkResolver.parseAdLinkArray(dataArray));
			}
			if (!object.isNull("newbanners")) {
				JSONArray dataArray = object.getJSONArray("newbanners");
				result.setNewAdList(AdLinkResolver.parseAdLinkArray(dataArray));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike the two list parsers, returns null on blank input; on malformed JSON it still returns
	 * a BrokerData, with whatever fields were set before the failure. The object is read at top
	 * level, not from a "datas" array.
	 */
	public static BrokerData parseBroker(String dataJson) {
		if (CommonUtils.isNull(dataJson)) {
			return null;
		}
		BrokerData result = new BrokerData();
		try {
			JSONObject object = new JSONObject(dataJson);
			if (!object.isNull("securityId")) {
				result.setBrokerID(object.getString("securityId"));
			}
			if (!object.isNull("securityName")) {
				result.setBrokerName(object.getString("securityName"));
			}
			if (!object.isNull("securityImg")) {
				result.setBrokerImg(object.getString("securityImg"));
			}
			if (!object.isNull("androidURL")) {
				result.setDownUrl(object.getString("androidURL"));
			}
			if (!object.isNull("androidPage")) {
				result.setPackageName(object.getString("androidPage"));
			}
			if (!object.isNull("scheme")) {
				result.setScheme(object.getString("scheme"));
			}
			if (!object.isNull("channel")) {
				result.setChannel(object.getString("channel"));
			}
			if (!object.isNull("tradeUrl")) {
				result.setTradeUrl(object.getString("tradeUrl"));
			}
			if (!object.isNull("linkUrl")) {
				result.setBrokerInfoUrl(object.getString("linkUrl"));
			}
			if (!object.isNull("tag")) {
				result.setTag(object.getString("tag"));
			}
			if (!object.isNull("tradetag")) {
				result.setTradeTag(object.getString("tradetag"));
			}
			if (!object.isNull("isOpenAccount")) {
				result.setIsSelected(object.getString("isOpenAccount"));
			}
			if (!object.isNull("tradeBuy")) {
				result.setTradeBuyUrl(object.getString("tradeBuy"));
			}
			if (!object.isNull("tradesale")) {
				result.setTradeSellUrl(object.getString("tradesale"));
			}
			// Page-level texts go into the shared static fields rather than into the returned
			// entity; declaration is the same field parseBrokerList also writes.
			if (!object.isNull("declaration")) {
				declaration = object.getString("declaration");
			}
			if (!object.isNull("topbutbigtxt")) {
				topButBigText = object.getString("topbutbigtxt");
			}
			if (!object.isNull("topbutlittxt")) {
				topButLitText = object.getString("topbutlittxt");
			}
			if (!object.isNull("botbutbigtxt")) {
				botButBigText = object.getString("botbutbigtxt");
			}
			if (!object.isNull("botbutlittxt")) {
				botButLitText = object.getString("botbutlittxt");
			}
			if (!object.isNull("sdk")) {
				result.setSdk(object.getString("sdk"));
			}
			if(!object.isNull("isuseH5")){
				result.setIsuseH5(object.getString("isuseH5"));
			}
			// "agu" is read only in this parser.
			if(!object.isNull("agu")){
				result.setAgu(object.getString("agu"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析返回状态, 结果存入 result / message / action / isSet
	 * 
	 * @param dataJson
	 */
	public static void parseStatus(String dataJson) {
		// Blank input returns at once and leaves all static fields untouched, so callers still see
		// the previous response's status.
		if (CommonUtils.isNull(dataJson)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(dataJson);
			if (!object.isNull("result")) {
				BrokerResolver.result = object.getString("result");
			}
			if (!object.isNull("message")) {
				BrokerResolver.message = object.getString("message");
			}
			if (!object.isNull("action")) {
				BrokerResolver.action = object.getString("action");
			}
			// The "id" value is stored in isSet, the field parseBrokerList fills from "isSet".
			if (!object.isNull("id")) {
				BrokerResolver.isSet = object.getString("id");
			}

		} catch (Exception e) {
			// A parse failure leaves any fields already written in this call in place.
			e.printStackTrace();
		}
	}

}

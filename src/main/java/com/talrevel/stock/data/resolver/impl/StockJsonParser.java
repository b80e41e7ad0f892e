/*
 * Turns JSON response strings into the stock, fund and finance entity objects, with one static
 * public parser per response shape. Each public parser builds one org.json JSONObject from its
 * input and copies values into a freshly created entity, list or map, mostly guarding each key
 * with isNull so that absent or JSON-null keys are skipped. The private helpers handle the
 * repeating inner shapes of parseFinanceInfo: plain string arrays, flat key/val lists, nested
 * tables, arrays of string arrays and rating arrays. The class has no fields, so calls share no
 * state and need no particular order. Parse failures are caught inside each public method and
 * printed; depending on the method the caller then gets null, an empty container or a partly
 * filled result.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.DayFundFlowData;
import com.talrevel.stock.data.entity.DividendElement;
import com.talrevel.stock.data.entity.F10Data;
import com.talrevel.stock.data.entity.FinacialUsData;
import com.talrevel.stock.data.entity.FinanceData;
import com.talrevel.stock.data.entity.FinanceF10Item;
import com.talrevel.stock.data.entity.FinanceF10Response;
import com.talrevel.stock.data.entity.FinanceF10TableData;
import com.talrevel.stock.data.entity.FinanceInfoData;
import com.talrevel.stock.data.entity.FinanceInfoDetailData;
import com.talrevel.stock.data.entity.FinanceInstitutionalRating;
import com.talrevel.stock.data.entity.FundAppearanceData;
import com.talrevel.stock.data.entity.FundFeeRate;
import com.talrevel.stock.data.entity.FundFlowData;
import com.talrevel.stock.data.entity.FundHistoryValueData;
import com.talrevel.stock.data.entity.FundInfoData;
import com.talrevel.stock.data.entity.FundManageData;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.entity.FundPortfolioData;
import com.talrevel.stock.data.entity.FundPositionData;
import com.talrevel.stock.data.entity.FundProfileData;
import com.talrevel.stock.data.entity.FundProfilesData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundValueData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfilesData;
import com.talrevel.stock.data.entity.ShareholderData;
import com.talrevel.stock.data.entity.ShareholderElement;
import com.talrevel.stock.data.entity.XsbCompanyBrief;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票数据的的JSON解析器。用于将json解析成具体的实体模型
 * 
 */
public class StockJsonParser {

	/**
	 * Collects the strings of the array under key. A missing or JSON-null key gives an empty list
	 * rather than null, so callers can test the result with CommonUtils.isEmptyList. A value under
	 * the key that is not an array makes getJSONArray throw JSONException, which goes to the
	 * caller.
	 */
	private static List<String> parseStringList(JSONObject json, String key) throws JSONException {
		List<String> list = new ArrayList<String>();
		if (!json.isNull(key)) {
			JSONArray array = json.getJSONArray(key);
			for (int j = 0; j < array.length(); j++) {
				list.add(array.getString(j));
			}
		}
		return list;
	}

	/**
	 * 解析股东总数
	 * 
	 * @param resultStr
	 * @return
	 */
	public static ShareholderData parseShareholderData(String resultStr) {
		// Only null is rejected here. An empty or malformed string reaches the JSONObject
		// constructor, which throws, and the catch then returns the still-empty ShareholderData
		// instead of null.
		if (resultStr == null) {
			return null;
		}
		ShareholderData result = new ShareholderData();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);

			if (!jsonObject.isNull("toltalstock")) {
				result.setToltalstock(jsonObject.getString("toltalstock"));
			}
			if (!jsonObject.isNull("astock")) {
				result.setAstock(jsonObject.getString("astock"));
			}
			if (!jsonObject.isNull("time")) {
				result.setDate(jsonObject.getString("time"));
			}
			if (!jsonObject.isNull("shareholders")) {
				JSONArray jsonArray = jsonObject.getJSONArray("shareholders");
				// Each shareholders element becomes one ShareholderElement, appended in array
				// order. An element that is not an object throws and ends the loop, and the
				// elements appended before it are kept.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					com.talrevel.stock.data.entity.ShareholderElement element = new ShareholderElement();
					if (!json.isNull("holdername")) {
						element.setHoldName(json.getString("holdername"));
					}
					if (!json.isNull("sharesaccount")) {
						element.setSharesaccount(json.getString("sharesaccount"));
					}
					if (!json.isNull("amount")) {
						element.setSharesaccount(json.getString("amount"));
					}
					if (!json.isNull("sharesrate")) {
						element.setSharesrate(json.getString("sharesrate"));
					}
					if (!json.isNull("date")) {
						element.setDate(json.getString("date"));
					}
					result.addShareholderList(element);
				}
			}

		} catch (Exception e) {
			// Catching Exception means any failure returns the partly filled result to the caller
			// instead of propagating.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析行情信息(批量)数据
	 * 
	 * @param resultStr
	 */
	public static List<StockDataContext> parseStockContextList(String resultStr) {
		// Null, and whatever CommonUtils.isNullOrEmpty counts as empty, give null without any
		// parsing.
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// taskList stays null unless "list" is present, so a missing list (null) differs from an
		// empty one (empty ArrayList). Because the list exists before the loop, a failure on a
		// later element still returns the entries parsed before it.
		List<StockDataContext> taskList = null;
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("list")) {
				taskList = new ArrayList<StockDataContext>();
				JSONArray array = jsonResult.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					// Response keys map onto setters with other names: stockabbr to stockName,
					// nowv to newPrice, updownrate to changeRate and market to stockMarket.
					StockDataContext entity = new StockDataContext();
					JSONObject object = array.getJSONObject(i);
					if (!object.isNull("innercode")) {
						entity.setInnerCode(object.getString("innercode"));
					}
					if (!object.isNull("stockcode")) {
						entity.setStockCode(object.getString("stockcode"));
					}
					if (!object.isNull("stockabbr")) {
						entity.setStockName(object.getString("stockabbr"));
					}
					if (!object.isNull("nowv")) {
						entity.setNewPrice(object.getString("nowv"));
					}
					if (!object.isNull("updownrate")) {
						entity.setChangeRate(object.getString("updownrate"));
					}
					if (!object.isNull("market")) {
						entity.setStockMarket(object.getString("market"));
					}
					taskList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskList;
	}


	/**
	 * 解析公司简介页面
	 * 
	 * @param resultStr
	 * @return
	 */
	public static XsbCompanyBrief parseCompanyBrief(String resultStr) {
		// Only null input returns null. Malformed text makes the constructor throw, and the empty
		// XsbCompanyBrief is returned.
		if (resultStr == null) {
			return null;
		}
		XsbCompanyBrief result = new XsbCompanyBrief();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);

			if (!jsonObject.isNull("comabbr")) {
				result.setComabbr(jsonObject.getString("comabbr"));
			}
			if (!jsonObject.isNull("listingdate")) {
				result.setListingdate(jsonObject.getString("listingdate"));
			}
			if (!jsonObject.isNull("groups")) {
				result.setGroups(jsonObject.getString("groups"));
			}
			if (!jsonObject.isNull("reportdate")) {
				result.setReportdate(jsonObject.getString("reportdate"));
			}
			if (!jsonObject.isNull("financialdata")) {
				// financialList is attached only after its whole loop finishes. An exception in
				// any element therefore leaves the result with no financial data at all, while
				// comabbr and the other top-level fields already set are kept.
				List<XsbCompanyBrief.Financial> financialList = new ArrayList<XsbCompanyBrief.Financial>();
				JSONArray array = jsonObject.getJSONArray("financialdata");
				for (int i = 0; i < array.length(); i++) {
					XsbCompanyBrief.Financial financial = new XsbCompanyBrief.Financial();
					JSONObject json = array.getJSONObject(i);

					// title is read without an isNull guard. An element lacking it throws
					// JSONException, and through the catch below this drops the entire financial
					// list, not just that element.
					financial.setTitle(json.getString("title"));
					if (!json.isNull("value")) {

						// The pairs list is attached to the element only when "value" exists;
						// otherwise the Financial keeps its title and no list.
						List<XsbCompanyBrief.KeyValue> valueList = new ArrayList<XsbCompanyBrief.KeyValue>();
						JSONArray arrayValue = json.getJSONArray("value");
						for (int j = 0; j < arrayValue.length(); j++) {
							JSONObject jsonValue = arrayValue.getJSONObject(j);
							XsbCompanyBrief.KeyValue value = new XsbCompanyBrief.KeyValue();
							if (!jsonValue.isNull("key")) {
								value.setKey(jsonValue.getString("key"));
							}
							if (!jsonValue.isNull("value")) {
								value.setValue(jsonValue.getString("value"));
							}
							valueList.add(value);
						}
						financial.setList(valueList);
					}
					financialList.add(financial);
				}
				result.setFinancialList(financialList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析keyIndicator
	 * 
	 * @param json
	 * @param detail
	 * @throws JSONException
	 */
	private static void parseKeyIndicator(JSONObject json, com.talrevel.stock.data.entity.FinanceInfoDetailData detail) throws JSONException {
		// Unlike parseF10Items, the rows here sit one level deeper: the outer "list" is an array
		// of tables and only its first table is read. Example:
		// {"list":[{"title":"T","currency":"C","list":[{"key":"k","val":"1"}]},{...}]} sets title
		// T, currency C and a one-row list, and the second table is ignored.
		if (!json.isNull("list")) {

			JSONArray arrayList = json.getJSONArray("list");

			// An empty outer array leaves detail untouched, so detail then carries only
			// tradingcode and stockname from the caller.
			if (arrayList.length() > 0) {
				List<com.talrevel.stock.data.entity.FinanceF10TableData> list = new ArrayList<com.talrevel.stock.data.entity.FinanceF10TableData>();
				JSONObject obj = arrayList.getJSONObject(0);
				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("currency")) {
					detail.setCurrency(obj.getString("currency"));
				}
				if (!obj.isNull("list")) {
					JSONArray array = obj.getJSONArray("list");

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						com.talrevel.stock.data.entity.FinanceF10TableData entity = new com.talrevel.stock.data.entity.FinanceF10TableData();
						if (!jsonObject.isNull("key")) {
							entity.setKey(jsonObject.getString("key"));
						}
						if (!jsonObject.isNull("val")) {
							entity.setVal(jsonObject.getString("val"));
						}
						list.add(entity);
					}
					// setList runs only when the first table has its own "list", so a table with
					// just title and currency sets no rows.
					detail.setList(list);
				}
			}
		}

	}

	/**
	 * 解析key和value列表
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<KeyValueData> parseKeyValueList(String resultStr) {
		// Returns null for null or empty input, null when "value" is absent, and otherwise one
		// KeyValueData per array element in order.
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		List<KeyValueData> taskList = null;
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("value")) {
				JSONArray arrayValue = jsonResult.getJSONArray("value");
				taskList = new ArrayList<KeyValueData>();
				for (int i = 0; i < arrayValue.length(); i++) {
					KeyValueData entity = new KeyValueData();
					JSONObject json = arrayValue.getJSONObject(i);
					if (!json.isNull("key")) {
						entity.setKey(json.getString("key"));
					}
					if (!json.isNull("value")) {
						entity.setValue(json.getString("value"));
					}
					taskList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析F10数据列表
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<F10Data> parseF10DataList(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// Unlike parseStockContextList, the list exists before parsing. A missing "list" key
		// therefore gives an empty list, and any failure returns the F10Data entries completed so
		// far.
		List<F10Data> taskList = new ArrayList<F10Data>();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("list")) {
				JSONArray array = jsonResult.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					F10Data data = new F10Data();
					if (!json.isNull("name")) {
						data.setName(json.getString("name"));
					}
					// type has to be read before the nested "list" below, because it decides how
					// each element of that list is parsed.
					if (!json.isNull("type")) {
						data.setType(json.getInt("type"));
					}
					if (!json.isNull("more")) {
						data.setMore(json.getInt("more"));
					}
					if (!json.isNull("title")) {
						data.setTitle(json.getString("title"));
					}
					if (!json.isNull("url")) {
						data.setUrl(json.getString("url"));
					}
					if (!json.isNull("keepleft")) {
						data.setKeepleft(json.getInt("keepleft"));
					}
					if (!json.isNull("list")) {
						JSONArray arrayData = json.getJSONArray("list");
						List<Object> list = new ArrayList<Object>();
						for (int j = 0; j < arrayData.length(); j++) {
							// With type 1 each element is an object turned into a FundTableData
							// name/val pair. With type 2 or 200 each element is an array of
							// strings kept as a List<String>. For any other type value the
							// elements are skipped, and data receives an empty list.
							if (data.getType() == 1) {

								JSONObject obj = arrayData.getJSONObject(j);

								FundTableData entity = new FundTableData();
								if (!obj.isNull("name")) {
									entity.setName(obj.getString("name"));
								}
								if (!obj.isNull("val")) {
									entity.setVal(obj.getString("val"));
								}

								list.add(entity);
							} else if (data.getType() == 2) {
								// getJSONArray(j) throws when the element is an object instead of
								// an array. The catch then ends parsing of the whole response, not
								// just this item.
								JSONArray arrayObj = arrayData.getJSONArray(j);
								List<String> detailList = new ArrayList<String>();
								for (int k = 0; k < arrayObj.length(); k++) {
									String s = arrayObj.getString(k);
									detailList.add(s);
								}
								list.add(detailList);
							} else if (data.getType() == 200) {
								JSONArray arrayObj = arrayData.getJSONArray(j);
								List<String> detailList = new ArrayList<String>();
								for (int k = 0; k < arrayObj.length(); k++) {
									String s = arrayObj.getString(k);
									detailList.add(s);
								}
								list.add(detailList);
							}
						}
						// The list is a List<Object> whose element class depends on type, so
						// readers must check getType before casting its entries.
						data.setList(list);
					}
					taskList.add(data);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析F10财务数据
	 * 
	 * @param resultStr
	 * @return
	 */
	public static FinanceF10Response parseF10Response(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// The response object is created up front and returned even when parsing fails. status and
		// info set before a failure survive it.
		FinanceF10Response taskList = new FinanceF10Response();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);

			if (!jsonResult.isNull("status")) {
				taskList.setStatus(jsonResult.getString("status"));
			}
			if (!jsonResult.isNull("info")) {
				taskList.setInfo(jsonResult.getString("info"));
			}

			if (!jsonResult.isNull("list")) {
				JSONArray array = jsonResult.getJSONArray("list");
				List<FinanceF10Item> list = new ArrayList<FinanceF10Item>();

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FinanceF10Item data = new FinanceF10Item();
					if (!json.isNull("name")) {
						data.setName(json.getString("name"));
					}
					if (!json.isNull("type")) {
						data.setType(json.getInt("type"));
					}
					if (!json.isNull("more")) {
						data.setMore(json.getInt("more"));
					}
					if (!json.isNull("url")) {
						data.setUrl(json.getString("url"));
					}

					if (!json.isNull("list")) {
						JSONArray arrayData = json.getJSONArray("list");
						List<FundTableData> taskList2 = new ArrayList<FundTableData>();
						for (int j = 0; j < arrayData.length(); j++) {
							// Every element becomes a FundTableData, unlike parseF10DataList. Type
							// 1 reads name/val, type 2 reads an object holding a "row" array, and
							// type 200 reads a bare string array stored as the row. So
							// {"row":["a","b"]} under type 2 and ["a","b"] under type 200 both
							// yield row [a, b].
							if (data.getType() == 1) {

								JSONObject obj = arrayData.getJSONObject(j);

								FundTableData entity = new FundTableData();
								if (!obj.isNull("name")) {
									entity.setName(obj.getString("name"));
								}
								if (!obj.isNull("val")) {
									entity.setVal(obj.getString("val"));
								}

								taskList2.add(entity);
							} else if (data.getType() == 2) {

								JSONObject obj = arrayData.getJSONObject(j);

								FundTableData entity = new FundTableData();

								// A type 2 object without "row" still adds a FundTableData, which
								// then has neither row nor name/val set.
								if (!obj.isNull("row")) {
									JSONArray arrayObj = obj.getJSONArray("row");
									List<String> detailList = new ArrayList<String>();
									for (int k = 0; k < arrayObj.length(); k++) {
										String s = arrayObj.getString(k);
										detailList.add(s);
									}
									entity.setRow(detailList);
								}

								taskList2.add(entity);
							} else if (data.getType() == 200) {

								FundTableData entity = new FundTableData();
								JSONArray arrayObj = arrayData.getJSONArray(j);
								List<String> detailList = new ArrayList<String>();
								for (int k = 0; k < arrayObj.length(); k++) {
									String s = arrayObj.getString(k);
									detailList.add(s);
								}
								entity.setRow(detailList);

								taskList2.add(entity);
							}
						}
						data.setList(taskList2);
					}
					list.add(data);

				}
				// The items are attached only after the loop, so a failure inside any item drops
				// the whole list while status and info stay set.
				taskList.setList(list);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析个股财务信息
	 * 
	 * @param resultStr
	 * @return
	 */
	public static FinanceInfoData parseFinanceInfo(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// Each section below is optional and builds its own FinanceInfoDetailData. All sections
		// share one try block, so an exception in one section stops the sections after it, and the
		// sections already attached are kept.
		FinanceInfoData taskList = new FinanceInfoData();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("innercode")) {
				taskList.setInnercode(jsonResult.getInt("innercode"));
			}
			if (!jsonResult.isNull("more")) {
				taskList.setMore(jsonResult.getInt("more"));
			}
			if (!jsonResult.isNull("page")) {
				taskList.setMore(jsonResult.getInt("page"));
			}
			if (!jsonResult.isNull("pagesize")) {
				taskList.setMore(jsonResult.getInt("pagesize"));
			}

			// keyindicator holds nested tables and goes through parseKeyIndicator, which reads
			// only the first table. combrief and mainsector below hold flat key/val rows and go
			// through parseF10Items.
			if (!jsonResult.isNull("keyindicator")) {
				JSONObject obj = jsonResult.getJSONObject("keyindicator");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				// tradingcode and stockname are set before the helper runs. The helper may then
				// also set title, currency and the row list on the same detail.
				parseKeyIndicator(obj, detail);
				taskList.setKeyindicator(detail);
			}

			if (!jsonResult.isNull("combrief")) {
				JSONObject obj = jsonResult.getJSONObject("combrief");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				parseF10Items(obj, detail);
				taskList.setCombrief(detail);
			}

			if (!jsonResult.isNull("mainsector")) {
				JSONObject obj = jsonResult.getJSONObject("mainsector");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}

				parseF10Items(obj, detail);
				taskList.setMainsector(detail);
			}

			// predicinfo carries only scalar fields, so no list helper is called for it.
			if (!jsonResult.isNull("predicinfo")) {
				JSONObject obj = jsonResult.getJSONObject("predicinfo");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("targethigh")) {
					detail.setTargethigh(obj.getString("targethigh"));
				}
				if (!obj.isNull("targetlow")) {
					detail.setTargetlow(obj.getString("targetlow"));
				}
				if (!obj.isNull("targetavg")) {
					detail.setTargetavg(obj.getString("targetavg"));
				}
				if (!obj.isNull("nowv")) {
					detail.setNowv(obj.getString("nowv"));
				}
				if (!obj.isNull("num")) {
					detail.setNum(obj.getString("num"));
				}

				taskList.setPredicinfo(detail);
			}

			if (!jsonResult.isNull("mainholder")) {
				JSONObject obj = jsonResult.getJSONObject("mainholder");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("totalshare")) {
					detail.setTotalshare(obj.getString("totalshare"));
				}
				if (!obj.isNull("mainholder")) {
					detail.setMainholder(obj.getString("mainholder"));
				}

				// mainholder is the one section that takes both a flat key/val list through
				// parseF10Items and a nested string table.
				parseF10Items(obj, detail);
				// The key "MainHolderList" is mixed case, unlike the other keys. JSON keys are
				// case-sensitive, so a lowercase spelling in the response would not match.
				List<List<String>> detailList = parseNestedStringLists(obj, "MainHolderList");

				// The helper returns an empty list rather than null when the key is absent.
				// Checking emptiness means absent and empty tables both leave the entity's list
				// untouched.
				if (!CommonUtils.isEmptyList(detailList)) {
					detail.setMainHolderList(detailList);
				}
				taskList.setMainholder(detail);
			}

			if (!jsonResult.isNull("senior")) {
				JSONObject obj = jsonResult.getJSONObject("senior");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("page")) {
					detail.setPage(obj.getInt("page"));
				}
				if (!obj.isNull("pagesize")) {
					detail.setPagesize(obj.getInt("pagesize"));
				}
				if (!obj.isNull("type")) {
					detail.setType(obj.getInt("type"));
				}

				// senior's "list" must be an array of arrays. Object elements make getJSONArray(i)
				// throw inside the helper, which ends this section and every section after it.
				List<List<String>> detailList = parseNestedStringLists(obj, "list");

				if (!CommonUtils.isEmptyList(detailList)) {
					detail.setListString(detailList);
				}

				taskList.setSenior(detail);
			}

			if (!jsonResult.isNull("sharechange")) {
				JSONObject obj = jsonResult.getJSONObject("sharechange");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("page")) {
					detail.setPage(obj.getInt("page"));
				}
				if (!obj.isNull("pagesize")) {
					detail.setPagesize(obj.getInt("pagesize"));
				}
				if (!obj.isNull("type")) {
					detail.setType(obj.getInt("type"));
				}

				// sharechange and bonuslist below use the same nested string table under "list" as
				// senior, with the same array-of-arrays requirement.
				List<List<String>> detailList = parseNestedStringLists(obj, "list");

				if (!CommonUtils.isEmptyList(detailList)) {
					detail.setListString(detailList);
				}

				taskList.setSharechange(detail);
			}

			if (!jsonResult.isNull("bonuslist")) {
				JSONObject obj = jsonResult.getJSONObject("bonuslist");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("page")) {
					detail.setPage(obj.getInt("page"));
				}
				if (!obj.isNull("pagesize")) {
					detail.setPagesize(obj.getInt("pagesize"));
				}
				if (!obj.isNull("type")) {
					detail.setType(obj.getInt("type"));
				}

				List<List<String>> detailList = parseNestedStringLists(obj, "list");

				if (!CommonUtils.isEmptyList(detailList)) {
					detail.setListString(detailList);
				}

				taskList.setBonuslist(detail);
			}
			// forecast carries only scalar fields: the page fields plus perval, nowval, the two
			// target values and message.
			if (!jsonResult.isNull("forecast")) {
				JSONObject obj = jsonResult.getJSONObject("forecast");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("page")) {
					detail.setPage(obj.getInt("page"));
				}
				if (!obj.isNull("pagesize")) {
					detail.setPagesize(obj.getInt("pagesize"));
				}
				if (!obj.isNull("type")) {
					detail.setType(obj.getInt("type"));
				}
				if (!obj.isNull("perval")) {
					detail.setPerval(obj.getString("perval"));
				}
				if (!obj.isNull("nowval")) {
					detail.setNowval(obj.getString("nowval"));
				}
				if (!obj.isNull("hightargetval")) {
					detail.setHightargetval(obj.getString("hightargetval"));
				}
				if (!obj.isNull("lowtargetval")) {
					detail.setLowtargetval(obj.getString("lowtargetval"));
				}
				if (!obj.isNull("message")) {
					detail.setMessage(obj.getString("message"));
				}

				taskList.setForecast(detail);
			}
			if (!jsonResult.isNull("instituterate")) {
				JSONObject obj = jsonResult.getJSONObject("instituterate");

				com.talrevel.stock.data.entity.FinanceInfoDetailData detail = new com.talrevel.stock.data.entity.FinanceInfoDetailData();
				if (!obj.isNull("tradingcode")) {
					detail.setTradingcode(obj.getString("tradingcode"));
				}
				if (!obj.isNull("stockname")) {
					detail.setStockname(obj.getString("stockname"));
				}

				if (!obj.isNull("title")) {
					detail.setTitle(obj.getString("title"));
				}
				if (!obj.isNull("page")) {
					detail.setPage(obj.getInt("page"));
				}
				if (!obj.isNull("pagesize")) {
					detail.setPagesize(obj.getInt("pagesize"));
				}
				if (!obj.isNull("type")) {
					detail.setType(obj.getInt("type"));
				}

				if (!obj.isNull("message")) {
					detail.setMessage(obj.getString("message"));
				}
				if (!obj.isNull("score")) {
					detail.setScore(obj.getString("score"));
				}
				if (!obj.isNull("unit")) {
					detail.setUnit(obj.getString("unit"));
				}

				// optionlist is a plain string array. Like the nested tables, it is stored only
				// when it is non-empty.
				List<String> detailList = parseStringList(obj, "optionlist");

				if (!CommonUtils.isEmptyList(detailList)) {
					detail.setOptionlist(detailList);
				}

				// parseInstitutionalRatings never returns null, so the size check cannot fail on a
				// missing key; an empty result leaves institutionalRating unset.
				List<com.talrevel.stock.data.entity.FinanceInstitutionalRating> detailList2 = parseInstitutionalRatings(obj,
						"institutionalRating");

				if (detailList2.size() > 0) {
					detail.setInstitutionalRating(detailList2);
				}

				taskList.setInstituterate(detail);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析美股财务数据
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<FinacialUsData> parseUsFinancialList(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// Returns null when "financialdata" is absent and an empty list when it is an empty array.
		// A failure partway returns the entries parsed so far.
		List<FinacialUsData> taskList = null;
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("financialdata")) {
				JSONArray arrayList = jsonResult.getJSONArray("financialdata");
				taskList = new ArrayList<FinacialUsData>();
				for (int i = 0; i < arrayList.length(); i++) {
					JSONObject obj = arrayList.getJSONObject(i);
					FinacialUsData entity = new FinacialUsData();
					if (!obj.isNull("title")) {
						entity.setTitle(obj.getString("title"));
					}
					if (!obj.isNull("datetime")) {
						entity.setDatetime(obj.getString("datetime"));
					}
					// Each period's "value" array becomes KeyValueData pairs in array order.
					// Without it the entity keeps only title and datetime.
					if (!obj.isNull("value")) {
						JSONArray array = obj.getJSONArray("value");
						List<KeyValueData> list = new ArrayList<KeyValueData>();
						for (int j = 0; j < array.length(); j++) {
							JSONObject jsonObject = array.getJSONObject(j);
							KeyValueData value = new KeyValueData();
							if (!jsonObject.isNull("key")) {
								value.setKey(jsonObject.getString("key"));
							}
							if (!jsonObject.isNull("value")) {
								value.setValue(jsonObject.getString("value"));
							}
							list.add(value);
						}
						entity.setValuesList(list);
					}
					taskList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析 财务数据概括
	 * 
	 * @param resultStr
	 * @return
	 */
	public static FinanceData parseFinanceData(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		// Three response sections are merged into one flat FinanceData. Only the dates keep the
		// sections apart: profit's date goes to date, balance's to date1 and cash's to date2.
		FinanceData result = new FinanceData();
		try {
			JSONObject root = new JSONObject(resultStr);
			JSONObject jsonObject;
			if (!root.isNull("profit")) {
				jsonObject = root.getJSONObject("profit");
				if (!jsonObject.isNull("date")) {
					result.setDate(jsonObject.getString("date"));
				}
				if (!jsonObject.isNull("valuepershare")) {
					result.setValuepershare(jsonObject.getString("valuepershare"));
				}
				if (!jsonObject.isNull("revenues")) {
					result.setRevenues(jsonObject.getString("revenues"));
				}
				if (!jsonObject.isNull("operatprofit")) {
					result.setOperatprofit(jsonObject.getString("operatprofit"));
				}
				if (!jsonObject.isNull("netprofit")) {
					result.setNetprofit(jsonObject.getString("netprofit"));
				}
				if (!jsonObject.isNull("assets")) {
					result.setAssets(jsonObject.getString("assets"));
				}
				// profit names total liabilities "totallib", while balance below uses
				// "liabilities"; both end in the same setter.
				if (!jsonObject.isNull("totallib")) {
					result.setLiabilities(jsonObject.getString("totallib"));
				}
				if (!jsonObject.isNull("holdersequity")) {
					result.setHoldersequity(jsonObject.getString("holdersequity"));
				}
			}
			// balance is read after profit. Whenever both carry the same field (assets,
			// liabilities, holdersequity, revenues, netprofit, operating profit), the balance
			// value overwrites the profit value.
			if (!root.isNull("balance")) {
				jsonObject = root.getJSONObject("balance");
				if (!jsonObject.isNull("date")) {
					result.setDate1(jsonObject.getString("date"));
				}
				if (!jsonObject.isNull("earningpershare")) {
					result.setEarningpershare(jsonObject.getString("earningpershare"));
				}
				if (!jsonObject.isNull("assets")) {
					result.setAssets(jsonObject.getString("assets"));
				}
				if (!jsonObject.isNull("liabilities")) {
					result.setLiabilities(jsonObject.getString("liabilities"));
				}
				if (!jsonObject.isNull("holdersequity")) {
					result.setHoldersequity(jsonObject.getString("holdersequity"));
				}
				if (!jsonObject.isNull("revenues")) {
					result.setRevenues(jsonObject.getString("revenues"));
				}
				if (!jsonObject.isNull("netprofit")) {
					result.setNetprofit(jsonObject.getString("netprofit"));
				}
				// balance's "operating" fills operatprofit, whereas cash's "operating" below fills
				// operating, so the same JSON key lands in two different fields.
				if (!jsonObject.isNull("operating")) {
					result.setOperatprofit(jsonObject.getString("operating"));
				}
			}
			if (!root.isNull("cash")) {
				jsonObject = root.getJSONObject("cash");
				if (!jsonObject.isNull("date")) {
					result.setDate2(jsonObject.getString("date"));
				}
				if (!jsonObject.isNull("operating")) {
					result.setOperating(jsonObject.getString("operating"));
				}
				if (!jsonObject.isNull("invest")) {
					result.setInvest(jsonObject.getString("invest"));
				}
				if (!jsonObject.isNull("financing")) {
					result.setFinancing(jsonObject.getString("financing"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including malformed input, gives null here rather than a partial
			// object.
			result = null;
		}
		return result;
	}

	/**
	 * 解析公司简介页
	 * 
	 * @param resultStr
	 * @return
	 */
	public static ProfilesData parseProfiles(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		ProfilesData result = new ProfilesData();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			// Every key is read without an isNull guard. A missing or null comabbr, listingdate,
			// distprice, issuingaccount, groups or bonuslist throws, and the catch turns the whole
			// result into null.
			result.setCompanyName(jsonObject.getString("comabbr"));
			result.setPulishDate(jsonObject.getString("listingdate"));
			result.setPulishStockPrice(jsonObject.getString("distprice"));
			result.setPulishStockNum(jsonObject.getString("issuingaccount"));
			result.setIndustry(jsonObject.getString("groups"));
			JSONArray jsonArray = jsonObject.getJSONArray("bonuslist");
			DividendElement element;
			// Each bonuslist element must also carry year, method and time. An empty bonuslist
			// array is accepted and adds no dividends.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				element = new DividendElement();
				element.setYear(json.getString("year"));
				element.setMethod(json.getString("method"));
				element.setTime(json.getString("time"));
				result.addDividendList(element);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 解析基金持仓
	 * 
	 * @param resultStr
	 * @param arrayKey
	 * @return
	 */
	public static List<FundPositionData> parseFundPositionList(String resultStr, String arrayKey) {
		// arrayKey is the response's array key, so one parser serves several position tables.
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// The list exists before parsing, so an absent arrayKey gives an empty list and a failure
		// returns the entities completed so far.
		List<FundPositionData> taskList = new ArrayList<FundPositionData>();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull(arrayKey)) {
				JSONArray arrayList = jsonResult.getJSONArray(arrayKey);

				for (int i = 0; i < arrayList.length(); i++) {
					FundPositionData entity = new FundPositionData();
					JSONObject object = arrayList.getJSONObject(i);
					// headList is attached only when "headtitles" exists. keyList below is never
					// stored on the entity; it only selects the row cells.
					List<String> headList = new ArrayList<String>();
					if (!object.isNull("headtitles")) {
						JSONArray array = object.getJSONArray("headtitles");
						for (int j = 0; j < array.length(); j++) {
							String headTitle = array.getString(j);
							headList.add(headTitle);
						}
						entity.setHeadList(headList);
					}
					List<String> keyList = new ArrayList<String>();
					if (!object.isNull("valuekey")) {
						JSONArray array = object.getJSONArray("valuekey");
						for (int j = 0; j < array.length(); j++) {
							String key = array.getString(j);
							keyList.add(key);
						}
					}
					List<List<String>> itemList = new ArrayList<List<String>>();
					if (!object.isNull("values")) {
						JSONArray array = object.getJSONArray("values");
						for (int j = 0; j < array.length(); j++) {
							JSONObject row = array.getJSONObject(j);
							List<String> list = new ArrayList<String>();
							// Each row is projected onto keyList in order. With valuekey
							// ["name","rate"] and the row {"rate":"5","name":"X","extra":"y"}, the
							// row becomes [X, 5] and extra is dropped. A row lacking one of the
							// keys throws and ends the whole parse, and with no valuekey every row
							// becomes an empty list.
							for (int k = 0; k < keyList.size(); k++) {
								String value = row.getString(keyList.get(k));
								list.add(value);
							}
							itemList.add(list);
						}
						entity.setItemList(itemList);
					}

					taskList.add(entity);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析基金热榜
	 * 
	 * @param resultStr
	 * @return
	 */
	public static Map<String, Object> parseHotFundMap(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// The map is empty when "hotlist" is absent. Otherwise it holds "fundList", a List of
		// StockDataContext, and, when the root has "company", a FundManagerData under "company".
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("hotlist")) {
				JSONArray arrayList = jsonResult.getJSONArray("hotlist");
				List<StockDataContext> taskList = new ArrayList<StockDataContext>();
				for (int i = 0; i < arrayList.length(); i++) {
					StockDataContext entity = new StockDataContext();
					JSONObject object = arrayList.getJSONObject(i);
					if (!object.isNull("fundname")) {
						entity.setStockName(object.getString("fundname"));
					}
					if (!object.isNull("fundname")) {
						entity.setDate(object.getString("fundname"));
					}

					// value2 fills raiseRate and value1 fills newPrice.
					if (!object.isNull("value2")) {
						entity.setRaiseRate(object.getString("value2"));
					}

					if (!object.isNull("value1")) {
						entity.setNewPrice(object.getString("value1"));
					}

					if (!object.isNull("fundcode")) {
						entity.setStockCode(object.getString("fundcode"));
					}
					if (!object.isNull("innercode")) {
						entity.setInnerCode(object.getString("innercode"));
					}
					if (!object.isNull("market")) {
						entity.setStockMarket(object.getString("market"));
					}
					if (!object.isNull("url")) {
						entity.setUrl(object.getString("url"));
					}
					taskList.add(entity);
				}
				// fundList is stored before the company block, so a failure while reading company
				// still leaves the fund list in the map.
				map.put("fundList", taskList);

				// The company fields are read from the root object, not from a hotlist entry. They
				// are reached only when hotlist exists, so a response with company but no hotlist
				// yields an empty map.
				if (!jsonResult.isNull("company")) {
					FundManagerData data = new FundManagerData();
					if (!jsonResult.isNull("company")) {
						data.setManagername(jsonResult.getString("company"));
					}
					if (!jsonResult.isNull("companyinfo")) {
						data.setBasicinfo(jsonResult.getString("companyinfo"));
					}
					if (!jsonResult.isNull("url")) {
						data.setUrl(jsonResult.getString("url"));
					}
					map.put("company", data);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析基金的投资组合
	 */
	public static Map<String, List<FundPortfolioData>> parseFundPortfolioMap(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		// "1" maps to the stock holdings and "2" to the bond holdings, each list starting with a
		// fixed header row.
		Map<String, List<FundPortfolioData>> resultList = new HashMap<String, List<FundPortfolioData>>();
		try {
			JSONObject object = new JSONObject(resultStr);
			// All four keys are read strictly before any list is built. If any is missing or of
			// the wrong type, the map comes back empty.
			String stockDate = object.getString("stockdate");
			String bounddate = object.getString("bounddate");
			JSONArray jsonArray = object.getJSONArray("stocklist");
			JSONArray bound = object.getJSONArray("boundlist");
			JSONObject json = null;
			FundPortfolioData data = null;
			List<FundPortfolioData> taskList1 = new ArrayList<FundPortfolioData>();
			// Each row gets its section's date and three strictly read strings. A row missing
			// investcode, markvalue or rate aborts the parse, and "1" is not yet stored at that
			// point.
			for (int i = 0; i < jsonArray.length(); i++) {
				json = jsonArray.getJSONObject(i);
				data = new FundPortfolioData();
				data.setDate(stockDate);
				data.setInvestcode(json.getString("investcode"));
				data.setMarkvalue(json.getString("markvalue"));
				data.setRate(json.getString("rate"));
				taskList1.add(data);

			}
			// The header row is inserted at index 0 after the loop, so each list has one more
			// entry than its array: three stocks give four entries, header first. The header
			// carries the section date too.
			data = new FundPortfolioData();
			data.setDate(stockDate);
			data.setInvestcode("股票名称");
			data.setMarkvalue("市值(人民币)");
			data.setRate("净值占比%");
			taskList1.add(0, data);
			resultList.put("1", taskList1);

			// Stocks are stored before bonds are parsed, so a failure among the bonds leaves a map
			// holding only "1".
			List<FundPortfolioData> taskList2 = new ArrayList<FundPortfolioData>();
			for (int i = 0; i < bound.length(); i++) {
				json = bound.getJSONObject(i);
				data = new FundPortfolioData();
				data.setDate(bounddate);
				data.setInvestcode(json.getString("investcode"));
				data.setMarkvalue(json.getString("markvalue"));
				data.setRate(json.getString("rate"));
				taskList2.add(data);

			}
			data = new FundPortfolioData();
			data.setDate(bounddate);
			data.setInvestcode("债券名称");
			data.setMarkvalue("市值(人民币)");
			data.setRate("净值占比%");
			taskList2.add(0, data);
			resultList.put("2", taskList2);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 基金费率
	 * 
	 * @param resultStr
	 * @return
	 */
	public static FundFeeRate parseFundFeeRate(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		FundFeeRate result = new FundFeeRate();
		try {
			JSONObject object = new JSONObject(resultStr);
			if (!object.isNull("innercode")) {
				result.setInnercode(object.getString("innercode"));
			}
			if (!object.isNull("fundcode")) {
				result.setFundcode(object.getString("fundcode"));
			}

			// The scalar fields are copied one by one: type1 with key1/value1 and key2/value2,
			// then type2 with key3/value3 and key4/value4. Each is set only when present.
			if (!object.isNull("type1")) {
				result.setType1(object.getString("type1"));
			}

			if (!object.isNull("key1")) {
				result.setKey1(object.getString("key1"));
			}
			if (!object.isNull("value1")) {
				result.setValue1(object.getString("value1"));
			}
			if (!object.isNull("key2")) {
				result.setKey2(object.getString("key2"));
			}
			if (!object.isNull("value2")) {
				result.setValue2(object.getString("value2"));
			}

			if (!object.isNull("type2")) {
				result.setType2(object.getString("type2"));
			}

			if (!object.isNull("key3")) {
				result.setKey3(object.getString("key3"));
			}
			if (!object.isNull("value3")) {
				result.setValue3(object.getString("value3"));
			}
			if (!object.isNull("key4")) {
				result.setKey4(object.getString("key4"));
			}
			if (!object.isNull("value4")) {
				result.setValue4(object.getString("value4"));
			}

			// feeList is set whenever parsing reaches this point, to an empty list if "data" is
			// absent. A failure inside the loop skips setFeeList entirely.
			List<FundFeeRate.FeeRate> taskList = new ArrayList<FundFeeRate.FeeRate>();
			if (!object.isNull("data")) {
				JSONObject json;
				JSONArray feeRateArray = object.getJSONArray("data");
				for (int i = 0; i < feeRateArray.length(); i++) {
					json = feeRateArray.getJSONObject(i);
					FundFeeRate.FeeRate feeRate = new FundFeeRate.FeeRate();
					if (!json.isNull("title")) {
						feeRate.setTitle(json.getString("title"));
					}
					// An entry's keyValueList is set only when it has "value"; otherwise the
					// FeeRate keeps just its title.
					List<FundFeeRate.KeyValue> keyValueList = new ArrayList<FundFeeRate.KeyValue>();
					if (!json.isNull("value")) {
						JSONArray jsonArray = json.getJSONArray("value");
						for (int j = 0; j < jsonArray.length(); j++) {
							FundFeeRate.KeyValue keyValue = new FundFeeRate.KeyValue();
							JSONObject pair = jsonArray.getJSONObject(j);
							if (!pair.isNull("key")) {
								keyValue.setKey(pair.getString("key"));
							}
							if (!pair.isNull("value")) {
								keyValue.setValue(pair.getString("value"));
							}
							keyValueList.add(keyValue);
						}
						feeRate.setKeyValueList(keyValueList);

					}
					taskList.add(feeRate);
				}
			}
			result.setFeeList(taskList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析行情页资金流向
	 * 
	 * @param resultStr
	 * @return
	 */
	public static FundFlowData parseFundFlow(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		FundFlowData result = new FundFlowData();
		try {
			JSONObject object = new JSONObject(resultStr);
			if (!object.isNull("mainforcein")) {
				result.setMainForceIn(object.getString("mainforcein"));
			}
			if (!object.isNull("mainforceout")) {
				result.setMainForceOut(object.getString("mainforceout"));
			}
			if (!object.isNull("privateinvestin")) {
				result.setPrivateinvestin(object.getString("privateinvestin"));
			}
			if (!object.isNull("privateinvestout")) {
				result.setPrivateinvestout(object.getString("privateinvestout"));
			}
			List<DayFundFlowData> list = new ArrayList<DayFundFlowData>();
			// "list" is read without an isNull guard. When it is missing, the exception skips
			// setDayList, and the four summary fields already set remain on the returned result.
			JSONArray jsonArray = object.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				DayFundFlowData data = new DayFundFlowData();
				JSONObject json = jsonArray.getJSONObject(i);
				if (!json.isNull("date")) {
					data.setDate(json.getString("date"));
				}
				if (!json.isNull("val")) {
					data.setValue(json.getString("val"));
					// The raw text stays in value, and a float copy is tried separately. "12.5"
					// gives 12.5f, while text such as "--" makes Float.valueOf throw
					// NumberFormatException, which is swallowed, so valueFloat is left unset for
					// that day only.
					try {
						data.setValueFloat(Float.valueOf(data.getValue()));
					} catch (Exception e) {
					}
				}
				// Every day, including one without "val", goes through result.dispose before it is
				// appended. dayList is attached only after the loop completes.
				result.dispose(data);
				list.add(data);
			}
			result.setDayList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析基金的阶段表现
	 */
	public static Map<String, Object> parseFundAppearance(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// Possible keys are "nfundtype" (an Integer from getInt), "fundTypeName", "dataList" and
		// "titleList". Each key is present only when its source key was in the response.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("nfundtype")) {
				map.put("nfundtype", jsonResult.getInt("nfundtype"));
			}

			if (!jsonResult.isNull("fundtype")) {
				map.put("fundTypeName", jsonResult.getString("fundtype"));
			}

			if (!jsonResult.isNull("timedata")) {
				List<FundAppearanceData> taskList = new ArrayList<FundAppearanceData>();
				JSONArray arrayList = jsonResult.getJSONArray("timedata");
				for (int i = 0; i < arrayList.length(); i++) {
					JSONObject object = arrayList.getJSONObject(i);
					FundAppearanceData entity = new FundAppearanceData();
					if (!object.isNull("type")) {
						entity.setType(object.getString("type"));
					}
					if (!object.isNull("updown")) {
						entity.setUpdown(object.getString("updown"));
					}
					if (!object.isNull("rank")) {
						entity.setRank(object.getString("rank"));
					}
					if (!object.isNull("frank")) {
						entity.setFrank(object.getString("frank"));
					}
					if (!object.isNull("franknum")) {
						entity.setFranknum(object.getString("franknum"));
					}
					if (!object.isNull("numerator")) {
						entity.setNumerator(object.getString("numerator"));
					}
					if (!object.isNull("denominator")) {
						entity.setDenominator(object.getString("denominator"));
					}
					if (!object.isNull("color")) {
						entity.setColor(object.getString("color"));
					}
					taskList.add(entity);

				}
				map.put("dataList", taskList);
			}
			// The titles are read independently of timedata, so either list can be present without
			// the other.
			if (!jsonResult.isNull("titles")) {
				List<String> taskList = new ArrayList<String>();
				JSONArray arrayList = jsonResult.getJSONArray("titles");
				for (int i = 0; i < arrayList.length(); i++) {
					String s = arrayList.getString(i);
					taskList.add(s);

				}
				map.put("titleList", taskList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析基金的历史净值
	 */
	public static Map<String, Object> parseFundHistoryValues(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// The map holds "dataList" with one FundHistoryValueData per timedata entry and
		// "titleList" with the column titles. Each key is present only when its source array
		// exists.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("timedata")) {
				List<FundHistoryValueData> taskList = new ArrayList<FundHistoryValueData>();
				JSONArray arrayList = jsonResult.getJSONArray("timedata");
				for (int i = 0; i < arrayList.length(); i++) {
					JSONObject object = arrayList.getJSONObject(i);
					FundHistoryValueData entity = new FundHistoryValueData();
					if (!object.isNull("date")) {
						entity.setDate(object.getString("date"));
					}
					if (!object.isNull("pernetvalue")) {
						entity.setPernetvalue(object.getString("pernetvalue"));
					}
					if (!object.isNull("totalnetvalue")) {
						entity.setTotalnetvalue(object.getString("totalnetvalue"));
					}
					if (!object.isNull("riserate")) {
						entity.setRiserate(object.getString("riserate"));
					}
					if (!object.isNull("qiri")) {
						entity.setQiri(object.getString("qiri"));
					}
					if (!object.isNull("wanfen")) {
						entity.setWanfen(object.getString("wanfen"));
					}

					taskList.add(entity);

				}
				map.put("dataList", taskList);
			}
			if (!jsonResult.isNull("titles")) {
				List<String> taskList = new ArrayList<String>();
				JSONArray arrayList = jsonResult.getJSONArray("titles");
				for (int i = 0; i < arrayList.length(); i++) {
					String s = arrayList.getString(i);
					taskList.add(s);

				}
				map.put("titleList", taskList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析基金的基本信息与基金经理
	 */
	public static FundInfoData parseFundInfo(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		FundInfoData result = new FundInfoData();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("innercode")) {
				result.setInnercode(jsonResult.getString("innercode"));
			}
			if (!jsonResult.isNull("fundcode")) {
				result.setFundcode(jsonResult.getString("fundcode"));
			}
			// In timedata each entry's "title" becomes the KeyValue key. The list is attached only
			// when timedata exists.
			List<FundInfoData.KeyValue> keyValueList = new ArrayList<FundInfoData.KeyValue>();
			if (!jsonResult.isNull("timedata")) {
				JSONArray jsonArray = jsonResult.getJSONArray("timedata");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					FundInfoData.KeyValue keyValue = new FundInfoData.KeyValue();
					if (!object.isNull("title")) {
						keyValue.setKey(object.getString("title"));
					}
					if (!object.isNull("value")) {
						keyValue.setValue(object.getString("value"));
					}
					keyValueList.add(keyValue);

				}
				result.setKeyList(keyValueList);
			}

			// Managers keep array order. The list is set on the result only when "managers" is
			// present.
			List<FundInfoData.Manager> taskList = new ArrayList<FundInfoData.Manager>();
			if (!jsonResult.isNull("managers")) {
				JSONArray arrayList = jsonResult.getJSONArray("managers");
				for (int i = 0; i < arrayList.length(); i++) {
					JSONObject object = arrayList.getJSONObject(i);
					FundInfoData.Manager manager = new FundInfoData.Manager();
					if (!object.isNull("managername")) {
						manager.setManagername(object.getString("managername"));
					}
					if (!object.isNull("effectivedate")) {
						manager.setEffectivedate(object.getString("effectivedate"));
					}
					if (!object.isNull("introduction")) {
						manager.setIntroduction(object.getString("introduction"));
					}
					taskList.add(manager);
				}
				result.setManagerList(taskList);
			}

		} catch (JSONException e) {
			// Only JSONException is caught here, and the partly filled FundInfoData is still
			// returned.
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * 解析基金的管理信息
	 */
	public static FundManageData parseFundManage(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		FundManageData data = new FundManageData();
		// h3List stays null unless "values" is present, and in that case topThreeList is never
		// set.
		List<StockDataContext> h3List = null;
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("manager")) {
				data.setManager(jsonResult.getString("manager"));
			}
			if (!jsonResult.isNull("company")) {
				data.setCompany(jsonResult.getString("company"));
			}
			if (!jsonResult.isNull("doc")) {
				data.setDoc(jsonResult.getString("doc"));
			}
			if (!jsonResult.isNull("title")) {
				data.setTitle(jsonResult.getString("title"));
			}

			if (!jsonResult.isNull("managercount")) {
				data.setManagercount(jsonResult.getString("managercount"));
			}
			if (!jsonResult.isNull("shengoustatus")) {
				data.setShengoustatus(jsonResult.getString("shengoustatus"));
			}
			if (!jsonResult.isNull("shuhuistatus")) {
				data.setShuhuistatus(jsonResult.getString("shuhuistatus"));
			}

			if (!jsonResult.isNull("shengouratediscount")) {
				data.setShengouratediscount(jsonResult.getString("shengouratediscount"));
			}
			if (!jsonResult.isNull("shengourateoriginal")) {
				data.setShengourateoriginal(jsonResult.getString("shengourateoriginal"));
			}

			if (!jsonResult.isNull("advisetips")) {
				data.setAdviseTips(jsonResult.getString("advisetips"));
			}
			if (!jsonResult.isNull("tipsurl")) {
				data.setTipsUrl(jsonResult.getString("tipsurl"));
			}

			// Every element of "values" is kept; nothing here limits the count. riserate fills
			// riseFall and desc fills desc.
			if (!jsonResult.isNull("values")) {
				JSONArray arrayList = jsonResult.getJSONArray("values");
				h3List = new ArrayList<StockDataContext>();
				for (int i = 0; i < arrayList.length(); i++) {
					StockDataContext entity = new StockDataContext();
					JSONObject object = arrayList.getJSONObject(i);
					if (!object.isNull("fundname")) {
						entity.setStockName(object.getString("fundname"));
					}
					if (!object.isNull("fundcode")) {
						entity.setStockCode(object.getString("fundcode"));
					}
					if (!object.isNull("innercode")) {
						entity.setInnerCode(object.getString("innercode"));
					}
					if (!object.isNull("desc")) {
						entity.setDesc(object.getString("desc"));
					}
					if (!object.isNull("riserate")) {
						entity.setRiseFall(object.getString("riserate"));
					}
					if (!object.isNull("market")) {
						entity.setStockMarket(object.getString("market"));
					}
					h3List.add(entity);

				}
				data.setTopThreeList(h3List);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 解析基金经理列表
	 */
	public static List<Map<String, Object>> parseFundManagerList(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// The result has one map per element of "values", added even when the map stays empty.
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();

		try {
			JSONObject jsonObj = new JSONObject(resultStr);
			if (!jsonObj.isNull("values")) {
				JSONArray jsonArray = jsonObj.getJSONArray("values");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);

					Map<String, Object> map = new HashMap<String, Object>();
					// The map gets "fundList" only when managerhisinfo exists. Each history entry
					// maps fundname to stockName, timerange to date and returnValue to raiseRate.
					if (!json.isNull("managerhisinfo")) {
						List<StockDataContext> list = new ArrayList<StockDataContext>();
						JSONArray array = json.getJSONArray("managerhisinfo");
						for (int j = 0; j < array.length(); j++) {
							StockDataContext entity = new StockDataContext();
							JSONObject object = array.getJSONObject(j);
							if (!object.isNull("fundname")) {
								entity.setStockName(object.getString("fundname"));
							}
							if (!object.isNull("timerange")) {
								entity.setDate(object.getString("timerange"));
							}
							if (!object.isNull("desc")) {
								entity.setDesc(object.getString("desc"));
							}

							// This key is "returnValue" in camel case, whereas the manager block
							// below reads "returnvalue". JSON keys are case-sensitive, so the two
							// spellings are distinct.
							if (!object.isNull("returnValue")) {
								entity.setRaiseRate(object.getString("returnValue"));
							}
							if (!object.isNull("fundcode")) {
								entity.setStockCode(object.getString("fundcode"));
							}
							if (!object.isNull("innercode")) {
								entity.setInnerCode(object.getString("innercode"));
							}
							if (!object.isNull("market")) {
								entity.setStockMarket(object.getString("market"));
							}
							list.add(entity);
						}
						map.put("fundList", list);

						// managerinfo is looked at only inside the managerhisinfo branch, and only
						// its first element is used. An empty managerinfo array adds no "manager"
						// key.
						if (!json.isNull("managerinfo")) {
							FundManagerData data = null;
							JSONArray managerArray = json.getJSONArray("managerinfo");

							if (managerArray.length() > 0) {

								data = new FundManagerData();
								JSONObject object = managerArray.getJSONObject(0);
								if (!object.isNull("managername")) {
									data.setManagername(object.getString("managername"));
								}
								if (!object.isNull("effectivedate")) {
									data.setEffectivedate(object.getString("effectivedate"));
								}
								if (!object.isNull("basicinfo")) {
									data.setBasicinfo(object.getString("basicinfo"));
								}
								if (!object.isNull("url")) {
									data.setUrl(object.getString("url"));
								}
								if (!object.isNull("point")) {
									data.setPoint(object.getString("point"));
								}
								if (!object.isNull("desc")) {
									data.setDesc(object.getString("desc"));
								}
								if (!object.isNull("fundcode")) {
									data.setFundcode(object.getString("fundcode"));
								}
								if (!object.isNull("buttontext")) {
									data.setButtonText(object.getString("buttontext"));
								}
								if (!object.isNull("returndesc")) {
									data.setReturndesc(object.getString("returndesc"));
								}
								if (!object.isNull("managerid")) {
									data.setManagerid(object.getString("managerid"));
								}
								if (!object.isNull("returnvalue")) {
									data.setReturnvalue(object.getString("returnvalue"));
								}
								map.put("manager", data);
							}
						}
					}
					resultList.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 解析基金简要资料
	 */
	public static FundProfilesData parseFundProfiles(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		FundProfilesData fundProfilesData = new FundProfilesData();
		try {
			JSONObject object = new JSONObject(resultStr);
			// All nine keys are read strictly. Unlike parseProfiles, a failure returns the object
			// rather than null: if "years" is missing, basicManager through setUpdate are set and
			// years, location and listingdate are not.
			fundProfilesData.setBasicManager(object.getString("basicmanager"));
			fundProfilesData.setTrustManager(object.getString("trustmanager"));
			fundProfilesData.setTotalShares(object.getString("totalshares"));
			fundProfilesData.setcShares(object.getString("currentshares"));
			fundProfilesData.setType(object.getString("type"));
			fundProfilesData.setSetUpdate(object.getString("setupdate"));
			fundProfilesData.setYears(object.getString("years"));
			fundProfilesData.setLocation(object.getString("location"));
			fundProfilesData.setListingdate(object.getString("listingdate"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fundProfilesData;
	}

	/**
	 * 解析基金持仓
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<FundPositionData> parseFundPositionTimeList(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		// Only null returns null. An empty or malformed string is caught as JSONException and
		// yields an empty list.
		List<FundPositionData> taskList = new ArrayList<FundPositionData>();
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("timedata")) {
				JSONArray arrayList = jsonResult.getJSONArray("timedata");
				for (int i = 0; i < arrayList.length(); i++) {
					FundPositionData entity = new FundPositionData();
					JSONObject object = arrayList.getJSONObject(i);

					// innercode and fundcode come from the root object and are copied onto every
					// entity, so all entries share them.
					if (!jsonResult.isNull("innercode")) {
						entity.setInnercode(jsonResult.getString("innercode"));
					}
					if (!jsonResult.isNull("fundcode")) {
						entity.setFundcode(jsonResult.getString("fundcode"));
					}

					if (!object.isNull("title")) {
						entity.setTitle(object.getString("title"));
					}
					List<String> headList = new ArrayList<String>();

					// This response uses "headtitle" and "value" (singular), where
					// parseFundPositionList reads "headtitles" and "values".
					if (!object.isNull("headtitle")) {
						JSONArray array = object.getJSONArray("headtitle");
						for (int j = 0; j < array.length(); j++) {
							String headTitle = array.getString(j);
							headList.add(headTitle);
						}
						entity.setHeadList(headList);
					}
					List<String> keyList = new ArrayList<String>();
					if (!object.isNull("valuekey")) {
						JSONArray array = object.getJSONArray("valuekey");
						for (int j = 0; j < array.length(); j++) {
							String key = array.getString(j);
							keyList.add(key);
						}
					}
					List<List<String>> itemList = new ArrayList<List<String>>();
					if (!object.isNull("value")) {
						JSONArray array = object.getJSONArray("value");
						for (int j = 0; j < array.length(); j++) {
							JSONObject row = array.getJSONObject(j);
							List<String> list = new ArrayList<String>();
							// The same projection as in parseFundPositionList applies: cells
							// follow valuekey order, a missing key in a row throws and ends the
							// parse, and no valuekey gives empty rows.
							for (int k = 0; k < keyList.size(); k++) {
								String value = row.getString(keyList.get(k));
								list.add(value);
							}
							itemList.add(list);
						}
						entity.setItemList(itemList);
					}

					taskList.add(entity);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析基金概况列表,每组的标题只放在该组第一项上
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<FundProfileData> parseFundProfileList(String resultStr) {
		if (CommonUtils.isNullOrEmpty(resultStr)) {
			return null;
		}
		// Returns null when the top-level "values" is absent and an empty list for an empty array.
		List<FundProfileData> taskList = null;
		try {
			JSONObject jsonResult = new JSONObject(resultStr);
			if (!jsonResult.isNull("values")) {

				taskList = new ArrayList<FundProfileData>();
				JSONArray arrayList = jsonResult.getJSONArray("values");
				for (int i = 0; i < arrayList.length(); i++) {

					JSONObject obj = arrayList.getJSONObject(i);
					if (!obj.isNull("values")) {
						JSONArray valueArray = obj.getJSONArray("values");
						// The groups are flattened into one list. For
						// [{"title":"A","values":[x,y]},{"title":"B","values":[z]}] the result is
						// three items: x titled A, y with no title, and z titled B.
						for (int j = 0; j < valueArray.length(); j++) {
							FundProfileData fundProfileData = new FundProfileData();
							// j == 0 restricts the group title to the first item of each group, as
							// the method doc states. Consumers treat a set title as the start of a
							// new group.
							if (j == 0 && !obj.isNull("title")) {
								fundProfileData.setTitle(obj.getString("title"));
							}
							JSONObject object = valueArray.getJSONObject(j);
							KeyValueData entity = new KeyValueData();
							if (!object.isNull("key")) {
								entity.setKey(object.getString("key"));
							}
							if (!object.isNull("value")) {
								entity.setValue(object.getString("value"));
							}
							if (!object.isNull("color")) {
								entity.setColor(object.getString("color"));
							}
							if (!object.isNull("value1")) {
								entity.setValue1(object.getString("value1"));
							}
							fundProfileData.setKeyValue(entity);
							taskList.add(fundProfileData);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}

	/**
	 * 解析基金净值列表
	 * 
	 * @param resultStr
	 * @return
	 */
	public static List<FundValueData> parseFundValueList(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		List<FundValueData> list = new ArrayList<FundValueData>();

		try {
			FundValueData fundValue;
			JSONObject object = new JSONObject(resultStr);
			if (!object.isNull("timedata")) {
				JSONArray timeDataArray = object.getJSONArray("timedata");
				for (int i = 0; i < timeDataArray.length(); i++) {
					JSONObject json = timeDataArray.getJSONObject(i);
					fundValue = new FundValueData();
					// innercode is read from the outer object, not from the timedata entry, so
					// every row carries the same value.
					if (!object.isNull("innercode")) {
						fundValue.setInnercode(object.getString("innercode"));
					}

					if (!json.isNull("date")) {
						fundValue.setDate(json.getString("date"));
					}
					if (!json.isNull("wanfenincome")) {
						fundValue.setWanfenincome(json.getString("wanfenincome"));
					}
					if (!json.isNull("sevendayincome")) {
						fundValue.setSevendayincome(json.getString("sevendayincome"));
					}
					if (!json.isNull("pernetvalue")) {
						fundValue.setPernetvalue(json.getString("pernetvalue"));
					}
					if (!json.isNull("totalnetvalue")) {
						fundValue.setTotalnetvalue(json.getString("totalnetvalue"));
					}
					if (!json.isNull("risingrate")) {
						fundValue.setRisingrate(json.getString("risingrate"));
					}
					list.add(fundValue);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析 公司简介页
	 * 
	 * @param resultStr
	 * @return
	 */
	public static ProfilesData parseCompanyProfiles(String resultStr) {
		if (resultStr == null) {
			return null;
		}
		ProfilesData result = new ProfilesData();
		// Every key here is optional, unlike parseProfiles; absent keys leave their fields unset.
		try {
			JSONObject jsonObject = new JSONObject(resultStr);

			if (!jsonObject.isNull("company")) {
				result.setCompanyName(jsonObject.getString("company"));
			}
			if (!jsonObject.isNull("listingdate")) {
				result.setPulishDate(jsonObject.getString("listingdate"));
			}
			if (!jsonObject.isNull("representative")) {
				result.setRepresentative(jsonObject.getString("representative"));
			}
			if (!jsonObject.isNull("mainholder")) {
				result.setMainholder(jsonObject.getString("mainholder"));
			}
			if (!jsonObject.isNull("totalshares")) {
				result.setTotalshares(jsonObject.getString("totalshares"));
			}
			if (!jsonObject.isNull("hkshare")) {
				result.setHkshare(jsonObject.getString("hkshare"));
			}
			if (!jsonObject.isNull("groups")) {
				result.setIndustry(jsonObject.getString("groups"));
			}
			if (!jsonObject.isNull("lots")) {
				result.setLots(jsonObject.getString("lots"));
			}

			if (!jsonObject.isNull("bonuslist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("bonuslist");
				DividendElement element;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					element = new DividendElement();
					if (!json.isNull("year")) {
						element.setYear(json.getString("year"));
					}
					if (!json.isNull("method")) {
						element.setMethod(json.getString("method"));
					}
					if (!json.isNull("time")) {
						element.setTime(json.getString("time"));
					}
					// date is applied after time, so when an element carries both, date ends up in
					// the time field.
					if (!json.isNull("date")) {
						element.setTime(json.getString("date"));
					}
					result.addDividendList(element);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a malformed string, discards the partly filled result and
			// returns null.
			result = null;
		}
		return result;
	}

	/**
	 * arrayKey is the array's key. The result is an empty list, never null, when that key is absent.
	 */
	private static List<com.talrevel.stock.data.entity.FinanceInstitutionalRating> parseInstitutionalRatings(JSONObject json,
			String arrayKey) throws JSONException {
		List<com.talrevel.stock.data.entity.FinanceInstitutionalRating> list = new ArrayList<com.talrevel.stock.data.entity.FinanceInstitutionalRating>();

		if (!json.isNull(arrayKey)) {

			JSONArray arrayJson = json.getJSONArray(arrayKey);
			for (int i = 0; i < arrayJson.length(); i++) {
				com.talrevel.stock.data.entity.FinanceInstitutionalRating object = new com.talrevel.stock.data.entity.FinanceInstitutionalRating();
				JSONObject jsonObject = arrayJson.getJSONObject(i);
				if (!jsonObject.isNull("date")) {
					object.setDate(jsonObject.getString("date"));
				}
				if (!jsonObject.isNull("total")) {
					object.setTotal(jsonObject.getInt("total"));
				}

				// Each rating's inner "list" is read without an isNull guard. A rating lacking it
				// throws to the caller, which in parseFinanceInfo ends the instituterate section
				// before it is stored.
				JSONArray array = jsonObject.getJSONArray("list");
				List<com.talrevel.stock.data.entity.FinanceInstitutionalRating.ListBean> beanList = new ArrayList<com.talrevel.stock.data.entity.FinanceInstitutionalRating.ListBean>();
				for (int j = 0; j < array.length(); j++) {
					com.talrevel.stock.data.entity.FinanceInstitutionalRating.ListBean bean = new com.talrevel.stock.data.entity.FinanceInstitutionalRating.ListBean();
					JSONObject beanJson = array.getJSONObject(j);
					if (!beanJson.isNull("rate")) {
						bean.setRate(beanJson.getString("rate"));
					}

					if (!beanJson.isNull("targetValue")) {
						// getInt turns a fractional number into its int value, so a targetValue of
						// 12.8 is stored as 12.
						bean.setTargetValue(beanJson.getInt("targetValue"));
					}
					beanList.add(bean);
				}

				object.setList(beanList);
				list.add(object);
			}
		}

		return list;

	}

	/**
	 * 解析Tablelist
	 * 
	 * @param json
	 * @param detail
	 * @throws JSONException
	 */
	private static void parseF10Items(JSONObject json, com.talrevel.stock.data.entity.FinanceInfoDetailData detail) throws JSONException {
		// Reads one flat array of key/val objects. It replaces any list already on detail and
		// leaves detail unchanged when "list" is absent.
		if (!json.isNull("list")) {

			JSONArray array = json.getJSONArray("list");
			List<com.talrevel.stock.data.entity.FinanceF10TableData> list = new ArrayList<com.talrevel.stock.data.entity.FinanceF10TableData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				com.talrevel.stock.data.entity.FinanceF10TableData entity = new com.talrevel.stock.data.entity.FinanceF10TableData();
				if (!jsonObject.isNull("key")) {
					entity.setKey(jsonObject.getString("key"));
				}
				if (!jsonObject.isNull("val")) {
					entity.setVal(jsonObject.getString("val"));
				}
				list.add(entity);
			}
			detail.setList(list);
		}

	}

	/**
	 * Turns an array of string arrays into nested lists, so [["a","b"],["c"]] becomes [[a, b],
	 * [c]]. An absent key gives an empty outer list, and an element that is not an array throws
	 * JSONException to the caller.
	 */
	private static List<List<String>> parseNestedStringLists(JSONObject json, String arrayKey) throws JSONException {
		List<List<String>> list = new ArrayList<List<String>>();

		if (!json.isNull(arrayKey)) {

			JSONArray array = json.getJSONArray(arrayKey);
			for (int i = 0; i < array.length(); i++) {
				List<String> innerList = new ArrayList<String>();
				JSONArray innerArray = array.getJSONArray(i);

				for (int j = 0; j < innerArray.length(); j++) {
					innerList.add(innerArray.getString(j));
				}
				list.add(innerList);
			}
		}

		return list;

	}
}

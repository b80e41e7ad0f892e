/*
 * Static parsers that turn JSON response text into the entity objects used for company profiles,
 * financial statements, shareholders, funds, bonds and fund flows. Each method takes the raw
 * string, builds a JSONObject with org.json, copies named fields into setters, and walks nested
 * arrays into lists or maps. The class has no fields, so the methods share no state and can be
 * called in any order. Most check isNull before each read, so absent or JSON-null fields stay
 * unset, while a few read fields unconditionally and stop at the first one missing. On an error,
 * three parsers return null; the rest print the stack trace and return what was built before it,
 * which for some list parsers is still null.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.DayFundFlowData;
import com.talrevel.stock.data.entity.DividendElement;
import com.talrevel.stock.data.entity.FinacialUsData;
import com.talrevel.stock.data.entity.FinanceData;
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
 * Holds only static methods; every call builds and returns a new result object, so results are
 * never shared between calls.
 */
public class F10DataParseUtil {

	/**
	 * Every top-level field and every dividend field is required here: getString throws when a key
	 * is absent, as does getJSONArray when bonuslist is missing. Any such failure reaches the
	 * catch, which discards the partly filled object, so callers get either a complete profile or
	 * null.
	 */
	public static ProfilesData parseFrofiles(String result) {
		if (result == null) {
			return null;
		}
		ProfilesData pData = new ProfilesData();
		try {
			JSONObject json = new JSONObject(result);
			pData.setCompanyName(json.getString("comabbr"));
			pData.setPulishDate(json.getString("listingdate"));
			pData.setPulishStockPrice(json.getString("distprice"));
			pData.setPulishStockNum(json.getString("issuingaccount"));
			pData.setIndustry(json.getString("groups"));
			JSONArray jsonArray = json.getJSONArray("bonuslist");
			// Dividend entries are appended in array order, so the list keeps the response's
			// ordering.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject sObject = jsonArray.getJSONObject(i);
				DividendElement element = new DividendElement();
				element.setYear(sObject.getString("year"));
				element.setMethod(sObject.getString("method"));
				element.setTime(sObject.getString("time"));
				pData.addDividendList(element);
			}

		} catch (Exception e) {
			e.printStackTrace();
			pData = null;
		}
		return pData;
	}

	/**
	 * Same output type as parseFrofiles but tolerant: each field is copied only when present and
	 * non-null, so a sparse response still yields a profile with some fields unset. The company
	 * name comes from company instead of comabbr, and extra fields such as representative, main
	 * holder, share counts and lots are filled. Only malformed text or a value of the wrong type
	 * reaches the catch, which returns null.
	 */
	public static ProfilesData parseHKFrofiles(String result) {
		if (result == null) {
			return null;
		}
		ProfilesData pData = new ProfilesData();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("company")) {
				pData.setCompanyName(json.getString("company"));
			}
			if (!json.isNull("listingdate")) {
				pData.setPulishDate(json.getString("listingdate"));
			}
			if (!json.isNull("representative")) {
				pData.setRepresentative(json.getString("representative"));
			}
			if (!json.isNull("mainholder")) {
				pData.setMainholder(json.getString("mainholder"));
			}
			if (!json.isNull("totalshares")) {
				pData.setTotalshares(json.getString("totalshares"));
			}
			if (!json.isNull("hkshare")) {
				pData.setHkshare(json.getString("hkshare"));
			}
			if (!json.isNull("groups")) {
				pData.setIndustry(json.getString("groups"));
			}
			if (!json.isNull("lots")) {
				pData.setLots(json.getString("lots"));
			}
			// A missing bonuslist leaves the dividend list untouched instead of failing the whole
			// parse.
			if (!json.isNull("bonuslist")) {
				JSONArray jsonArray = json.getJSONArray("bonuslist");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sObject = jsonArray.getJSONObject(i);
					DividendElement element = new DividendElement();
					if (!sObject.isNull("year"))
						element.setYear(sObject.getString("year"));
					if (!sObject.isNull("method"))
						element.setMethod(sObject.getString("method"));
					if (!sObject.isNull("time"))
						element.setTime(sObject.getString("time"));
					// Both time and date feed the same setter. When an entry has both, date wins
					// because it is applied second: time=A with date=B stores B.
					if (!sObject.isNull("date"))
						element.setTime(sObject.getString("date"));
					pData.addDividendList(element);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			pData = null;
		}
		return pData;
	}

	/**
	 * Merges three optional sections, profit, balance and cash, into one FinanceData. Each section
	 * has its own date field (date, date1, date2). Several figures, including assets, liabilities,
	 * holders' equity, revenues, net profit and operating profit, appear in both profit and
	 * balance and share one setter each. Returns null if anything throws.
	 */
	public static FinanceData parseFinance(String result) {
		if (result == null) {
			return null;
		}
		FinanceData fData = new FinanceData();
		try {
			JSONObject json = new JSONObject(result);

			if (!json.isNull("profit")) {
				JSONObject profitJson = json.getJSONObject("profit");
				if (!profitJson.isNull("date"))
					fData.setDate(profitJson.getString("date"));
				if (!profitJson.isNull("valuepershare"))
					fData.setValuepershare(profitJson
							.getString("valuepershare"));
				if (!profitJson.isNull("revenues"))
					fData.setRevenues(profitJson.getString("revenues"));
				if (!profitJson.isNull("operatprofit"))
					fData.setOperatprofit(profitJson.getString("operatprofit"));
				if (!profitJson.isNull("netprofit"))
					fData.setNetprofit(profitJson.getString("netprofit"));
				if (!profitJson.isNull("assets"))
					fData.setAssets(profitJson.getString("assets"));
				// The profit section names its liabilities figure totallib. Both it and the
				// balance section's liabilities go to the same field.
				if (!profitJson.isNull("totallib"))
					fData.setLiabilities(profitJson.getString("totallib"));
				if (!profitJson.isNull("holdersequity"))
					fData.setHoldersequity(profitJson
							.getString("holdersequity"));
			}

			// Processed after profit, so a figure present in both sections ends up with the
			// balance value. For example, profit assets=100 with balance assets=120 stores 120,
			// while a balance section without assets keeps 100.
			if (!json.isNull("balance")) {
				JSONObject balanceJson = json.getJSONObject("balance");
				if (!balanceJson.isNull("date"))
					fData.setDate1(balanceJson.getString("date"));
				if (!balanceJson.isNull("earningpershare"))
					fData.setEarningpershare(balanceJson
							.getString("earningpershare"));
				if (!balanceJson.isNull("assets"))
					fData.setAssets(balanceJson.getString("assets"));
				if (!balanceJson.isNull("liabilities"))
					fData.setLiabilities(balanceJson.getString("liabilities"));
				if (!balanceJson.isNull("holdersequity"))
					fData.setHoldersequity(balanceJson
							.getString("holdersequity"));
				if (!balanceJson.isNull("revenues"))
					fData.setRevenues(balanceJson.getString("revenues"));
				if (!balanceJson.isNull("netprofit"))
					fData.setNetprofit(balanceJson.getString("netprofit"));
				// In the balance section the operating profit key is operating. In the cash
				// section the same key name goes to a separate cash-flow field.
				if (!balanceJson.isNull("operating"))
					fData.setOperatprofit(balanceJson.getString("operating"));
			}

			// Cash figures use their own setters and date2, so they never overwrite the profit or
			// balance values.
			if (!json.isNull("cash")) {
				JSONObject cashJson = json.getJSONObject("cash");
				if (!cashJson.isNull("date"))
					fData.setDate2(cashJson.getString("date"));
				if (!cashJson.isNull("operating"))
					fData.setOperating(cashJson.getString("operating"));
				if (!cashJson.isNull("invest"))
					fData.setInvest(cashJson.getString("invest"));
				if (!cashJson.isNull("financing"))
					fData.setFinancing(cashJson.getString("financing"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			fData = null;
		}
		return fData;
	}

	/**
	 * Unlike the profile and finance parsers, the catch here does not null the result. A failure
	 * midway returns a ShareholderData holding the totals and whatever holders were added before
	 * the error.
	 */
	public static ShareholderData parseShareholder(String result) {
		if (result == null) {
			return null;
		}
		ShareholderData sData = new ShareholderData();
		try {
			JSONObject json = new JSONObject(result);

			if (!json.isNull("toltalstock"))
				sData.setToltalstock(json.getString("toltalstock"));
			if (!json.isNull("astock"))
				sData.setAstock(json.getString("astock"));
			if (!json.isNull("time"))
				sData.setDate(json.getString("time"));
			if (!json.isNull("shareholders")) {
				JSONArray jsonArray = json.getJSONArray("shareholders");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sObject = jsonArray.getJSONObject(i);
					ShareholderElement element = new ShareholderElement();

					if (!sObject.isNull("holdername"))
						element.setHoldName(sObject.getString("holdername"));
					if (!sObject.isNull("sharesaccount"))
						element.setSharesaccount(sObject
								.getString("sharesaccount"));
					// amount is written after sharesaccount into the same field, so when an entry
					// has both, the amount value is kept.
					if (!sObject.isNull("amount"))
						element.setSharesaccount(sObject
								.getString("amount"));
					if (!sObject.isNull("sharesrate"))
						element.setSharesrate(sObject.getString("sharesrate"));
					if (!sObject.isNull("date"))
						element.setDate(sObject.getString("date"));
					// Each element is added even if all its fields were absent, so on success the
					// holder list is as long as the source array.
					sData.addShareholderList(element);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sData;
	}

	/**
	 * Copies nine required fields in a fixed order with getString. The first missing key throws,
	 * the catch prints it, and the object comes back with only the earlier fields set. A null
	 * check therefore cannot tell a partial result from a full one; currentshares lands in
	 * setcShares.
	 */
	public static FundProfilesData parseFundPData(String result) {
		if (result == null) {
			return null;
		}
		FundProfilesData fData = new FundProfilesData();
		try {
			JSONObject json = new JSONObject(result);
			fData.setBasicManager(json.getString("basicmanager"));
			fData.setTrustManager(json.getString("trustmanager"));
			fData.setTotalShares(json.getString("totalshares"));
			fData.setcShares(json.getString("currentshares"));
			fData.setType(json.getString("type"));
			fData.setSetUpdate(json.getString("setupdate"));
			fData.setYears(json.getString("years"));
			fData.setLocation(json.getString("location"));
			fData.setListingdate(json.getString("listingdate"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fData;
	}

	/**
	 * Builds two tables keyed by the strings "1" (stock holdings from stocklist) and "2" (bond
	 * holdings from boundlist). All four top-level keys and each row's investcode, markvalue and
	 * rate are required. A failure stops the parse, so the map returned for non-null input is
	 * never null but may be empty or hold only "1".
	 */
	public static Map<String, List<FundPortfolioData>> parseFundData(
			String result) {
		if (result == null) {
			return null;
		}
		Map<String, List<FundPortfolioData>> fundMap = new HashMap<String, List<FundPortfolioData>>();
		try {
			JSONObject json = new JSONObject(result);
			// Both dates and both arrays are read before any rows are built, so a missing bond
			// array fails before the stock table is stored and the map comes back empty.
			String stockDate = json.getString("stockdate");
			String bounddate = json.getString("bounddate");
			JSONArray stockJsons = json.getJSONArray("stocklist");
			JSONArray boundJsons = json.getJSONArray("boundlist");

			List<FundPortfolioData> fund1List = new ArrayList<FundPortfolioData>();
			for (int i = 0; i < stockJsons.length(); i++) {
				JSONObject json1 = stockJsons.getJSONObject(i);
				FundPortfolioData fData = new FundPortfolioData();
				// Every stock row carries the section's single stockdate, not a per-row date.
				fData.setDate(stockDate);
				fData.setInvestcode(json1.getString("investcode"));
				fData.setMarkvalue(json1.getString("markvalue"));
				fData.setRate(json1.getString("rate"));
				fund1List.add(fData);
			}
			// After the data rows are built, a label row with fixed text in the same three columns
			// is inserted at index 0. The list size is therefore the row count plus one, and a
			// consumer can render index 0 as the column header.
			FundPortfolioData tempData = new FundPortfolioData();
			tempData.setDate(stockDate);
			tempData.setInvestcode("股票名称");
			tempData.setMarkvalue("市值(人民币)");
			tempData.setRate("净值占比%");
			fund1List.add(0, tempData);
			fundMap.put("1", fund1List);

			List<FundPortfolioData> fund2List = new ArrayList<FundPortfolioData>();
			for (int i = 0; i < boundJsons.length(); i++) {
				JSONObject json1 = boundJsons.getJSONObject(i);
				FundPortfolioData fData = new FundPortfolioData();
				// Bond rows carry the bond section's date read at the top.
				fData.setDate(bounddate);
				fData.setInvestcode(json1.getString("investcode"));
				fData.setMarkvalue(json1.getString("markvalue"));
				fData.setRate(json1.getString("rate"));
				fund2List.add(fData);
			}
			FundPortfolioData tempData2 = new FundPortfolioData();
			tempData2.setDate(stockDate);
			tempData2.setInvestcode("债券名称");
			tempData2.setMarkvalue("市值(人民币)");
			tempData2.setRate("净值占比%");
			// The bond table gets its own label row at index 0 before it is stored under "2".
			fund2List.add(0, tempData2);
			fundMap.put("2", fund2List);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fundMap;
	}

	/**
	 * Reads flat type, key and value fields, then a data array of titled groups, each holding a
	 * value array of key-value pairs. Only JSONException is caught. After one, the returned object
	 * keeps the fields read so far but has no fee list, because setFeeList runs only after the
	 * loop.
	 */
	public static FundFeeRate parseFundFeeRate(String result) {
		if (result == null) {
			return null;
		}
		FundFeeRate feeData = new FundFeeRate();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("innercode")) {
				feeData.setInnercode(json.getString("innercode"));
			}
			if (!json.isNull("fundcode")) {
				feeData.setFundcode(json.getString("fundcode"));
			}
			if (!json.isNull("type1")) {
				feeData.setType1(json.getString("type1"));
			}
			if (!json.isNull("key1")) {
				feeData.setKey1(json.getString("key1"));
			}
			if (!json.isNull("value1")) {
				feeData.setValue1(json.getString("value1"));
			}
			if (!json.isNull("key2")) {
				feeData.setKey2(json.getString("key2"));
			}
			if (!json.isNull("value2")) {
				feeData.setValue2(json.getString("value2"));
			}
			if (!json.isNull("type2")) {
				feeData.setType2(json.getString("type2"));
			}
			if (!json.isNull("key3")) {
				feeData.setKey3(json.getString("key3"));
			}
			if (!json.isNull("value3")) {
				feeData.setValue3(json.getString("value3"));
			}
			if (!json.isNull("key4")) {
				feeData.setKey4(json.getString("key4"));
			}
			if (!json.isNull("value4")) {
				feeData.setValue4(json.getString("value4"));
			}
			
			// The fee list is created even when data is absent, so a successful parse always
			// stores a list, possibly empty.
			List<FundFeeRate.FeeRate> feeRateList=new ArrayList<FundFeeRate.FeeRate>();
			if (!json.isNull("data")) {
				JSONArray dataArray=json.getJSONArray("data");
				for (int i = 0; i <dataArray.length(); i++) {
					JSONObject dataObject=dataArray.getJSONObject(i);
					FundFeeRate.FeeRate fee=new FundFeeRate.FeeRate();
					if (!dataObject.isNull("title")) {
						fee.setTitle(dataObject.getString("title"));
					}
					List<FundFeeRate.KeyValue> keyValueList=new ArrayList<FundFeeRate.KeyValue>();
					// A group without value is still added with its title, but no key-value list
					// is set on it.
					if (!dataObject.isNull("value")) {
						JSONArray keyValueArray=dataObject.getJSONArray("value");
						for (int j = 0; j < keyValueArray.length(); j++) {
							FundFeeRate.KeyValue keyValue=new FundFeeRate.KeyValue();
							JSONObject keyObject=keyValueArray.getJSONObject(j);
							if (!keyObject.isNull("key")) {
								keyValue.setKey(keyObject.getString("key"));
							}
							if (!keyObject.isNull("value")) {
								keyValue.setValue(keyObject.getString("value"));
							}
							keyValueList.add(keyValue);
						}
						fee.setKeyValueList(keyValueList);
					}
					feeRateList.add(fee);
				}
			}
			// Runs after every group is built, so the object never holds a half-filled fee list.
			feeData.setFeeList(feeRateList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feeData;
	}
	
	
	/**
	 * Produces a fund summary from timedata title/value pairs and a managers array. Each list is
	 * set on the result only when its source array exists, so an absent array leaves that field
	 * unset instead of empty. Only JSONException is caught.
	 */
	public static FundInfoData parseFundInfo(String result) {
		if (result == null) {
			return null;
		}
		FundInfoData fundInfo = new FundInfoData();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("innercode")) {
				fundInfo.setInnercode(json.getString("innercode"));
			}
			if (!json.isNull("fundcode")) {
				fundInfo.setFundcode(json.getString("fundcode"));
			}
			List<FundInfoData.KeyValue> keyList=new ArrayList<FundInfoData.KeyValue>();
			if (!json.isNull("timedata")) {
				JSONArray dataArray=json.getJSONArray("timedata");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObject=dataArray.getJSONObject(i);
					FundInfoData.KeyValue keyValue=new FundInfoData.KeyValue();
					if (!dataObject.isNull("title")) {
						// The entry's title is stored as the pair's key.
						keyValue.setKey(dataObject.getString("title"));
					}
					if (!dataObject.isNull("value")) {
						keyValue.setValue(dataObject.getString("value"));
					}
					keyList.add(keyValue);
				}
				fundInfo.setKeyList(keyList);
			}
			
			List<FundInfoData.Manager> managerList=new ArrayList<FundInfoData.Manager>();
			if (!json.isNull("managers")) {
				JSONArray managerArray=json.getJSONArray("managers");
				for (int j = 0; j < managerArray.length(); j++) {
					JSONObject managerObject=managerArray.getJSONObject(j);
					FundInfoData.Manager manager=new FundInfoData.Manager();
					if (!managerObject.isNull("managername")) {
						manager.setManagername(managerObject.getString("managername"));
					}
					if (!managerObject.isNull("effectivedate")) {
						manager.setEffectivedate(managerObject.getString("effectivedate"));
					}
					if (!managerObject.isNull("introduction")) {
						manager.setIntroduction(managerObject.getString("introduction"));
					}
					managerList.add(manager);
				}
				// As with the time data, the manager list is attached only after every manager in
				// the array has been read.
				fundInfo.setManagerList(managerList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fundInfo;
	}
	

	/**
	 * Turns each timedata entry into a table with a title, a header row from headtitle, and data
	 * rows. Rows are built by looking up each valuekey name in every row object, so column order
	 * follows valuekey, not the JSON field order. The fund's top-level innercode and fundcode are
	 * copied onto every table.
	 */
	public static List<FundPositionData> parseFundPosition(String result) {
		if (result == null) {
			return null;
		}
		List<FundPositionData> fundPositionList = new ArrayList<FundPositionData>();
		try {
			JSONObject json = new JSONObject(result);
			
			if (!json.isNull("timedata")) {
				JSONArray arrayJson = json.getJSONArray("timedata");
				for (int i = 0; i < arrayJson.length(); i++) {
					FundPositionData position=new FundPositionData();
					JSONObject positionJson = arrayJson.getJSONObject(i);
					
					// These are read from the outer object on each iteration, so all tables carry
					// the same codes.
					if (!json.isNull("innercode")) {
						position.setInnercode(json.getString("innercode"));
					}
					if (!json.isNull("fundcode")) {
						position.setFundcode(json.getString("fundcode"));
					}
					
					if (!positionJson.isNull("title"))
						position.setTitle(positionJson.getString("title"));
					
					List<String> headList=new ArrayList<String>();
					if (!positionJson.isNull("headtitle"))
					{
						JSONArray headArray=positionJson.getJSONArray("headtitle");
						for (int j = 0; j <headArray.length(); j++) {
							headList.add(headArray.getString(j));
						}
						position.setHeadList(headList);
					}
					
					// The key list stays local: it only drives row extraction and is not stored on
					// the position.
					List<String> keyList=new ArrayList<String>();
					if (!positionJson.isNull("valuekey"))
					{
						JSONArray keyArray=positionJson.getJSONArray("valuekey");
						for (int j = 0; j <keyArray.length(); j++) {
							keyList.add(keyArray.getString(j));
						}
					}
					
					List<List<String>> itemList = new ArrayList<List<String>>();
					if (!positionJson.isNull("value"))
					{
						JSONArray valueArray=positionJson.getJSONArray("value");
						for (int j = 0; j <valueArray.length(); j++) {
							JSONObject valueJson=valueArray.getJSONObject(j);
							List<String> valueList=new ArrayList<String>();
							// Example: valuekey [name, rate] with a row {rate:"5%", name:"X"}
							// gives the row [X, 5%]. With no valuekey, every row becomes an empty
							// list. A row missing a listed key makes getString throw, ending the
							// whole parse, and the returned list holds only the tables completed
							// before it.
							for (int k = 0; k < keyList.size(); k++) {
								String key=new String();
								key=keyList.get(k);
								String value=valueJson.getString(key);
								valueList.add(value);
							}
							itemList.add(valueList);
						}
						position.setItemList(itemList);
					}
					fundPositionList.add(position);
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fundPositionList;
	}
	
	
	/**
	 * Returns one FundValueData per timedata entry, each stamped with the top-level innercode. A
	 * missing timedata yields an empty list, and a JSON error returns the entries parsed before
	 * it.
	 */
	public static List<FundValueData> parseFundValue(String result) {
		if (result == null) {
			return null;
		}
		List<FundValueData> valueList = new ArrayList<FundValueData>();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("timedata")) {
				JSONArray jsonArray=json.getJSONArray("timedata");
				for (int i = 0; i <jsonArray.length(); i++) {
					JSONObject valueJson=jsonArray.getJSONObject(i);
					FundValueData value=new FundValueData();
					if (!json.isNull("innercode")) {
						value.setInnercode(json.getString("innercode"));
					}
					if (!valueJson.isNull("date")) {
						value.setDate(valueJson.getString("date"));
					}
					if (!valueJson.isNull("wanfenincome")) {
						value.setWanfenincome(valueJson.getString("wanfenincome"));
					}
					if (!valueJson.isNull("sevendayincome")) {
						value.setSevendayincome(valueJson.getString("sevendayincome"));
					}
					if (!valueJson.isNull("pernetvalue")) {
						value.setPernetvalue(valueJson.getString("pernetvalue"));
					}
					if (!valueJson.isNull("totalnetvalue")) {
						value.setTotalnetvalue(valueJson.getString("totalnetvalue"));
					}
					if (!valueJson.isNull("risingrate")) {
						value.setRisingrate(valueJson.getString("risingrate"));
					}
					valueList.add(value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return valueList;
	}
	
	
	
	/**
	 * Fills a brief with four optional top-level fields and a list of financial groups, each a
	 * title plus key-value pairs. Only JSONException is caught.
	 */
	public static XsbCompanyBrief parseXsbBrief(String result) {
		if (result == null) {
			return null;
		}
		XsbCompanyBrief xsbCompanyBrief = new XsbCompanyBrief();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("comabbr")) {
				xsbCompanyBrief.setComabbr(json.getString("comabbr"));
			}
			if (!json.isNull("listingdate")) {
				xsbCompanyBrief.setListingdate(json.getString("listingdate"));
			}
			if (!json.isNull("groups")) {
				xsbCompanyBrief.setGroups(json.getString("groups"));
			}
			if (!json.isNull("reportdate")) {
				xsbCompanyBrief.setReportdate(json.getString("reportdate"));
			}
			if (!json.isNull("financialdata")) {
				List<XsbCompanyBrief.Financial> financialList=new ArrayList<XsbCompanyBrief.Financial>();
				JSONArray financialArray=json.getJSONArray("financialdata");
				for (int i = 0; i < financialArray.length(); i++) {
					XsbCompanyBrief.Financial financial=new XsbCompanyBrief.Financial();
					JSONObject financialObject=financialArray.getJSONObject(i);
					// Title is read without a null check. A group lacking it throws, and because
					// the list is attached only after the loop, the brief is then returned with no
					// financial list at all.
					financial.setTitle(financialObject.getString("title"));
					if (!financialObject.isNull("value")) {
						List<XsbCompanyBrief.KeyValue> keyList=new ArrayList<XsbCompanyBrief.KeyValue>();
						JSONArray keyArray=financialObject.getJSONArray("value");
						for (int j = 0; j < keyArray.length(); j++) {
							JSONObject valueObj=keyArray.getJSONObject(j);
							XsbCompanyBrief.KeyValue keyValue=new XsbCompanyBrief.KeyValue();
							if (!valueObj.isNull("key")) {
								keyValue.setKey(valueObj.getString("key"));
							}
							if (!valueObj.isNull("value")) {
								keyValue.setValue(valueObj.getString("value"));
							}
							keyList.add(keyValue);
						}
						// A group without value gets no pair list but is still added.
						financial.setList(keyList);
					}
					financialList.add(financial);
				}
				xsbCompanyBrief.setFinancialList(financialList);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return xsbCompanyBrief;
	}
	


	/**
	 * The guard uses CommonUtils.isNull, so whatever that helper treats as null also returns null.
	 * Reads four optional totals, then a required list of daily entries. If list is missing, the
	 * catch leaves the totals set and the day list unset.
	 */
	public static FundFlowData parseFundFlow(String result) {
		if (CommonUtils.isNull(result)) {
			return null;
		}
		FundFlowData ffData = new FundFlowData();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("mainforcein"))
				ffData.setMainForceIn(json.getString("mainforcein"));
			if (!json.isNull("mainforceout"))
				ffData.setMainForceOut(json.getString("mainforceout"));
			if (!json.isNull("privateinvestin"))
				ffData.setPrivateinvestin(json.getString("privateinvestin"));
			if (!json.isNull("privateinvestout"))
				ffData.setPrivateinvestout(json.getString("privateinvestout"));
			
			List<DayFundFlowData> dayList=new ArrayList<DayFundFlowData>();
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {

				DayFundFlowData dayData = new DayFundFlowData();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (!jsonObject.isNull("date"))
					dayData.setDate(jsonObject.getString("date"));
				if (!jsonObject.isNull("val")) {

					// The raw string is kept, and a float copy is parsed from it for numeric use;
					// for example, "-12.5" gives -12.5f.
					dayData.setValue(jsonObject.getString("val"));
					// Parse failures are caught here, so one bad day does not abort the remaining
					// days.
					try {
						dayData.setValueFloat(Float.valueOf(dayData.getValue()));
					} catch (Exception e) {
						// non-numeric value: leave the float unset
					}
				}
				// Each day is handed to the flow object through dispose before it is added to the
				// list and before setDayList runs, so dispose sees the days one at a time in array
				// order.
				ffData.dispose(dayData);
				dayList.add(dayData);

			}
			// The day list is attached only once every day has been processed.
			ffData.setDayList(dayList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ffData;
	}
	
	/**
	 * Returns null in three cases: null-like input, an absent or JSON-null value array, or a JSON
	 * error before the list is created. Once the list exists, a later error returns the pairs
	 * parsed so far.
	 */
	public static List<KeyValueData> parseBondBriefList(String resultStr) {
		if (CommonUtils.isNull(resultStr))
		{
			return null;
		}
		List<KeyValueData> keyValueList=null;
		try {
			JSONObject json=new JSONObject(resultStr);
			if (json.isNull("value")) {
				return keyValueList;
			}
			JSONArray jsonArray=json.getJSONArray("value");
			keyValueList=new ArrayList<KeyValueData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				KeyValueData keyValue=new KeyValueData();
				JSONObject keyValueJson=jsonArray.getJSONObject(i);
				if (!keyValueJson.isNull("key")) {
					keyValue.setKey(keyValueJson.getString("key"));
				}
				if (!keyValueJson.isNull("value")) {
					keyValue.setValue(keyValueJson.getString("value"));
				}
				keyValueList.add(keyValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValueList;
	} 

	/**
	 * Maps each list entry onto a StockDataContext, renaming fields: stockabbr becomes the name,
	 * nowv the new price, updownrate the change rate and market the stock market. As in
	 * parseBondBriefList, null input or a missing list gives null, not an empty list.
	 */
	public static List<StockDataContext> parseSimilarBondList(String resultStr) {
		if (CommonUtils.isNull(resultStr))
		{
			return null;
		}
		List<StockDataContext> bondList=null;
		try {
			JSONObject json=new JSONObject(resultStr);
			if (json.isNull("list")) {
				return bondList;
			}
			bondList=new ArrayList<StockDataContext>();
			JSONArray jsonArray=json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				StockDataContext bond=new StockDataContext();
				JSONObject bondJson=jsonArray.getJSONObject(i);
				if (!bondJson.isNull("innercode")) {
					bond.setInnerCode(bondJson.getString("innercode"));
				}
				if (!bondJson.isNull("stockcode")) {
					bond.setStockCode(bondJson.getString("stockcode"));
				}
				if (!bondJson.isNull("stockabbr")) {
					bond.setStockName(bondJson.getString("stockabbr"));
				}
				if (!bondJson.isNull("nowv")) {
					bond.setNewPrice(bondJson.getString("nowv"));
				}
				if (!bondJson.isNull("updownrate")) {
					bond.setChangeRate(bondJson.getString("updownrate"));
				}
				if (!bondJson.isNull("market")) {
					bond.setStockMarket(bondJson.getString("market"));
				}
				
				bondList.add(bond);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bondList;
	} 

	
	/**
	 * Each financialdata element becomes one FinacialUsData with an optional title, datetime and
	 * list of key-value pairs; elements without value get no list. Null input or a missing
	 * financialdata returns null.
	 */
	public static List<FinacialUsData> parseFinacialUS(String resultStr) {
		if (CommonUtils.isNull(resultStr))
		{
			return null;
		}
		List<FinacialUsData> finacialList=null;
		try {
			JSONObject json=new JSONObject(resultStr);
			if (json.isNull("financialdata")) {
				return finacialList;
			}
			JSONArray finacialArray=json.getJSONArray("financialdata");
			finacialList=new ArrayList<FinacialUsData>();
			for (int i = 0; i < finacialArray.length(); i++) {
				JSONObject js=finacialArray.getJSONObject(i);
				FinacialUsData finacial=new FinacialUsData();
				if (!js.isNull("title")) {
					finacial.setTitle(js.getString("title"));
				}
				if (!js.isNull("datetime")) {
					finacial.setDatetime(js.getString("datetime"));
				}
				if (!js.isNull("value")) {
					JSONArray  valueArray=js.getJSONArray("value");
					List<KeyValueData> valuesList=new ArrayList<KeyValueData>();
					for (int j = 0; j <valueArray.length(); j++) {
						JSONObject valueJson=valueArray.getJSONObject(j);
						KeyValueData key=new KeyValueData();
						if (!valueJson.isNull("key")) {
							key.setKey(valueJson.getString("key"));
						}
						if (!valueJson.isNull("value")) {
							key.setValue(valueJson.getString("value"));
						}
						
						valuesList.add(key);
					}
					finacial.setValuesList(valuesList);
					
				}
				
				finacialList.add(finacial);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return finacialList;
	} 
	
	
	/**
	 * Flattens a two-level structure: outer values groups each hold a title and an inner values
	 * array of pairs, and every inner pair becomes its own FundProfileData. Null input or a
	 * missing outer array returns null. Any exception is caught, and the entries built so far are
	 * returned.
	 */
	public static List<FundProfileData> parseFundProfileAndFee(String resultStr) {
		if (CommonUtils.isNull(resultStr))
		{
			return null;
		}
		List<FundProfileData> valueList=null;
		try {
			JSONObject json=new JSONObject(resultStr);
			if (json.isNull("values")) {
				return valueList;
			}
			valueList=new ArrayList<FundProfileData>();
			JSONArray  jsonArray=json.getJSONArray("values");
			for (int i = 0; i <jsonArray.length(); i++) {
				JSONObject profileJson=jsonArray.getJSONObject(i);
				if (!profileJson.isNull("values")) {
					JSONArray  profileArray=profileJson.getJSONArray("values");
					for (int j = 0; j <profileArray.length(); j++) {
						FundProfileData pofile=new FundProfileData();
						// Only the first pair of a group carries the group title, so a consumer
						// can spot group starts in the flat list. Example: groups {title A, 2
						// pairs} and {title B, 1 pair} give three entries titled A, unset and B. A
						// group whose inner values is absent adds nothing, not even its title.
						if (j==0&&!profileJson.isNull("title")) {
							pofile.setTitle(profileJson.getString("title"));
						}
						
						JSONObject valueJson=profileArray.getJSONObject(j);
						KeyValueData keyValue=new KeyValueData();
						if (!valueJson.isNull("key")) {
							keyValue.setKey(valueJson.getString("key"));
						}
						if (!valueJson.isNull("value")) {
							keyValue.setValue(valueJson.getString("value"));
						}
						// color and value1 are extra optional columns carried on the same
						// KeyValueData.
						if (!valueJson.isNull("color")) {
							keyValue.setColor(valueJson.getString("color"));
						}
						if (!valueJson.isNull("value1")) {
							keyValue.setValue1(valueJson.getString("value1"));
						}
						pofile.setKeyValue(keyValue);
						valueList.add(pofile);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueList;
	}
	
	
	

	/**
	 * Uses the same table-building scheme as parseFundPosition, but the caller names the array to
	 * read, and the entry keys are headtitles and values instead of headtitle and value. No title
	 * or fund codes are copied. Any exception is caught, not only JSONException, and the tables
	 * finished before it are returned.
	 */
	public static List<FundPositionData> parseFundAssetList(String resultStr,String arrayName) {
		if (CommonUtils.isNull(resultStr))
		{
			return null;
		}
		List<FundPositionData> fundPositionList = new ArrayList<FundPositionData>();
		try {
			JSONObject json = new JSONObject(resultStr);
			
			if (!json.isNull(arrayName)) {
				JSONArray arrayJson = json.getJSONArray(arrayName);
				for (int i = 0; i < arrayJson.length(); i++) {
					FundPositionData position=new FundPositionData();
					JSONObject positionJson = arrayJson.getJSONObject(i);
					
					List<String> headList=new ArrayList<String>();
					if (!positionJson.isNull("headtitles"))
					{
						JSONArray headArray=positionJson.getJSONArray("headtitles");
						for (int j = 0; j <headArray.length(); j++) {
							headList.add(headArray.getString(j));
						}
						position.setHeadList(headList);
					}
					
					List<String> keyList=new ArrayList<String>();
					if (!positionJson.isNull("valuekey"))
					{
						JSONArray keyArray=positionJson.getJSONArray("valuekey");
						for (int j = 0; j <keyArray.length(); j++) {
							keyList.add(keyArray.getString(j));
						}
					}
					
					List<List<String>> itemList = new ArrayList<List<String>>();
					if (!positionJson.isNull("values"))
					{
						JSONArray valueArray=positionJson.getJSONArray("values");
						for (int j = 0; j <valueArray.length(); j++) {
							JSONObject valueJson=valueArray.getJSONObject(j);
							List<String> valueList=new ArrayList<String>();
							// Each row is projected through valuekey in that key order. With no
							// valuekey, every row becomes an empty list; a row missing a listed
							// key throws and ends the parse.
							for (int k = 0; k < keyList.size(); k++) {
								String key=new String();
								key=keyList.get(k);
								String value=valueJson.getString(key);
								valueList.add(value);
							}
							itemList.add(valueList);
						}
						position.setItemList(itemList);
					}
					fundPositionList.add(position);
				}
				
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
		return fundPositionList;
		
	}
	
	
	
    /**
     * Returns a map instead of an entity. Each key is present only when its source is: nfundtype
     * as an Integer, fundTypeName as a String, dataList as a List of FundAppearanceData and
     * titleList as a List of String. Callers must check for absent keys and cast the values.
     */
    public static Map<String, Object> parseFundHistoryAppearance(String resultStr) {
		
		if (CommonUtils.isNull(resultStr)) {
            return null;
        }
		Map<String, Object> dataMap=new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(resultStr);
            if (!json.isNull("nfundtype")) {
                // A value getInt cannot read as an int throws and stops the parse before anything
                // else is added, so the map comes back with no keys.
                dataMap.put("nfundtype", json.getInt("nfundtype"));
            }
            if (!json.isNull("fundtype")) {
                dataMap.put("fundTypeName", json.getString("fundtype"));
            }
            if (!json.isNull("timedata")) {
                List<FundAppearanceData> appearanceList=new ArrayList<FundAppearanceData>();
                JSONArray jsonArray=json.getJSONArray("timedata");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject=jsonArray.getJSONObject(i);
                    FundAppearanceData appData=new FundAppearanceData();
                    if (!dataObject.isNull("type")) {
                        appData.setType(dataObject.getString("type"));
                    }
                    if (!dataObject.isNull("updown")) {
                        appData.setUpdown(dataObject.getString("updown"));
                    }
                    if (!dataObject.isNull("rank")) {
                        appData.setRank(dataObject.getString("rank"));
                    }
                    if (!dataObject.isNull("frank")) {
                        appData.setFrank(dataObject.getString("frank"));
                    }
                    if (!dataObject.isNull("franknum")) {
                        appData.setFranknum(dataObject.getString("franknum"));
                    }
                    if (!dataObject.isNull("numerator")) {
                        appData.setNumerator(dataObject.getString("numerator"));
                    }
                    if (!dataObject.isNull("denominator")) {
                        appData.setDenominator(dataObject.getString("denominator"));
                    }
                    if (!dataObject.isNull("color")) {
                        appData.setColor(dataObject.getString("color"));
                    }
                    appearanceList.add(appData);
                }
                // The list is put into the map only after the loop, so an error inside a row
                // leaves dataList out entirely.
                dataMap.put("dataList", appearanceList);
            }
            if (!json.isNull("titles")) {
                List<String> titleList=new ArrayList<String>();
                JSONArray array=json.getJSONArray("titles");
                for (int i = 0; i < array.length(); i++) {
                    titleList.add(array.getString(i));
                }
                dataMap.put("titleList", titleList);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataMap;
	}
    
    
    
	
    /**
     * Same map layout as parseFundHistoryAppearance without the fund type keys. dataList holds one
     * FundHistoryValueData per timedata row, with date, net values, rise rate, qiri and wanfen;
     * titleList holds the column titles.
     */
    public static Map<String, Object> parseFundHistoryValueData(String resultStr) {
		
		if (CommonUtils.isNull(resultStr)) {
            return null;
        }
		Map<String, Object> dataMap=new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(resultStr);
            if (!json.isNull("timedata")) {
                List<FundHistoryValueData> historyValueList=new ArrayList<FundHistoryValueData>();
                JSONArray jsonArray=json.getJSONArray("timedata");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject=jsonArray.getJSONObject(i);
                    FundHistoryValueData appData=new FundHistoryValueData();
                    if (!dataObject.isNull("date")) {
                        appData.setDate(dataObject.getString("date"));
                    }
                    if (!dataObject.isNull("pernetvalue")) {
                        appData.setPernetvalue(dataObject.getString("pernetvalue"));
                    }
                    if (!dataObject.isNull("totalnetvalue")) {
                        appData.setTotalnetvalue(dataObject.getString("totalnetvalue"));
                    }
                    if (!dataObject.isNull("riserate")) {
                        appData.setRiserate(dataObject.getString("riserate"));
                    }
                    if (!dataObject.isNull("qiri")) {
                        appData.setQiri(dataObject.getString("qiri"));
                    }
                    if (!dataObject.isNull("wanfen")) {
                        appData.setWanfen(dataObject.getString("wanfen"));
                    }
                    historyValueList.add(appData);
                }
                dataMap.put("dataList", historyValueList);
            }
            // Titles are read after the rows, so an error while reading the rows also leaves
            // titleList out.
            if (!json.isNull("titles")) {
                List<String> titleList=new ArrayList<String>();
                JSONArray array=json.getJSONArray("titles");
                for (int i = 0; i < array.length(); i++) {
                    titleList.add(array.getString(i));
                }
                dataMap.put("titleList", titleList);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataMap;
	}
    
    
    /**
     * Copies eleven optional scalar fields, then builds the related-fund list from values and
     * stores it through setTopThreeList. The list is as long as the array; no limit is applied
     * here.
     */
    public static FundManageData parseFundInfoData(String resultStr) {
    	if (CommonUtils.isNull(resultStr)) {
            return null;
        }
    	
    	FundManageData info=new FundManageData();
    	
    	try {
			JSONObject json=new JSONObject(resultStr);
			if (!json.isNull("manager")) {
				info.setManager(json.getString("manager"));
			}
			if (!json.isNull("company")) {
				info.setCompany(json.getString("company"));
			}
			if (!json.isNull("doc")) {
				info.setDoc(json.getString("doc"));
			}
			if (!json.isNull("title")) {
				info.setTitle(json.getString("title"));
			}
			if (!json.isNull("managercount")) {
				info.setManagercount(json.getString("managercount"));
			}
			if (!json.isNull("shengoustatus")) {
				info.setShengoustatus(json.getString("shengoustatus"));
			}
			if (!json.isNull("shuhuistatus")) {
				info.setShuhuistatus(json.getString("shuhuistatus"));
			}
			if (!json.isNull("shengouratediscount")) {
				info.setShengouratediscount(json.getString("shengouratediscount"));
			}
			if (!json.isNull("shengourateoriginal")) {
				info.setShengourateoriginal(json.getString("shengourateoriginal"));
			}
			if (!json.isNull("advisetips")) {
				info.setAdviseTips(json.getString("advisetips"));
			}
			if (!json.isNull("tipsurl")) {
				info.setTipsUrl(json.getString("tipsurl"));
			}
			
			
			if (!json.isNull("values")) {
				List<StockDataContext> fundList=new ArrayList<StockDataContext>();
				JSONArray fundListArray=json.getJSONArray("values");
				for (int i = 0; i < fundListArray.length(); i++) {
					StockDataContext fund=new StockDataContext();
					JSONObject fundJson=fundListArray.getJSONObject(i);
					if (!fundJson.isNull("fundname")) {
						fund.setStockName(fundJson.getString("fundname"));
					}
					if (!fundJson.isNull("fundcode")) {
						fund.setStockCode(fundJson.getString("fundcode"));
					}
					if (!fundJson.isNull("innercode")) {
						fund.setInnerCode(fundJson.getString("innercode"));
					}
					if (!fundJson.isNull("desc")) {
						fund.setDesc(fundJson.getString("desc"));
					}
					if (!fundJson.isNull("riserate")) {
						// riserate goes to setRiseFall, a different setter from the setRaiseRate
						// that parseFundManager and parseFundCompany use for their return figures.
						fund.setRiseFall(fundJson.getString("riserate"));
					}
					if (!fundJson.isNull("market")) {
						fund.setStockMarket(fundJson.getString("market"));
					}
					fundList.add(fund);
				}
				info.setTopThreeList(fundList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return info;
    }
    
    
    /**
     * Produces one map per element of values. A map gets fundList, the manager's funds from
     * managerhisinfo, and, when managerinfo has at least one entry, manager built from the first
     * entry only.
     */
    public static List<Map<String, Object>> parseFundManager(String resultStr) {
    	
    	if (CommonUtils.isNull(resultStr)) {
            return null;
        }
    	List<Map<String, Object>> dataMapList=new ArrayList<Map<String,Object>>();
    	
    	try {
    		JSONObject jsonData=new JSONObject(resultStr);
    		if (!jsonData.isNull("values")) {
    			JSONArray managerJSONArray=jsonData.getJSONArray("values");
    			for (int n = 0; n < managerJSONArray.length(); n++) {
    				
    				JSONObject json=managerJSONArray.getJSONObject(n);
    				Map<String, Object> dataMap=new HashMap<String, Object>();
    				if (!json.isNull("managerhisinfo")) {
    					List<StockDataContext> fundList=new ArrayList<StockDataContext>();
    					JSONArray fundArray=json.getJSONArray("managerhisinfo");
    					for (int i = 0; i < fundArray.length(); i++) {
    						StockDataContext fund=new StockDataContext();
    						JSONObject fundObject=fundArray.getJSONObject(i);
    						if (!fundObject.isNull("fundname")) {
    							fund.setStockName(fundObject.getString("fundname"));
    						}
    						if (!fundObject.isNull("timerange")) {
    							fund.setDate(fundObject.getString("timerange"));
    						}
    						if (!fundObject.isNull("desc")) {
    							fund.setDesc(fundObject.getString("desc"));
    						}
    						// This key is camel case (returnValue), while the manager block below
    						// reads returnvalue in lower case.
    						if (!fundObject.isNull("returnValue")) {
    							fund.setRaiseRate(fundObject.getString("returnValue"));
    						}
    						if (!fundObject.isNull("fundcode")) {
    							fund.setStockCode(fundObject.getString("fundcode"));
    						}
    						if (!fundObject.isNull("innercode")) {
    							fund.setInnerCode(fundObject.getString("innercode"));
    						}
    						if (!fundObject.isNull("market")) {
    							fund.setStockMarket(fundObject.getString("market"));
    						}
    						
    						fundList.add(fund);
    					}
    					dataMap.put("fundList", fundList);
    					
    					
    					
    					// managerinfo is read only inside the managerhisinfo branch, so an element
    					// lacking managerhisinfo yields an empty map even if it has managerinfo.
    					// Empty maps are still added, so list positions line up with the source
    					// array.
    					if (!json.isNull("managerinfo")) {
    						JSONArray managerArray=json.getJSONArray("managerinfo");
    						// Only index 0 is used and any further entries are ignored; an empty
    						// array leaves the manager key out.
    						if (managerArray.length()>0) {
    							FundManagerData manager=new FundManagerData();
    							JSONObject managerJson=managerArray.getJSONObject(0);
    							if (!managerJson.isNull("managername")) {
    								manager.setManagername(managerJson.getString("managername"));
    							}
    							if (!managerJson.isNull("effectivedate")) {
    								manager.setEffectivedate(managerJson.getString("effectivedate"));
    							}
    							if (!managerJson.isNull("basicinfo")) {
    								manager.setBasicinfo(managerJson.getString("basicinfo"));
    							}
    							if (!managerJson.isNull("url")) {
    								manager.setUrl(managerJson.getString("url"));
    							}
    							if (!managerJson.isNull("point")) {
    								manager.setPoint(managerJson.getString("point"));
    							}
    							if (!managerJson.isNull("desc")) {
    								manager.setDesc(managerJson.getString("desc"));
    							}
    							if (!managerJson.isNull("fundcode")) {
    								manager.setFundcode(managerJson.getString("fundcode"));
    							}
    							if (!managerJson.isNull("buttontext")) {
    								manager.setButtonText(managerJson.getString("buttontext"));
    							}
    							if (!managerJson.isNull("returndesc")) {
    								manager.setReturndesc(managerJson.getString("returndesc"));
    							}
    							if (!managerJson.isNull("managerid")) {
    								manager.setManagerid(managerJson.getString("managerid"));
    							}
    							if (!managerJson.isNull("returnvalue")) {
    								manager.setReturnvalue(managerJson.getString("returnvalue"));
    							}
    							dataMap.put("manager", manager);
    						}
    					}
    				}
    				dataMapList.add(dataMap);
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return dataMapList;
    }
    
    
    
    
    /**
     * Returns a map holding fundList, built from hotlist, and company, a FundManagerData reused to
     * carry the company name in managername, the description in basicinfo, and the url.
     */
    public static Map<String, Object> parseFundCompany(String resultStr) {
    	
    	if (CommonUtils.isNull(resultStr)) {
            return null;
        }
    	Map<String, Object> dataMap=new HashMap<String, Object>();
    	try {
    		JSONObject  json=new JSONObject(resultStr);
    		
    		if (!json.isNull("hotlist")) {
    			List<StockDataContext> fundList=new ArrayList<StockDataContext>();
    			JSONArray fundArray=json.getJSONArray("hotlist");
				for (int i = 0; i < fundArray.length(); i++) {
					StockDataContext fund=new StockDataContext();
					JSONObject fundObject=fundArray.getJSONObject(i);
					if (!fundObject.isNull("fundname")) {
						fund.setStockName(fundObject.getString("fundname"));
					}
					if (!fundObject.isNull("fundname")) {
						fund.setDate(fundObject.getString("fundname"));
					}
					if (!fundObject.isNull("value2")) {
						fund.setRaiseRate(fundObject.getString("value2"));
					}
					// value1 goes to the price slot and value2, above, to the rise rate.
					if (!fundObject.isNull("value1")) {
						fund.setNewPrice(fundObject.getString("value1"));
					}
					if (!fundObject.isNull("fundcode")) {
						fund.setStockCode(fundObject.getString("fundcode"));
					}
					if (!fundObject.isNull("innercode")) {
						fund.setInnerCode(fundObject.getString("innercode"));
					}
					if (!fundObject.isNull("market")) {
						fund.setStockMarket(fundObject.getString("market"));
					}
					if (!fundObject.isNull("url")) {
						fund.setUrl(fundObject.getString("url"));
					}
					
					fundList.add(fund);
				}
				// fundList is stored only after every hot-list entry is built, so an error partway
				// through leaves the map without it.
				dataMap.put("fundList", fundList);
				
				// The company block sits inside the hotlist branch, so a response without hotlist
				// returns an empty map even when company data is present.
				if (!json.isNull("company")) {
					FundManagerData company=new FundManagerData();
					if (!json.isNull("company")) {
						company.setManagername(json.getString("company"));
					}
					if (!json.isNull("companyinfo")) {
						company.setBasicinfo(json.getString("companyinfo"));
					}
					if (!json.isNull("url")) {
						company.setUrl(json.getString("url"));
					}
					
					dataMap.put("company", company);
				}
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return dataMap;
    }
    
  

}

/*
 * Converts JSON response strings about market indexes, stock rankings, sector boards, funds and
 * brief title/value lists into entity objects with org.json. Each public method builds a
 * JSONObject from the string, walks one or more named arrays and copies the keys it finds into new
 * StockDataContext, FundManagerData, FundRankingData, FundTypeData or WarrantsBrief instances.
 * Several methods also write response-level values into public static fields, which act as shared
 * state that holds whatever the latest parse carrying those keys set. parseMarketOverview sends
 * each ranking section through parseRankingSection, and parseRankingLists sends its arrays through
 * parseStockArray. Grouped responses are flattened into a single list, with a group's title placed
 * only on that group's first row so the reader can tell where each group starts.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.entity.FundTypeData;
import com.talrevel.stock.data.entity.WarrantsBrief;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state: every method is static and builds its results from scratch, and the
 * only data that lives between calls is in the static fields below.
 */
public class StockJsonParser3
{
    /**
     * Sort direction last read by parseFundRankings; it starts at 1 and keeps its previous value
     * whenever a response has no sorttype or an empty one, so callers read it after that parse
     * returns.
     */
    public static int sortType = 1;
    /**
     * Response-level values kept from the latest parse that carried them: updownRate through
     * plateId come from the first requestID branch of parseStockListByRequest, purchaseSign and
     * purchaseTip from parseMarketOverview, and updateTime from both parseMarketOverview and
     * parseListsData. Nothing resets them, so a response that lacks a key leaves the earlier
     * response's value in place.
     */
    public static String updownRate, description, upCount, midCount, downCount, picUrl, shareUrl, shareTitle, shareContent, plateId, purchaseSign, purchaseTip, updateTime, secondaryText, tertiaryText;


    /**
     * 返回 burl、isviewfund、accountid
     */
    public static Map<String, String> parseAccountInfo(int requestID, String resultStr) {
        // Empty input gives null, while input that is not valid JSON gives an empty map, because
        // the catch below swallows the error before any put has run.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        Map<String, String> data = new HashMap<String, String>();
        // Defaults used when a key is missing or holds JSON null: burl and accountid become the
        // empty string and isviewfund becomes "0", so callers that got a map always see these
        // three keys.
        String burl = "";
        String isviewfund = "0";
        String accountid = "";
        try {

            // isNull returns true both for an absent key and for an explicit JSON null, so every
            // lookup here is guarded and cannot throw on a missing field.
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("burl")) {
                burl = jsonObject.getString("burl");
            }
            if (!jsonObject.isNull("isviewfund")) {
                isviewfund = jsonObject.getString("isviewfund");
            }
            if (!jsonObject.isNull("accountid")) {
                accountid = jsonObject.getString("accountid");
            }
            // The puts come after all three reads, so the map is either empty (parse failed) or
            // holds exactly burl, isviewfund and accountid.
            data.put("burl", burl);
            data.put("isviewfund", isviewfund);
            data.put("accountid", accountid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    /**
     * 获取基金经理列表
     */
    public static List<FundManagerData> parseFundManagers(int requestID, String resultStr, String name) {
        // Returns null for empty input; otherwise a list that is empty when the array keyed by
        // name is absent.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FundManagerData> dataList = new ArrayList<FundManagerData>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // The array key comes from the caller's name argument, so one method serves any
            // response that lists managers under a different top-level key.
            if (!jsonObject.isNull(name)) {
                JSONArray jsonArray = jsonObject.getJSONArray(name);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    FundManagerData data = new FundManagerData();
                    // The manager's name is read from the ctypename key, not a key called name.
                    if (!tempJsonObject.isNull("ctypename")) {
                        data.setManagername(tempJsonObject.getString("ctypename"));
                    }
                    if (!tempJsonObject.isNull("url")) {
                        data.setUrl(tempJsonObject.getString("url"));
                    }
                    if (!tempJsonObject.isNull("code")) {
                        data.setFundcode(tempJsonObject.getString("code"));
                    }
                    // Each array element becomes one entry even when none of its three keys is
                    // present, leaving that entry's fields at their defaults.
                    dataList.add(data);
                }
            }
        } catch (Exception e) {
            // A failure partway through, such as an element that is not an object, returns the
            // entries added before it.
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * 获取基金类型列表
     */
    public static List<FundTypeData> parseFundTypes(int requestID, String resultStr) {
        // Returns null for empty input and an empty list when the fundtype array is absent.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FundTypeData> dataList = new ArrayList<FundTypeData>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // The response's list lives under fundtype, and each element supplies typename, type
            // and url; any of them may be missing.
            if (!jsonObject.isNull("fundtype")) {
                JSONArray jsonArray = jsonObject.getJSONArray("fundtype");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    FundTypeData data = new FundTypeData();
                    if (!tempJsonObject.isNull("typename")) {
                        data.setTypename(tempJsonObject.getString("typename"));
                    }
                    if (!tempJsonObject.isNull("type")) {
                        data.setType(tempJsonObject.getString("type"));
                    }
                    if (!tempJsonObject.isNull("url")) {
                        data.setUrl(tempJsonObject.getString("url"));
                    }
                    dataList.add(data);
                }
            }
        } catch (Exception e) {
            // On a parse error the list collected so far is returned, so a caller cannot tell a
            // truncated list from a complete one.
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * 解析股票列表信息
     */
    public static List<StockDataContext> parseStockList(int requestID, String resultStr, String name) {
        // Returns null for empty input; the array key is passed in through name, as in
        // parseFundManagers.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<StockDataContext> dataList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull(name)) {
                JSONArray jsonArray = jsonObject.getJSONArray(name);


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    // Rows use fund-style keys: fundcode and fundname fill the stock code and
                    // name, so fund and stock rows share the same StockDataContext fields.
                    if (!tempJsonObject.isNull("fundcode")) {
                        data.setStockCode(tempJsonObject.getString("fundcode"));
                    }
                    if (!tempJsonObject.isNull("fundname")) {
                        data.setStockName(tempJsonObject.getString("fundname"));
                    }
                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnerCode(tempJsonObject.getString("innercode"));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setStockMarket(tempJsonObject.getString("market"));
                    }
                    if (!tempJsonObject.isNull("desc")) {
                        data.setDesc(tempJsonObject.getString("desc"));
                    }
                    // The rate key fills raiseRate, not changeRate, so screens that show this list
                    // read a different field than the index and ranking parsers fill.
                    if (!tempJsonObject.isNull("rate")) {
                        data.setRaiseRate(tempJsonObject.getString("rate"));
                    }
                    if (!tempJsonObject.isNull("reason")) {
                        data.setReason(tempJsonObject.getString("reason"));
                    }
                    if (!tempJsonObject.isNull("fundtype")) {
                        data.setFundtype(tempJsonObject.getString("fundtype"));
                    }
                    if (!tempJsonObject.isNull("alertlevel")) {
                        data.setAlertlevel(tempJsonObject.getString("alertlevel"));
                    }
                    // value is copied into newPrice and time into date; both stay unset for rows
                    // that lack them.
                    if (!tempJsonObject.isNull("value")) {
                        data.setNewPrice(tempJsonObject.getString("value"));
                    }
                    if (!tempJsonObject.isNull("time")) {
                        data.setDate(tempJsonObject.getString("time"));
                    }
                    dataList.add(data);
                }
            }
        } catch (Exception e) {
            // Errors are printed and the rows parsed before the failure are returned.
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * 解析排行信息
     */
    public static List<FundRankingData> parseFundRankings(int requestID, String resultStr) {
        // Returns null for empty input; the ranking rows come from the timedata array.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FundRankingData> dataList = new ArrayList<FundRankingData>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            // Updates the shared static sortType before the rows are read, so it changes even if a
            // later row fails to parse.
            if (!jsonObject.isNull("sorttype")) {
                String sorttypeValue = jsonObject.getString("sorttype");
                if (!CommonUtils.isEmpty(sorttypeValue)) {
                    // A value that is not an integer makes parseInt throw NumberFormatException;
                    // the catch below handles it, the list comes back empty because no row has
                    // been read yet, and sortType keeps its old value.
                    sortType = Integer.parseInt(sorttypeValue);
                }
            }
            if (!jsonObject.isNull("timedata")) {
                JSONArray jsonArray = jsonObject.getJSONArray("timedata");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    FundRankingData data = new FundRankingData();
                    // Each key is copied only when present; for example a row
                    // {"fundcode":"000001","value":"1.23"} gives an entry with only fundcode and
                    // value set.
                    if (!tempJsonObject.isNull("fundcode")) {
                        data.setFundcode((tempJsonObject.getString("fundcode")));
                    }
                    if (!tempJsonObject.isNull("fundname")) {
                        data.setFundname((tempJsonObject.getString("fundname")));
                    }
                    if (!tempJsonObject.isNull("value")) {
                        data.setValue((tempJsonObject.getString("value")));
                    }
                    if (!tempJsonObject.isNull("riserate")) {
                        data.setRiserate((tempJsonObject.getString("riserate")));
                    }
                    if (!tempJsonObject.isNull("date")) {
                        data.setDate((tempJsonObject.getString("date")));
                    }

                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnercode((tempJsonObject.getString("innercode")));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setMarket((tempJsonObject.getString("market")));
                    }
                    dataList.add(data);
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing and returns the rows added so far.
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * Builds the market overview: index quotes, hot industries, hot concepts, optional strategy
     * cards and a flattened set of ranking sections, returned under the map keys zsData,
     * blockData, blockConceptsData, rankingData and strategylist. Returns null for empty input or
     * on any exception, since the map is only returned from inside the try.
     */
    public static Map<String, List<StockDataContext>> parseMarketOverview(String resultStr) {

        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        Map<String, List<StockDataContext>> maps = new HashMap<String, List<StockDataContext>>();

        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // These five top-level keys are read with getString without a guard, so a missing one
            // throws and the whole method returns null.
            String openstatus = jsonObject.getString("openstatus");
            String industryindex = jsonObject.getString("industryindex");
            String industryname = jsonObject.getString("industryname");
            String conceptindex = jsonObject.getString("conceptindex");
            String conceptname = jsonObject.getString("conceptname");
            // Purchase and update values go into static fields rather than the returned map; they
            // are written only when present, so older values survive a response without them.
            if (!jsonObject.isNull("purchasesign")) {
                purchaseSign = jsonObject.getString("purchasesign");
            }
            if (!jsonObject.isNull("purchasetip")) {
                purchaseTip = jsonObject.getString("purchasetip");
            }
            if (!jsonObject.isNull("update")) {
                updateTime = jsonObject.getString("update");
            }

            // indexinfo is required; each index row gets the response-wide openstatus because the
            // rows do not carry their own.
            JSONArray jsonArray = jsonObject.getJSONArray("indexinfo");
            List<StockDataContext> zsDataList = new ArrayList<StockDataContext>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                // Every index row field is read unguarded, so one row missing, for example,
                // updownrate makes the method return null.
                data.setOpenStatus(openstatus);
                data.setInnerCode(tempJsonObject.getString("innercode"));
                data.setStockName(tempJsonObject.getString("indexname"));
                data.setStockCode(tempJsonObject.getString("stockcode"));
                data.setStockMarket(tempJsonObject.getString("market"));
                data.setNewPrice(tempJsonObject.getString("nowv"));
                data.setRiseFall(tempJsonObject.getString("updown"));
                data.setChangeRate(tempJsonObject.getString("updownrate"));
                zsDataList.add(data);
            }

            // hotindustries is required; each row's industryid and industryname go into the
            // industryId and stockName fields, and its top stock's name, price and rate go into
            // the industrySub fields.
            JSONArray jsonArrayIndustry = jsonObject.getJSONArray("hotindustries");
            List<StockDataContext> blockDataList = new ArrayList<StockDataContext>();
            for (int i = 0; i < jsonArrayIndustry.length(); i++) {
                JSONObject tempJsonObject = jsonArrayIndustry.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                data.setIndustryId(tempJsonObject.getString("industryid"));
                data.setStockName(tempJsonObject.getString("industryname"));
                data.setChangeRate(tempJsonObject.getString("updownrate"));
                data.setIndustrySubstockName(tempJsonObject.getString("topstock"));
                data.setIndustrySubNewPrice(tempJsonObject.getString("stocknowpx"));
                data.setIndustrySubriseFallRate(tempJsonObject.getString("stockupdownrate"));
                // The response-wide industryindex and industryname are copied onto every industry
                // row so each row carries them on its own.
                data.setIndustryIndex(industryindex);
                data.setIndustryName(industryname);
                blockDataList.add(data);
            }

            // hotconcepts reuses the industry fields: conceptid goes into industryId and
            // conceptname into stockName, so code that shows boards can treat both lists alike.
            JSONArray jsonArrayConcept = jsonObject.getJSONArray("hotconcepts");
            List<StockDataContext> blockConceptsDataList = new ArrayList<StockDataContext>();

            for (int i = 0; i < jsonArrayConcept.length(); i++) {
                JSONObject tempJsonObject = jsonArrayConcept.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                data.setIndustryId(tempJsonObject.getString("conceptid"));
                data.setStockName(tempJsonObject.getString("conceptname"));
                data.setChangeRate(tempJsonObject.getString("updownrate"));
                data.setIndustrySubstockName(tempJsonObject.getString("topstock"));
                data.setIndustrySubNewPrice(tempJsonObject.getString("stocknowpx"));
                data.setIndustrySubriseFallRate(tempJsonObject.getString("stockupdownrate"));
                // Concept rows instead carry the response-wide conceptindex and conceptname in
                // their concept fields.
                data.setConceptIndex(conceptindex);
                data.setConceptName(conceptname);
                blockConceptsDataList.add(data);
            }


            // Strategy cards are optional at two levels: the strategylist object and its inner
            // list; when either is absent the map still gets an empty list under strategylist.
            List<StockDataContext> strategyList = new ArrayList<StockDataContext>();
            if (!jsonObject.isNull("strategylist")) {
                JSONObject strategyObj = jsonObject.getJSONObject("strategylist");
                if (!strategyObj.isNull("list")) {
                    JSONArray array = strategyObj.getJSONArray("list");
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject strategyBean = array.getJSONObject(i);
                        StockDataContext data = new StockDataContext();
                        // Each card keeps day and night icon URLs, title, type and value, each
                        // only if present.
                        if (!strategyBean.isNull("iconUrl")) {
                            data.setIconUrl(strategyBean.getString("iconUrl"));
                        }
                        if (!strategyBean.isNull("nightIconUrl")) {
                            data.setNightIconUrl(strategyBean.getString("nightIconUrl"));
                        }
                        if (!strategyBean.isNull("title")) {
                            data.setTitle(strategyBean.getString("title"));
                        }
                        if (!strategyBean.isNull("type")) {
                            data.setType(strategyBean.getString("type"));
                        }
                        if (!strategyBean.isNull("value")) {
                            data.setValue(strategyBean.getString("value"));
                        }
                        strategyList.add(data);
                    }
                }
            }


            // The ranking sections are appended into one list in this fixed order, so the display
            // order of sections follows these calls; parseRankingSection returns an empty list for
            // a missing section, so absent sections are simply skipped.
            List<StockDataContext> rankingDataList = new ArrayList<StockDataContext>();
            List<StockDataContext> tempRankingDataList;

            // Each section's first row carries the section's listname, which marks where one
            // section ends and the next begins in the combined list.
            tempRankingDataList = parseRankingSection(jsonObject, "uplist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "downlist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "ratiolist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "amplitudelist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "fiveraiseratelist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "fivedownratelist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "nowpxlist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "nowpxdownlist");
            rankingDataList.addAll(tempRankingDataList);

            // The last three sections (fundlist, ggtlist, ahlist) get hsListType 1, 2 and 3 inside
            // parseRankingSection; rows from the other sections keep the default.
            tempRankingDataList = parseRankingSection(jsonObject, "fundlist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "ggtlist");
            rankingDataList.addAll(tempRankingDataList);

            tempRankingDataList = parseRankingSection(jsonObject, "ahlist");
            rankingDataList.addAll(tempRankingDataList);

            // The map is filled only after every required part parsed, so callers get all five
            // keys or a null result.
            maps.put("zsData", zsDataList);
            maps.put("blockData", blockDataList);
            maps.put("blockConceptsData", blockConceptsDataList);
            maps.put("rankingData", rankingDataList);
            maps.put("strategylist", strategyList);
            return maps;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks which arrays to read from type: type "6" reads uplist, downlist and valuelist, any
     * other type reads updownraiselist, updowndownlist and either tradevaluelist or
     * turnoverratelist. Results go under upData, downData and ratioData; a missing array leaves
     * its key out of the map rather than mapping an empty list.
     */
    public static Map<String, List<StockDataContext>> parseRankingLists(String resultStr, String type) {

        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        // The map is returned only from inside the try, so any exception gives null instead of a
        // partly filled map.
        Map<String, List<StockDataContext>> maps = new HashMap<String, List<StockDataContext>>();

        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONArray jsonArray;

            // The literal comes first in this comparison, so a null type falls into the else
            // branch instead of throwing here.
            if ("6".equals(type)) {
                if (!jsonObject.isNull("uplist")) {
                    jsonArray = jsonObject.getJSONArray("uplist");
                    // Each array is converted by parseStockArray, which reads innercode,
                    // stockcode, market, stockname, nowpx, updownrate, turnoverrate and
                    // litotalvaluetrade.
                    maps.put("upData", parseStockArray(jsonArray));
                }
                if (!jsonObject.isNull("downlist")) {
                    jsonArray = jsonObject.getJSONArray("downlist");
                    maps.put("downData", parseStockArray(jsonArray));
                }
                if (!jsonObject.isNull("valuelist")) {
                    jsonArray = jsonObject.getJSONArray("valuelist");
                    // For type "6" the third list comes from valuelist but is stored under
                    // ratioData, the same key the other branch uses, so callers read one key
                    // either way.
                    maps.put("ratioData", parseStockArray(jsonArray));
                }
            } else {
                if (!jsonObject.isNull("updownraiselist")) {
                    jsonArray = jsonObject.getJSONArray("updownraiselist");
                    maps.put("upData", parseStockArray(jsonArray));
                }
                if (!jsonObject.isNull("updowndownlist")) {
                    jsonArray = jsonObject.getJSONArray("updowndownlist");
                    maps.put("downData", parseStockArray(jsonArray));
                }
                // 类型 15 和 8 用成交额榜，其余用换手率榜
                if (type.equals("15") || type.equals("8")) {
                    if (!jsonObject.isNull("tradevaluelist")) {
                        jsonArray = jsonObject.getJSONArray("tradevaluelist");
                        maps.put("ratioData", parseStockArray(jsonArray));
                    }
                } else {
                    if (!jsonObject.isNull("turnoverratelist")) {
                        jsonArray = jsonObject.getJSONArray("turnoverratelist");
                        maps.put("ratioData", parseStockArray(jsonArray));
                    }
                }

            }

            return maps;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts one ranking section object, holding listname, listsort, listdir and a list array,
     * into rows; a null object or an absent section gives an empty list. Errors are caught here,
     * so one bad section never stops parseMarketOverview from reading the next.
     */
    private static List<StockDataContext> parseRankingSection(JSONObject jsonObject, String elementName) {
        List<StockDataContext> arrayList = new ArrayList<StockDataContext>();
        if (jsonObject == null) {
            return arrayList;
        }
        if (jsonObject.isNull(elementName)) {
            return arrayList;
        }
        try {
            // The parameter is reassigned to the section object, so from here on jsonObject means
            // the section, not the whole response.
            jsonObject = jsonObject.getJSONObject(elementName);
            // Header defaults are empty strings; listsort and listdir must be present with integer
            // text, or Integer.valueOf below throws on the first row and the section comes back
            // empty.
            String listName = "";
            String listSort = "";
            String listDir = "";
            if (!jsonObject.isNull("listname")) {
                listName = jsonObject.getString("listname");
            }
            if (!jsonObject.isNull("listsort")) {
                listSort = jsonObject.getString("listsort");
            }
            if (!jsonObject.isNull("listdir")) {
                listDir = jsonObject.getString("listdir");
            }
            // The section's list array is required; a section object without one throws and yields
            // an empty list.
            JSONArray arr = jsonObject.getJSONArray("list");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject tempjsonObject = arr.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                // Only the first row gets the section title, stored in conceptName; for a section
                // with three rows, rows 1 and 2 leave that field unset, which lets a list view
                // show one header per section.
                if (i == 0) {
                    data.setConceptName(listName);
                }
                // The section key decides hsListType: fundlist gives 1, ggtlist 2 and ahlist 3;
                // other sections never call the setter.
                if (elementName.equals("fundlist")) {
                    data.setHsListType(1);
                } else if (elementName.equals("ggtlist")) {
                    data.setHsListType(2);
                } else if (elementName.equals("ahlist")) {
                    data.setHsListType(3);
                }
                // listsort and listdir are copied to every row as stocktype and sorttype; for
                // example listsort "2" and listdir "1" give each row stocktype 2 and sorttype 1.
                data.setStocktype(Integer.valueOf(listSort));
                data.setSorttype(Integer.valueOf(listDir));
                if (!tempjsonObject.isNull("openstatus")) {
                    data.setOpenStatus(tempjsonObject.getString("openstatus"));
                }
                if (!tempjsonObject.isNull("innercode")) {
                    data.setInnerCode(tempjsonObject.getString("innercode"));
                }
                if (!tempjsonObject.isNull("stockcode")) {
                    data.setStockCode(tempjsonObject.getString("stockcode"));
                }
                if (!tempjsonObject.isNull("market")) {
                    data.setStockMarket(tempjsonObject.getString("market"));
                }
                if (!tempjsonObject.isNull("stockname")) {
                    data.setStockName(tempjsonObject.getString("stockname"));
                }
                // Several keys share one field and the later check wins: a row with nowv "10.00"
                // and anowv "9.80" ends with newPrice "9.80", and aupdownrate likewise replaces
                // updownrate in changeRate.
                if (!tempjsonObject.isNull("nowv")) {
                    data.setNewPrice(tempjsonObject.getString("nowv"));
                }
                if (!tempjsonObject.isNull("updown")) {
                    data.setRiseFall(tempjsonObject.getString("updown"));
                }
                if (!tempjsonObject.isNull("updownrate")) {
                    data.setChangeRate(tempjsonObject.getString("updownrate"));
                }
                if (!tempjsonObject.isNull("turnoverrate")) {
                    data.setTurnoverRate(tempjsonObject.getString("turnoverrate"));
                }
                if (!tempjsonObject.isNull("litotalvolumetrade")) {
                    data.setLiTotalVolumeTrade(tempjsonObject.getString("litotalvolumetrade"));
                }
                if (!tempjsonObject.isNull("litotalvaluetrade")) {
                    data.setLiTotalValueTrade(tempjsonObject.getString("litotalvaluetrade"));
                }
                if (!tempjsonObject.isNull("qratio")) {
                    data.setqRatio(tempjsonObject.getString("qratio"));
                }
                if (!tempjsonObject.isNull("raiserate")) {
                    data.setRaiseRate(tempjsonObject.getString("raiserate"));
                }
                if (!tempjsonObject.isNull("fiveraiserate")) {
                    data.setFiveraiserate(tempjsonObject.getString("fiveraiserate"));
                }
                if (!tempjsonObject.isNull("amplitude")) {
                    data.setAmplitude(tempjsonObject.getString("amplitude"));
                }
                if (!tempjsonObject.isNull("preclose")) {
                    data.setPreClose(tempjsonObject.getString("preclose"));
                }
                // The row-level stocktype is read with getInt into the isNewsStock field, separate
                // from the section-level stocktype set above.
                if (!tempjsonObject.isNull("stocktype")) {
                    data.setIsNewsStock(tempjsonObject.getInt("stocktype"));
                }
                if (!tempjsonObject.isNull("anowv")) {
                    data.setNewPrice(tempjsonObject.getString("anowv"));
                }
                // The H-share price, H-share rate and premium keys have their own fields, so AH
                // rows keep both sides of the pair.
                if (!tempjsonObject.isNull("hnowv")) {
                    data.setHnowv(tempjsonObject.getString("hnowv"));
                }
                if (!tempjsonObject.isNull("aupdownrate")) {
                    data.setChangeRate(tempjsonObject.getString("aupdownrate"));
                }
                if (!tempjsonObject.isNull("hupdownrate")) {
                    data.setHupdownrate(tempjsonObject.getString("hupdownrate"));
                }
                if (!tempjsonObject.isNull("premiumpx")) {
                    data.setPremiumpx(tempjsonObject.getString("premiumpx"));
                }
                if (!tempjsonObject.isNull("seltype")) {
                    data.setSelType(tempjsonObject.getString("seltype"));
                }
                if (!tempjsonObject.isNull("selid")) {
                    data.setSelid(tempjsonObject.getString("selid"));
                }
                // A row is added only after all its keys are read; if one throws, the rows before
                // it are returned and the rest of the section is dropped.
                arrayList.add(data);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }


    /**
     * 获取行情全球主要市场
     */
    public static List<StockDataContext> parseGlobalMarketItems(int requestID, String resultStr) {
        // Returns null for empty input and also when huanqiulist is absent, because the list is
        // created only after that key is found.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<StockDataContext> dataList = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("huanqiulist")) {
                // huanqiulist is an array of groups, each with an optional type, title1 and title2
                // and its own list of rows; the groups are flattened into one list.
                JSONArray typeListArray = jsonObject.getJSONArray("huanqiulist");
                dataList = new ArrayList<StockDataContext>();
                for (int i = 0; i < typeListArray.length(); i++) {
                    JSONObject typeListObj = typeListArray.getJSONObject(i);

                    if (!typeListObj.isNull("list")) {
                        JSONArray jsonArray = typeListObj.getJSONArray("list");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject tempJsonObject = jsonArray.getJSONObject(j);
                            StockDataContext data = new StockDataContext();

                            // Group titles go only on the group's first row; for two groups with 3
                            // and 2 rows the result has 5 entries and titles on entries 0 and 3.
                            if (j == 0) {
                                if (!typeListObj.isNull("type")) {
                                    data.setItemTitle(typeListObj.getString("type"));
                                }
                                if (!typeListObj.isNull("title1")) {
                                    data.setItemTitle1(typeListObj.getString("title1"));
                                }
                                if (!typeListObj.isNull("title2")) {
                                    data.setItemTitle2(typeListObj.getString("title2"));
                                }
                            }

                            if (!tempJsonObject.isNull("stockname")) {
                                data.setStockName(tempJsonObject.getString("stockname"));
                            }
                            if (!tempJsonObject.isNull("value")) {
                                data.setNewPrice(tempJsonObject.getString("value"));
                            }
                            if (!tempJsonObject.isNull("updown")) {
                                // The row's updown value goes into changeRateShow, not riseFall as
                                // in the index parsers.
                                data.setChangeRateShow(tempJsonObject.getString("updown"));
                            }
                            if (!tempJsonObject.isNull("url")) {
                                data.setUrl(tempJsonObject.getString("url"));
                            }
                            dataList.add(data);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 解析股票列表数据
     */
    public static List<StockDataContext> parseStockListByRequest(int requestID, String resultStr) {
        // Chooses a row layout by requestID: 3, 4, 135 and 188 read stock rows plus summary
        // values, 2 reads industry boards, 134 reads concept boards, and any other id returns an
        // empty list. Unlike most parsers here, an exception returns null rather than the partial
        // list.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<StockDataContext> dataList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (requestID == 3 || requestID == 4 || requestID == 135 || requestID == 188) {
                // The list array and the openstatus, innercode, stockcode, market and stockname
                // keys of every row are required; a row lacking one makes the method return null.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    data.setOpenStatus(tempJsonObject.getString("openstatus"));
                    data.setInnerCode(tempJsonObject.getString("innercode"));
                    data.setStockCode(tempJsonObject.getString("stockcode"));
                    data.setStockMarket(tempJsonObject.getString("market"));
                    data.setStockName(tempJsonObject.getString("stockname"));
                    // The price may arrive under nowv, nowpx or nowp and the last present key
                    // wins; a row with nowv "8.10" and nowp "8.12" ends with newPrice "8.12".
                    if (!tempJsonObject.isNull("nowv")) {
                        data.setNewPrice(tempJsonObject.getString("nowv"));
                    }
                    if (!tempJsonObject.isNull("nowpx")) {
                        data.setNewPrice(tempJsonObject.getString("nowpx"));
                    }
                    if (!tempJsonObject.isNull("nowp")) {
                        data.setNewPrice(tempJsonObject.getString("nowp"));
                    }
                    if (!tempJsonObject.isNull("updown")) {
                        data.setRiseFall(tempJsonObject.getString("updown"));
                    }
                    if (!tempJsonObject.isNull("updownrate")) {
                        data.setChangeRate(tempJsonObject.getString("updownrate"));
                    }
                    if (!tempJsonObject.isNull("turnoverrate")) {
                        data.setTurnoverRate(tempJsonObject.getString("turnoverrate"));
                    }
                    if (!tempJsonObject.isNull("litotalvolumetrade")) {
                        data.setLiTotalVolumeTrade(tempJsonObject.getString("litotalvolumetrade"));
                    }
                    if (!tempJsonObject.isNull("litotalvaluetrade")) {
                        data.setLiTotalValueTrade(tempJsonObject.getString("litotalvaluetrade"));
                    }
                    if (!tempJsonObject.isNull("qratio")) {
                        data.setqRatio(tempJsonObject.getString("qratio"));
                    }
                    if (!tempJsonObject.isNull("raiserate")) {
                        data.setRaiseRate(tempJsonObject.getString("raiserate"));
                    }
                    if (!tempJsonObject.isNull("amplitude")) {
                        data.setAmplitude(tempJsonObject.getString("amplitude"));
                    }
                    if (!tempJsonObject.isNull("preclose")) {
                        data.setPreClose(tempJsonObject.getString("preclose"));
                    }
                    if (!tempJsonObject.isNull("seltype")) {
                        data.setSelType(tempJsonObject.getString("seltype"));
                    }
                    if (!tempJsonObject.isNull("selid")) {
                        data.setSelid(tempJsonObject.getString("selid"));
                    }
                    if (!tempJsonObject.isNull("fiveraiserate")) {
                        data.setFiveraiserate(tempJsonObject.getString("fiveraiserate"));
                    }
                    dataList.add(data);
                }

                // Summary values from this response go into the shared static fields only when
                // present, after all rows have parsed; a failed row leaves the previous values
                // untouched.
                if (!jsonObject.isNull("updownrate")) {
                    updownRate = jsonObject.getString("updownrate");
                }
                if (!jsonObject.isNull("description")) {
                    description = jsonObject.getString("description");
                }
                if (!jsonObject.isNull("upcount")) {
                    upCount = jsonObject.getString("upcount");
                }
                if (!jsonObject.isNull("midcount")) {
                    midCount = jsonObject.getString("midcount");
                }
                if (!jsonObject.isNull("downcount")) {
                    downCount = jsonObject.getString("downcount");
                }
                if (!jsonObject.isNull("picurl")) {
                    picUrl = jsonObject.getString("picurl");
                }
                if (!jsonObject.isNull("shareurl")) {
                    shareUrl = jsonObject.getString("shareurl");
                }
                if (!jsonObject.isNull("sharetitle")) {
                    shareTitle = jsonObject.getString("sharetitle");
                }
                if (!jsonObject.isNull("sharecontent")) {
                    shareContent = jsonObject.getString("sharecontent");
                }
                if (!jsonObject.isNull("plateid")) {
                    plateId = jsonObject.getString("plateid");
                }
            } else if (requestID == 2) {
                // Industry rows require industryid, industryname, updownrate and topstock; plate
                // and market details are optional.
                JSONArray jsonArray = jsonObject.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();

                    // The board id and name reuse industryId and stockName, matching how
                    // parseMarketOverview stores hot industries.
                    data.setIndustryId(tempJsonObject.getString("industryid"));
                    data.setStockName(tempJsonObject.getString("industryname"));
                    data.setChangeRate(tempJsonObject.getString("updownrate"));
                    data.setIndustrySubstockName(tempJsonObject.getString("topstock"));

                    if (!tempJsonObject.isNull("platetype")) {
                        data.setPlatetype(tempJsonObject.getString("platetype"));
                    }

                    if (!tempJsonObject.isNull("platecode")) {
                        data.setPlatecode(tempJsonObject.getString("platecode"));
                    }


                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnerCode(tempJsonObject.getString("innercode"));
                    }

                    if (!tempJsonObject.isNull("plateid")) {
                        data.setPlateid(tempJsonObject.getString("plateid"));
                    }
                    if (!tempJsonObject.isNull("platename")) {
                        data.setPlatename(tempJsonObject.getString("platename"));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setStockMarket(tempJsonObject.getString("market"));
                    }
                    if (!tempJsonObject.isNull("delay")) {
                        data.setDelay(tempJsonObject.getString("delay"));
                    }



                    dataList.add(data);
                }
            } else if (requestID == 134) {
                // Concept rows store conceptid and conceptname in the same industry fields, so
                // concept and industry lists can be shown by the same code.
                JSONArray jsonArray = jsonObject.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();

                    data.setIndustryId(tempJsonObject.getString("conceptid"));
                    data.setStockName(tempJsonObject.getString("conceptname"));
                    data.setChangeRate(tempJsonObject.getString("updownrate"));
                    data.setIndustrySubstockName(tempJsonObject.getString("topstock"));
                    dataList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This early return means the caller gets null on any error, not the rows that parsed
            // before it.
            return null;
        }
        return dataList;
    }


    /**
     * Converts an already extracted JSON array into rows with every key optional; a null array
     * gives an empty list. Called by parseRankingLists and usable directly.
     */
    public static List<StockDataContext> parseStockArray(JSONArray params) {
        List<StockDataContext> rankingDataList = new ArrayList<StockDataContext>();
        if (params == null) {
            return rankingDataList;
        }

        try {

            // Each element must be an object; a non-object element throws, and the rows read
            // before it are returned.
            for (int i = 0; i < params.length(); i++) {
                JSONObject tempJsonObject = params.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                if (!tempJsonObject.isNull("innercode")) {
                    data.setInnerCode(tempJsonObject.getString("innercode"));
                }
                if (!tempJsonObject.isNull("stockcode")) {
                    data.setStockCode(tempJsonObject.getString("stockcode"));
                }
                if (!tempJsonObject.isNull("market")) {
                    data.setStockMarket(tempJsonObject.getString("market"));
                }
                if (!tempJsonObject.isNull("stockname")) {
                    data.setStockName(tempJsonObject.getString("stockname"));
                }
                // Unlike the ranking sections, price here comes only from nowpx, so an array that
                // uses nowv leaves newPrice unset.
                if (!tempJsonObject.isNull("nowpx")) {
                    data.setNewPrice(tempJsonObject.getString("nowpx"));
                }
                if (!tempJsonObject.isNull("updownrate")) {
                    data.setChangeRate(tempJsonObject.getString("updownrate"));
                }
                if (!tempJsonObject.isNull("turnoverrate")) {
                    data.setTurnoverRate(tempJsonObject.getString("turnoverrate"));
                }
                if (!tempJsonObject.isNull("litotalvaluetrade")) {
                    data.setLiTotalValueTrade(tempJsonObject.getString("litotalvaluetrade"));
                }
                rankingDataList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rankingDataList;
    }


    /**
     * Reads up to four lists, hgtlist, sgtlist, ggtlist and ahlist, but returns only one: each
     * list found clears what came before. With both hgtlist (5 rows) and ggtlist (3 rows) present
     * the result holds the 3 ggtlist rows, and ahlist beats all others. Returns null for empty
     * input.
     */
    public static List<StockDataContext> parseNorthboundList(int requestID, String resultStr) {

        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<StockDataContext> rankingDataList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONArray jsonArray;
            if (!jsonObject.isNull("hgtlist")) {
                jsonArray = jsonObject.getJSONArray("hgtlist");
                // Clearing here is what makes a later present list replace an earlier one instead
                // of being appended.
                rankingDataList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnerCode(tempJsonObject.getString("innercode"));
                    }
                    if (!tempJsonObject.isNull("stockcode")) {
                        data.setStockCode(tempJsonObject.getString("stockcode"));
                    }
                    if (!tempJsonObject.isNull("stockname")) {
                        data.setStockName(tempJsonObject.getString("stockname"));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setStockMarket(tempJsonObject.getString("market"));
                    }
                    if (!tempJsonObject.isNull("nowv")) {
                        data.setNewPrice(tempJsonObject.getString("nowv"));
                    }
                    if (!tempJsonObject.isNull("updownrate")) {
                        data.setChangeRate(tempJsonObject.getString("updownrate"));
                    }
                    rankingDataList.add(data);
                }
            }
            if (!jsonObject.isNull("sgtlist")) {
                jsonArray = jsonObject.getJSONArray("sgtlist");
                rankingDataList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnerCode(tempJsonObject.getString("innercode"));
                    }
                    if (!tempJsonObject.isNull("stockcode")) {
                        data.setStockCode(tempJsonObject.getString("stockcode"));
                    }
                    if (!tempJsonObject.isNull("stockname")) {
                        data.setStockName(tempJsonObject.getString("stockname"));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setStockMarket(tempJsonObject.getString("market"));
                    }
                    if (!tempJsonObject.isNull("nowv")) {
                        data.setNewPrice(tempJsonObject.getString("nowv"));
                    }
                    if (!tempJsonObject.isNull("updownrate")) {
                        data.setChangeRate(tempJsonObject.getString("updownrate"));
                    }
                    rankingDataList.add(data);
                }
            }
            // ggtlist rows use the same keys as hgtlist and sgtlist, so the three blocks differ
            // only in which array they read.
            if (!jsonObject.isNull("ggtlist")) {
                jsonArray = jsonObject.getJSONArray("ggtlist");
                rankingDataList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnerCode(tempJsonObject.getString("innercode"));
                    }
                    if (!tempJsonObject.isNull("stockcode")) {
                        data.setStockCode(tempJsonObject.getString("stockcode"));
                    }
                    if (!tempJsonObject.isNull("stockname")) {
                        data.setStockName(tempJsonObject.getString("stockname"));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setStockMarket(tempJsonObject.getString("market"));
                    }
                    if (!tempJsonObject.isNull("nowv")) {
                        data.setNewPrice(tempJsonObject.getString("nowv"));
                    }
                    if (!tempJsonObject.isNull("updownrate")) {
                        data.setChangeRate(tempJsonObject.getString("updownrate"));
                    }
                    rankingDataList.add(data);
                }
            }
            // AH rows map the A-share price and rate into newPrice and changeRate and keep the
            // H-share values and premium in their own fields.
            if (!jsonObject.isNull("ahlist")) {
                jsonArray = jsonObject.getJSONArray("ahlist");
                rankingDataList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    if (!tempJsonObject.isNull("innercode")) {
                        data.setInnerCode(tempJsonObject.getString("innercode"));
                    }
                    if (!tempJsonObject.isNull("stockname")) {
                        data.setStockName(tempJsonObject.getString("stockname"));
                    }
                    if (!tempJsonObject.isNull("stockcode")) {
                        data.setStockCode(tempJsonObject.getString("stockcode"));
                    }
                    if (!tempJsonObject.isNull("market")) {
                        data.setStockMarket(tempJsonObject.getString("market"));
                    }
                    if (!tempJsonObject.isNull("anowv")) {
                        data.setNewPrice(tempJsonObject.getString("anowv"));
                    }
                    if (!tempJsonObject.isNull("hnowv")) {
                        data.setHnowv(tempJsonObject.getString("hnowv"));
                    }
                    if (!tempJsonObject.isNull("aupdownrate")) {
                        data.setChangeRate(tempJsonObject.getString("aupdownrate"));
                    }
                    if (!tempJsonObject.isNull("hupdownrate")) {
                        data.setHupdownrate(tempJsonObject.getString("hupdownrate"));
                    }
                    if (!tempJsonObject.isNull("premiumpx")) {
                        data.setPremiumpx(tempJsonObject.getString("premiumpx"));
                    }
                    rankingDataList.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return rankingDataList;
    }


    /**
     * 解析指数与榜单数据
     */
    public static Map<String, List<StockDataContext>> parseTopListData(int requestID, String resultStr) {
        // Returns null for empty input; otherwise a map with zsData and listData, or an empty map
        // when a required key is missing, because both puts run at the end.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        Map<String, List<StockDataContext>> maps = new HashMap<String, List<StockDataContext>>();

        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            // openstatus, indexinfo and toplists must all exist, or the method throws
            // JSONException and returns the empty map.
            String openstatus = jsonObject.getString("openstatus");
            JSONArray indexinfoArray = jsonObject.getJSONArray("indexinfo");
            JSONArray toplistsArray = jsonObject.getJSONArray("toplists");
            List<StockDataContext> zsDataList = new ArrayList<StockDataContext>();
            List<StockDataContext> listDataList = new ArrayList<StockDataContext>();
            for (int i = 0; i < indexinfoArray.length(); i++) {
                JSONObject tempJsonObject = indexinfoArray.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                // Index rows take the response-wide openstatus; every index field is read
                // unguarded.
                data.setOpenStatus(openstatus);
                data.setInnerCode(tempJsonObject.getString("innercode"));
                data.setStockName(tempJsonObject.getString("indexname"));
                data.setStockCode(tempJsonObject.getString("stockcode"));
                data.setStockMarket(tempJsonObject.getString("market"));
                data.setNewPrice(tempJsonObject.getString("nowv"));
                data.setRiseFall(tempJsonObject.getString("updown"));
                data.setChangeRate(tempJsonObject.getString("updownrate"));
                zsDataList.add(data);
            }

            // Each element of toplists is a group whose rows sit in toplist; groups without
            // toplist are skipped and the rest are flattened into listData.
            for (int i = 0; i < toplistsArray.length(); i++) {
                JSONObject topListObj = toplistsArray.getJSONObject(i);
                if (!topListObj.isNull("toplist")) {
                    JSONArray tempJsonArray = topListObj.getJSONArray("toplist");
                    List<StockDataContext> dataList = new ArrayList<StockDataContext>();

                    for (int j = 0; j < tempJsonArray.length(); j++) {

                        StockDataContext data = new StockDataContext();
                        JSONObject tempJsonObject = tempJsonArray.getJSONObject(j);
                        // On a group's first row listname is required and becomes itemTitle, and
                        // the group's market is set; a row-level market read below overwrites that
                        // market when the row has one.
                        if (j == 0) {
                            data.setItemTitle(topListObj.getString("listname"));
                            if (!topListObj.isNull("market")) {
                                data.setStockMarket(topListObj.getString("market"));
                            }
                        }
                        // sorttype, isggt, iszb and type from the group are copied onto every row.
                        // parseInt throws NumberFormatException on non-integer text, which the
                        // JSONException handler does not catch, so it reaches the caller.
                        if (!topListObj.isNull("sorttype")) {
                            data.setSorttype(Integer.parseInt(topListObj.getString("sorttype")));
                        }
                        if (!topListObj.isNull("isggt")) {
                            data.setIsggt(Integer.parseInt(topListObj.getString("isggt")));
                        }
                        if (!topListObj.isNull("iszb")) {
                            data.setIszb(Integer.parseInt(topListObj.getString("iszb")));
                        }
                        if (!topListObj.isNull("type")) {
                            data.setType((topListObj.getString("type")));
                        }
                        if (!tempJsonObject.isNull("openstatus")) {
                            data.setOpenStatus(tempJsonObject.getString("openstatus"));
                        }
                        if (!tempJsonObject.isNull("innercode")) {
                            data.setInnerCode(tempJsonObject.getString("innercode"));
                        }
                        if (!tempJsonObject.isNull("stockcode")) {
                            data.setStockCode(tempJsonObject.getString("stockcode"));
                        }
                        if (!tempJsonObject.isNull("market")) {
                            data.setStockMarket(tempJsonObject.getString("market"));
                        }
                        if (!tempJsonObject.isNull("stockname")) {
                            data.setStockName(tempJsonObject.getString("stockname"));
                        }
                        if (!tempJsonObject.isNull("nowv")) {
                            data.setNewPrice(tempJsonObject.getString("nowv"));
                        }
                        if (!tempJsonObject.isNull("updown")) {
                            data.setRiseFall(tempJsonObject.getString("updown"));
                        }
                        if (!tempJsonObject.isNull("updownrate")) {
                            data.setChangeRate(tempJsonObject.getString("updownrate"));
                        }
                        if (!tempJsonObject.isNull("turnoverrate")) {
                            data.setTurnoverRate(tempJsonObject.getString("turnoverrate"));
                        }
                        if (!tempJsonObject.isNull("litotalvolumetrade")) {
                            data.setLiTotalVolumeTrade(tempJsonObject.getString("litotalvolumetrade"));
                        }
                        if (!tempJsonObject.isNull("litotalvaluetrade")) {
                            data.setLiTotalValueTrade(tempJsonObject.getString("litotalvaluetrade"));
                        }
                        if (!tempJsonObject.isNull("qratio")) {
                            data.setqRatio(tempJsonObject.getString("qratio"));
                        }
                        if (!tempJsonObject.isNull("raiserate")) {
                            data.setRaiseRate(tempJsonObject.getString("raiserate"));
                        }
                        if (!tempJsonObject.isNull("amplitude")) {
                            data.setAmplitude(tempJsonObject.getString("amplitude"));
                        }
                        if (!tempJsonObject.isNull("preclose")) {
                            data.setPreClose(tempJsonObject.getString("preclose"));
                        }
                        // As in parseRankingSection, anowv and aupdownrate override nowv and
                        // updownrate because they are checked later.
                        if (!tempJsonObject.isNull("anowv")) {
                            data.setNewPrice(tempJsonObject.getString("anowv"));
                        }
                        if (!tempJsonObject.isNull("hnowv")) {
                            data.setHnowv(tempJsonObject.getString("hnowv"));
                        }
                        if (!tempJsonObject.isNull("aupdownrate")) {
                            data.setChangeRate(tempJsonObject.getString("aupdownrate"));
                        }
                        if (!tempJsonObject.isNull("hupdownrate")) {
                            data.setHupdownrate(tempJsonObject.getString("hupdownrate"));
                        }
                        if (!tempJsonObject.isNull("premiumpx")) {
                            data.setPremiumpx(tempJsonObject.getString("premiumpx"));
                        }
                        dataList.add(data);
                    }
                    // The per-group list is merged into the flat list only after all its rows
                    // parse, but an error still leaves earlier groups in listData unused, since
                    // the map puts are skipped.
                    listDataList.addAll(dataList);
                }
            }

            maps.put("zsData", zsDataList);
            maps.put("listData", listDataList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maps;
    }


    /**
     * 解析指数与 lists 分组数据
     */
    public static Map<String, List<StockDataContext>> parseListsData(int requestID, String resultStr) {
        // Same shape as parseTopListData but reads groups from lists, with title, type, market and
        // dir on each group and lists as the inner row array.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        Map<String, List<StockDataContext>> maps = new HashMap<String, List<StockDataContext>>();

        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            // openstatus, indexinfo and lists are required; a missing one leaves the returned map
            // empty.
            String openstatus = jsonObject.getString("openstatus");
            JSONArray indexinfoArray = jsonObject.getJSONArray("indexinfo");
            JSONArray listsArray = jsonObject.getJSONArray("lists");


            // updateTime is shared static state, written here before the rows are parsed, so it
            // changes even if row parsing later fails.
            if (!jsonObject.isNull("update")) {
                updateTime = jsonObject.getString("update");
            }

            List<StockDataContext> zsDataList = new ArrayList<StockDataContext>();
            List<StockDataContext> listDataList = new ArrayList<StockDataContext>();
            for (int i = 0; i < indexinfoArray.length(); i++) {
                JSONObject tempJsonObject = indexinfoArray.getJSONObject(i);
                StockDataContext zsData = new StockDataContext();
                zsData.setOpenStatus(openstatus);
                zsData.setInnerCode(tempJsonObject.getString("innercode"));
                zsData.setStockName(tempJsonObject.getString("indexname"));
                zsData.setStockCode(tempJsonObject.getString("stockcode"));
                zsData.setStockMarket(tempJsonObject.getString("market"));
                zsData.setNewPrice(tempJsonObject.getString("nowv"));
                zsData.setRiseFall(tempJsonObject.getString("updown"));
                zsData.setChangeRate(tempJsonObject.getString("updownrate"));
                zsDataList.add(zsData);
            }

            for (int i = 0; i < listsArray.length(); i++) {
                JSONObject tempTopListObj = listsArray.getJSONObject(i);
                if (!tempTopListObj.isNull("lists")) {
                    JSONArray tempJsonArray = tempTopListObj.getJSONArray("lists");
                    List<StockDataContext> dataList = new ArrayList<StockDataContext>();

                    for (int j = 0; j < tempJsonArray.length(); j++) {

                        StockDataContext listData = new StockDataContext();
                        JSONObject tempJsonObject = tempJsonArray.getJSONObject(j);
                        // Group values go only on the first row here, including dir as sorttype,
                        // unlike parseTopListData, which copies sorttype onto every row. A
                        // non-integer dir throws NumberFormatException, which is not caught here.
                        if (j == 0) {
                            listData.setItemTitle(tempTopListObj.getString("title"));
                            if (!tempTopListObj.isNull("type")) {
                                listData.setType(tempTopListObj.getString("type"));
                            }
                            if (!tempTopListObj.isNull("market")) {
                                listData.setStockMarket(tempTopListObj.getString("market"));
                            }
                            if (!tempTopListObj.isNull("dir")) {
                                listData.setSorttype(Integer.parseInt(tempTopListObj.getString("dir")));
                            }
                        }

                        if (!tempJsonObject.isNull("openstatus")) {
                            listData.setOpenStatus(tempJsonObject.getString("openstatus"));
                        }
                        if (!tempJsonObject.isNull("innercode")) {
                            listData.setInnerCode(tempJsonObject.getString("innercode"));
                        }
                        // The row's code comes from symbol rather than stockcode.
                        if (!tempJsonObject.isNull("symbol")) {
                            listData.setStockCode(tempJsonObject.getString("symbol"));
                        }
                        if (!tempJsonObject.isNull("market")) {
                            listData.setStockMarket(tempJsonObject.getString("market"));
                        }
                        if (!tempJsonObject.isNull("stockname")) {
                            listData.setStockName(tempJsonObject.getString("stockname"));
                        }
                        if (!tempJsonObject.isNull("nowv")) {
                            listData.setNewPrice(tempJsonObject.getString("nowv"));
                        }
                        if (!tempJsonObject.isNull("updown")) {
                            listData.setRiseFall(tempJsonObject.getString("updown"));
                        }
                        if (!tempJsonObject.isNull("updownrate")) {
                            listData.setChangeRate(tempJsonObject.getString("updownrate"));
                        }
                        if (!tempJsonObject.isNull("turnoverrate")) {
                            listData.setTurnoverRate(tempJsonObject.getString("turnoverrate"));
                        }
                        if (!tempJsonObject.isNull("litotalvolumetrade")) {
                            listData.setLiTotalVolumeTrade(tempJsonObject.getString("litotalvolumetrade"));
                        }
                        if (!tempJsonObject.isNull("litotalvaluetrade")) {
                            listData.setLiTotalValueTrade(tempJsonObject.getString("litotalvaluetrade"));
                        }
                        if (!tempJsonObject.isNull("qratio")) {
                            listData.setqRatio(tempJsonObject.getString("qratio"));
                        }
                        if (!tempJsonObject.isNull("raiserate")) {
                            listData.setRaiseRate(tempJsonObject.getString("raiserate"));
                        }
                        if (!tempJsonObject.isNull("amplitude")) {
                            listData.setAmplitude(tempJsonObject.getString("amplitude"));
                        }
                        if (!tempJsonObject.isNull("preclose")) {
                            listData.setPreClose(tempJsonObject.getString("preclose"));
                        }

                        dataList.add(listData);
                    }
                    listDataList.addAll(dataList);
                }
            }


            // Both lists are put only when everything parsed; a JSONException returns the map
            // without them.
            maps.put("zsData", zsDataList);
            maps.put("listData", listDataList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maps;
    }


    /**
     * 解析dataGroups
     */
    public static Map<String, List<StockDataContext>> parseDataGroups(int requestID, String resultStr) {
        // Returns null for empty input; otherwise a map that holds zsData and listData when
        // parsing succeeds and is empty when it fails, since the puts come last.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        Map<String, List<StockDataContext>> maps = new HashMap<String, List<StockDataContext>>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            List<StockDataContext> zsData = new ArrayList<StockDataContext>();
            List<StockDataContext> listData = new ArrayList<StockDataContext>();
            // indexinfo is optional here, and index rows take their name from stockname rather
            // than indexname.
            if (!jsonObject.isNull("indexinfo")) {
                JSONArray indexinfoArray = jsonObject.getJSONArray("indexinfo");
                for (int i = 0; i < indexinfoArray.length(); i++) {

                    JSONObject tempJsonObject = indexinfoArray.getJSONObject(i);
                    StockDataContext data = new StockDataContext();
                    // openstatus is read from the top-level object on every index row rather than
                    // once.
                    if (!jsonObject.isNull("openstatus")) {
                        data.setOpenStatus(jsonObject.getString("openstatus"));
                    }
                    data.setInnerCode(tempJsonObject.getString("innercode"));
                    data.setStockName(tempJsonObject.getString("stockname"));
                    data.setStockCode(tempJsonObject.getString("stockcode"));
                    data.setStockMarket(tempJsonObject.getString("market"));
                    data.setNewPrice(tempJsonObject.getString("nowv"));
                    data.setRiseFall(tempJsonObject.getString("updown"));
                    data.setChangeRate(tempJsonObject.getString("updownrate"));
                    zsData.add(data);
                }
            }


            if (!jsonObject.isNull("data")) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    // Every group in data must have a list array; a group without one throws and
                    // the map comes back empty.
                    JSONArray listArray = dataObj.getJSONArray("list");

                    List<StockDataContext> data = new ArrayList<StockDataContext>();

                    for (int j = 0; j < listArray.length(); j++) {
                        JSONObject listObj = listArray.getJSONObject(j);
                        StockDataContext itemData = new StockDataContext();

                        // The group's stockname becomes itemTitle and its dir is parsed onto the
                        // first row only, marking where each group starts in the flat list.
                        if (j == 0) {
                            if (!dataObj.isNull("stockname")) {
                                itemData.setItemTitle(dataObj.getString("stockname"));
                            }
                            if (!dataObj.isNull("dir")) {
                                itemData.setDir(Integer.parseInt(dataObj.getString("dir")));
                            }
                        }

                        // stocktype, sorttype and showname are copied onto every row, so each row
                        // knows which key to display. Non-integer text makes parseInt throw
                        // NumberFormatException, which passes through this method's handler.
                        if (!dataObj.isNull("stocktype")) {
                            itemData.setStocktype(Integer.parseInt(dataObj.getString("stocktype")));
                        }

                        if (!dataObj.isNull("sorttype")) {
                            itemData.setSorttype(Integer.parseInt(dataObj.getString("sorttype")));
                        }

                        if (!dataObj.isNull("showname")) {
                            itemData.setShowName(dataObj.getString("showname"));
                        }

                        // All fifteen row fields are required; a row lacking, for example,
                        // amplitude aborts the whole parse.
                        itemData.setOpenStatus(listObj.getString("openstatus"));
                        itemData.setInnerCode(listObj.getString("innercode"));
                        itemData.setStockCode(listObj.getString("stockcode"));
                        itemData.setStockMarket(listObj.getString("market"));
                        itemData.setStockName(listObj.getString("stockname"));
                        itemData.setNewPrice(listObj.getString("nowv"));
                        itemData.setRiseFall(listObj.getString("updown"));
                        itemData.setChangeRate(listObj.getString("updownrate"));
                        itemData.setTurnoverRate(listObj.getString("turnoverrate"));
                        itemData.setLiTotalVolumeTrade(listObj.getString("litotalvolumetrade"));
                        itemData.setLiTotalValueTrade(listObj.getString("litotalvaluetrade"));
                        itemData.setqRatio(listObj.getString("qratio"));
                        itemData.setRaiseRate(listObj.getString("raiserate"));
                        itemData.setAmplitude(listObj.getString("amplitude"));
                        itemData.setPreClose(listObj.getString("preclose"));

                        // 按 showname 指定的字段取展示值
                        if (!listObj.isNull(itemData.getShowName())) {
                            itemData.setShowData(listObj.getString(itemData.getShowName()));
                        }
                        // Rows are added in order, then the group's rows are appended to the flat
                        // list.
                        data.add(itemData);
                    }
                    listData.addAll(data);
                }
            }

            maps.put("zsData", zsData);
            maps.put("listData", listData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maps;
    }


    /**
     * Has no empty-input check; it always returns a list, holding the rows parsed before any
     * JSONException.
     */
    public static List<StockDataContext> parseStockPageList(int requestID, String resultStr) {
        List<StockDataContext> list = new ArrayList<StockDataContext>();
        try {
            JSONObject j = new JSONObject(resultStr);
            JSONArray array = j.getJSONArray("list");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject json = array.getJSONObject(i);
                StockDataContext listData = new StockDataContext();
                // Only stockcode is optional; every other row key is required, so one incomplete
                // row ends the loop and drops it and the rows after it.
                listData.setOpenStatus(json.getString("openstatus"));
                listData.setInnerCode(json.getString("innercode"));
                if (!json.isNull("stockcode")) {
                    listData.setStockCode(json.getString("stockcode"));
                }
                listData.setStockMarket(json.getString("market"));
                listData.setStockName(json.getString("stockname"));
                listData.setNewPrice(json.getString("nowv"));
                listData.setRiseFall(json.getString("updown"));
                listData.setChangeRate(json.getString("updownrate"));
                listData.setTurnoverRate(json.getString("turnoverrate"));
                listData.setLiTotalVolumeTrade(json.getString("litotalvolumetrade"));
                listData.setLiTotalValueTrade(json.getString("litotalvaluetrade"));
                listData.setqRatio(json.getString("qratio"));
                listData.setRaiseRate(json.getString("raiserate"));
                listData.setAmplitude(json.getString("amplitude"));
                listData.setPreClose(json.getString("preclose"));
                list.add(listData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 解析 brief 与 data 两组标题/数值列表
     */
    public static List<WarrantsBrief> parseWarrantsBrief(int requestID, String resultStr) {

        // Returns null for empty input; brief rows come first and data rows follow in one list.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<WarrantsBrief> resultList = new ArrayList<WarrantsBrief>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            // Both brief and data are optional objects, each with a title and a list of
            // title/value rows.
            if (!jsonObject.isNull("brief")) {
                JSONObject briefObject = jsonObject.getJSONObject("brief");
                JSONArray briefList = briefObject.getJSONArray("list");
                for (int i = 0; i < briefList.length(); i++) {
                    WarrantsBrief warrantsBrief = new WarrantsBrief();
                    // The section title goes to itemName on the section's first row only; with 2
                    // brief rows and 3 data rows the list has 5 entries and itemName is set at
                    // indices 0 and 2.
                    if (i == 0) {
                        warrantsBrief.setItemName(briefObject.getString("title"));
                    }
                    // Each row's title becomes the entry's name and its value the entry's value;
                    // both keys are required.
                    warrantsBrief.setName(briefList.getJSONObject(i).getString("title"));
                    warrantsBrief.setValue(briefList.getJSONObject(i).getString("value"));
                    resultList.add(warrantsBrief);
                }
            }

            // If brief parsed but data then fails, the brief entries are still returned.
            if (!jsonObject.isNull("data")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray datalist = dataObject.getJSONArray("list");
                for (int i = 0; i < datalist.length(); i++) {
                    WarrantsBrief warrantsBrief = new WarrantsBrief();
                    if (i == 0) {
                        warrantsBrief.setItemName(dataObject.getString("title"));
                    }
                    warrantsBrief.setName(datalist.getJSONObject(i).getString("title"));
                    warrantsBrief.setValue(datalist.getJSONObject(i).getString("value"));
                    resultList.add(warrantsBrief);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultList;
    }

    public static List<StockDataContext> parseStockDataList(int requestID, String resultStr) {
        // Returns null both for empty input and for a response without data, so callers must
        // handle null as well as an empty list.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<StockDataContext> list = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (jsonObject.isNull("data")) {
                return null;
            }
            // Every row key is optional, so each array element yields one entry; price comes from
            // nowpx.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                StockDataContext data = new StockDataContext();
                if (!tempJsonObject.isNull("stockcode")) {
                    data.setStockCode(tempJsonObject.getString("stockcode"));
                }
                if (!tempJsonObject.isNull("stockname")) {
                    data.setStockName(tempJsonObject.getString("stockname"));
                }
                if (!tempJsonObject.isNull("nowpx")) {
                    data.setNewPrice(tempJsonObject.getString("nowpx"));
                }
                if (!tempJsonObject.isNull("updownrate")) {
                    data.setChangeRate(tempJsonObject.getString("updownrate"));
                }
                if (!tempJsonObject.isNull("litotalvolumetrade")) {
                    data.setLiTotalVolumeTrade(tempJsonObject.getString("litotalvolumetrade"));
                }
                if (!tempJsonObject.isNull("litotalvaluetrade")) {
                    data.setLiTotalValueTrade(tempJsonObject.getString("litotalvaluetrade"));
                }
                // date and delay are kept per row rather than per response.
                if (!tempJsonObject.isNull("date")) {
                    data.setDate(tempJsonObject.getString("date"));
                }
                if (!tempJsonObject.isNull("market")) {
                    data.setStockMarket(tempJsonObject.getString("market"));
                }
                if (!tempJsonObject.isNull("innercode")) {
                    data.setInnerCode(tempJsonObject.getString("innercode"));
                }
                if (!tempJsonObject.isNull("delay")) {
                    data.setDelay(tempJsonObject.getString("delay"));
                }
                list.add(data);
            }

        } catch (JSONException e) {
            // A JSONException returns the rows parsed so far.
            e.printStackTrace();
        }
        return list;
    }


}

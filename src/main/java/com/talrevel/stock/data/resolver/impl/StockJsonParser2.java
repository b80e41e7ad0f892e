/*
 * Parses stock-related JSON responses into entities: new-stock info and calendars, HK tips, plain,
 * recommended and ranked stock lists, and a comma-separated code list that is passed to
 * MyStockManager. Most methods return null on empty input or on an exception. parseNewStockInfo
 * and parseNewStockCalendar instead return the object filled up to the point of failure.
 * parseStockList and parseRankedStocks also copy header values into public static fields, so those
 * fields reflect the most recent response that carried them. parseRankedStocks and
 * parseRecommendList share fillStockContext, and parseRankedStocks additionally groups the parsed
 * stocks into caller-supplied SparseArrays.
 */
package com.talrevel.stock.data.resolver.impl;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.NewStockCalendar;
import com.talrevel.stock.data.entity.NewStockData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockJsonParser2 {


    /**
     * Written by parseStockList and parseRankedStocks only when the response has "update". A
     * response without it leaves the previous value in place.
     */
    public static String updateTime;
    /**
     * Follows the same rule as updateTime, set from "hint" by the same two parsers and kept when
     * the key is absent.
     */
    public static String hint;
    /**
     * Set only by parseRankedStocks, from "hurl", and otherwise keeps its last value.
     */
    public static String hintUrl;


    /**
     * Fills up to three optional header fields. If the string is not valid JSON, the exception is
     * swallowed and an empty NewStockData is returned, never null.
     */
    public static NewStockData parseNewStockInfo(String resultStr) {
        if (CommonUtils.isEmpty(resultStr))
            return null;
        NewStockData newStockData = new NewStockData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("stocknum")) {
                newStockData.setStockNum(jsonObject.getInt("stocknum"));

            }
            if (!jsonObject.isNull("stocknumtext")) {
                newStockData.setStockNumText(jsonObject.getString("stocknumtext"));

            }
            if (!jsonObject.isNull("warmtips")) {
                newStockData.setWarmtips(jsonObject.getString("warmtips"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newStockData;
    }

    /**
     * Appends one NewStockCalendar per array element, each tagged with the group's type. Only the
     * element at index 0 carries the group title, so a reader of the flattened list can treat a
     * non-null first title as the start of a group. An empty array adds nothing, so that group's
     * title is not kept anywhere.
     */
    private static void parseCalendarArray(JSONArray jsonArray, List<NewStockCalendar> newStockCalendars, String title, int type) {
        for (int num = 0; num < jsonArray.length(); num++) {
            NewStockCalendar newStockCalendar = new NewStockCalendar();
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(num);
                newStockCalendar.setType(type);
                //传入第一个Title
                if (num == 0) {
                    newStockCalendar.setFirstTitle(title);
                }
                if (!jsonObject.isNull("purchasecode")) {
                    newStockCalendar.setPurchasecode(jsonObject.getString("purchasecode"));
                }
                if (!jsonObject.isNull("secuabbr")) {
                    newStockCalendar.setSecuabbr(jsonObject.getString("secuabbr"));
                }
                if (!jsonObject.isNull("issuingpx")) {
                    newStockCalendar.setIssuingpx(jsonObject.getString("issuingpx"));
                }
                if (!jsonObject.isNull("issuingpe")) {
                    newStockCalendar.setIssuingpe(jsonObject.getString("issuingpe"));
                }
                if (!jsonObject.isNull("lotpubdate")) {
                    newStockCalendar.setLotpubdate(jsonObject.getString("lotpubdate"));
                }
                if (!jsonObject.isNull("stockcode")) {
                    newStockCalendar.setStockcode(jsonObject.getString("stockcode"));
                }
                if (!jsonObject.isNull("listingdate")) {
                    newStockCalendar.setListingdate(jsonObject.getString("listingdate"));
                }
                if (!jsonObject.isNull("innercode")) {
                    newStockCalendar.setInnercode(jsonObject.getString("innercode"));
                }
                if (!jsonObject.isNull("detailmarket")) {
                    newStockCalendar.setDetailmarket(jsonObject.getString("detailmarket"));
                }
                if (!jsonObject.isNull("lotrate")) {
                    newStockCalendar.setLotrate(jsonObject.getString("lotrate"));
                }
                if (!jsonObject.isNull("purchasedate")) {
                    newStockCalendar.setPurchasedate(jsonObject.getString("purchasedate"));
                }
                if (!jsonObject.isNull("purchaselimit")) {
                    newStockCalendar.setPurchaselimit(jsonObject.getString("purchaselimit"));
                }
                if (!jsonObject.isNull("market")) {
                    newStockCalendar.setMarket(jsonObject.getString("market"));
                }
                if (!jsonObject.isNull("htmarket")) {
                    newStockCalendar.setHtmarket(jsonObject.getString("htmarket"));
                }

                // Added only after every field has been read. A JSONException skips just this
                // element, and the loop continues with the next one.
                newStockCalendars.add(newStockCalendar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects "list" to hold a single comma-separated string of codes and records each code
     * through MyStockManager.recordStockCode with 0. String.split drops trailing empty entries, so
     * "600000,000001," records two codes. If "list" is missing, the exception is caught and
     * nothing is recorded.
     */
    public static void addSelfStocks(int requestID, String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String[] codeLists = jsonObject.getString("list").split(",");
            for (int i = 0; i < codeLists.length; i++) {
                MyStockManager.recordStockCode(codeLists[i], 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses the same contract as the Gson parsers for notes: null on empty input or on a Gson
     * exception, otherwise the mapped HKTIPS.
     */
    public static HKTIPS parseHkTips(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(resultStr, HKTIPS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the new-stock fields in the required "data" array onto StockDataContext. purchasecode
     * becomes the stock code, secuabbr the name, htmarket the market, issuingpx the price,
     * issuingpe the PE ratio, and lotpubdate the date. A missing "data" key or any failing element
     * makes the method return null, not a partial list.
     */
    public static List<StockDataContext> parseStockDataList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<StockDataContext> stocksList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJson = jsonArray.getJSONObject(i);
                StockDataContext sdc = new StockDataContext();
                if (!tempJson.isNull("purchasecode")) {
                    sdc.setStockCode(tempJson.getString("purchasecode"));
                }
                if (!tempJson.isNull("secuabbr")) {
                    sdc.setStockName(tempJson.getString("secuabbr"));
                }
                if (!tempJson.isNull("htmarket")) {
                    sdc.setStockMarket(tempJson.getString("htmarket"));
                }
                if (!tempJson.isNull("issuingpx")) {
                    sdc.setNewPrice(tempJson.getString("issuingpx"));
                }
                if (!tempJson.isNull("issuingpe")) {
                    sdc.setPeRatio(tempJson.getString("issuingpe"));
                }
                if (!tempJson.isNull("lotpubdate")) {
                    sdc.setDate(tempJson.getString("lotpubdate"));
                }
                if (!tempJson.isNull("innercode")) {
                    sdc.setInnerCode(tempJson.getString("innercode"));
                }
                if (!tempJson.isNull("detailmarket")) {
                    sdc.setDetailMarket(tempJson.getString("detailmarket"));
                }
                if (!tempJson.isNull("tradingcode")) {
                    sdc.setTradingCode(tempJson.getString("tradingcode"));
                }

                stocksList.add(sdc);
            }
            return stocksList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads five titled groups, where "dataN" is the title and "dataNlist" is the array for N from
     * 0 to 4. These are flattened into one list in group order, with each item's type equal to N.
     * For example, if data0list has 2 items, data1list is empty and data2list has 1, the result
     * has 3 items with types 0, 0 and 2, and first titles on items 0 and 2.
     */
    public static List<NewStockCalendar> parseNewStockCalendars(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<NewStockCalendar> newStockCalendars = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // A title stays null when its "dataN" key is absent or JSON null, and that null is
            // then passed on as the group's first title.
            String title0 = null;
            String title1 = null;
            String title2 = null;
            String title3 = null;
            String title4 = null;

            if (!jsonObject.isNull("data0")) {
                title0 = jsonObject.getString("data0");
            }
            if (!jsonObject.isNull("data1")) {
                title1 = jsonObject.getString("data1");

            }
            if (!jsonObject.isNull("data2")) {
                title2 = jsonObject.getString("data2");

            }
            if (!jsonObject.isNull("data3")) {
                title3 = jsonObject.getString("data3");

            }
            if (!jsonObject.isNull("data4")) {
                title4 = jsonObject.getString("data4");

            }

            // Unlike the titles, all five arrays are required: if any one is missing, getJSONArray
            // throws before parsing starts and the method returns null.
            JSONArray jsonArray0 = jsonObject.getJSONArray("data0list");
            JSONArray jsonArray1 = jsonObject.getJSONArray("data1list");
            JSONArray jsonArray2 = jsonObject.getJSONArray("data2list");
            JSONArray jsonArray3 = jsonObject.getJSONArray("data3list");
            JSONArray jsonArray4 = jsonObject.getJSONArray("data4list");
            //遍历5个数组
            parseCalendarArray(jsonArray0, newStockCalendars, title0, 0);
            parseCalendarArray(jsonArray1, newStockCalendars, title1, 1);
            parseCalendarArray(jsonArray2, newStockCalendars, title2, 2);
            parseCalendarArray(jsonArray3, newStockCalendars, title3, 3);
            parseCalendarArray(jsonArray4, newStockCalendars, title4, 4);

            // Items keep their array order within each group, and the groups follow each other
            // from 0 to 4.
            return newStockCalendars;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses one detail object rather than a list element. It reads keys that the calendar lists
     * do not use here, such as "issuingprice", "tradingcode", "lotnum" and the issuing amounts. An
     * invalid JSON string still returns an empty NewStockCalendar, not null.
     */
    public static NewStockCalendar parseNewStockCalendar(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        NewStockCalendar newStockCalendar = new NewStockCalendar();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            if (!jsonObject.isNull("secuabbr")) {
                newStockCalendar.setSecuabbr(jsonObject.getString("secuabbr"));
            }
            if (!jsonObject.isNull("tradingcode")) {
                newStockCalendar.setTradingcode(jsonObject.getString("tradingcode"));
            }
            if (!jsonObject.isNull("purchasecode")) {
                newStockCalendar.setPurchasecode(jsonObject.getString("purchasecode"));
            }
            if (!jsonObject.isNull("purchasedate")) {
                newStockCalendar.setPurchasedate(jsonObject.getString("purchasedate"));
            }
            if (!jsonObject.isNull("lotpubdate")) {
                newStockCalendar.setLotpubdate(jsonObject.getString("lotpubdate"));
            }
            if (!jsonObject.isNull("lotrate")) {
                newStockCalendar.setLotrate(jsonObject.getString("lotrate"));
            }
            if (!jsonObject.isNull("lotnum")) {
                newStockCalendar.setLotnum(jsonObject.getString("lotnum"));
            }
            if (!jsonObject.isNull("listingdate")) {
                newStockCalendar.setListingdate(jsonObject.getString("listingdate"));
            }
            if (!jsonObject.isNull("issuingprice")) {
                newStockCalendar.setIssuingprice(jsonObject.getString("issuingprice"));
            }
            if (!jsonObject.isNull("issuingpe")) {
                newStockCalendar.setIssuingpe(jsonObject.getString("issuingpe"));
            }
            if (!jsonObject.isNull("issuingamount")) {
                newStockCalendar.setIssuingamount(jsonObject.getString("issuingamount"));
            }
            if (!jsonObject.isNull("onlineissuingamount")) {
                newStockCalendar.setOnlineissuingamount(jsonObject.getString("onlineissuingamount"));
            }
            if (!jsonObject.isNull("purchaselimit")) {
                newStockCalendar.setPurchaselimit(jsonObject.getString("purchaselimit"));
            }

            if (!jsonObject.isNull("valuelimit")) {
                newStockCalendar.setValuelimit(jsonObject.getString("valuelimit"));
            }
            if (!jsonObject.isNull("mainbusiness")) {
                newStockCalendar.setMainbusiness(jsonObject.getString("mainbusiness"));
            }
            if (!jsonObject.isNull("innercode")) {
                newStockCalendar.setInnercode(jsonObject.getString("innercode"));
            }
            if (!jsonObject.isNull("detailmarket")) {
                newStockCalendar.setDetailmarket(jsonObject.getString("detailmarket"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newStockCalendar;
    }

    /**
     * 把recommends数组解析成list<stockDataContext>
     *
     * @param resultStr
     * @return
     */
    public static List<StockDataContext> parseRecommendList(String resultStr) {
        // A response without "recommends" gives an empty list. Each element is filled through
        // fillStockContext, and any failing element makes the whole method return null.
        if (CommonUtils.isEmpty(resultStr))
            return null;

        List<StockDataContext> stocksList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            if (!jsonObject.isNull("recommends")) {
                JSONArray jsonArray = jsonObject.getJSONArray("recommends");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJson = jsonArray.getJSONObject(i);
                    StockDataContext sdc = new StockDataContext();
                    fillStockContext(tempJson, sdc);
                    stocksList.add(sdc);
                }
            }

            return stocksList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把Json解析成list<stockDataContext>
     *
     * @param requestID
     * @param resultStr
     * @return
     */
    public static List<StockDataContext> parseStockList(int requestID, String resultStr) {
        // The static updateTime and hint are overwritten before "list" is read. So even when
        // "list" is missing and null is returned, the header values from this response are already
        // stored.
        if (CommonUtils.isEmpty(resultStr))
            return null;
        List<StockDataContext> stocksList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("update")) {
                updateTime = jsonObject.getString("update");
            }
            if (!jsonObject.isNull("hint")) {
                hint = jsonObject.getString("hint");
            }

            JSONArray jsonArray2 = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject tempJson = jsonArray2.getJSONObject(i);
                StockDataContext sdc = new StockDataContext();
                // This inline mapping differs from fillStockContext. Here "suspend" goes to
                // setSuspend rather than setOpenStatus, and "cantrade" is read. "note", the "us"
                // fields and "rankmarket" are not read.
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
                if (!tempJson.isNull("fid")) {
                    sdc.setFid(tempJson.getString("fid"));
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
                    sdc.setChangeRateShow(tempJson.getString("updownrateshow"));
                }
                if (!tempJson.isNull("totalvalue")) {
                    sdc.setTotalValue(tempJson.getString("totalvalue"));
                }

                if (!tempJson.isNull("cantrade")) {
                    sdc.setCantrade(tempJson.getString("cantrade"));
                }
                if (!tempJson.isNull("suspend")) {
                    sdc.setSuspend(tempJson.getString("suspend"));
                }
                if (!tempJson.isNull("delay")) {
                    sdc.setDelay(tempJson.getString("delay"));
                }
                stocksList.add(sdc);
            }
            return stocksList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取排名版股票数据并解析成Objects
     * mediates 按市场类型分类
     * smartResult 按智能选股排名分类
     *
     * @param requestID
     * @param resultStr
     * @return
     */
    public static List<StockDataContext> parseRankedStocks(int requestID, String resultStr, SparseArray<List<StockDataContext>> mediates, SparseArray<List<StockDataContext>> smartResult) {
        // Returns every parsed stock in input order. It also fills mediates with per-market-type
        // groups and smartResult with per-rank groups taken from "autorank". smartResult must be
        // non-null whenever the response carries a non-empty "autorank" that matches any stock;
        // otherwise the put throws and the method returns null.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        // When mediates is null, the groups are built in a SparseArray local to this call, so the
        // caller receives only the returned list.
        if (mediates == null) {
            mediates = new SparseArray<>();
        }
        // Cleared so groups from an earlier response do not survive. smartResult is not cleared,
        // so ranks that do not match any stock this time keep their earlier entries.
        mediates.clear();

        List<StockDataContext> stocksList = new ArrayList<StockDataContext>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            // smartRanks[j] and marketMaps[j] are parallel: slot j holds the stocks whose
            // rankmarket equals smartRanks[j]. Both stay null when "autorank" is absent, JSON null
            // or an empty string.
            int[] smartRanks = null;

            List<StockDataContext>[] marketMaps = null;
            //确定smart数组大小
            if (!jsonObject.isNull("autorank") && !jsonObject.opt("autorank").equals("")) {
                JSONArray tempRankJsonArray = jsonObject.getJSONArray("autorank");
                smartRanks = new int[tempRankJsonArray.length()];
                marketMaps = new List[tempRankJsonArray.length()];
                for (int i = 0; i < tempRankJsonArray.length(); i++) {
                    // Each autorank entry must be a JSON string holding an integer. For example,
                    // ["3","7"] gives smartRanks {3, 7} and two empty lists. A bare number fails
                    // the String cast and aborts the whole parse with null.
                    smartRanks[i] = Integer.parseInt((String) tempRankJsonArray.get(i));
                    marketMaps[i] = new ArrayList<>();
                }
            }


            // These shared static fields are written only when the key is present.
            if (!jsonObject.isNull("update")) {
                updateTime = jsonObject.getString("update");
            }
            if (!jsonObject.isNull("hint")) {
                hint = jsonObject.getString("hint");
            }
            if (!jsonObject.isNull("hurl")) {
                hintUrl = jsonObject.getString("hurl");
            }
            List<StockDataContext> unlimlist = new ArrayList<StockDataContext>();
            List<StockDataContext> shanghailist = new ArrayList<StockDataContext>();
            List<StockDataContext> shenzhenlist = new ArrayList<StockDataContext>();
            List<StockDataContext> hklist = new ArrayList<StockDataContext>();
            List<StockDataContext> Alist = new ArrayList<StockDataContext>();
            List<StockDataContext> USlist = new ArrayList<StockDataContext>();

            if (!jsonObject.isNull("list")) {
                JSONArray jsonArray2 = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject tempJson = jsonArray2.getJSONObject(i);
                    StockDataContext sdc = new StockDataContext();
                    fillStockContext(tempJson, sdc);
                    stocksList.add(sdc);

                    // The integer market type chosen from the stock's market string picks the
                    // bucket. Types 0 to 5 are grouped under the same keys in mediates, and any
                    // other type is kept in stocksList but not grouped.
                    switch (MarketTypeUtil.getMarketType(sdc.getStockMarket())) {
                        case 0:
                            unlimlist.add(sdc);
                            break;
                        case 1:
                            shanghailist.add(sdc);
                            break;
                        case 2:
                            shenzhenlist.add(sdc);
                            break;
                        case 3:
                            hklist.add(sdc);
                            break;
                        case 4:
                            Alist.add(sdc);
                            break;
                        case 5:
                            USlist.add(sdc);
                            break;
                        default:
                            break;
                    }

                    //智能选股
                    if (smartRanks != null) {
                        // A stock is added to every slot whose rank equals its rankmarket, and
                        // smartResult maps that rank to the slot's list. For example, with
                        // autorank ["3","7"], a stock with rankmarket 7 joins marketMaps[1], and
                        // smartResult gets 7 mapped to that list. If a rank appears twice in
                        // autorank, the stock goes into both lists, and the later put wins for
                        // that key.
                        for (int j = 0; j < smartRanks.length; j++) {
                            if (sdc.getRankmarket() == smartRanks[j]) {
                                List<StockDataContext> mediateList = marketMaps[j];
                                mediateList.add(sdc);
                                smartResult.put(smartRanks[j], mediateList);
                            }
                        }
                    }
                }

                // Only non-empty groups are stored, so a missing key in mediates means no stock of
                // that market type was in the response.
                if (unlimlist.size() > 0) {
                    mediates.put(0, unlimlist);
                }
                if (shanghailist.size() > 0) {
                    mediates.put(1, shanghailist);
                }
                if (shenzhenlist.size() > 0) {
                    mediates.put(2, shenzhenlist);
                }
                if (hklist.size() > 0) {
                    mediates.put(3, hklist);
                }
                if (Alist.size() > 0) {
                    mediates.put(4, Alist);
                }
                if (USlist.size() > 0) {
                    mediates.put(5, USlist);
                }

            }

            return stocksList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    //通用解析stockdataconext

    private static void fillStockContext(JSONObject tempJson, StockDataContext sdc) throws Exception {
        if (!tempJson.isNull("innercode")) {
            sdc.setInnerCode(tempJson.getString("innercode"));
        }
        if (!tempJson.isNull("fid")) {
            sdc.setFid(tempJson.getString("fid"));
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
            sdc.setChangeRateShow(tempJson.getString("updownrateshow"));
        }
        if (!tempJson.isNull("totalvalue")) {
            sdc.setTotalValue(tempJson.getString("totalvalue"));
        }
        if (!tempJson.isNull("suspend")) {
            sdc.setOpenStatus(tempJson.getString("suspend"));
        }
        if (!tempJson.isNull("delay")) {
            sdc.setDelay(tempJson.getString("delay"));
        }
        if (!tempJson.isNull("note")) {
            sdc.setNote(tempJson.getString("note"));
        }
        if (!tempJson.isNull("uspqphshow")) {
            sdc.setUspqphshow(tempJson.getString("uspqphshow"));
        }
        if (!tempJson.isNull("uspx")) {
            sdc.setUspx(tempJson.getString("uspx"));
        }
        if (!tempJson.isNull("usupdownrate")) {
            sdc.setUsupdownrate(tempJson.getString("usupdownrate"));
        }
        if (!tempJson.isNull("rankmarket")) {
            // Read with getInt: a value that cannot be read as an int throws here, and the calling
            // parser then returns null.
            sdc.setRankmarket(tempJson.getInt("rankmarket"));
        }


    }
}

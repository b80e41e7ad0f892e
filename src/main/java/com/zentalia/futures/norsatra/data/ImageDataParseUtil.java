/*
 * Turns chart JSON into StockImageEntity objects made of StockImageElement points. parseKLImage
 * keeps one static entity and appends to it while the inner code and chart type stay the same; the
 * other parsers build a fresh entity on each call. Every parser walks its JSON array from last to
 * first when adding elements. parseRtImage and addLastElement pass each new point through
 * calcAverage before adding it, so running totals and averages build on the previous element. Each
 * parse method prints any exception it catches and returns the entity with whatever was filled in.
 */
package com.zentalia.futures.norsatra.data;

import android.text.TextUtils;

import com.norsatra.base.settings.QuoteFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图数据解析工具
 */

public class ImageDataParseUtil {

    /**
     * Key of the cached imageEntity; tempTimetype starts at -1, so the first call builds an entity
     * unless timeType is also -1.
     */
    private static int tempTimetype = -1;
    public static int tempInnerCode;
    /**
     * Shared across calls and handed back to callers, so every parseKLImage caller for the same
     * contract and chart type holds the same object.
     */
    private static StockImageEntity imageEntity;

    /***
     * 解析期货，股票
     * @param jsonStr 数据
     * @param innerCode 标记
     * @param timeType 图类型，eg：分时，分钟图，日、周、K线...
     */
    public static StockImageEntity parseKLImage(String jsonStr, int innerCode, int timeType) {


        // A change of contract or chart type drops the cached entity; otherwise new points are
        // added to the existing one.
        if (tempInnerCode != innerCode
                || tempTimetype != timeType) {
            imageEntity = null;
            imageEntity = new StockImageEntity(timeType);
            tempInnerCode = innerCode;
            tempTimetype = timeType;
        }

        try {
            JSONObject dataObj = new JSONObject(jsonStr);

            setQuoteInfo(dataObj, imageEntity);
            // Set after setQuoteInfo, so the fixed 240 replaces any capacity taken from scount.
            imageEntity.setDataCapacity(240);
            if (!dataObj.isNull("timeData") ) {
                JSONArray timesData = dataObj.getJSONArray("timeData");
                int len = timesData.length();
                // Sets the shared QuoteFormatter flag from this batch alone: 100 points against
                // capacity 240 set it true, and 240 or more set it false.
                if(len<imageEntity.capability()){
                    QuoteFormatter.enabled = true;
                }else{
                    QuoteFormatter.enabled = false;
                }
                for (int i = len - 1; i >= 0; i--) {
                    StockImageElement element = new StockImageElement();
                    JSONObject elementObj = timesData.getJSONObject(i);
                    if (!elementObj.isNull("timeStamp")) {
                        element.setTimes(elementObj.getString("timeStamp"));
                    }
                    if (!elementObj.isNull("highP")) {
                        element.setHigh(elementObj.getString("highP"));
                    }
                    if (!elementObj.isNull("openP")) {
                        element.setOpen(elementObj.getString("openP"));
                    }
                    if (!elementObj.isNull("lowP")) {
                        element.setLow(elementObj.getString("lowP"));
                    }
                    if (!elementObj.isNull("nowV")) {
                        element.setNow(elementObj.getString("nowV"));
                    }
                    if (!elementObj.isNull("curVolume")) {
                        // A non-numeric curVolume throws NumberFormatException; the catch below
                        // ends the loop, keeping the elements added so far and skipping sort and
                        // distinct.
                        element.setCurVol(Long.valueOf(elementObj.getString("curVolume")));
                    }
                    if (!elementObj.isNull("upDownRate")) {
                        element.setUpdownRate(elementObj.getString("upDownRate"));
                    }
                    if (!elementObj.isNull("upDown")) {
                        element.setUpdown(elementObj.getString("upDown"));
                    }
                    if (!elementObj.isNull("openInterest")) {
                        element.setOpenInterest(elementObj.getString("openInterest"));
                    }
                    if (!elementObj.isNull("settlementPrice")) {
                        element.setSettlementPrice(elementObj.getString("settlementPrice"));
                    }
                    if (!elementObj.isNull("longShortFlag")) {
                        element.setLongShortFlag(elementObj.getInt("longShortFlag"));
                    }

                    imageEntity.addElement(element);
                }

                // Runs after every batch over the whole cached entity, including points from
                // earlier calls.
                imageEntity.sort();

                imageEntity.distinct();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageEntity;
    }

    /**
     * 交易量排名解析 ,股票
     */
    public static StockImageEntity parseVarietyRankImage(String jsonStr, int timeType, String contractID) {
        // Fresh entity each call; optString fills missing keys with empty strings instead of
        // failing.
        StockImageEntity entity = new StockImageEntity(timeType);
        entity.setContractid(contractID);
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                StockImageElement element = new StockImageElement();
                JSONObject elementObj = jsonArray.getJSONObject(i);
                element.setBuyVol(elementObj.optString("bVolume"));
                element.setSellVol(elementObj.optString("sVolume"));
                element.setTimeStamp(elementObj.optString("timeStamp"));
                entity.addElement(element);
            }
            // Scount is the entry count, e.g. "3" for a three-element array, and the decimal
            // places are fixed at "0"; a JSONException skips both.
            entity.setScount(jsonArray.length() + "");
            entity.setPoint("0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 解析套保，期货
     *
     * @param jsonStr      数据
     * @param timeType     图类型，eg：分时，1，5，15，60分钟图...
     * @param contractID   合约ID
     * @param place         小数点
     */
    public static StockImageEntity parseHedgeImage(String jsonStr, int timeType, String contractID, String symbol, String scount,
                                                   String[] timeaxistext, int[] timeaxisindex, String place) {
        // Maps onePrice to the futures price, twoPrice to the spot price and priceDiff to the
        // basis. Axis labels, axis indexes and decimal places come from the caller, and an empty
        // scount becomes "0".
        StockImageEntity entity = new StockImageEntity(timeType);
        entity.setContractid(contractID);
        entity.setSymbol(symbol);
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                StockImageElement element = new StockImageElement();
                JSONObject elementObj = jsonArray.getJSONObject(i);
                element.setFutureNowV(elementObj.optString("onePrice"));
                element.setSpotNowV(elementObj.optString("twoPrice"));
                element.setTimeStamp(elementObj.optString("timeStamp"));
                element.setBasisNowV(elementObj.optString("priceDiff"));
                entity.addElement(element);
            }
            entity.setScount(TextUtils.isEmpty(scount) ? "0" : scount);
            entity.setTimesText(timeaxistext);
            entity.setTimesIndex(timeaxisindex);
            entity.setPoint(place);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 解析套保，期货
     *
     * @param jsonStr      数据
     * @param timeType     图类型，eg：分时，1，5，15，60分钟图...
     * @param contractID   合约ID
     * @param place         小数点
     */
    public static StockImageEntity parseIAImage(String jsonStr, int timeType, String contractID, String symbol, String scount,
                                                String[] timeaxistext, int[] timeaxisindex, String place) {
        // Same flow as parseHedgeImage, but reads futureNowV, spotNowV and basisNowV and also
        // stores nowV as the latest price.
        StockImageEntity entity = new StockImageEntity(timeType);
        entity.setContractid(contractID);
        entity.setSymbol(symbol);
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                StockImageElement element = new StockImageElement();
                JSONObject elementObj = jsonArray.getJSONObject(i);
                element.setFutureNowV(elementObj.optString("futureNowV"));
                element.setSpotNowV(elementObj.optString("spotNowV"));
                element.setTimeStamp(elementObj.optString("timeStamp"));
                element.setNowV(elementObj.optString("nowV"));
                element.setBasisNowV(elementObj.optString("basisNowV"));
                entity.addElement(element);
            }
            entity.setScount(TextUtils.isEmpty(scount) ? "0" : scount);
            entity.setTimesText(timeaxistext);
            entity.setTimesIndex(timeaxisindex);
            entity.setPoint(place);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 解析实时分时图
     */
    public static StockImageEntity parseRtImage(String jsonStr, int timeType) {
        // Fresh entity on each call, unlike parseKLImage, and no capacity is forced.
        StockImageEntity entity = new StockImageEntity(timeType);
        try {
            JSONObject dataObj = new JSONObject(jsonStr);

            setQuoteInfo(dataObj, entity);
            if (!dataObj.isNull("timeData")) {
                JSONArray timesData = dataObj.getJSONArray("timeData");
                for (int i = timesData.length() - 1; i >= 0; i--) {
                    StockImageElement element = new StockImageElement();
                    JSONObject elementObj = timesData.getJSONObject(i);
                    if (!elementObj.isNull("nowV")) {
                        element.setNow(elementObj.getString("nowV"));
                    }
                    if (!elementObj.isNull("timeStamp")) {
                        element.setTimes(elementObj.getString("timeStamp"));
                    }
                    if (!elementObj.isNull("curValue")) {
                        element.setCurValue(Long.valueOf(elementObj.getString("curValue")));
                    }
                    if (!elementObj.isNull("curVolume")) {
                        element.setCurVol(Long.valueOf(elementObj.getString("curVolume")));
                    }
                    if (!elementObj.isNull("upDownRate")) {
                        element.setUpdownRate(elementObj.getString("upDownRate"));
                    }
                    if (!elementObj.isNull("upDown")) {
                        element.setUpdown(elementObj.getString("upDown"));
                    }
                    if (!elementObj.isNull("openInterest")) {
                        element.setOpenInterest(elementObj.getString("openInterest"));
                    }

                    // Called before addElement, so entity.size() counts only earlier points and
                    // the totals chain from the last of them.
                    calcAverage(entity.size(), entity, element);
                    entity.addElement(element);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 是否可以插入相同数据 1分钟用
     *
     * @return true 重复数据
     */
    public static boolean isEqualLastElement(StockImageEntity entity, String curp, String curvolume, String lastTime) {
        // Builds a throwaway element to compare with the entity's last one; a non-numeric
        // curvolume makes Long.valueOf throw to the caller.
        StockImageElement lastElement = new StockImageElement();
        lastElement.setNow(curp);
        lastElement.setCurVol(Long.valueOf(curvolume));
        lastElement.setTimes(lastTime);
        if (entity.isEqualLastElement(lastElement)) {// 同一时刻的数据
            return true;
        }
        return false;
    }


    /**
     * 分时中插入数据
     */
    public static void addLastElement(StockImageEntity entity, String curp, String totalvolume, String totalV,
                                      String updownRate, String times) {
        StockImageElement element = new StockImageElement();
        element.setNow(curp);
        element.setCurValue(Long.valueOf(totalV));
        element.setCurVol(Long.valueOf(totalvolume));
        element.setUpdownRate(updownRate);
        element.setTimes(times);
        // Totals chain from the current last element before the new one is appended; a non-numeric
        // totalV or totalvolume throws NumberFormatException to the caller.
        calcAverage(entity.size(), entity, element);
        entity.addLastElement(element);
    }


    /**
     * Keeps running totals: the first point uses its own volume and value, and later points add
     * theirs to the previous element's totals. The average is 10 * totalV / totalVol in integer
     * math, e.g. totals 6200 and 120 give 516. It is -1 when either total is zero or below, or
     * when the previous element is null, which also sets both totals to -1.
     */
    private static void calcAverage(int size, StockImageEntity entity, StockImageElement element) {
        long average;
        long totalV;
        long totalVol;
        if (size == 0) {
            totalVol = element.getVol();
            totalV = element.getCurValue();
        } else {
            StockImageElement preElement = entity.elementAt(size - 1);
            if (preElement != null) {
                totalVol = preElement.getTotalVol() + element.getVol();
                totalV = preElement.getTotalValue() + element.getCurValue();
            } else {
                totalVol = -1;
                totalV = -1;
            }
        }
        if (totalV > 0 && totalVol > 0) {
            average = 10 * totalV / totalVol;
        } else {
            average = -1;
        }
        element.setTotalVol(totalVol);
        element.setTotalValue(totalV);
        element.setAverage(average);
    }

    /**
     * 设置期货信息
     */
    private static void setQuoteInfo(JSONObject dataObj, StockImageEntity entity) {
        // Each key is optional and applied only when present and not null. An exception is printed
        // here, so fields set before it stay and the caller carries on.
        try {
            if (!dataObj.isNull("contractID")) {
                entity.setContractid(dataObj.getString("contractID"));
            }
            if (!dataObj.isNull("symbol")) {
                entity.setSymbol(dataObj.getString("symbol"));
            }
            if (!dataObj.isNull("contractName")) {
                entity.setNsymbolname(dataObj.getString("contractName"));
            }
            if (!dataObj.isNull("place")) {
                entity.setPoint(dataObj.getString("place"));
            }
            if (!dataObj.isNull("preSettlementPrice")) {
                entity.setPreclose(dataObj.getString("preSettlementPrice"));
            }
            if (!dataObj.isNull("scount")) {
                entity.setDataCapacity(dataObj.getString("scount"));
            }
            /**
             * 是否夜盘
             */
            if (!dataObj.isNull("daynight")) {
                entity.setDaynight(dataObj.getString("daynight"));
            }

            // Axis labels and indexes are set only from non-empty arrays, so an empty array leaves
            // any earlier value in place.
            if (!dataObj.isNull("timeaxistext")) {
                JSONArray jtimeaxistext = dataObj.getJSONArray("timeaxistext");
                int jlen = jtimeaxistext.length();
                if (jlen > 0) {
                    String[] timeaxistext = new String[jlen];
                    for (int k = 0; k < jlen; k++) {
                        timeaxistext[k] = jtimeaxistext.getString(k);
                    }
                    entity.setTimesText(timeaxistext);
                }
            }
            if (!dataObj.isNull("timeaxisindex")) {
                JSONArray jtimeaxisindex = dataObj.getJSONArray("timeaxisindex");
                int jlen = jtimeaxisindex.length();
                if (jlen > 0) {
                    int[] timeaxisindex = new int[jlen];
                    for (int k = 0; k < jlen; k++) {
                        timeaxisindex[k] = jtimeaxisindex.getInt(k);
                    }
                    entity.setTimesIndex(timeaxisindex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

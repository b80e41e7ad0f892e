/*
 * Parses discovery-page responses. Feed, search and hot-search bodies are mapped wholesale onto
 * response classes through one shared Gson, while the forum list and the feed index are first
 * picked out of the JSON with org.json. Each method stands alone and returns null, or 0 for the
 * index, when the input is rejected or cannot be parsed, so callers must check for those values.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.entity.FindDataResponse;
import com.talrevel.stock.data.entity.FindSearchResponse;
import com.talrevel.stock.data.entity.HotSearchResponse;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 解析发现的Json数据
 *
 */
public class FindDataParseUtil {

    /**
     * parseData, parseSearchData and parseHotSearchData share this instance; parseForumData
     * creates its own.
     */
    private static Gson gson = new Gson();

    /**
     * 解析动态数据
     *
     * @param resultStr
     * @return
     */
    public static FindDataResponse parseData(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FindDataResponse dataResponse = null;
        try {
            // Gson maps matching field names onto FindDataResponse; unknown keys are ignored and
            // missing ones stay at the class defaults.
            dataResponse = gson.fromJson(resultStr, FindDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dataResponse;
    }

    /**
     * 解析帖吧数据
     * @param resultStr
     * @return
     */
    public static List<BbsBlockData> parseForumData(String resultStr) {

        // This check uses StringUtils.isNull from the MD5 package rather than the
        // CommonUtils.isNull used by the other methods in this class.
        if (StringUtils.isNull(resultStr)) return null;

        List<BbsBlockData> bbsBlockDataList = null;
        try {

            JSONObject jsonObj = new JSONObject(resultStr);
            // Without a forumlist key the method returns null, the same value a parse failure
            // gives.
            if (jsonObj.has("forumlist")) {

                String forumStr = jsonObj.getString("forumlist");

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<BbsBlockData> type, so Gson
                // builds BbsBlockData elements rather than generic maps.
                bbsBlockDataList = gson.fromJson(forumStr, new TypeToken<List<BbsBlockData>>() {
                }.getType());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bbsBlockDataList;
    }

    /**
     * 解析动态index
     * @param resultStr
     * @return
     */
    public static int parseDynamicIndex(String resultStr) {
        int dataIndex = 0;
        if (!CommonUtils.isNull(resultStr)) {
            try {
                JSONObject obj = new JSONObject(resultStr);
                // optInt falls back to 0 when dataIndex is absent or not numeric; for example,
                // {"dataIndex":"7"} gives 7 and {} gives 0. A malformed body also leaves the
                // result at 0.
                dataIndex = obj.optInt("dataIndex", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataIndex;
    }

    /**
     * 解析发现页搜索
     *
     * @param resultStr
     * @return
     */
    public static FindSearchResponse parseSearchData(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FindSearchResponse searchResponse = null;
        try {
            searchResponse = gson.fromJson(resultStr, FindSearchResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return searchResponse;
    }

    /**
     * 解析热门搜索
     *
     * @param resultStr
     * @return
     */
    public static HotSearchResponse parseHotSearchData(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        HotSearchResponse searchResponse = null;
        try {
            searchResponse = gson.fromJson(resultStr, HotSearchResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return searchResponse;
    }

}

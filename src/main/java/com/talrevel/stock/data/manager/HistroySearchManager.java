/*
 * Keeps a most-recent-first search history capped at 10 entries and persists it through
 * SharedPreferencesManager. Adding an entry whose code is already present moves it to the front
 * instead of duplicating it. Saving joins each entry's toString with semicolons under one
 * preference key, and reading splits that text and builds one SearchData per piece. The two
 * round-trip only when SearchData's string constructor accepts what its toString produces and no
 * entry's text contains a semicolon.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.util.Log;

import com.talrevel.stock.data.entity.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class HistroySearchManager {

    private static String getSearchStr(List<SearchResponse.SearchData> hSearchList) {
        String result;
        // A null or empty list saves as ""; otherwise entries are joined with no trailing
        // separator, so [A, B] becomes "A;B".
        if (hSearchList != null && hSearchList.size() > 0) {
            String searchStr;
            int searchLength = hSearchList.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < searchLength; i++) {
                searchStr = hSearchList.get(i).toString();
                sb.append(searchStr);
                if (i != searchLength - 1) {
                    sb.append(";");
                }
            }
            Log.v("", sb.toString());
            result = sb.toString();
        } else {
            result = "";
        }
        return result;
    }

    private static List<SearchResponse.SearchData> getList(String searchStr) {
        // Always returns a list, never null, so null or "" text reads back as an empty history.
        List<SearchResponse.SearchData> searchList = new ArrayList<>();
        if (searchStr != null && !"".equals(searchStr)) {
            String[] searchStrs = searchStr.split(";");
            int length = searchStrs.length;
            for (int i = 0; i < length; i++) {
                SearchResponse searchResponse = new SearchResponse();
                // SearchData is an inner class, so each entry needs an enclosing SearchResponse
                // instance, created fresh per entry here.
                SearchResponse.SearchData searchData = searchResponse.new SearchData(
                        searchStrs[i]);
                searchList.add(searchData);
            }
        }
        return searchList;
    }

    public static void addHSearchList(String searchStr, List<String> hSearchList) {
        // Null or empty input is ignored; otherwise hSearchList must be non-null and modifiable.
        if (searchStr == null || "".equals(searchStr)) {

        } else {
            int searchLength = hSearchList.size();
            String innerCode;
            String tempInnerCode;
            // The key is the trimmed text before the first comma: "600000 , abc" matches any
            // stored entry starting with "600000".
            String[] searchStrs = searchStr.split(",");
            innerCode = searchStrs[0].trim();
            for (int i = 0; i < searchLength; i++) {
                String[] tempStrs = hSearchList.get(i).split(",");
                tempInnerCode = tempStrs[0].trim();

                if (tempInnerCode.equals(innerCode)) {
                    // The old entry is replaced by the new string at index 0 and the list size is
                    // unchanged; returning at once avoids iterating over shifted indices.
                    hSearchList.remove(i);
                    hSearchList.add(0, searchStr);
                    return;
                }
            }
            // Dropping the last entry first keeps the cap: a list of 10 loses index 9 and, after
            // the insert, still holds 10.
            if (searchLength >= 10) {
                hSearchList.remove(searchLength - 1);

            }
            hSearchList.add(0, searchStr);
        }

    }

    /**
     * 添加一个搜索时优先判断该证劵是否已经存在
     * 如果存在，先将其删除，再插入到0位置
     *
     * @param searchData
     */
    public static void addHSearchList(SearchResponse.SearchData searchData, List<SearchResponse.SearchData> hSearchList) {
        // Null is ignored; getInnercode must be non-null on the new entry and on every stored
        // entry, or trim throws.
        if (searchData != null) {
            int searchLength = hSearchList.size();
            String innerCode;
            String tempInnerCode;
            innerCode = searchData.getInnercode().trim();
            for (int i = 0; i < searchLength; i++) {
                SearchResponse.SearchData tempData = hSearchList.get(i);
                tempInnerCode = tempData.getInnercode().trim();
                if (tempInnerCode.equals(innerCode)) {
                    hSearchList.remove(i);
                    hSearchList.add(0, searchData);
                    return;
                }
            }
            // Same cap as the string version: at 10 or more entries the last is removed before
            // inserting at the front.
            if (searchLength >= 10) {
                hSearchList.remove(searchLength - 1);

            }
            hSearchList.add(0, searchData);
        }

    }

    /**
     * 保存历史搜索信息
     */
    public static void saveHistroySearchData(Context context, List<SearchResponse.SearchData> hSearchList) {
        String text = getSearchStr(hSearchList);
        // This key must match the one in readHistroySearchData, or saved history is not found.
        String tag = "histroy_search_save";
        SharedPreferencesManager.putStringPreference(context, tag, text);
    }

    /**
     * 读取本地保存的历史搜索信息
     */
    public static List<SearchResponse.SearchData> readHistroySearchData(Context context) {
        String tag = "histroy_search_save";
        String searchStr = SharedPreferencesManager.getStringPreference(context, tag);
        // Stored text that comes back null or "" yields an empty list, so callers need not check
        // for null.
        return getList(searchStr);
    }

}

/*
 * Maintains a most-recent-first search history of about ten entries and stores it in shared
 * preferences as one string. The add methods move a repeated entry to the front, or put a new one
 * at the front after dropping the last entry when the list already holds ten or more.
 * loadSearchHistory and saveSearchHistory convert between that string, whose entries are joined by
 * semicolons, and SearchData objects built from each piece.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {

    /**
     * A match is removed and the new object is put at index 0, so the size is kept. With 10
     * entries and a new code, the last is removed and the size stays 10; only one entry is
     * trimmed, so a list of 12 stays at 12.
     */
    public static void addSearchData(SearchData searchData, List<SearchData> hSearchList) {
        if (searchData == null) return;

        int count = hSearchList.size();
        String searchCode = searchData.getInnercode().trim();
        for (int i = 0; i < count; i++) {
            if (hSearchList.get(i).getInnercode().trim().equals(searchCode)) {
                hSearchList.remove(i);
                hSearchList.add(0, searchData);
                return;
            }
        }

        if (count >= 10) {
            hSearchList.remove(count - 1);
        }
        hSearchList.add(0, searchData);
    }

    public static void addSearchString(String data, List<String> mSearchList) {
        if (data == null || "".equals(data)) return;

        int count = mSearchList.size();
        // Entries match on the trimmed text before the first comma, so "A1,x" and " A1 ,y" count
        // as the same entry.
        String searchCode = data.split(",")[0].trim();
        for (int i = 0; i < count; i++) {
            if (mSearchList.get(i).split(",")[0].trim().equals(searchCode)) {
                mSearchList.remove(i);
                mSearchList.add(0, data);
                return;
            }
        }

        if (count >= 10) {
            mSearchList.remove(count - 1);
        }
        mSearchList.add(0, data);
    }

    private static List<SearchData> parseSearchHistory(String saveString) {
        List<SearchData> result = new ArrayList<SearchData>();
        String data = saveString;

        if (data != null && !"".equals(data)) {
            // Each piece becomes one SearchData through its string constructor, which needs an
            // enclosing SearchResponse; a null or empty string gives an empty list.
            for (String s : data.split(";")) {
                SearchResponse searchResponse = new SearchResponse();
                SearchData sd = searchResponse.new SearchData(s);
                result.add(sd);
            }
        }

        return result;
    }

    /**
     * Joins each entry's toString with semicolons and no trailing separator, giving "" for a null
     * or empty list; parsing gets the entries back only when toString yields text the SearchData
     * string constructor accepts and that holds no semicolon.
     */
    private static String serializeSearchHistory(List<SearchData> hSearchList) {
        String data = "";
        if (hSearchList != null && hSearchList.size() > 0) {
            int size = hSearchList.size();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                buffer.append(hSearchList.get(i).toString());
                if (i != size - 1) {
                    buffer.append(";");
                }
            }

            data = buffer.toString();
        }
        return data;
    }

    public static List<SearchData> loadSearchHistory(Context mContext) {
        String saveString= SharedPreferencesManager.getStringPreference(mContext, "histroy_search_save");
        return parseSearchHistory(saveString);
    }

    public static void saveSearchHistory(Context mContext, List<SearchData> hSearchList) {
        String resultString =serializeSearchHistory(hSearchList);
        SharedPreferencesManager.putStringPreference(mContext, "histroy_search_save", resultString);
    }

}

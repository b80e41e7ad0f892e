/*
 * Converts a favorites response string into a list of CollectData by reading its "datas" array and
 * copying eight fields from each element, returning null on empty input or on any parse failure.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.CollectData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏解析工具
 */
public class CollectDataParseUtil {

    /**
     * 解析收藏文章数据
     */
    public static List<CollectData> getCollectData(String resultStr) {
        List<CollectData> collectList;
        if (CommonUtils.isNull(resultStr)) {
            collectList = null;
        } else {
            // The list is created before parsing, so an empty "datas" array returns an empty list
            // while null input returns null.
            collectList = new ArrayList<CollectData>();
            try {
                JSONObject json = new JSONObject(resultStr);
                JSONArray jsonArray = json.getJSONArray("datas");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CollectData collectData = new CollectData();
                    JSONObject cJson = jsonArray.getJSONObject(i);
                    // Every field, including the int CollectType, is required; a missing or null
                    // key throws inside the loop and ends parsing.
                    collectData.setAddTime(cJson.getString("AddTime"));
                    collectData.setCollectID(cJson.getString("CollectID"));
                    collectData.setCollectTime(cJson.getString("CollectTime"));
                    collectData.setCollectType(cJson.getInt("CollectType"));
                    collectData.setId(cJson.getString("ID"));
                    collectData.setTitle(cJson.getString("Title"));
                    collectData.setUrl(cJson.getString("Url"));
                    collectData.setUserId(cJson.getString("UserID"));
                    collectList.add(collectData);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, whether from parsing the string, a missing "datas" key or one bad
                // element, replaces the partly filled list with null.
                collectList = null;
            }
        }
        return collectList;
    }
}

/*
 * Tracks the last stored topic count for each stock key, so callers can tell whether a fresh count
 * has gone up. The cache is a static map keyed by StockTopicNumData.key(). It is loaded from the
 * "save_topic_num" preference and fully rewritten on each update. isTopicNumIncreased only reads
 * the cache; updateTopicNum must be called to record a new value.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.StockTopicNumData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 股票主题数量管理者
 *
 */
public class StockTopicNumManager  {

    /**
     * 股票主题数量记录
     */
    private static Map<String, StockTopicNumData> topicNumCache = new HashMap<>();


    /**
     * 与缓存的数据对比，主题数增加时返回 true
     *
     */
    public static boolean isTopicNumIncreased(StockTopicNumData stockTopicNum) {

        try {
            if (stockTopicNum == null) {
                return false;
            }
            // A non-numeric count makes parseInt throw; the catch below logs it and the method
            // returns false.
            int current = Integer.parseInt(stockTopicNum.getTopicNum());
            // A zero or negative count never counts as an increase, even for a key that has never
            // been seen.
            if (current <= 0) {
                return false;
            }
            if (topicNumCache == null) {
                return true;
            }
            StockTopicNumData cached = topicNumCache.get(stockTopicNum.key());
            // A key with no stored count counts as an increase.
            if (cached == null) {
                return true;
            }

            int cachedTopicNum = Integer.parseInt(cached.getTopicNum());
            // Example: a cached "3" and a current "5" give true; a current "3" gives false.
            if (current > cachedTopicNum) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载缓存
     *
     **/
    public static void loadTopicNums(Context context) {

        try {
            if (topicNumCache == null) {
                topicNumCache = new HashMap<String, StockTopicNumData>();
            }
            topicNumCache.clear();
            String cacheJson = SharedPreferencesManager.getStringPreference(context, "save_topic_num");
            if (CommonUtils.isEmpty(cacheJson)) {
                return;
            }

            // Items are split on ";" and their fields on ",". The trailing ";" that saveTopicNums
            // writes yields no empty item, because String.split drops trailing empty strings.
            String[] arrTopicNums = cacheJson.split(";");
            for (int i = 0; i < arrTopicNums.length; i++) {

                String strTopnum = arrTopicNums[i];
                String[] arrAttr = strTopnum.split(",");
                // Items with fewer than three fields are skipped. Fields are read as parentType,
                // innerCode, then topicNum.
                if (arrAttr.length < 3) {
                    continue;
                }
                StockTopicNumData std = new StockTopicNumData();
                std.setParentType(arrAttr[0]);
                std.setInnerCode(arrAttr[1]);
                std.setTopicNum(arrAttr[2]);
                topicNumCache.put(std.key(), std);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存缓存
     */
    private static void saveTopicNums(Map<String, StockTopicNumData> topicNums,
                                      Context context) {
        // Writes every entry's toString followed by ";", in HashMap iteration order, which is
        // unspecified.
        StringBuffer sb = new StringBuffer();
        for (Object key : topicNums.keySet()) {

            sb.append(topicNums.get(key).toString());
            sb.append(";");
        }
        SharedPreferencesManager.putStringPreference(context, "save_topic_num", sb.toString());
    }

    /**
     * 更新主题数
     *
     **/
    public static void updateTopicNum(StockTopicNumData stockTopicNum, Context context) {

        if (topicNumCache == null) {
            return;
        }
        if (stockTopicNum == null) {
            return;
        }
        // Replaces any earlier entry with the same key, then saves the whole map, not just this
        // entry.
        topicNumCache.put(stockTopicNum.key(), stockTopicNum);

        //保存缓存
        saveTopicNums(topicNumCache, context);
    }
}

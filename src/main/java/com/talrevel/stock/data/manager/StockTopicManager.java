/*
 * Remembers the last topic count seen for each topic key, so that a new count can be judged worth
 * a notification. readTopicNum rebuilds the in-memory map from the save_topic_num preference,
 * getTopicNum compares an incoming count against that map, and setTopicNum records a count and
 * rewrites the preference. readTopicNum should run before getTopicNum, or every positive count for
 * an unseen key reads as new.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.StockTopicNumData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StockTopicManager {

    private static Map<String, StockTopicNumData> topicNumMap = new HashMap<String, StockTopicNumData>();

    public static boolean getTopicNum(StockTopicNumData numData) {
        boolean isPush = false;
        try {
            if (numData != null) {
                // Returns true only for a positive count above the stored one. For example, stored
                // 3 with new 5 gives true, new 3 or 0 gives false, and an unparsable count is
                // caught and gives false.
                int newNum = Integer.parseInt(numData.getTopicNum());
                if (newNum > 0) {
                    if (topicNumMap == null) {
                        isPush = true;
                    } else {
                        StockTopicNumData tempData = topicNumMap.get(numData.key());
                        if (tempData == null) {
                            isPush = true;
                        } else {
                            int oldNum = Integer.parseInt(tempData.getTopicNum());
                            if (newNum > oldNum) {
                                isPush = true;
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isPush;
    }

    public static void setTopicNum(StockTopicNumData numData, Context context) {

        if (topicNumMap != null && numData != null) {
            topicNumMap.put(numData.key(), numData);
            // Each call serializes the whole map as one toString per entry, each followed by a
            // semicolon.
            saveTopicNum(topicNumMap, context);
        }
    }

    private static void saveTopicNum(Map<String, StockTopicNumData> topicNumMap,
                                     Context context) {
        StringBuffer sb = new StringBuffer();
        Set<String> set = topicNumMap.keySet();
        Iterator<String> iter = set.iterator();
        while (iter.hasNext()) {
            StockTopicNumData data = topicNumMap.get(iter.next());
            sb.append(data.toString());
            sb.append(";");
        }
        SharedPreferencesManager.putStringPreference(context, "save_topic_num", sb.toString());
    }

    public static void readTopicNum(Context context) {

        try {
            if (topicNumMap == null) {
                topicNumMap = new HashMap<>();
            }
            // Clearing first makes a reload replace the in-memory counts rather than merge into
            // them.
            topicNumMap.clear();
            String saved = SharedPreferencesManager.getStringPreference(context, "save_topic_num");
            if (!CommonUtils.isNull(saved)) {
                String entries[] = saved.split(";");
                for (int i = 0; i < entries.length; i++) {
                    String fields[] = entries[i].split(",");
                    // Entries with fewer than three comma-separated fields are skipped; fields 0,
                    // 1 and 2 become the parent type, inner code and topic count.
                    if (fields.length >= 3) {
                        StockTopicNumData data = new StockTopicNumData();
                        data.setParentType(fields[0]);
                        data.setInnerCode(fields[1]);
                        data.setTopicNum(fields[2]);
                        topicNumMap.put(data.key(), data);
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Keeps an in-memory, newest-first list of favourites identified by collect type plus id, shared
 * statically by every caller. loadCollects replaces the list from the "save_collect" preference
 * string, and saveCollects writes it back. The add, cancel, remove and update methods change
 * memory only, so callers must call saveCollects to persist their changes. addCollectItem and
 * addCollectWithReply skip an existing (type, id) pair and toast on success; addCollect does
 * neither.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.CollectData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏管理者
 *
 */
public class CollectManager extends CollectRecordBase { 
    /** 收藏类型 1 */
    public static final int COLLECT_TYPE_1 = 1;
    /** 收藏类型 2 */
    public static final int COLLECT_TYPE_2 = 2;
    /** 收藏类型 3 */
    public static final int COLLECT_TYPE_3 = 3;


    /**
     * 收藏列表
     */
    private static List<CollectData> collectList = new ArrayList<>();



    /**
     * 加入收藏
     */
    public static void addCollect(CollectData cd) {
        if (cd == null) {
            return;
        }
        // No duplicate check here, so adding an item that is already present leaves two entries
        // with the same type and id.
        collectList.add(0, cd);
    }

    /**
     * 加入收藏
     */
    public static void addCollectItem(String id, String subject, String collectTime, int type) {

        for (int i = 0; i < collectList.size(); i++) {
            CollectData c_temp = collectList.get(i);
            // A match needs both the same type and an equal id. A duplicate returns silently, with
            // no toast and no change to the list.
            if (c_temp.getCollectType() == type && c_temp.getId().equals(id))
                return;// 已经收藏
        }



        CollectData collect = new CollectData();
        collect.setId(id);
        collect.setTitle(subject);
        collect.setCollectTime(collectTime);
        collect.setCollectType(type);


        // Index 0 keeps the list newest first.
        collectList.add(0, collect);
        ToastTool.showToast("收藏成功");

    }

    /**
     * 加入收藏
     */
    public static void addCollectWithReply(String id, String subject,
                                           String collectTime, String replyNum, int type) {

        // The same duplicate rule as addCollectItem: an existing type and id pair means nothing is
        // added.
        for (int i = 0; i < collectList.size(); i++) {
            CollectData c_temp = collectList.get(i);
            if (c_temp.getCollectType() == type && c_temp.getId().equals(id))
                return;// 已经收藏
        }

        CollectData collect = new CollectData();

        collect.setId(id);
        collect.setTitle(subject);
        collect.setReplyNum(replyNum);

        collect.setCollectType(type);
        collect.setCollectTime(collectTime);
        // Unlike addCollectItem, this also stores the reply count.
        collectList.add(0, collect);
        ToastTool.showToast("收藏成功");
    }


    /**
     * 清空收藏
     */
    public static void clearCollects() {

        if (collectList == null) {
            return;
        }
        collectList.clear();
    }

    /**
     * 查询收藏
     *
     */
    public static CollectData findCollect(String id, int collectType) {

        // Scans in list order and returns the first entry with this type and id, or null if there
        // is none.
        for (int i = 0; i < collectList.size(); i++) {
            CollectData collect = collectList.get(i);
            if (collect.getCollectType() == collectType && collect.getId().equals(id)) // 已经收藏
            {
                return collect;
            }
        }
        return null;
    }

    /**
     * 返回收藏列表
     *
     */
    public static List<CollectData> getCollects() {

        // Returns the shared list itself, so any change the caller makes alters the favourites
        // directly.
        return collectList;
    }

    /**
     * 连接收藏集合
     *
     */
    private static String joinCollects(List<CollectData> collects, String sign) {
        if (collects == null) {
            return "";
        }
        // Joins each item's toString with sign only between items. For example, three items give
        // "a;b;c", one item gives "a", and an empty list gives "".
        StringBuffer buff = new StringBuffer();
        int len = collects.size();
        for (int i = 0; i < len; i++) {
            CollectData collect = collects.get(i);
            buff.append(collect.toString());
            if (i != len - 1) {
                buff.append(sign);
            }
        }

        return buff.toString();
    }

    /**
     * 判断是否收藏
     *
     */
    public static boolean isCollected(String id, int collectType) {

        for (int i = 0; i < collectList.size(); i++) {
            CollectData collect = collectList.get(i);
            if (collect.getCollectType() == collectType && collect.getId().equals(id)) {
                // 已经收藏
                return true;
            }
        }
        return false;
    }

    /**
     * 加载收藏列表
     */
    public static void loadCollects(Context mContext) {

        // The list is cleared before reading, so an empty preference or a failed parse leaves it
        // empty rather than holding stale data.
        collectList.clear();

        String strCollect = SharedPreferencesManager.getStringPreference(mContext, "save_collect");

        try {
            if (CommonUtils.isEmpty(strCollect)) {
                return;
            }


            // Splits on ";", the separator saveCollects joins with. An entry is added only when
            // setCollect returns true, and stored order is kept, so newest stays first.
            String[] temp = strCollect.split(";");
            for (int i = 0; i < temp.length; i++) {
                CollectData collectData = new CollectData();
                if(collectData.setCollect(temp[i])) {
                    collectList.add(collectData);
                }
            }
        } catch (Exception ae) {

        }
    }

    /**
     * 移除收藏
     *
     **/
    public static void removeCollect(CollectData collect) {

        if (collectList == null) {
            return;
        }
        // List.remove(Object) removes only the first element equal to collect; the list is
        // unchanged when none matches.
        collectList.remove(collect);
    }

    /**
     * 取消收藏
     *
     **/
    public static void cancelCollect(String id, int type) {

        if (collectList == null) {
            return;
        }
        for (int i = 0; i < collectList.size(); i++) {

            CollectData collect = collectList.get(i);
            String mid = collect.getId();
            // Entries that differ in type or id are skipped.
            if (collect.getCollectType() != type || !mid.equals(id)) {
                continue;
            }
            // Only the first match is removed and the loop stops at once, so the toast appears at
            // most once and only when something was removed.
            collectList.remove(i);
            ToastTool.showToast("取消收藏");
            break;

        }
    }


    /**
     * Save collects to SharedPreferences
     *
     **/
    public static void saveCollects(Context mContext) {
        // Overwrites the whole stored string with the current list joined by ";", the separator
        // loadCollects splits on.
        SharedPreferencesManager.putStringPreference(mContext, "save_collect", joinCollects(collectList, ";"));
    }

    /**
     * 更新收藏
     *
     **/
    public static void updateCollect(CollectData cd) {
        if (cd == null) {
            return;
        }
        int type = cd.getCollectType();
        String id = cd.getId();
        for (int i = 0; i < collectList.size(); i++) {

            CollectData collect = collectList.get(i);
            if (collect.getCollectType() == type && collect.getId().equals(id)) {
                // Replaces the matching entry in place, keeping its position. If no entry has the
                // same type and id, the list is left unchanged and cd is not added.
                collectList.set(i, cd);
                return;
            }
        }
    }

}

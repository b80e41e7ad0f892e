/*
 * Wraps a single-item configuration reply made of chart, main and table lists of ProfileItemData
 * plus a title. Both lookup methods search whichever list the caller passes, matching on each
 * item's type string.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一配置文件
 */
public class ProfileUniteResponse extends BaseDataResponse {
    private List<ProfileItemData> chartlist;
    private List<ProfileItemData> list;
    private List<ProfileItemData> tablelist;
    private String title;

    public List<ProfileItemData> getChartlist() {
        return chartlist;
    }

    public ProfileItemData getDataFromType(String type, List<ProfileItemData> list) {
        // Fallback for no match, so this method never returns null; callers receive an empty item
        // instead.
        ProfileItemData profileHomeListData = new ProfileItemData();
        // First match wins; entries with an empty type are skipped, and a null type argument
        // throws once a typed entry is reached.
        for (ProfileItemData item : list) {
            if (!CommonUtils.isEmpty(item.getType())) {
                if (type.equals(item.getType())) {
                    return item;
                }
            }
        }
        return profileHomeListData;
    }

    public List<ProfileItemData> getList() {
        return list;
    }

    /**
     * 通过Type拿取对应item的子列表
     */
    public List<ProfileItemData> getListFromType(String type, List<ProfileItemData> list) {
        // A new list, so changes to the result leave the matched item's own sub-list unchanged;
        // with no match it stays empty.
        List<ProfileItemData> listItem = new ArrayList<ProfileItemData>();
        for (ProfileItemData item : list) {
            if (!CommonUtils.isEmpty(item.getType())) {
                if (type.equals(item.getType())) {
                    // The matched item's getList must not be null, as addAll rejects null; break
                    // stops at the first match even if later items share the type.
                    listItem.addAll(item.getList());
                    break;
                }
            }
        }
        return listItem;
    }

    public List<ProfileItemData> getTablelist() {
        return tablelist;
    }

    public String getTitle() {
        return title;
    }

    public void setChartlist(List<ProfileItemData> chartlist) {
        this.chartlist = chartlist;
    }

    public void setList(List<ProfileItemData> list) {
        this.list = list;
    }

    public void setTablelist(List<ProfileItemData> tablelist) {
        this.tablelist = tablelist;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

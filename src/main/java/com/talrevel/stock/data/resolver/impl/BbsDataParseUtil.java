/*
 * Turns forum-community JSON response strings into lists of BbsBlockData boards and ADLinkData
 * activity, hot-topic and banner entries. Each public parse method checks the string with
 * CommonUtils.isNull, parses it into a JSONObject, pulls one named array and hands that array to a
 * list builder. parseBbsBlock takes the array key from its caller, while the activity, hot and
 * banner parsers fix it to "data", "topData" and "bannerData" and share getBbsActivityList. Empty
 * input, a missing array key or an unreadable element yields null instead of an exception, and an
 * empty array yields an empty list.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区工具解析
 */
public class BbsDataParseUtil {

    /**
     * 解析数据
     */
    public static List<BbsBlockData> parseBbsBlock(String resultStr,
            String arrayName) {
        // 声明数据
        List<BbsBlockData> blockListData = null;
        // Null input short-circuits to null rather than an empty list, so callers must null-check
        // the result.
        if (CommonUtils.isNull(resultStr)) {
            return blockListData;
        }
        try {
            JSONObject json = new JSONObject(resultStr);
            // getJSONArray throws when the key is missing or not an array, and the catch below
            // then leaves the result null.
            JSONArray jsonArray = json.getJSONArray(arrayName);
            blockListData = getBbsBlockList(jsonArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return blockListData;
    }

    /**
     * 解析列表
     */
    public static List<BbsBlockData> getBbsBlockList(JSONArray jsonArray) {
        // Builds one BbsBlockData per array element, keeping array order.
        List<BbsBlockData> blockListData = new ArrayList<BbsBlockData>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                BbsBlockData block = new BbsBlockData();
                JSONObject blockJson = jsonArray.getJSONObject(i);
                // All seven string fields are required: getString throws JSONException when a key
                // is absent or null, which aborts the whole loop.
                block.setForumLogo(blockJson.getString("forumLogo"));
                block.setForumName(blockJson.getString("forumName"));
                block.setHide(blockJson.getString("hide"));
                block.setId(blockJson.getString("id"));
                block.setIntroduction(blockJson.getString("introduction"));
                block.setMainCount(blockJson.getString("mainCount"));
                block.setReplyCount(blockJson.getString("replyCount"));
                // forumStatus is the only optional field; when it is missing or JSON null the
                // setter is skipped and the block keeps its default status.
                if (!blockJson.isNull("forumStatus")) {
                    block.setForumStatus(blockJson.getInt("forumStatus"));
                }
                blockListData.add(block);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Discards blocks already parsed: with three elements where the second lacks
            // forumName, the caller gets null, not a one-item list.
            blockListData = null;
        }
        return blockListData;
    }


    /**
     * 解析活动列表数据
     */
    public static List<ADLinkData> parseBbsActivityList(String resultStr) {
        List<ADLinkData> activityList = null;
        if (CommonUtils.isNull(resultStr)) {
            return activityList;
        }
        try {
            JSONObject json = new JSONObject(resultStr);
            // Same flow as parseBbsHotList and parseBbsHotAdList; the three methods differ only in
            // the array key they read.
            JSONArray jsonArray = json.getJSONArray("data");
            activityList = getBbsActivityList(jsonArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return activityList;
    }

    /**
     * 解析数据
     */
    public static List<ADLinkData> parseBbsHotList(String resultStr) {
        List<ADLinkData> bbsHotListData = null;
        if (CommonUtils.isNull(resultStr)) {
            return bbsHotListData;
        }
        try {
            JSONObject json = new JSONObject(resultStr);
            JSONArray jsonArray = json.getJSONArray("topData");
            bbsHotListData = getBbsActivityList(jsonArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bbsHotListData;
    }

    /**
     * 解析数据
     */
    public static List<ADLinkData> parseBbsHotAdList(String resultStr) {
        List<ADLinkData> bbsHotListData = null;
        if (CommonUtils.isNull(resultStr)) {
            return bbsHotListData;
        }
        try {
            JSONObject json = new JSONObject(resultStr);
            JSONArray jsonArray = json.getJSONArray("bannerData");
            bbsHotListData = getBbsActivityList(jsonArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bbsHotListData;
    }

    /**
     * 活动解析
     */
    public static List<ADLinkData> getBbsActivityList(JSONArray jsonArray) {
        List<ADLinkData> activityList = new ArrayList<ADLinkData>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ADLinkData activityData = new ADLinkData();
                JSONObject json = jsonArray.getJSONObject(i);
                // Every field here is optional: isNull is true both for a missing key and for an
                // explicit JSON null, so either case leaves that ADLinkData field unset.
                if (!json.isNull("displayContent")) {
                    activityData.setDisplayContent(json
                            .getString("displayContent"));
                }
                if (!json.isNull("displayIcon")) {
                    activityData.setDisplayIcon(json.getString("displayIcon"));
                }
                if (!json.isNull("displayType")) {
                    // displayType is read as an int; a value that cannot be converted throws
                    // JSONException and the whole list becomes null.
                    activityData.setDisplayType(json.getInt("displayType"));
                }
                if (!json.isNull("type")) {
                    activityData.setType(json.getString("type"));
                }
                if (!json.isNull("title")) {
                    activityData.setTitle(json.getString("title"));
                }
                if (!json.isNull("url")) {
                    activityData.setUrl(json.getString("url"));
                }
                if (!json.isNull("matchID")) {
                    activityData.setMatchID(json.getString("matchID"));
                }
                if (!json.isNull("mainID")) {
                    activityData.setMainID(json.getString("mainID"));
                }
                if (!json.isNull("state")) {
                    activityData.setState(json.getString("state"));
                }
                if (!json.isNull("activityState")) {
                    activityData.setActivityState(json
                            .getString("activityState"));
                }
                if (!json.isNull("description")) {
                    activityData.setDescription(json.getString("description"));
                }
                if (!json.isNull("startTime")) {
                    activityData.setStartTime(json.getString("startTime"));
                }
                if (!json.isNull("endTime")) {
                    activityData.setEndTime(json.getString("endTime"));
                }
                if (!json.isNull("productID")) {
                    activityData.setProductID(json.getString("productID"));
                }
                if (!json.isNull("bannerID")) {
                    activityData.setBannerID(json.getString("bannerID"));
                }
                activityList.add(activityData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // As in getBbsBlockList, one bad element nulls the entire result rather than skipping
            // just that entry.
            activityList = null;
        }
        return activityList;
    }

}

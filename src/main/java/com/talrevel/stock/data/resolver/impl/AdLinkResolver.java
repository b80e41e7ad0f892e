/*
 * Turns JSON response text into ADLinkData and BbsBlockData objects using org.json. parseAdLink
 * maps one object, copying each listed key into the entity only when it is present and non-null.
 * parseAdLinkArray applies parseAdLink to each element of an array. parseDataAdLinks,
 * parseBannerAdLinks and parseTopAdLinks differ only in which top-level array key ("data",
 * "bannerData", "topData") they pass to it. parseBbsBlockArray builds forum block entries
 * directly, and parseNamedBbsBlocks lets the caller name that array's key. No state is kept
 * between calls, and parse failures are printed and reported as null rather than thrown.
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
 * 描述：广告及界面链接相关解析器
 */
public class AdLinkResolver {

    /**
     * Returns null for empty text or for any exception while reading. Otherwise it returns an
     * ADLinkData holding only the keys that were present and non-null; absent keys leave whatever
     * the new ADLinkData already holds.
     */
    public static ADLinkData parseAdLink(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        ADLinkData data = new ADLinkData();
        try {
            JSONObject obj = new JSONObject(resultStr);

            if (!obj.isNull("displayContent")) {
                data.setDisplayContent(obj.getString("displayContent"));
            }
            if (!obj.isNull("displayIcon")) {
                data.setDisplayIcon(obj.getString("displayIcon"));
            }
            if (!obj.isNull("displayType")) {
                // displayType and nextLaunch are read with getInt, so a value that cannot be
                // turned into a number throws, and the catch below then makes the whole call
                // return null rather than skipping this one field.
                data.setDisplayType(obj.getInt("displayType"));
            }
            if (!obj.isNull("type")) {
                data.setType(obj.getString("type"));
            }
            if (!obj.isNull("title")) {
                data.setTitle(obj.getString("title"));
            }
            if (!obj.isNull("url")) {
                data.setUrl(obj.getString("url"));
            }
            if (!obj.isNull("matchID")) {
                data.setMatchID(obj.getString("matchID"));
            }
            if (!obj.isNull("matchType")) {
                data.setMatchType(obj.getString("matchType"));
            }
            if (!obj.isNull("mainID")) {
                data.setMainID(obj.getString("mainID"));
            }
            if (!obj.isNull("state")) {
                data.setState(obj.getString("state"));
            }
            if (!obj.isNull("activityState")) {
                data.setActivityState(obj.getString("activityState"));
            }
            if (!obj.isNull("description")) {
                data.setDescription(obj.getString("description"));
            }
            if (!obj.isNull("startTime")) {
                data.setStartTime(obj.getString("startTime"));
            }
            if (!obj.isNull("endTime")) {
                data.setEndTime(obj.getString("endTime"));
            }
            if (!obj.isNull("productID")) {
                data.setProductID(obj.getString("productID"));
            }
            if (!obj.isNull("bannerID")) {
                data.setBannerID(obj.getString("bannerID"));
            }
            if (!obj.isNull("fundID")) {
                data.setFundID(obj.getString("fundID"));
            }
            if (!obj.isNull("fundMainID")) {
                data.setFundMainID(obj.getString("fundMainID"));
            }
            if (!obj.isNull("courseID")) {
                data.setCourseID(obj.getString("courseID"));
            }
            if (!obj.isNull("videoid")) {
                data.setVideoid(obj.getString("videoid"));
            }
            if (!obj.isNull("liveid")) {
                data.setLiveid(obj.getString("liveid"));
            }
            if (!obj.isNull("userID")) {
                data.setUserID(obj.getString("userID"));
            }
            if (!obj.isNull("videotype")) {
                data.setVideotype(obj.getString("videotype"));
            }
            if (!obj.isNull("begin")) {
                data.setBegin(obj.getString("begin"));
            }
            if (!obj.isNull("end")) {
                data.setEnd(obj.getString("end"));
            }
            if (!obj.isNull("launchImage")) {
                data.setLaunchimage(obj.getString("launchImage"));
            }
            if (!obj.isNull("nextLaunch")) {
                data.setNextLaunch(obj.getInt("nextLaunch"));
            }
            if (!obj.isNull("isClose")) {
                data.setIsclose(obj.getString("isClose"));
            }
            if (!obj.isNull("viewTimes")) {
                data.setViewTimes(obj.getString("viewTimes"));
            }
            // This must run after the bannerID step: adLaunchID fills bannerID only when
            // CommonUtils.isEmpty judges the value read above empty. So for
            // {"bannerID":"12","adLaunchID":"7"} bannerID stays 12, while a response without
            // bannerID gets 7 provided the new entity's bannerID counts as empty.
            if (!obj.isNull("adLaunchID")) {
                if (CommonUtils.isEmpty(data.getBannerID())) {
                    data.setBannerID(obj.getString("adLaunchID"));
                }
            }
            if (!obj.isNull("version")) {
                data.setVersion(obj.getString("version"));
            }
            if (!obj.isNull("MobileSizeType")) {
                data.setMobileSizeType(obj.getString("MobileSizeType"));
            }
            if (!obj.isNull("market")) {
                data.setMarket(obj.getString("market"));
            }
            if (!obj.isNull("stockCode")) {
                data.setStockCode(obj.getString("stockCode"));
            }
            if (!obj.isNull("innerCode")) {
                data.setInnerCode(obj.getString("innerCode"));
            }
            if (!obj.isNull("stockName")) {
                data.setStockName(obj.getString("stockName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Each element is re-serialized with toString and fed to parseAdLink, so the list has one
     * entry per element, and an element parseAdLink rejects appears as a null entry rather than
     * being dropped. Only a JSONException, such as a non-object element, makes the whole result
     * null.
     */
    public static List<ADLinkData> parseAdLinkArray(JSONArray array) {
        List<ADLinkData> mList = new ArrayList<ADLinkData>();
        try {
            for (int i = 0; i < array.length(); i++) {
                mList.add(parseAdLink(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    /**
     * Builds one BbsBlockData per array element, in array order, reading the element's keys
     * directly instead of going through a single-object parser.
     */
    public static List<BbsBlockData> parseBbsBlockArray(JSONArray array) {
        List<BbsBlockData> mList = new ArrayList<BbsBlockData>();
        try {
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                BbsBlockData data = new BbsBlockData();
                obj = array.getJSONObject(i);
                // The seven keys from forumLogo to replyCount are mandatory: getString throws when
                // one is missing or null, and the catch then returns null for the whole list, not
                // a shorter list. Only forumStatus is optional.
                data.setForumLogo(obj.getString("forumLogo"));
                data.setForumName(obj.getString("forumName"));
                data.setHide(obj.getString("hide"));
                data.setId(obj.getString("id"));
                data.setIntroduction(obj.getString("introduction"));
                data.setMainCount(obj.getString("mainCount"));
                data.setReplyCount(obj.getString("replyCount"));
                if (!obj.isNull("forumStatus")) {
                    data.setForumStatus(obj.getInt("forumStatus"));
                }
                mList.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    /**
     * getJSONArray throws when "data" is missing or is not an array, so such a response yields
     * null, while a present but empty array yields an empty list. parseBannerAdLinks and
     * parseTopAdLinks follow the same path with their own keys.
     */
    public static List<ADLinkData> parseDataAdLinks(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(resultStr);
            return parseAdLinkArray(object.getJSONArray("data"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like the ad-link wrappers, but the array key comes from the caller, so one method
     * serves responses that store forum blocks under different names. A key absent from the
     * response yields null.
     */
    public static List<BbsBlockData> parseNamedBbsBlocks(String resultStr, String key) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(resultStr);
            return parseBbsBlockArray(object.getJSONArray(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<ADLinkData> parseBannerAdLinks(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(resultStr);
            return parseAdLinkArray(object.getJSONArray("bannerData"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<ADLinkData> parseTopAdLinks(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(resultStr);
            return parseAdLinkArray(object.getJSONArray("topData"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Turns JSON response strings for feed screens into entity objects. Two of the three public
 * methods hand the whole string to a shared Gson instance and map empty input or any parse
 * exception to null. parseFindDynamic instead walks the JSON by hand with org.json. It copies the
 * top-level boundary, count and title fields, then converts each entry of the data array into a
 * TopicData or FindDynamicData chosen by its dynamicType. Finally it attaches recommended users by
 * parsing the same string again through CommonResolver. The methods are static and share no state
 * beyond the Gson instance.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.DynamicRecommandGenius;
import com.talrevel.stock.data.entity.FindDataResponse;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.HotSearchResponse;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindResponseResolver {
    /**
     * Gson instances are thread-safe, so this single instance is shared by every static parse
     * call.
     */
    private static Gson gson = new Gson();

    /**
     * Returns null when CommonUtils.isEmpty reports the input empty or when Gson throws; the
     * exception is printed rather than rethrown, so callers only ever see null.
     */
    public static FindDataResponse parseFindData(String resultStr) {
        if(CommonUtils.isEmpty(resultStr)) return null;
        try {
            return gson.fromJson(resultStr, FindDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the Gson methods, there is no emptiness check here: a null or malformed string makes
     * the JSONObject constructor throw, and the catch at the end turns that into a null result.
     */
    public static FindDynamicResponse parseFindDynamic(String resultStr) {
        FindDynamicResponse dynamicResponse = new FindDynamicResponse();

        try {
            List<TopicData> topicDataList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(resultStr);
            // isNull is true both for an absent key and for an explicit JSON null, so such fields
            // keep the entity's defaults instead of failing.
            if (!jsonObject.isNull("minBoundaryId")) {
                dynamicResponse.setMinBoundaryId(jsonObject.getString("minBoundaryId"));
            }
            if (!jsonObject.isNull("maxBoundaryId")) {
                dynamicResponse.setMaxBoundaryId(jsonObject.getString("maxBoundaryId"));
            }
            if (!jsonObject.isNull("totalUnread")) {
                // getInt throws when the value is not numeric, which aborts the whole parse to
                // null; recommendUserType below uses optInt and falls back to 0 instead.
                dynamicResponse.setTotalUnread(jsonObject.getInt("totalUnread"));
            }
            if (!jsonObject.isNull("recommendUserType")) {
                dynamicResponse.setRecommendUserType(jsonObject.optInt("recommendUserType"));
            }

            if (!jsonObject.isNull("title")) {
                dynamicResponse.setTitle(jsonObject.optString("title"));
            }

            // The data array is required: when it is missing, optJSONArray returns null, the
            // length call throws, and the method returns null.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jd = jsonArray.getJSONObject(j);
                if (jd != null) {
                    // optString yields an empty string for a missing type, so such entries reach
                    // the default branch and are dropped from the list, like any unlisted code.
                    String dynamicType = jd.optString("dynamicType");

                    // the dynamic type decides which fields of the entry are read
                    switch (dynamicType) {
                        case "100": {
                            // Type 100 is parsed by TopicJsonParser, and dynamicType and type are
                            // then set from this entry, replacing whatever the parser stored.
                            TopicData topicData = TopicJsonParser.parseTopic(jd);
                            topicData.setDynamicType(dynamicType);
                            topicData.setType(jd.optString("type"));
                            topicDataList.add(topicData);
                        }
                        break;
                        case "101":
                        case "102":
                        case "105":
                        case "106":
                        case "107":
                        case "108":
                        case "109": {
                            // Types 101, 102 and 105 to 109 share this shape with user, live,
                            // video, title and chat-preview fields; FindDynamicData goes into the
                            // same list as TopicData, so it must be a TopicData subtype.
                            FindDynamicResponse.FindDynamicData dynamicData = new FindDynamicResponse.FindDynamicData();
                            dynamicData.setDynamicType(jd.optString("dynamicType"));
                            dynamicData.setUserID(jd.optString("userID"));
                            dynamicData.setUserName(jd.optString("userName"));
                            dynamicData.setUserLogoUrl(jd.optString("userLogoUrl"));
                            dynamicData.setContent(jd.optString("content"));
                            dynamicData.setAddTime(jd.optString("addTime"));
                            dynamicData.setLiveId(jd.optString("liveId"));
                            dynamicData.setVip(jd.optString("vip"));
                            dynamicData.setImageUrl(jd.optString("imageUrl"));
                            dynamicData.setLiveText(jd.optString("liveText"));
                            dynamicData.setCourseID(jd.optString("courseID"));
                            dynamicData.setVideoId(jd.optString("videoId"));

                            dynamicData.setVipText(jd.optString("vipText"));

                            if (!jd.isNull("isShowLikeAndReply")) {
                                dynamicData.setShowLikeAndReply(jd.getBoolean("isShowLikeAndReply"));
                            }

                            dynamicData.setLiveStatus(jd.optString("liveStatus"));

                            dynamicData.setSummary(jd.optString("summary"));

                            // The titleFormat array, which may be null, is converted by
                            // TopicJsonParser, with the entry object and the flag 1 passed
                            // through.
                            dynamicData.setTitleList(TopicJsonParser.parseFormattedContents(jd.optJSONArray("titleFormat"), dynamicData, 1));


                            // contentDict is flattened to values only: for [{"a":"x"},{"b":"y"}],
                            // keyValues becomes ["x","y"] and the keys are discarded. An element
                            // that is not an object gives a null dict, so the keys call throws and
                            // the whole parse returns null.
                            JSONArray dictArray = jd.optJSONArray("contentDict");
                            List<String> keyValues = new ArrayList<>();
                            if (dictArray != null) {
                                for (int i = 0; i < dictArray.length(); i++) {
                                    JSONObject dict = dictArray.optJSONObject(i);
                                    Iterator<String> keys = dict.keys();
                                    while (keys.hasNext()) {
                                        keyValues.add(dict.optString(keys.next()));
                                    }
                                }
                            }
                            dynamicData.setKeyValues(keyValues);
                            // A missing vipFormat reaches CommonResolver.fromJson4 as an empty
                            // string, because optString defaults to "".
                            dynamicData.setVipTip(CommonResolver.fromJson4(jd.optString("vipFormat"), FindDynamicResponse.FindDynamicVipTip.class));
                            // Each chatCoverLog element is turned back into text and parsed on its
                            // own into a LiveTextData, keeping the array order.
                            if (!jd.isNull("chatCoverLog")) {
                                List<FindDynamicResponse.LiveTextData> liveTextData = new ArrayList<>();
                                for (int i = 0; i < jd.getJSONArray("chatCoverLog").length(); i++) {
                                    liveTextData.add(CommonResolver.fromJson4(jd.getJSONArray("chatCoverLog").get(i).toString(), FindDynamicResponse.LiveTextData.class));
                                }
                                dynamicData.setChatCoverLog(liveTextData);
                            }
                            topicDataList.add(dynamicData);
                        }
                        break;

                        case "103":
                        case "104":
                        case "110":
                        case "111":
                        {
                            // Types 103, 104, 110 and 111 carry stock and course data: they add
                            // stock codes, market, converted-stock fields, comment counts and
                            // course settings, but read neither titleFormat nor chatCoverLog.
                            FindDynamicResponse.FindDynamicData dynamicData = new FindDynamicResponse.FindDynamicData();
                            dynamicData.setDynamicType(jd.optString("dynamicType"));
                            dynamicData.setType(jd.optString("type"));
                            dynamicData.setUserID(jd.optString("userID"));
                            dynamicData.setUserName(jd.optString("userName"));
                            dynamicData.setUserLogoUrl(jd.optString("userLogoUrl"));
                            dynamicData.setInnerCode(jd.optString("innerCode"));
                            dynamicData.setStockCode(jd.optString("stockCode"));
                            dynamicData.setStockName(jd.optString("stockName"));
                            dynamicData.setMarket(jd.optString("market"));
                            dynamicData.setAddTime(jd.optString("addTime"));
                            dynamicData.setListID(jd.optString("listID"));
                            dynamicData.setVip(jd.optString("vip"));
                            dynamicData.setCourseID(jd.optString("courseID"));

                            dynamicData.setDescription(jd.optString("description"));
                            dynamicData.setIsHSGT(jd.optString("isHSGT"));
                            dynamicData.setIsForeign(jd.optString("isForeign"));
                            dynamicData.setConvertInnerCode(jd.optString("convertInnerCode"));
                            dynamicData.setConvertMarket(jd.optString("convertMarket"));
                            dynamicData.setConvertStockCode(jd.optString("convertStockCode"));
                            dynamicData.setConvertStockName(jd.optString("convertStockName"));

                            dynamicData.setVipText(jd.optString("vipText"));

                            if (!jd.isNull("isShowLikeAndReply")) {
                                dynamicData.setShowLikeAndReply(jd.getBoolean("isShowLikeAndReply"));
                            }

                            dynamicData.setCommentNum(jd.optString("commentNum"));
                            dynamicData.setCommentNumText(jd.optString("commentNumText"));

                            // optInt gives 0 when courseOpenType is absent or not a number.
                            dynamicData.setCourseOpenType(jd.optInt("courseOpenType"));
                            dynamicData.setCourseEntrance(jd.optString("courseEntrance"));

                            dynamicData.setVipTip(CommonResolver.fromJson4(jd.optString("vipFormat"), FindDynamicResponse.FindDynamicVipTip.class));
                            // Same values-only flattening of contentDict as in the branch above.
                            JSONArray dictArray1 = jd.optJSONArray("contentDict");
                            List<String> keyValues1 = new ArrayList<>();
                            if (dictArray1 != null) {
                                for (int i = 0; i < dictArray1.length(); i++) {
                                    JSONObject dict = dictArray1.optJSONObject(i);
                                    Iterator<String> keys = dict.keys();
                                    while (keys.hasNext()) {
                                        keyValues1.add(dict.optString(keys.next()));
                                    }
                                }
                            }
                            dynamicData.setKeyValues(keyValues1);

                            topicDataList.add(dynamicData);
                        }
                        break;

                        default:
                            break;
                    }
                }
            }

            dynamicResponse.setData(topicDataList);

            // Recommended users are taken by parsing the whole resultStr again into
            // DynamicRecommandGenius rather than from the array read here; its getRecommendUsers
            // result is then stored on the response.
            if (!jsonObject.isNull("recommendUsers")) {
                JSONArray array = jsonObject.getJSONArray("recommendUsers");
                List<DynamicRecommandGenius.Genius> dynamicGenius = new ArrayList<>();
                DynamicRecommandGenius dd = CommonResolver.fromJson4(resultStr, DynamicRecommandGenius.class);
                dynamicGenius = dd.getRecommendUsers();
                dynamicResponse.setRecommendUsers(dynamicGenius);
            }

        } catch (Exception e) {
            // Any exception, including a type mismatch from getString, getInt or getBoolean,
            // discards the partly built response and returns null without printing anything.
            return null;
        }

        return dynamicResponse;
    }

    /**
     * Same contract as parseFindData: null for empty input or for any Gson exception, which is
     * printed.
     */
    public static HotSearchResponse parseHotSearch(String resultStr) {
        if(CommonUtils.isEmpty(resultStr)) return null;
        try {
            return gson.fromJson(resultStr, HotSearchResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

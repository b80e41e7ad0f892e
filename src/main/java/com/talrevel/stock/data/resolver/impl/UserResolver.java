/*
 * Parses user, login and social-relation responses into UserData, FriendData and ContactUsResponse
 * objects, mostly with org.json and once with Gson. Each method takes raw response text, returns
 * null for empty input, and otherwise maps a fixed set of keys into setters, with several keys
 * landing in differently named fields. The list parsers walk a top-level array and build one
 * FriendData per element. The only shared state is the static pageKey, which parseKeyedFriendList
 * overwrites whenever a response carries a key, so a later call replaces the value every reader
 * sees.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.ContactUsResponse;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：用户相关解析器
 */
public class UserResolver {
    /**
     * Holds the last "key" value read by parseKeyedFriendList. It is left unchanged when a
     * response has no key, so it may still hold an earlier response's value.
     */
    public static String pageKey;

    /**
     * Returns null for empty text or on any exception, including a userInfo or jumpInfo value that
     * is not an object. Otherwise fields come from the top level and from the optional userInfo
     * and jumpInfo objects.
     */
    public static UserData parseUserLogin(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) return null;
        UserData data = new UserData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (!obj.isNull("message")) {
                data.setMessage(obj.getString("message"));
            }
            if (!obj.isNull("result")) {
                data.setResult(obj.getString("result"));
            }
            if (!obj.isNull("isRegister")) {
                data.setFirstLoginState(obj.getString("isRegister"));
            }
            // Both isRegister and first write firstLoginState, and first runs later, so when both
            // are present first wins: {"isRegister":"1","first":"0"} leaves "0".
            if (!obj.isNull("first")) {
                data.setFirstLoginState(obj.getString("first"));
            }
            if (!obj.isNull("mcrpt")) {
                data.setMcrpt(obj.getString("mcrpt"));
            }
            if (!obj.isNull("code")) {
                data.setCode(obj.getInt("code"));
            }
            if (!obj.isNull("mobile")) {
                data.setMobile(obj.getString("mobile"));
            }
            if (!obj.isNull("userInfo")) {
                JSONObject userInfo = obj.getJSONObject("userInfo");
                if (!userInfo.isNull("userToken")) {
                    data.setUserToken(userInfo.getString("userToken"));
                }
                if (!userInfo.isNull("userId")) {
                    data.setUserId(userInfo.getString("userId"));
                }
                if (!userInfo.isNull("userName")) {
                    data.setUserName(userInfo.getString("userName"));
                }
                // When both are present, userInfo.mobile overrides the top-level mobile set above.
                if (!userInfo.isNull("mobile")) {
                    data.setMobile(userInfo.getString("mobile"));
                }
                if (!userInfo.isNull("state")) {
                    data.setUserState(userInfo.getString("state"));
                }
                if (!userInfo.isNull("userType")) {
                    data.setUserType(userInfo.getString("userType"));
                }
                if (!userInfo.isNull("userLogoUrl")) {
                    data.setPhotoUrl(userInfo.getString("userLogoUrl"));
                }
            }
            if (!obj.isNull("jumpInfo")) {
                JSONObject jumpInfo = obj.getJSONObject("jumpInfo");
                // jumpType and jumpView are stored in userNameState and repeatName. parseUserAuth
                // fills those same fields from State and username, so readers must know which
                // parser produced the object.
                if (!jumpInfo.isNull("jumpType")) {
                    data.setUserNameState(jumpInfo.getString("jumpType"));
                }
                if (!jumpInfo.isNull("jumpView")) {
                    data.setRepeatName(jumpInfo.getString("jumpView"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * message and result are read with getString, so a response lacking either throws and the
     * method returns null; the other keys are optional.
     */
    public static UserData parseUserAuth(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        UserData data = new UserData();
        try {
            String availableAsset = null;
            String username = null;
            String usertoken = null;
            JSONObject object = new JSONObject(resultStr);
            String message = object.getString("message");// 返回信息
            String result = object.getString("result");// 返回结果
            // usertoken, avaliableAsset and username become "" when absent, so the setters at the
            // end never receive null.
            if (!object.isNull("usertoken")) {
                usertoken = object.getString("usertoken");
            } else {
                usertoken = "";
            }
            if (!object.isNull("avaliableAsset")) {
                availableAsset = object.getString("avaliableAsset");
            } else {
                availableAsset = "";
            }
            if (!object.isNull("username")) {
                username = object.getString("username");
            } else {
                username = "";
            }
            // When present, the user object supplies type, name, ID and state, each defaulting to
            // "". When user is absent, these fields are not touched at all.
            if (!object.isNull("user")) {
                JSONObject user = object.getJSONObject("user");
                if (!user.isNull("Type")) {
                    data.setUserType(user.getString("Type"));
                } else {
                    data.setUserType("");
                }
                if (!user.isNull("UserName")) {
                    data.setUserName(user.getString("UserName"));
                } else {
                    data.setUserName("");
                }
                if (!user.isNull("ID")) {
                    data.setUserId(user.getString("ID"));
                } else {
                    data.setUserId("");
                }
                if (!user.isNull("State")) {
                    data.setUserNameState(user.getString("State"));
                } else {
                    data.setUserNameState("");
                }
            }
            if (!object.isNull("share")) {
                data.setShare(object.getString("share"));
            }

            if (!object.isNull("first")) {
                String sta = object.getString("first");
                data.setFirstLoginState(sta);
            }

            // The top-level username is stored as repeatName, not userName; userName comes only
            // from user.UserName.
            data.setAvaliableAsset(availableAsset);
            data.setMessage(message);
            data.setResult(result);
            data.setUserToken(usertoken);
            data.setRepeatName(username);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Whole-object mapping is left to Gson, and any exception it throws is printed and turned into
     * null.
     */
    public static ContactUsResponse parseContactUs(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, ContactUsResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<FriendData> parseFriendList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FriendData> mList = new ArrayList<FriendData>();
        try {
            JSONObject object = new JSONObject(resultStr);
            // getJSONArray throws when result is missing or is not an array, which gives null
            // rather than an empty list.
            JSONArray array = object.getJSONArray("result");
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                FriendData data = new FriendData();
                // Every key read per element is mandatory, so one element missing, say, addtime
                // makes the method return null for the whole list instead of skipping that friend.
                data.setFriendId(obj.getString("id"));
                data.setUserId(obj.getString("userid"));
                data.setUserName(obj.getString("username"));
                data.setRelationId(obj.getString("relationid"));
                data.setRelationName(obj.getString("relationname"));
                data.setState(obj.getString("state"));
                data.setUpdateTime(obj.getString("updatetime"));
                data.setAddTime(obj.getString("addtime"));
                data.setLogoPhotoUrl(obj.getString("userlogophotourl"));
                data.setRelationPhotoUrl(obj.getString("realtionlogophotourl"));
                mList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    /**
     * All four keys are optional. A parse failure returns null, while a valid object with none of
     * these keys returns an empty FriendData.
     */
    public static FriendData parseRelationStatus(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        FriendData data = new FriendData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (!obj.isNull("relation"))
                data.setRelation(obj.getString("relation"));
            if (!obj.isNull("bbsSign"))
                data.setBbsSign(obj.getString("bbsSign"));
            if (!obj.isNull("tradeSign"))
                data.setTradeSign(obj.getString("tradeSign"));
            if (!obj.isNull("tradePushSign"))
                data.setTradePushSign(obj.getString("tradePushSign"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * 描述：获取粉丝列表或者关注列表
     * 返回值：null or list
     */
    public static List<FriendData> parseFollowerList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FriendData> mList = new ArrayList<FriendData>();
        try {
            JSONObject object = new JSONObject(resultStr);
            // A missing or non-array data key throws and yields null, while an empty array yields
            // an empty list.
            JSONArray array = object.getJSONArray("data");
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                FriendData data = new FriendData();
                List<Integer> iconList = new ArrayList<>();
                // userID, userName and userLogoUrl fill the relation-side fields here, whereas
                // parseUserFriendList stores the same keys into userId, userName and logoPhotoUrl.
                if (!obj.isNull("userID")) data.setRelationId(obj.getString("userID"));
                if (!obj.isNull("userName")) data.setRelationName(obj.getString("userName"));
                if (!obj.isNull("userLogoUrl")) data.setRelationPhotoUrl(obj.getString("userLogoUrl"));
                if (!obj.isNull("userSlogan")) data.setUserSlogan(obj.getString("userSlogan"));
                // userIcons is set only when the key is present; otherwise the entity keeps its
                // own default rather than an empty list.
                if (!obj.isNull("userIcons")) {
                    JSONArray jsonArray = obj.getJSONArray("userIcons");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // optInt(j, 0) turns any entry that cannot be read as a number into 0, so
                        // ["3","x",5] becomes [3,0,5], with one entry per array slot.
                        int iconSign = jsonArray.optInt(j, 0);
                        iconList.add(iconSign);
                    }
                    data.setUserIcons(iconList);
                }
                mList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    public static List<FriendData> parseKeyedFriendList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FriendData> mList = new ArrayList<FriendData>();
        try {
            JSONObject object = new JSONObject(resultStr);
            // This runs before the array is read, so pageKey is updated even when reading Datas
            // then fails and the method returns null.
            if (!object.isNull("key"))
                pageKey = object.getString("key");
            // Datas and the per-element UserID, UserName and LogoPhotoUrl keys are mandatory,
            // unlike the optional reads in parseUserFriendList.
            JSONArray array = object.getJSONArray("Datas");
            JSONObject obj = null;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                FriendData data = new FriendData();
                data.setUserId(obj.getString("UserID"));
                data.setUserName(obj.getString("UserName"));
                data.setLogoPhotoUrl(obj.getString("LogoPhotoUrl"));
                mList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    /**
     * 描述：解析用户好友列表
     * 参数：<resultStr>请求结果
     * 返回值：null or list
     */
    public static List<FriendData> parseUserFriendList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FriendData> mList = new ArrayList<FriendData>();
        try {
            JSONObject object = new JSONObject(resultStr);
            JSONArray array = object.getJSONArray("data");
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                FriendData data = new FriendData();
                // Uses the same keys as parseFollowerList, but stores them into the user-side
                // fields.
                if (!obj.isNull("userID")) data.setUserId(obj.getString("userID"));
                if (!obj.isNull("userName")) data.setUserName(obj.getString("userName"));
                if (!obj.isNull("userLogoUrl")) data.setLogoPhotoUrl(obj.getString("userLogoUrl"));
                mList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    /**
     * 描述：解析用户订阅专栏列表
     * <p>
     * 参数：<resultStr>请求结果
     * <p>
     * 返回值：null or list
     */
    public static List<FriendData> parseSubscribeList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        List<FriendData> mList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(resultStr);
            JSONArray array = null;
            // subscribeData is preferred over data. has() is true even for an explicit JSON null,
            // which makes getJSONArray throw and the method return null, whereas a response with
            // neither key returns an empty list.
            if (object.has("subscribeData")) {
                array = object.getJSONArray("subscribeData");
            } else if (object.has("data")) {
                array = object.getJSONArray("data");
            }
            if (array == null) {
                return mList;
            }
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                FriendData data = new FriendData();
                List<Integer> iconList = new ArrayList<>();
                if (!obj.isNull("userID")) data.setRelationId(obj.getString("userID"));
                if (!obj.isNull("userName")) data.setRelationName(obj.getString("userName"));
                if (!obj.isNull("userLogoUrl")) data.setRelationPhotoUrl(obj.getString("userLogoUrl"));
                if (!obj.isNull("userIcons")) {
                    JSONArray jsonArray = obj.getJSONArray("userIcons");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        int iconSign = jsonArray.optInt(j, 0);
                        iconList.add(iconSign);
                    }
                    data.setUserIcons(iconList);
                }
                // These opt reads never throw: absent strings become "", courseRemarkSign and
                // feeType become 0, and liveSwitch becomes -1, so -1 tells a missing liveSwitch
                // apart from an explicit 0.
                data.setCourseID(obj.optString("courseID"));
                data.setCourseName(obj.optString("courseName"));
                data.setCourseBtn(obj.optString("courseBtn"));
                data.setCourseRemark(obj.optString("courseRemark"));
                data.setUserSlogan(obj.optString("userSlogan"));
                data.setCourseRemarkSign(obj.optInt("courseRemarkSign"));
                data.setFeeType(obj.optInt("feeType", 0));
                data.setLiveID(obj.optString("liveID"));
                data.setLiveSwitch(obj.optInt("liveSwitch",-1));
                data.setLiveUrl(obj.optString("liveUrl"));
                mList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }

    /**
     * 描述：解析用户信息
     * <p>
     * 参数：<resultStr>请求结果
     * <p>
     * 返回值：null or data
     */
    public static UserData parseUserProfile(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        UserData data = new UserData();
        try {
            JSONObject object = new JSONObject(resultStr);
            // Unlike most parsers here, the catch below does not return null, so non-empty but
            // malformed text yields an empty UserData, as does a response without userInfo.
            if (!object.isNull("userInfo")) {
                JSONObject obj = object.getJSONObject("userInfo");
                if (!obj.isNull("userId")) data.setUserId(obj.getString("userId"));
                if (!obj.isNull("userLogoUrl")) data.setPhotoUrl(obj.getString("userLogoUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

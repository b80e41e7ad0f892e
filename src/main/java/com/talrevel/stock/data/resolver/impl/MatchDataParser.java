/*
 * Turns JSON text or arrays from the match service into StockMatchData lists, a map of grouped
 * lists, and one MatchRankingData object, all through static methods with no shared state. The
 * string-based entry points build a JSONObject and pass the array under a fixed key to
 * parseMatchList. Null input, or a string that CommonUtils.isEmpty flags, yields null. Parse
 * errors are caught, their stack trace is printed, and null is returned rather than thrown, so
 * callers must null-check every result. In parseMatchGroups, a failure on one group puts null in
 * that group's slot instead.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.AdData;
import com.talrevel.stock.data.entity.MatchRankingData;
import com.talrevel.stock.data.entity.MatchUserData;
import com.talrevel.stock.data.entity.StockMatchData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchDataParser {
    /**
     * Keys read with getString are required: a missing one throws, the outer catch prints it, and
     * the whole call returns null rather than a partial list. An empty array gives an empty list.
     */
    public static List<StockMatchData> parseMatchList(JSONArray jarr) {
        if (jarr == null) {
            return null;
        }
        List<StockMatchData> dataList = new ArrayList<StockMatchData>();
        try {
            for (int i = 0; i < jarr.length(); i++) {
                StockMatchData data = new StockMatchData();
                JSONObject jsonObject = jarr.getJSONObject(i);
                data.setAdPhotoUrl(jsonObject.getString("Logo"));
                data.setBonus(jsonObject.getString("Bonus"));
                data.setBonusTitle(jsonObject.getString("BonusTitle"));
                data.setContent(jsonObject.getString("Content"));
                data.setContestID(jsonObject.getString("ContestID"));
                data.setId(jsonObject.getString("ID"));
                data.setName(jsonObject.getString("Name"));
                data.setPageUrl(jsonObject.getString("PageUrl"));
                data.setState(jsonObject.getString("State"));
                data.setTime(jsonObject.getString("Time"));
                data.setTotalUserAccount(jsonObject.getString("TotalUserAccount"));
                // isNull is true both when the key is absent and when it holds JSON null, so these
                // optional fields keep their default in StockMatchData instead of failing the
                // parse.
                if (!jsonObject.isNull("UserID")) {
                    data.setUserId(jsonObject.getString("UserID"));
                }
                if (!jsonObject.isNull("AccountRanked")) {
                    data.setAccountRanked(jsonObject.getString("AccountRanked"));
                }
                if (!jsonObject.isNull("AccountID")) {
                    data.setAccountID(jsonObject.getString("AccountID"));
                }
                // 首期本金
                if (!jsonObject.isNull("CSEASourceAssets")) {
                    // The source key CSEASourceAssets is stored through the setter
                    // setcSEASourceAssets.
                    data.setcSEASourceAssets(jsonObject.getString("CSEASourceAssets"));
                }
                if (!jsonObject.isNull("UserIDSign")) {
                    // The value under UserIDSign is stored as the join sign.
                    data.setJoinSign(jsonObject.getString("UserIDSign"));
                }
                dataList.add(data);
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Reads the lowercase, shorter item shape into the same StockMatchData type. Here "content"
     * fills the bonus field and "title" fills bonusTitle. Fields such as contestID, pageUrl and
     * totalUserAccount stay unset. All seven keys are required, and one missing key makes the
     * result null.
     */
    public static List<StockMatchData> parseSimpleMatchList(JSONArray jarr) {
        if (jarr == null) {
            return null;
        }
        List<StockMatchData> dataList = new ArrayList<StockMatchData>();
        try {
            for (int i = 0; i < jarr.length(); i++) {
                StockMatchData data = new StockMatchData();
                JSONObject jsonObject = jarr.getJSONObject(i);
                data.setAdPhotoUrl(jsonObject.getString("logo")); // 图片
                data.setBonus(jsonObject.getString("content")); // 描述
                data.setBonusTitle(jsonObject.getString("title")); // 标题
                data.setId(jsonObject.getString("id")); // ID
                data.setName(jsonObject.getString("name")); // 名字
                data.setTime(jsonObject.getString("time")); // 时间
                data.setState(jsonObject.getString("state")); // 状态
                dataList.add(data);
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Expects an object whose "datas" key holds the match array. If that key is missing or is not
     * an array, getJSONArray throws, and the catch below returns null.
     */
    public static List<StockMatchData> parseMatchListFromJson(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        List<StockMatchData> dataList = new ArrayList<StockMatchData>();
        try {
            JSONObject result = new JSONObject(json);
            JSONArray jarr = result.getJSONArray("datas");
            return parseMatchList(jarr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps "1", "2" and "3" to the arrays under "datas001", "datas002" and "datas003". For
     * example, {"datas001":[...],"datas003":"x"} gives "1" the parsed list, "2" null because the
     * key is missing, and "3" null because the value is not an array. Only text that is not a
     * valid JSON object makes the whole result null.
     */
    public static Map<String, List<StockMatchData>> parseMatchGroups(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        Map<String, List<StockMatchData>> map = new HashMap<String, List<StockMatchData>>();
        try {
            JSONObject result = new JSONObject(json);
            // Each group has its own try, so one missing or malformed group does not stop the
            // others. parseMatchList catches its own errors and returns null, so this catch only
            // handles getJSONArray failures.
            try {
                JSONArray jarr = result.getJSONArray("datas001");
                map.put("1", parseMatchList(jarr));
            } catch (Exception e) {
                map.put("1", null);
            }
            try {
                JSONArray jarr = result.getJSONArray("datas002");
                map.put("2", parseMatchList(jarr));
            } catch (Exception e) {
                map.put("2", null);
            }
            try {
                JSONArray jarr = result.getJSONArray("datas003");
                map.put("3", parseMatchList(jarr));
            } catch (Exception e) {
                map.put("3", null);
            }
            // When the outer parse succeeds, the map always holds all three keys, though any value
            // may be null.
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "IsJoin", "contestSE" and "datas" are required, while "addatas" and "MyRanked" are optional.
     * If any required read fails, the partly filled rankingData is thrown away and null is
     * returned.
     */
    public static MatchRankingData parseMatchRanking(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        MatchRankingData rankingData = new MatchRankingData();
        try {
            JSONObject result = new JSONObject(json);
            rankingData.setIsJoin(result.getString("IsJoin"));
            if (!result.isNull("addatas")) {
                JSONArray adjarr = result.getJSONArray("addatas");
                List<AdData> adList = new ArrayList<AdData>();
                // Every ad entry becomes an AdData, even one with no known keys, so the ad list
                // has one item per array element.
                for (int i = 0; i < adjarr.length(); i++) {
                    JSONObject jo = adjarr.getJSONObject(i);
                    AdData data = new AdData();
                    if (!jo.isNull("img")) {
                        data.setAdImgUrl(jo.getString("img"));
                    }
                    if (!jo.isNull("state")) {
                        data.setAdState(jo.getString("state"));
                    }
                    if (!jo.isNull("title")) {
                        data.setAdText(jo.getString("title"));
                    }
                    if (!jo.isNull("type")) {
                        // The type comes in as a string and is turned into an int. A non-numeric
                        // value throws NumberFormatException, which reaches the outer catch and
                        // makes the whole ranking null.
                        data.setAdType(Integer.parseInt(jo.getString("type")));
                    }
                    if (!jo.isNull("url")) {
                        data.setAdPageUrl(jo.getString("url"));
                    }
                    adList.add(data);
                }
                rankingData.setAdList(adList);
            }

            // The current user's own ranking is copied onto top-level fields of rankingData, not
            // added to the user list. Each field is optional.
            if (!result.isNull("MyRanked")) {
                JSONObject MyRankedObj = result.getJSONObject("MyRanked");
                if (!MyRankedObj.isNull("Ranked")) {
                    rankingData.setRanked(MyRankedObj.getString("Ranked"));
                }
                if (!MyRankedObj.isNull("Yield")) {
                    rankingData.setYeild(MyRankedObj.getString("Yield"));
                }
                if (!MyRankedObj.isNull("UserLogo")) {
                    rankingData.setUserLogo(MyRankedObj.getString("UserLogo"));
                }
                if (!MyRankedObj.isNull("UserName")) {
                    rankingData.setUserName(MyRankedObj.getString("UserName"));
                }
                if (!MyRankedObj.isNull("AccountID")) {
                    rankingData.setAccountID(MyRankedObj.getString("AccountID"));
                }
                if (!MyRankedObj.isNull("UserID")) {
                    rankingData.setUserId(MyRankedObj.getString("UserID"));
                }
            }

            // All contest fields except StateText are required.
            JSONObject contestseObj = result.getJSONObject("contestSE");
            rankingData.setLogo(contestseObj.getString("Logo"));
            rankingData.setBonus(contestseObj.getString("Bonus"));
            rankingData.setBonusTitle(contestseObj.getString("BonusTitle"));
            rankingData.setContent(contestseObj.getString("Content"));
            rankingData.setContestId(contestseObj.getString("ContestID"));
            rankingData.setMatchId(contestseObj.getString("ID"));
            rankingData.setName(contestseObj.getString("Name"));
            rankingData.setPageUrl(contestseObj.getString("PageUrl"));
            rankingData.setState(contestseObj.getString("State"));
            rankingData.setTime(contestseObj.getString("Time"));
            rankingData.setTotalUserAccount(contestseObj.getString("TotalUserAccount"));
            rankingData.setButtonText(contestseObj.getString("ButtonText"));
            rankingData.setTimeText(contestseObj.getString("TimeText"));
            if (!contestseObj.isNull("StateText")) {
                rankingData.setStateText(contestseObj.getString("StateText"));
            }

            // Each entry in "datas" needs all six keys, or the whole ranking fails. An empty array
            // gives an empty user list.
            List<MatchUserData> userList = new ArrayList<MatchUserData>();
            JSONArray jarr = result.getJSONArray("datas");
            for (int i = 0; i < jarr.length(); i++) {
                MatchUserData data = new MatchUserData();
                JSONObject userObj = jarr.getJSONObject(i);
                data.setAccountID(userObj.getString("AccountID"));
                data.setRanked(userObj.getString("Ranked"));
                data.setUserId(userObj.getString("UserID"));
                data.setUserLogo(userObj.getString("UserLogo"));
                data.setUserName(userObj.getString("UserName"));
                data.setYield(userObj.getString("Yield"));
                userList.add(data);
            }
            rankingData.setUserList(userList);

            // Returned only after every required section has parsed.
            return rankingData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

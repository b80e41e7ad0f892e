/*
 * Turns JSON text, or org.json arrays, from the personal-center responses into entity objects:
 * mostly PersonData, plus ad, task, contact and trade-account lists. Each public parse method
 * builds a fresh result and copies keys onto it one by one. Nested sections go to helpers:
 * fillUserInfo for a shared user block, parseTradeAccounts and parseTaskList for arrays, Gson for
 * some nested beans, and other resolvers for banners, topics, matches and dynamics. There are no
 * fields, so nothing is shared between calls. Most parsers return null on empty input or when any
 * read in their try block throws, so one missing required key discards the whole result.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.ContactData;
import com.talrevel.stock.data.entity.CourseData;
import com.talrevel.stock.data.entity.DynamicTradeData;
import com.talrevel.stock.data.entity.LiveData;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.entity.PersonBestVideoData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.TaskData;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.UserLogoutData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields and is never instantiated by its own code; each static method works only on its
 * arguments and on the objects it creates.
 */
public class PersonDataParser {

    /**
     * Reads the "ad_datas" array from a JSON object text and maps each element's "Photo" and
     * "Type" onto a UserLogoutData. It returns null for empty input, and also when the text is not
     * a JSON object, when the array is missing, or when any element lacks either key, because
     * getJSONArray and getString throw on absent keys. An empty "ad_datas" array yields an empty
     * list, not null.
     */
    public static List<UserLogoutData> parseAdList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr))
            return null;


        JSONObject navData;
        List<UserLogoutData> adlist = new ArrayList<>();
        try {
            navData = new JSONObject(resultStr);
            JSONArray ads = navData.getJSONArray("ad_datas");
            for (int i = 0; i < ads.length(); i++) {
                UserLogoutData bean = new UserLogoutData();
                JSONObject adObj = ads.getJSONObject(i);
                bean.setAdPhoto(adObj.getString("Photo"));
                bean.setType(adObj.getString("Type"));
                adlist.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null rather than adlist means callers never see a partial list. With three
            // ads where the third lacks "Type", the two already added are dropped.
            return null;
        }
        return adlist;
    }


    /**
     * Maps each object of an already-parsed array onto a TaskData using five required keys:
     * "Label", "Logo", "Points", "Title" and "Type". Null input gives null, and an empty array
     * gives an empty list. Any element that is not an object or misses a key makes the whole
     * result null. Failures are caught here and reported only through that null return.
     * parseFullProfile calls it with the "datas" array of "pointsTaskResult".
     */
    public static List<TaskData> parseTaskList(JSONArray tasks) {
        if (tasks == null)
            return null;

        List<TaskData> adlist = new ArrayList<>();
        JSONObject dataObj;
        try {
            for (int i = 0; i < tasks.length(); i++) {
                TaskData task = new TaskData();
                dataObj = tasks.getJSONObject(i);
                task.setLabel(dataObj.getString("Label"));
                task.setLogo(dataObj.getString("Logo"));
                task.setPoints(dataObj.getString("Points"));
                task.setTitle(dataObj.getString("Title"));
                task.setType(dataObj.getString("Type"));
                adlist.add(task);
            }
            return adlist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds one TradeAccountData per element of a trade-account array and is used by
     * parsePersonDetail and parseTradeStatement. Unlike the public parsers it never returns null:
     * null input gives an empty list. A failure partway keeps the accounts already added, because
     * each account is appended only at the end of its iteration. For example, if the second of
     * three elements is not an object, the result holds just the first account.
     */
    private static List<TradeAccountData> parseTradeAccounts(JSONArray accountArray) {
        List<TradeAccountData> tradeAccountList = new ArrayList<>();
        if (accountArray == null) {
            return tradeAccountList;
        }

        try {
            int length = accountArray.length();
            for (int i = 0; i < length; i++) {
                TradeAccountData tradeAccountData = new TradeAccountData();
                JSONObject accountObj = accountArray.getJSONObject(i);

                // The position and the last-element flag depend only on array order and are set
                // before any field is read. With three accounts the indexes are 0, 1 and 2, and
                // only index 2 gets lastSign 1; the others keep the default that TradeAccountData
                // gives them.
                tradeAccountData.setIndex(i);
                if (i == length - 1) {
                    tradeAccountData.setLastSign(1);
                }

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips the setter instead of letting getString throw. Every account key
                // below follows this pattern, so each field is optional and stays at its default
                // when absent.
                if (!accountObj.isNull("monthYield")) {
                    tradeAccountData.setMonthYield(accountObj.getString("monthYield"));
                }
                if (!accountObj.isNull("totalYield")) {
                    tradeAccountData.setTotalYield(accountObj.getString("totalYield"));
                }
                if (!accountObj.isNull("winRatio")) {
                    tradeAccountData.setWinRatio(accountObj.getString("winRatio"));
                }
                if (!accountObj.isNull("name")) {
                    tradeAccountData.setName(accountObj.getString("name"));
                }
                if (!accountObj.isNull("accountID")) {
                    tradeAccountData.setAccountID(accountObj.getString("accountID"));
                }

                // The same "name" value is written to both the name and the trade title, so the
                // two stay equal for every parsed account.
                if (!accountObj.isNull("name")) {
                    tradeAccountData.setTradeTitle(accountObj.getString("name"));
                }
                if (!accountObj.isNull("stock")) {
                    tradeAccountData.setStcoks(accountObj.getString("stock"));
                }
                if (!accountObj.isNull("yieldUrl")) {
                    tradeAccountData.setRateUrl(accountObj.getString("yieldUrl"));
                }
                if (!accountObj.isNull("target")) {
                    tradeAccountData.setTarget(accountObj.getString("target"));
                }
                if (!accountObj.isNull("fID")) {
                    tradeAccountData.setFid(accountObj.getString("fID"));
                }
                if (!accountObj.isNull("historyinfo")) {
                    tradeAccountData.setHistoryinfo(accountObj.getString("historyinfo"));
                }
                if (!accountObj.isNull("isShow")) {
                    tradeAccountData.setIsShow(accountObj.getString("isShow"));
                }
                if (!accountObj.isNull("courseID")) {
                    tradeAccountData.setCourseID(accountObj.getString("courseID"));
                }
                if (!accountObj.isNull("locktxt")) {
                    tradeAccountData.setLocktxt(accountObj.getString("locktxt"));
                }
                if (!accountObj.isNull("type")) {
                    tradeAccountData.setType(accountObj.getString("type"));
                }

                // "datas" is a positional list of Key/Value pairs. Element 0 fills the month-rate
                // title and value, element 1 the last-month pair, and element 2 the win-rate pair;
                // an element from index 3 on is read but ignored. Key and Value are checked
                // separately, so an element with only a Value sets just that value. If a datas
                // element is not an object, getJSONObject throws, the current account is lost and
                // the outer loop stops.
                if (!accountObj.isNull("datas")) {
                    JSONArray datasArray = accountObj.getJSONArray("datas");
                    int len = datasArray.length();
                    for (int j = 0; j < len; j++) {
                        JSONObject obj = datasArray.getJSONObject(j);
                        if (!obj.isNull("Key")) {
                            String key = obj.getString("Key");
                            if (j == 0) {
                                tradeAccountData.setMonthRateTitle(key);
                            } else if (j == 1) {
                                tradeAccountData.setLastMonthTitle(key);
                            } else if (j == 2) {
                                tradeAccountData.setWinRateTitle(key);
                            }
                        }
                        if (!obj.isNull("Value")) {
                            String value = obj.getString("Value");
                            if (j == 0) {
                                tradeAccountData.setMonthRateValue(value);
                            } else if (j == 1) {
                                tradeAccountData.setLastMonthValue(value);
                            } else if (j == 2) {
                                tradeAccountData.setWinRateValue(value);
                            }
                        }
                    }
                }

                // Adding only after all fields are read means an account whose parsing throws is
                // never half-added to the list.
                tradeAccountList.add(tradeAccountData);
            }
        } catch (Exception e) {
            // Errors are only printed; the method still returns the accounts collected before the
            // failure.
            e.printStackTrace();
        }
        return tradeAccountList;
    }

    /**
     * Parses a JSON object holding invitation header texts and a "data" array of contacts into one
     * ContactData. Empty input returns null, but a parse failure does not. A failure returns the
     * ContactData with whatever header fields were set before the exception.
     */
    public static ContactData parseContacts(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }

        ContactData contactData = new ContactData();
        try {
            // Invalid JSON text throws here, before any field is set, so the method then returns a
            // ContactData with no fields filled.
            JSONObject jObject = new JSONObject(json);
            if (!jObject.isNull("invitationIcon")) {
                contactData.setInvitationIcon(jObject.getString("invitationIcon"));
            }
            if (!jObject.isNull("invitationText")) {
                contactData.setInvitationText(jObject.getString("invitationText"));
            }
            if (!jObject.isNull("text001")) {
                contactData.setContactTip1(jObject.getString("text001"));
            }
            if (!jObject.isNull("text002")) {
                contactData.setContactTip2(jObject.getString("text002"));
            }

            // The list is collected locally and attached only after the loop ends. A failure on
            // any contact therefore leaves the ContactData without this list rather than with a
            // partial one. A missing "data" key attaches an empty list.
            List<ContactData.Contact> contactList = new ArrayList<>();
            if (!jObject.isNull("data")) {
                JSONArray dataArray = jObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    // Contact is an inner class of ContactData, so each instance is created
                    // through the enclosing contactData object. Every contact key is optional.
                    ContactData.Contact contact = contactData.new Contact();
                    if (!obj.isNull("LogoPhotoUrl")) {
                        contact.setLogoPhotoUrl(obj.getString("LogoPhotoUrl"));
                    }
                    if (!obj.isNull("Name")) {
                        contact.setName(obj.getString("Name"));
                    }
                    if (!obj.isNull("NewSign")) {
                        contact.setNewSign(obj.getString("NewSign"));
                    }
                    if (!obj.isNull("RelationID")) {
                        contact.setRelationID(obj.getString("RelationID"));
                    }
                    if (!obj.isNull("RelationUserName")) {
                        contact.setRelationUserName(obj.getString("RelationUserName"));
                    }
                    if (!obj.isNull("State")) {
                        contact.setState(obj.getString("State"));
                    }

                    contactList.add(contact);
                }
            }
            contactData.setContactList(contactList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactData;
    }


    /**
     * Parses the personal-center response: result code, the shared userInfo block through
     * fillUserInfo, share texts, background, banner ads, the contest id, and the blue-diamond and
     * graphic-live URLs. Every section and key is optional. A wrongly typed value, such as a
     * non-numeric "code", throws and makes the whole result null.
     */
    public static PersonData parsePersonCenter(String resultStr) {
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        PersonData userInfo = new PersonData();

        try {
            JSONObject obj = new JSONObject(resultStr);
            if (!obj.isNull("code")) {
                userInfo.setResultCode(obj.getInt("code"));
            }

            if (!obj.isNull("userInfo")) {
                // fillUserInfo catches its own errors, so a bad field inside "userInfo" only stops
                // the filling of that block. Parsing here continues with "shareInfo".
                fillUserInfo(obj.getJSONObject("userInfo"), userInfo);
            }

            if (!obj.isNull("shareInfo")) {
                JSONObject shareinfo = obj.getJSONObject("shareInfo");
                if (!shareinfo.isNull("title")) {
                    userInfo.setShareTitle(shareinfo.getString("title"));
                }
                if (!shareinfo.isNull("content")) {
                    userInfo.setShareContent(shareinfo.getString("content"));
                }
                if (!shareinfo.isNull("url")) {
                    userInfo.setShareUrl(shareinfo.getString("url"));
                }
            }

            if (!obj.isNull("background")) {
                userInfo.setBackgroundUrl(obj.getString("background"));
            }

            if (!obj.isNull("banner")) {
                // The banner array is handed to AdLinkResolver, and whatever it returns becomes
                // the ad list.
                userInfo.setAdList(AdLinkResolver.parseAdLinkArray(obj.getJSONArray("banner")));
            }

            if (!obj.isNull("contestInfo")) {
                JSONObject contestInfo = obj.getJSONObject("contestInfo");
                if (!contestInfo.isNull("id")) {
                    // Only the contest's id is kept, read as an int and stored through
                    // setMaxCSEID.
                    userInfo.setMaxCSEID(contestInfo.getInt("id"));
                }
            }

            if (!obj.isNull("buleDiamondInfo")) {
                JSONObject buleInfo = obj.getJSONObject("buleDiamondInfo");
                if (!buleInfo.isNull("url")) {
                    userInfo.setBlueDiamondUrl(buleInfo.getString("url"));
                }
            }

            if (!obj.isNull("graphicLiveInfo")) {
                JSONObject buleInfo = obj.getJSONObject("graphicLiveInfo");
                if (!buleInfo.isNull("url")) {
                    userInfo.setLiveUrl(buleInfo.getString("url"));
                }
                // optString turns the value into text, so both the string "1" and the number 1
                // switch live on. Any other present value switches it off, and an absent or null
                // "switch" leaves the flag untouched.
                if (!buleInfo.isNull("switch")) {
                    if ("1".equals(buleInfo.optString("switch"))) {
                        userInfo.setLiveSwitch(true);
                    } else {
                        userInfo.setLiveSwitch(false);
                    }
                }
            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 解析个人信息
     */
    public static PersonData parsePersonDetail(String resultStr) {
        // Everything except the result code lives under "dataResult"; if that key is absent, the
        // result carries only the code. Empty input returns null, as does any exception, including
        // a Gson syntax error in one of the nested beans.
        if (CommonUtils.isEmpty(resultStr))
            return null;

        PersonData userInfo = new PersonData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (!obj.isNull("code")) {
                userInfo.setResultCode(obj.getInt("code"));
            }

            if (!obj.isNull("dataResult")) {
                JSONObject dataResult = obj.getJSONObject("dataResult");
                if (!dataResult.isNull("userInfo")) {
                    fillUserInfo(dataResult.getJSONObject("userInfo"), userInfo);
                }
                if (!dataResult.isNull("shareInfo")) {
                    // The nested value is read as text and bound by Gson onto
                    // PersonData.ShareInfoBean. parsePersonCenter instead copies the share title,
                    // content and URL into separate fields.
                    userInfo.setShareInfo(new Gson().fromJson(dataResult.getString("shareInfo"), PersonData.ShareInfoBean.class));
                }
                if (!dataResult.isNull("simulateCombin")) {
                    JSONObject simulateCombin = dataResult.getJSONObject("simulateCombin");
                    if (!simulateCombin.isNull("data")) {
                        // Accounts come from "simulateCombin"."data". parseTradeAccounts catches
                        // its own failures, so a bad account shortens the list instead of failing
                        // this parse.
                        userInfo.setAccountList(parseTradeAccounts(simulateCombin.getJSONArray("data")));
                    }
                }

                if (!dataResult.isNull("friendRelation")) {
                    // The relation value is passed as text to UserResolver.parseRelationStatus,
                    // whose result becomes the friend data.
                    userInfo.setFriendData(UserResolver.parseRelationStatus(dataResult.getString("friendRelation")));
                }

                if (!dataResult.isNull("buleDiamondInfo")) {
                    JSONObject buleInfo = dataResult.getJSONObject("buleDiamondInfo");
                    if (!buleInfo.isNull("url")) {
                        userInfo.setBlueDiamondUrl(buleInfo.getString("url"));
                    }
                }
                if (!dataResult.isNull("liveDatas")) {
                    userInfo.setLiveDatas(new Gson().fromJson(dataResult.getString("liveDatas"), LiveData.class));
                }

                if (!dataResult.isNull("bestVideo")) {
                    userInfo.setBestVideo(new Gson().fromJson(dataResult.getString("bestVideo"), PersonBestVideoData.class));
                }

                if (!dataResult.isNull("courseData")) {
                    userInfo.setCourseData(new Gson().fromJson(dataResult.getString("courseData"), CourseData.class));
                }

                if (!dataResult.isNull("dynamicTrade")) {
                    // Unlike the other Gson reads, this one parses the whole "dataResult" object
                    // rather than just the "dynamicTrade" value, then keeps the dynamicTrade field
                    // of the resulting DynamicTradeData. With a dataResult holding both
                    // "dynamicTrade" and "userInfo", Gson skips keys that DynamicTradeData does
                    // not declare and fills what it does declare, so only the dynamicTrade field
                    // is stored.
                    userInfo.setDynamicTradeDatas(new Gson().fromJson(dataResult.toString(), DynamicTradeData.class).dynamicTrade);
                }



            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 机构品牌信息
     */
    public static PersonData parseBrandInfo(String resultStr) {
        // Copies the brand texts of one JSON object into a PersonData, reading each key only when
        // it is present and not null. The "img" value goes into the background URL field. Empty
        // input, invalid JSON or a failing read gives null.
        if (CommonUtils.isEmpty(resultStr))
            return null;
        PersonData userInfo = new PersonData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (!obj.isNull("img")) {
                userInfo.setBackgroundUrl(obj.getString("img"));
            }
            if (!obj.isNull("text001")) {
                userInfo.setRealText(obj.getString("text001"));
            }
            if (!obj.isNull("text002")) {
                userInfo.setVirtualText(obj.getString("text002"));
            }
            if (!obj.isNull("title")) {
                userInfo.setGroupTitle(obj.getString("title"));
            }
            if (!obj.isNull("zhengquangongsi")) {
                userInfo.setCompanyText(obj.getString("zhengquangongsi"));
            }
            if (!obj.isNull("licaititle")) {
                userInfo.setFinancialTitle(obj.getString("licaititle"));
            }
            if (!obj.isNull("licaicontent")) {
                userInfo.setFinancialText(obj.getString("licaicontent"));
            }
            if (!obj.isNull("fundtitle")) {
                userInfo.setFundTitle(obj.getString("fundtitle"));
            }
            if (!obj.isNull("fundcontent")) {
                userInfo.setFundText(obj.getString("fundcontent"));
            }
            if (!obj.isNull("waipanOpenUrl")) {
                userInfo.setForeignOpenUrl(obj.getString("waipanOpenUrl"));
            }
            if (!obj.isNull("waipancontent")) {
                userInfo.setForeignRealText(obj.getString("waipancontent"));
            }
            if (!obj.isNull("hkcontent")) {
                userInfo.setForeignVirtualText(obj.getString("hkcontent"));
            }
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 提取【个人交易声明】相关字段
     */

    public static PersonData parseTradeStatement(String resultStr) {
        // Parses the trade-statement page from one JSON object: user block, statement text, trade
        // accounts from "datas", follower dynamics, plan list, blue-diamond URL, live data and
        // best video. All keys are optional. Any exception that reaches this method's catch, such
        // as a Gson syntax error, makes the result null.
        if (CommonUtils.isEmpty(resultStr))
            return null;

        PersonData userInfo = new PersonData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (!obj.isNull("userInfo")) {
                fillUserInfo(obj.getJSONObject("userInfo"), userInfo);
            }
            if (!obj.isNull("statement")) {
                userInfo.setTradeInfo(obj.getString("statement"));
            }

            // 模拟账户列表
            if (!obj.isNull("datas")) {
                JSONArray accountArray = obj.getJSONArray("datas");
                // A bad element inside "datas" only shortens the account list, because
                // parseTradeAccounts keeps what it parsed before the failure.
                userInfo.setAccountList(parseTradeAccounts(accountArray));
            }

            if (!obj.isNull("followerDatas")) {
                // The image size is derived from the whole response object, not from
                // "followerDatas". It is passed together with the array to parseDynamicItems.
                userInfo.setDynamicList(DynamicDataParser.parseDynamicItems(obj.getJSONArray("followerDatas"),
                        DynamicDataParser.parseImageSize(obj)));
            }

            if (!obj.isNull("planList")) {
                // The anonymous TypeToken subclass keeps the generic type
                // List<NoteList.PlanListDataBean> at runtime, which a class literal cannot express
                // because of erasure. Gson needs that type to create beans of the right element
                // type instead of generic maps.
                userInfo.setPlanList(new Gson().fromJson(obj.getString("planList"),
                        new TypeToken<List<NoteList.PlanListDataBean>>() {
                        }.getType()));
            }

            if (!obj.isNull("buleDiamondInfo")) {
                JSONObject buleInfo = obj.getJSONObject("buleDiamondInfo");
                if (!buleInfo.isNull("url")) {
                    userInfo.setBlueDiamondUrl(buleInfo.getString("url"));
                }
            }
            if (!obj.isNull("liveDatas")) {
                userInfo.setLiveDatas(new Gson().fromJson(obj.getString("liveDatas"), LiveData.class));
            }
            if (!obj.isNull("bestVideo")) {
                userInfo.setBestVideo(new Gson().fromJson(obj.getString("bestVideo"), PersonBestVideoData.class));
            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析完整的个人档案
     */
    public static PersonData parseFullProfile(String resultStr) {
        // The strictest parser. Every scalar key from "AddTime" to "isComplete" is read with
        // getString, so a response lacking any one of them returns null. The section objects, such
        // as "bbsMainData", are also required, because getJSONObject runs outside the inner tries.
        // Only the array parsing inside each section is tolerant: a failure there sets that one
        // list to null and parsing goes on.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        PersonData userInfo = new PersonData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            userInfo.setAddTime(obj.getString("AddTime"));
            userInfo.setBackgroundUrl(obj.getString("BackgroundUrl"));
            userInfo.setEmail(obj.getString("Email"));
            userInfo.setLastVistTime(obj.getString("LastVistTime"));
            userInfo.setLogoPhoneID(obj.getString("LogoPhotoID"));
            userInfo.setLogoPhoneUrl(obj.getString("LogoPhotoUrl"));
            userInfo.setMobile(obj.getString("Mobile"));
            userInfo.setQq(obj.getString("QQ"));
            userInfo.setSlogan(obj.getString("Slogan"));
            userInfo.setState(obj.getString("State"));
            userInfo.setType(obj.getString("Type"));
            userInfo.setUserId(obj.getString("UserID"));
            userInfo.setUserName(obj.getString("UserName"));
            userInfo.setWeibo(obj.getString("Weibo"));
            userInfo.setTotalAccount(obj.getString("totalAccount"));
            userInfo.setTotalCollect(obj.getString("totalUserCollect"));
            userInfo.setTotalStock(obj.getString("totalUserStock"));
            userInfo.setFollowNum(obj.getString("followerNumber"));
            userInfo.setFriendNum(obj.getString("friendNumber"));
            userInfo.setInterestedNum(obj.getString("interestedNumber"));
            userInfo.setTotalDelegate(obj.getString("totalDelegate"));
            userInfo.setTotalMatchs(obj.getString("totalCSE"));
            userInfo.setTotalPoints(obj.getString("totalPoints"));
            userInfo.setTotalStocks(obj.getString("totalStockList"));
            userInfo.setTotalWarnings(obj.getString("totalWarning"));
            userInfo.setAccountOpening(obj.getString("accountOpening"));
            userInfo.setLoginState(obj.getString("isTodayLogon"));
            userInfo.setIsComplete(obj.getString("isComplete"));

            // This is the only optional scalar in this method; unlike the keys above, it may be
            // missing without failing the parse.
            if (!obj.isNull("BackgroundUrlNew")) {
                userInfo.setBackgroundNewUrl(obj.getString("BackgroundUrlNew"));
            }

            // jObject is reused for each section in turn. Each getJSONObject call throws if its
            // section is missing, which ends the whole parse with null. The "dataTotalNum" count
            // beside it is required as well.
            JSONObject jObject = obj.getJSONObject("bbsMainData");
            userInfo.setMainTopicNum(jObject.getString("dataTotalNum"));
            // If "data" is missing or the topic parser throws, only the topic list becomes null;
            // the count read just above stays set.
            try {
                userInfo.setTopicList(TopicJsonParser.parseTopics(jObject.getJSONArray("data")));
            } catch (Exception exception) {
                userInfo.setTopicList(null);
            }


            jObject = obj.getJSONObject("bbsReplyData");
            userInfo.setReplyTopicNum(jObject.getString("dataTotalNum"));
            try {
                userInfo.setReplyList(TopicJsonParser.parseTopics(jObject.getJSONArray("data")));
            } catch (Exception exception) {
                userInfo.setReplyList(null);
            }


            jObject = obj.getJSONObject("rankedData");
            try {
                // The ranking section has no required count, only the object itself; a missing or
                // failing "data" array nulls just the match list.
                userInfo.setMatchList(GeniusJsonParser.parseGeniusRankingList(jObject.getJSONArray("data"), ""));
            } catch (Exception exception) {
                userInfo.setMatchList(null);
            }


            // Two sections share the same match parser, each reading its own "datas" array.
            // "contestSEUserResult" fills the stock match list, and "contestSEResult" below fills
            // the unstarted list.
            jObject = obj.getJSONObject("contestSEUserResult");
            try {
                userInfo.setStockMatchList(MatchDataParser.parseMatchList(jObject.getJSONArray("datas")));
            } catch (Exception exception) {
                userInfo.setStockMatchList(null);
            }


            jObject = obj.getJSONObject("contestSEResult");
            try {
                userInfo.setUnStartList(MatchDataParser.parseMatchList(jObject.getJSONArray("datas")));
            } catch (Exception exception) {
                userInfo.setUnStartList(null);
            }


            // Reuses parseTaskList, which returns null rather than throwing on a bad task. This
            // inner catch therefore mainly covers a missing "datas" array.
            jObject = obj.getJSONObject("pointsTaskResult");
            try {
                userInfo.setTaskList(parseTaskList(jObject.getJSONArray("datas")));
            } catch (Exception exception) {
                userInfo.setTaskList(null);
            }
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析个人档案摘要
     */
    public static PersonData parseProfileSummary(String resultStr) {
        // Reads a flat summary object. The keys from "backgroundUrl" to "winRatio" are required,
        // and any missing one gives null; the keys after them are optional. "isViewYield" is
        // required here and feeds setYieldView, and it is stored again through setIsViewYield in
        // the optional block, so both fields end with the same text.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        PersonData userInfo = new PersonData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            userInfo.setBackgroundUrl(obj.getString("backgroundUrl"));
            userInfo.setLogoPhoneUrl(obj.getString("logoPhotoUrl"));
            userInfo.setSlogan(obj.getString("slogan"));
            userInfo.setUserId(obj.getString("userID"));
            userInfo.setUserName(obj.getString("userName"));
            userInfo.setTotalStock(obj.getString("totalUserStock"));
            userInfo.setFollowNum(obj.getString("followerNumber"));
            userInfo.setFriendNum(obj.getString("friendNumber"));
            userInfo.setInterestedNum(obj.getString("interestedNumber"));
            userInfo.setTotalDelegate(obj.getString("totalDelegate"));
            userInfo.setTotalMatchs(obj.getString("totalCSE"));
            userInfo.setTotalPoints(obj.getString("totalPoints"));
            userInfo.setTotalStocks(obj.getString("totalStockList"));
            userInfo.setAccountOpening(obj.getString("accountOpening"));
            userInfo.setIsComplete(obj.getString("isComplete"));
            userInfo.setMainTopicNum(obj.getString("bbsMainNumber"));
            userInfo.setReplyTopicNum(obj.getString("bbsReplyNumber"));
            userInfo.setMonthYield(obj.getString("monthYield"));
            userInfo.setWeekYield(obj.getString("weekYield"));
            userInfo.setTotalYield(obj.getString("totalYield"));
            userInfo.setStock(obj.getString("stock"));
            userInfo.setRanked(obj.getString("ranked"));
            userInfo.setYieldUrl(obj.getString("yieldUrl"));
            userInfo.setAccountID(obj.getString("accountID"));
            userInfo.setContestID(obj.getString("contestID"));
            userInfo.setYieldView(obj.getString("isViewYield"));
            userInfo.setWinRatio(obj.getString("winRatio"));

            if (!obj.isNull("fund_retracement")) {
                userInfo.setFund_retracement(obj.getString("fund_retracement"));
            }
            if (!obj.isNull("fund_yield")) {
                userInfo.setFund_yield(obj.getString("fund_yield"));
            }
            if (!obj.isNull("fund_myield")) {
                userInfo.setFund_myield(obj.getString("fund_myield"));
            }
            if (!obj.isNull("isViewYield")) {
                userInfo.setIsViewYield(obj.getString("isViewYield"));
            }
            if (!obj.isNull("isViewFund")) {
                userInfo.setIsViewFund(obj.getString("isViewFund"));
            }
            if (!obj.isNull("niuren")) {
                userInfo.setNiuren(obj.getString("niuren"));
            }
            if (!obj.isNull("avgMonthYield")) {
                userInfo.setAvgMonthYield(obj.getString("avgMonthYield"));
            }
            if (!obj.isNull("title")) {
                userInfo.setGroupTitle(obj.getString("title"));
            }
            if (!obj.isNull("gender")) {
                // Here "gender" is read as a boolean into setGender, whereas fillUserInfo reads
                // "gender" as an int into setGenderType. A numeric value makes getBoolean throw,
                // which nulls the whole summary.
                userInfo.setGender(obj.getBoolean("gender"));
            }
            if (!obj.isNull("vip")) {
                userInfo.setVipSign(obj.getString("vip"));
            }
            if (!obj.isNull("vipInfo")) {
                userInfo.setVipInfo(obj.getString("vipInfo"));
            }
            if (!obj.isNull("statement")) {
                userInfo.setTradeInfo(obj.getString("statement"));
            }

            if (!obj.isNull("isViewHK")) {
                userInfo.setIsViewVForeign(obj.getString("isViewHK"));
            }

            if (!obj.isNull("hk_yield")) {
                userInfo.setvForeignYield(obj.getString("hk_yield"));
            }

            if (!obj.isNull("hk_myield")) {
                userInfo.setvForeignMonthYield(obj.getString("hk_myield"));
            }
            if (!obj.isNull("isCard")) {
                userInfo.setIsCard(obj.getString("isCard"));
            }

            // 帖子列表
            try {
                // Each list is parsed in its own try, so a missing or malformed "bbsMainData",
                // "bbsReplyData" or "cseDatas" array only nulls that list. Here the topic arrays
                // sit directly on the object and go to the brief topic parser, unlike
                // parseFullProfile's section objects.
                userInfo.setTopicList(TopicJsonParser.parseBriefTopics(obj.getJSONArray("bbsMainData")));
            } catch (Exception exception) {
                userInfo.setTopicList(null);
            }
            // 回帖帖子列表
            try {
                userInfo.setReplyList(TopicJsonParser.parseBriefTopics(obj.getJSONArray("bbsReplyData")));
            } catch (Exception exception) {
                userInfo.setReplyList(null);
            }
            try {
                // The simple match parser fills only the stock match list; this summary sets no
                // unstarted list.
                userInfo.setStockMatchList(MatchDataParser.parseSimpleMatchList(obj.getJSONArray("cseDatas")));
            } catch (Exception exception) {
                userInfo.setStockMatchList(null);
            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析完整个性设置档案
     */
    public static PersonData parseAccountProfile(String resultStr) {
        // Parses the account settings profile. Keys from "logoPhotoUrl" through "favoriteNumber"
        // are required, and a missing one gives null; everything after is optional. It reads no
        // user block and no nested lists, copying scalar text fields only.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }

        PersonData userInfo = new PersonData();
        try {
            JSONObject obj = new JSONObject(resultStr);
            userInfo.setLogoPhoneUrl(obj.getString("logoPhotoUrl"));
            userInfo.setSlogan(obj.getString("slogan"));
            userInfo.setUserId(obj.getString("userID"));
            userInfo.setUserName(obj.getString("userName"));
            userInfo.setFollowNum(obj.getString("followerNumber"));
            userInfo.setFriendNum(obj.getString("friendNumber"));
            userInfo.setInterestedNum(obj.getString("interestedNumber"));
            userInfo.setAccountOpening(obj.getString("accountOpening"));
            userInfo.setIsComplete(obj.getString("isComplete"));
            userInfo.setMonthYield(obj.getString("monthYield"));
            userInfo.setWeekYield(obj.getString("weekYield"));
            userInfo.setTotalYield(obj.getString("totalYield"));
            userInfo.setRanked(obj.getString("ranked"));
            userInfo.setYieldUrl(obj.getString("yieldUrl"));
            userInfo.setAccountID(obj.getString("accountID"));
            userInfo.setContestID(obj.getString("contestID"));
            userInfo.setContestName(obj.getString("contestName"));
            userInfo.setYieldView(obj.getString("isViewYield"));
            userInfo.setAvailable(obj.getString("available"));
            userInfo.setAvgHoldingDay(obj.getString("avgHoldingDay"));
            userInfo.setMarketAssets(obj.getString("marketAssets"));
            userInfo.setTotalAssets(obj.getString("totalAssets"));
            userInfo.setWinRatio(obj.getString("winRatio"));
            userInfo.setEquity(obj.getString("equity"));
            userInfo.setCollectNum(obj.getString("favoriteNumber"));
            // "points" feeds the same total-points field that the full and summary parsers fill
            // from "totalPoints". If it is absent, total points remain unset.
            if (!obj.isNull("points")) {
                userInfo.setTotalPoints(obj.getString("points"));
            }
            if (!obj.isNull("avgMonthYield")) {
                userInfo.setAvgMonthYield(obj.getString("avgMonthYield"));
            }
            if (!obj.isNull("text001")) {
                userInfo.setRealText(obj.getString("text001"));
            }
            if (!obj.isNull("text002")) {
                userInfo.setVirtualText(obj.getString("text002"));
            }
            if (!obj.isNull("title")) {
                userInfo.setGroupTitle(obj.getString("title"));
            }
            if (!obj.isNull("zhengquangongsi")) {
                userInfo.setCompanyText(obj.getString("zhengquangongsi"));
            }
            if (!obj.isNull("vip")) {
                userInfo.setVipSign(obj.getString("vip"));
            }
            if (!obj.isNull("vipInfo")) {
                userInfo.setVipInfo(obj.getString("vipInfo"));
            }
            if (!obj.isNull("pagetitle")) {
                userInfo.setPageTitle(obj.getString("pagetitle"));
            }
            if (!obj.isNull("pageurl")) {
                userInfo.setPageUrl(obj.getString("pageurl"));
            }
            if (!obj.isNull("granttitle")) {
                userInfo.setPzTitle(obj.getString("granttitle"));
            }
            if (!obj.isNull("granttrade")) {
                userInfo.setPzTradeState(obj.getString("granttrade"));
            }
            if (!obj.isNull("grantcontent")) {
                userInfo.setPzText(obj.getString("grantcontent"));
            }
            if (!obj.isNull("granticon")) {
                userInfo.setPzUrl(obj.getString("granticon"));
            }
            if (!obj.isNull("isViewGrantTrade")) {
                userInfo.setPzViewState(obj.getString("isViewGrantTrade"));
            }
            if (!obj.isNull("niuren")) {
                userInfo.setNiuren(obj.getString("niuren"));
            }
            if (!obj.isNull("inviteurl")) {
                userInfo.setInviteurl(obj.getString("inviteurl"));
            }
            if (!obj.isNull("invitetitle")) {
                userInfo.setInvitetitle(obj.getString("invitetitle"));
            }
            if (!obj.isNull("grantgongsi")) {
                userInfo.setGrantCompany(obj.getString("grantgongsi"));
            }
            if (!obj.isNull("addresslist")) {
                userInfo.setAddresslist(obj.getString("addresslist"));
            }
            if (!obj.isNull("invitationText")) {
                userInfo.setInvitationText(obj.getString("invitationText"));
            }

            if (!obj.isNull("licaititle")) {
                userInfo.setFinancialTitle(obj.getString("licaititle"));
            }
            if (!obj.isNull("licaicontent")) {
                userInfo.setFinancialText(obj.getString("licaicontent"));
            }
            if (!obj.isNull("isViewLicai")) {
                userInfo.setFinancialState(obj.getString("isViewLicai"));
            }

            if (!obj.isNull("fund_retracement")) {
                userInfo.setFund_retracement(obj.getString("fund_retracement"));
            }
            if (!obj.isNull("fund_myield")) {
                userInfo.setFund_myield(obj.getString("fund_myield"));
            }

            if (!obj.isNull("fund_yield")) {
                userInfo.setFund_yield(obj.getString("fund_yield"));
            }

            if (!obj.isNull("maxLiCai")) {
                userInfo.setMaxLCID(obj.getString("maxLiCai"));
            }

            // "isViewYield" was already read as a required key into setYieldView. This check also
            // stores it through setIsViewYield, so both fields hold the same text.
            if (!obj.isNull("isViewYield")) {
                userInfo.setIsViewYield(obj.getString("isViewYield"));
            }
            if (!obj.isNull("isViewFund")) {
                userInfo.setIsViewFund(obj.getString("isViewFund"));
            }
            if (!obj.isNull("waipanAccountID")) {
                userInfo.setForeignAccount(obj.getString("waipanAccountID"));
            }
            if (!obj.isNull("isSetTradePW")) {
                userInfo.setIsSetTradePW(obj.getString("isSetTradePW"));
            }
            if (!obj.isNull("waipanOpenUrl")) {
                userInfo.setForeignOpenUrl(obj.getString("waipanOpenUrl"));
            }
            if (!obj.isNull("isViewHK")) {
                userInfo.setIsViewVForeign(obj.getString("isViewHK"));
            }

            if (!obj.isNull("hk_yield")) {
                userInfo.setvForeignYield(obj.getString("hk_yield"));
            }

            if (!obj.isNull("hk_myield")) {
                userInfo.setvForeignMonthYield(obj.getString("hk_myield"));
            }
            if (!obj.isNull("waipancontent")) {
                userInfo.setForeignRealText(obj.getString("waipancontent"));
            }
            if (!obj.isNull("isCard")) {
                userInfo.setIsCard(obj.getString("isCard"));
            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 解析身份认证页
     */
    public static PersonData parseVerifyIntent(String resultStr) {
        // Combines the shared user block with the optional "verifyIntent" section, whose URL,
        // title, status and view are copied into the auth fields. Empty input or invalid JSON
        // gives null; missing sections leave their fields unset.
        if (CommonUtils.isEmpty(resultStr))
            return null;
        PersonData userInfo = new PersonData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("userInfo")) {
                fillUserInfo(jsonObject.getJSONObject("userInfo"), userInfo);
            }

            if (!jsonObject.isNull("verifyIntent")) {
                JSONObject verifyIntent = jsonObject.getJSONObject("verifyIntent");
                if (!verifyIntent.isNull("verifyUrl")) {
                    userInfo.setAuthUrl(verifyIntent.getString("verifyUrl"));
                }
                if (!verifyIntent.isNull("verifyTitle")) {
                    userInfo.setAuthTitle(verifyIntent.getString("verifyTitle"));
                }
                if (!verifyIntent.isNull("verifyStatus")) {
                    userInfo.setAuthStatus(verifyIntent.getString("verifyStatus"));
                }
                if (!verifyIntent.isNull("verifyView")) {
                    userInfo.setAuthView(verifyIntent.getString("verifyView"));
                }
            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Copies the shared user block onto an existing PersonData for parsePersonCenter,
     * parsePersonDetail, parseTradeStatement and parseVerifyIntent. It writes into dataResult in
     * place and only where the block has a non-null key. A failure stops the copying at that key
     * and keeps the fields already written. The error is not passed on, so the caller continues
     * with its next section.
     */
    private static void fillUserInfo(JSONObject userInfo, PersonData dataResult) {

        // Callers obtain the object through getJSONObject, which throws rather than returning
        // null, so this guard only matters for other callers.
        if (userInfo == null)
            return;

        try {
            if (!userInfo.isNull("userID")) {
                dataResult.setUserId(userInfo.getString("userID"));
            }
            if (!userInfo.isNull("userName")) {
                dataResult.setUserName(userInfo.getString("userName"));
            }

            // "state" here goes to the login state. parseFullProfile instead stores "State"
            // through setState and "isTodayLogon" through setLoginState.
            if (!userInfo.isNull("state")) {
                dataResult.setLoginState(userInfo.getString("state"));
            }
            if (!userInfo.isNull("type")) {
                dataResult.setType(userInfo.getString("type"));
            }
            if (!userInfo.isNull("gender")) {
                // "gender" is read as an int into the gender type. A boolean or non-numeric value
                // throws, so none of the keys after it get copied.
                dataResult.setGenderType(userInfo.getInt("gender"));
            }

            if (!userInfo.isNull("genderView")) {
                dataResult.setGenderView(userInfo.getString("genderView"));
            }
            if (!userInfo.isNull("userLogoUrl")) {
                dataResult.setLogoPhoneUrl(userInfo.getString("userLogoUrl"));
            }
            if (!userInfo.isNull("userLogoUrlLarge")) {
                dataResult.setUserLogoUrlLarge(userInfo.getString("userLogoUrlLarge"));
            }
            if (!userInfo.isNull("slogan")) {
                dataResult.setSlogan(userInfo.getString("slogan"));
            }
            // "resume" fills the same field that "vipInfo" fills in parseProfileSummary and
            // parseAccountProfile.
            if (!userInfo.isNull("resume")) {
                dataResult.setVipInfo(userInfo.getString("resume"));
            }
            if (!userInfo.isNull("mobileStatus")) {
                dataResult.setMobileState(userInfo.getString("mobileStatus"));
            }
            // Two keys feed two phone fields: "mobileView" goes through setMobile, and "mobile",
            // read further down, goes through setPhoneNum.
            if (!userInfo.isNull("mobileView")) {
                dataResult.setMobile(userInfo.getString("mobileView"));
            }
            if (!userInfo.isNull("followerNumber")) {
                dataResult.setFollowNum(userInfo.getString("followerNumber"));
            }
            if (!userInfo.isNull("interestedNumber")) {
                dataResult.setInterestedNum(userInfo.getString("interestedNumber"));
            }
            if (!userInfo.isNull("friendNumber")) {
                dataResult.setFriendNum(userInfo.getString("friendNumber"));
            }
            if (!userInfo.isNull("favoriteNumber")) {
                dataResult.setCollectNum(userInfo.getString("favoriteNumber"));
            }
            if (!userInfo.isNull("userStockNumber")) {
                dataResult.setTotalStock(userInfo.getString("userStockNumber"));
            }
            if (!userInfo.isNull("userIcons")) {
                // The icon array is converted by TopicJsonParser.parseIntList, and its result is
                // stored as the user icons.
                dataResult.setUserIcons(TopicJsonParser.parseIntList(userInfo.getJSONArray("userIcons")));
            }
            if (!userInfo.isNull("IsShow")) {
                dataResult.setIsShow(userInfo.getInt("IsShow"));
            }
            if (!userInfo.isNull("accountID")) {
                dataResult.setAccountID(userInfo.getString("accountID"));
            }
            if (!userInfo.isNull("isAuthentication")) {
                dataResult.setIsAuthFundUser(userInfo.getString("isAuthentication"));
            }
            if (!userInfo.isNull("mobile")) {
                dataResult.setPhoneNum(userInfo.getString("mobile"));
            }
            if (!userInfo.isNull("isSetPassword")) {
                dataResult.setIsSetPassword(userInfo.getInt("isSetPassword"));
            }
            if (!userInfo.isNull("practisCert")) {
                dataResult.setPractisCert(userInfo.getString("practisCert"));
            }
            if (!userInfo.isNull("usernameupdatetip")) {
                dataResult.setUsernameupdatetip(userInfo.getString("usernameupdatetip"));
            }
            if (!userInfo.isNull("isAvatarAuditing")) {
                dataResult.setIsAvatarAuditing(userInfo.getInt("isAvatarAuditing"));
            }
            if (!userInfo.isNull("avatarAuditing")) {
                dataResult.setAvatarAuditing(userInfo.getString("avatarAuditing"));
            }
            if (!userInfo.isNull("isSloganAuditing")) {
                dataResult.setIsSloganAuditing(userInfo.getInt("isSloganAuditing"));
            }
            if (!userInfo.isNull("sloganAuditing")) {
                dataResult.setSloganAuditing(userInfo.getString("sloganAuditing"));
            }
            if (!userInfo.isNull("mcrpt")) {
                dataResult.setMcrpt(userInfo.getString("mcrpt"));
            }
        } catch (Exception exception) {
            // Printing without rethrowing leaves the caller's PersonData filled up to the key that
            // failed. Because the keys are read in a fixed order, that key decides exactly which
            // fields are present.
            exception.printStackTrace();
        }
    }
}

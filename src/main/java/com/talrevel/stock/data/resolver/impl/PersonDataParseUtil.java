/*
 * Turns JSON response text into PersonData, ContactData and related entity objects for several
 * user-profile views. Each parser that takes a string returns null when CommonUtils.isNull flags
 * the input, creates its result object and reads keys from an org.json JSONObject. On an exception
 * it prints the stack trace and returns null, except parseContactsList, which returns what it has
 * already filled. Keys read with a bare getString are required, so one missing key fails the whole
 * parse; keys guarded by isNull are optional and leave their setter uncalled. Nested arrays go to
 * sibling parse utilities or Gson, and the private parseUserInfo and parseAccount helpers are
 * shared by parseMY, parseOther and the string overload of parseUserInfo.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.ContactData;
import com.talrevel.stock.data.entity.LiveData;
import com.talrevel.stock.data.entity.NoteList;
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
 * All methods are static and the class has no fields, so calls share no state and need no
 * particular order.
 */
public class PersonDataParseUtil {

    /**
     * Builds a full PersonData from the layout with capitalised keys. Every top-level key read
     * here with getString, and each of the six section objects, must be present, or getString or
     * getJSONObject throws and the method returns null. Only the lists inside the sections may
     * fail on their own.
     */
    public static PersonData parsePerson(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                // The constructor throws on text that is not a JSON object, which ends in the
                // outer catch and yields null.
                JSONObject jsonObject = new JSONObject(resultStr);
                data.setAddTime(jsonObject.getString("AddTime"));
                data.setBackgroundUrl(jsonObject.getString("BackgroundUrl"));
                data.setEmail(jsonObject.getString("Email"));
                data.setLastVistTime(jsonObject.getString("LastVistTime"));
                // The keys LogoPhotoID and LogoPhotoUrl feed setters spelled LogoPhone; the
                // mapping follows the setter names as they stand.
                data.setLogoPhoneID(jsonObject.getString("LogoPhotoID"));
                data.setLogoPhoneUrl(jsonObject.getString("LogoPhotoUrl"));
                data.setMobile(jsonObject.getString("Mobile"));
                data.setQq(jsonObject.getString("QQ"));
                data.setSlogan(jsonObject.getString("Slogan"));
                data.setState(jsonObject.getString("State"));
                data.setType(jsonObject.getString("Type"));
                data.setUserId(jsonObject.getString("UserID"));
                data.setUserName(jsonObject.getString("UserName"));
                data.setWeibo(jsonObject.getString("Weibo"));

                // These counters use lower-camel keys, unlike the fields above, and are just as
                // required: a response missing any of them fails the whole parse.
                data.setTotalAccount(jsonObject.getString("totalAccount"));
                data.setTotalCollect(jsonObject.getString("totalUserCollect"));
                data.setTotalStock(jsonObject.getString("totalUserStock"));

                data.setFollowNum(jsonObject.getString("followerNumber"));
                data.setFriendNum(jsonObject.getString("friendNumber"));
                data.setInterestedNum(jsonObject.getString("interestedNumber"));
                data.setTotalDelegate(jsonObject.getString("totalDelegate"));
                data.setTotalMatchs(jsonObject.getString("totalCSE"));
                data.setTotalPoints(jsonObject.getString("totalPoints"));
                data.setTotalStocks(jsonObject.getString("totalStockList"));
                data.setTotalWarnings(jsonObject.getString("totalWarning"));

                data.setAccountOpening(jsonObject.getString("accountOpening"));
                data.setLoginState(jsonObject.getString("isTodayLogon"));
                data.setIsComplete(jsonObject.getString("isComplete"));
                // BackgroundUrlNew is the only optional top-level key here. isNull is true both
                // when the key is absent and when it holds JSON null, so either case leaves the
                // new background URL unset.
                if (!jsonObject.isNull("BackgroundUrlNew")) {
                    data.setBackgroundNewUrl(jsonObject.getString("BackgroundUrlNew"));
                }

                // The section object is fetched outside the inner try, so a missing bbsMainData
                // fails the whole parse, whereas a missing or malformed data array inside it only
                // nulls the topic list.
                JSONObject section = jsonObject.getJSONObject("bbsMainData");
                data.setMainTopicNum(section.getString("dataTotalNum"));
                // The inner try isolates the list parse: any exception from getJSONArray or
                // TopicDataParseUtil sets the list to null, and parsing moves on to the next
                // section.
                try {
                    data.setTopicList(TopicDataParseUtil.getTopicList(section.getJSONArray("data")));
                } catch (Exception e) {
                    data.setTopicList(null);
                }

                // The section variable is reused for each block and holds only the most recently
                // fetched object, so each reassignment must come before the reads that depend on
                // it.
                section = jsonObject.getJSONObject("bbsReplyData");
                data.setReplyTopicNum(section.getString("dataTotalNum"));
                try {
                    data.setReplyList(TopicDataParseUtil.getTopicList(section.getJSONArray("data")));
                } catch (Exception e) {
                    data.setReplyList(null);
                }

                // rankedData supplies only a list and no total count, unlike the two forum
                // sections above.
                section = jsonObject.getJSONObject("rankedData");
                try {
                    data.setMatchList(GeniusRankingDataParseUtil.getList(section.getJSONArray("data"), ""));
                } catch (Exception e) {
                    data.setMatchList(null);
                }

                // Both contest sections read the key datas rather than data. Both feed
                // MatchParseUtil.getList, one into the stock match list and the other into the
                // unstarted list.
                section = jsonObject.getJSONObject("contestSEUserResult");
                try {
                    data.setStockMatchList(MatchParseUtil.getList(section.getJSONArray("datas")));
                } catch (Exception e) {
                    data.setStockMatchList(null);
                }

                section = jsonObject.getJSONObject("contestSEResult");
                try {
                    data.setUnStartList(MatchParseUtil.getList(section.getJSONArray("datas")));
                } catch (Exception e) {
                    data.setUnStartList(null);
                }

                section = jsonObject.getJSONObject("pointsTaskResult");
                try {
                    // getTaskList catches its own exceptions and returns null, so this catch
                    // mainly covers a missing datas array.
                    data.setTaskList(getTaskList(section.getJSONArray("datas")));
                } catch (Exception e) {
                    data.setTaskList(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Reads the ad_datas array into UserLogoutData items, each with a photo and a type. The result
     * is null for empty input, a missing ad_datas array, or any item lacking Photo or Type; an
     * empty array gives an empty list.
     */
    public static List<UserLogoutData> getData(String resultStr) {
        List<UserLogoutData> data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new ArrayList<UserLogoutData>();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                JSONArray jsonArray = jsonObject.getJSONArray("ad_datas");
                // Items keep array order; for example, a two-element array yields a list of two
                // whose first item came from index 0.
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserLogoutData item = new UserLogoutData();
                    JSONObject temp = jsonArray.getJSONObject(i);
                    item.setAdPhoto(temp.getString("Photo"));
                    item.setType(temp.getString("Type"));
                    data.add(item);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Maps a JSON array of task objects to TaskData, requiring Label, Logo, Points, Title and Type
     * in every element. A null array gives null and an empty array gives an empty list. One
     * incomplete element discards the whole list and returns null.
     */
    public static List<TaskData> getTaskList(JSONArray jsonArray) {
        List<TaskData> list = null;
        if (jsonArray == null) {
            list = null;
        } else {
            list = new ArrayList<TaskData>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TaskData item = new TaskData();
                    // getJSONObject throws if an element is not an object, which also ends in a
                    // null result.
                    JSONObject temp = jsonArray.getJSONObject(i);
                    item.setLabel(temp.getString("Label"));
                    item.setLogo(temp.getString("Logo"));
                    item.setPoints(temp.getString("Points"));
                    item.setTitle(temp.getString("Title"));
                    item.setType(temp.getString("Type"));
                    list.add(item);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return list;
    }


    /**
     * Parses the flat lower-camel profile layout, in which forum counts are top-level values and
     * the topic, reply and contest lists are top-level arrays. Keys read with getString before the
     * first isNull check are required; missing any of them returns null.
     */
    public static PersonData parsePerson2(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);

                data.setBackgroundUrl(jsonObject.getString("backgroundUrl"));
                data.setLogoPhoneUrl(jsonObject.getString("logoPhotoUrl"));
                data.setSlogan(jsonObject.getString("slogan"));
                data.setUserId(jsonObject.getString("userID"));
                data.setUserName(jsonObject.getString("userName"));

                // totalUserStock, totalCSE and the other counters keep the key names parsePerson
                // uses, so both parsers fill the same setters from them.
                data.setTotalStock(jsonObject.getString("totalUserStock"));
                data.setFollowNum(jsonObject.getString("followerNumber"));
                data.setFriendNum(jsonObject.getString("friendNumber"));
                data.setInterestedNum(jsonObject.getString("interestedNumber"));
                data.setTotalDelegate(jsonObject.getString("totalDelegate"));
                data.setTotalMatchs(jsonObject.getString("totalCSE"));
                data.setTotalPoints(jsonObject.getString("totalPoints"));
                data.setTotalStocks(jsonObject.getString("totalStockList"));
                data.setAccountOpening(jsonObject.getString("accountOpening"));

                // bbsMainNumber and bbsReplyNumber supply the forum counts that parsePerson takes
                // from each section's dataTotalNum.
                data.setIsComplete(jsonObject.getString("isComplete"));
                data.setMainTopicNum(jsonObject.getString("bbsMainNumber"));
                data.setReplyTopicNum(jsonObject.getString("bbsReplyNumber"));

                data.setMonthYield(jsonObject.getString("monthYield"));
                data.setWeekYield(jsonObject.getString("weekYield"));
                data.setTotalYield(jsonObject.getString("totalYield"));
                data.setStock(jsonObject.getString("stock"));
                data.setRanked(jsonObject.getString("ranked"));
                data.setYieldUrl(jsonObject.getString("yieldUrl"));
                data.setAccountID(jsonObject.getString("accountID"));
                data.setContestID(jsonObject.getString("contestID"));
                // isViewYield is read here as required into the yield-view setter; the optional
                // read of the same key further down fills setIsViewYield.
                data.setYieldView(jsonObject.getString("isViewYield"));
                data.setWinRatio(jsonObject.getString("winRatio"));

                // From here on each key is optional: if it is absent or JSON null, the PersonData
                // field keeps whatever value the new object starts with.
                if (!jsonObject.isNull("fund_retracement"))
                    data.setFund_retracement(jsonObject.getString("fund_retracement"));
                if (!jsonObject.isNull("fund_yield"))
                    data.setFund_yield(jsonObject.getString("fund_yield"));
                if (!jsonObject.isNull("fund_myield"))
                    data.setFund_myield(jsonObject.getString("fund_myield"));

                if (!jsonObject.isNull("isViewYield"))
                    data.setIsViewYield(jsonObject.getString("isViewYield"));
                if (!jsonObject.isNull("isViewFund"))
                    data.setIsViewFund(jsonObject.getString("isViewFund"));
                if (!jsonObject.isNull("niuren")) data.setNiuren(jsonObject.getString("niuren"));
                if (!jsonObject.isNull("avgMonthYield"))
                    data.setAvgMonthYield(jsonObject.getString("avgMonthYield"));
                if (!jsonObject.isNull("title")) data.setGroupTitle(jsonObject.getString("title"));
                // gender is read with getBoolean into setGender here, while parseUserInfo reads a
                // key of the same name with getInt into setGenderType.
                if (!jsonObject.isNull("gender"))
                    data.setGender(jsonObject.getBoolean("gender"));

                if (!jsonObject.isNull("vip"))
                    data.setVipSign(jsonObject.getString("vip"));
                if (!jsonObject.isNull("vipInfo"))
                    data.setVipInfo(jsonObject.getString("vipInfo"));//个人简介
                if (!jsonObject.isNull("statement"))
                    data.setTradeInfo(jsonObject.getString("statement"));
                // The keys isViewHK, hk_yield and hk_myield fill the setters named VForeign as
                // they stand.
                if (!jsonObject.isNull("isViewHK"))
                    data.setIsViewVForeign(jsonObject.getString("isViewHK"));
                if (!jsonObject.isNull("hk_yield"))
                    data.setvForeignYield(jsonObject.getString("hk_yield"));

                if (!jsonObject.isNull("hk_myield"))
                    data.setvForeignMonthYield(jsonObject.getString("hk_myield"));
                if (!jsonObject.isNull("isCard")) data.setIsCard(jsonObject.getString("isCard"));

                // The three arrays are parsed last, each in its own try, so a missing or bad array
                // only nulls that list. The 2-suffixed parsers are used here; parsePerson uses the
                // unsuffixed ones for its nested sections.
                try {
                    data.setTopicList(TopicDataParseUtil.getTopicList2(jsonObject.getJSONArray("bbsMainData")));
                } catch (Exception e) {
                    data.setTopicList(null);
                }

                try {
                    data.setReplyList(TopicDataParseUtil.getTopicList2(jsonObject.getJSONArray("bbsReplyData")));
                } catch (Exception e) {
                    data.setReplyList(null);
                }

                try {
                    data.setStockMatchList(MatchParseUtil.getList2(jsonObject.getJSONArray("cseDatas")));
                } catch (Exception e) {
                    data.setStockMatchList(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Parses an account-oriented profile with asset, yield and contest fields but no topic or
     * match lists. Required keys run through favoriteNumber; every key after that is optional, so
     * their absence never causes a null result.
     */
    public static PersonData parsePerson3(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);

                data.setLogoPhoneUrl(jsonObject.getString("logoPhotoUrl"));
                data.setSlogan(jsonObject.getString("slogan"));
                data.setUserId(jsonObject.getString("userID"));
                data.setUserName(jsonObject.getString("userName"));


                data.setFollowNum(jsonObject.getString("followerNumber"));
                data.setFriendNum(jsonObject.getString("friendNumber"));
                data.setInterestedNum(jsonObject.getString("interestedNumber"));
                data.setAccountOpening(jsonObject.getString("accountOpening"));
                data.setIsComplete(jsonObject.getString("isComplete"));

                data.setMonthYield(jsonObject.getString("monthYield"));
                data.setWeekYield(jsonObject.getString("weekYield"));
                data.setTotalYield(jsonObject.getString("totalYield"));
                data.setRanked(jsonObject.getString("ranked"));
                data.setYieldUrl(jsonObject.getString("yieldUrl"));
                data.setAccountID(jsonObject.getString("accountID"));
                data.setContestID(jsonObject.getString("contestID"));
                data.setContestName(jsonObject.getString("contestName"));
                data.setYieldView(jsonObject.getString("isViewYield"));

                // Asset and ratio figures are stored as the strings getString returns; nothing
                // here parses them as numbers.
                data.setAvailable(jsonObject.getString("available"));
                data.setAvgHoldingDay(jsonObject.getString("avgHoldingDay"));
                data.setMarketAssets(jsonObject.getString("marketAssets"));
                data.setTotalAssets(jsonObject.getString("totalAssets"));
                data.setWinRatio(jsonObject.getString("winRatio"));
                data.setEquity(jsonObject.getString("equity"));
                // favoriteNumber fills the collect count, the same mapping parseUserInfo uses.
                data.setCollectNum(jsonObject.getString("favoriteNumber"));


                // Total points come from the points key here, whereas parsePerson and parsePerson2
                // read totalPoints.
                if (!jsonObject.isNull("points"))
                    data.setTotalPoints(jsonObject.getString("points"));
                if (!jsonObject.isNull("avgMonthYield"))
                    data.setAvgMonthYield(jsonObject.getString("avgMonthYield"));
                // text001 and text002 fill the real and virtual text fields, the same mapping
                // parseNoLoginData applies.
                if (!jsonObject.isNull("text001")) data.setRealText(jsonObject.getString("text001"));
                if (!jsonObject.isNull("text002"))
                    data.setVirtualText(jsonObject.getString("text002"));

                if (!jsonObject.isNull("title")) data.setGroupTitle(jsonObject.getString("title"));
                if (!jsonObject.isNull("zhengquangongsi"))
                    data.setCompanyText(jsonObject.getString("zhengquangongsi"));

                if (!jsonObject.isNull("vip")) data.setVipSign(jsonObject.getString("vip"));
                if (!jsonObject.isNull("vipInfo"))
                    data.setVipInfo(jsonObject.getString("vipInfo"));//个人简介

                if (!jsonObject.isNull("pagetitle"))
                    data.setPageTitle(jsonObject.getString("pagetitle"));
                if (!jsonObject.isNull("pageurl"))
                    data.setPageUrl(jsonObject.getString("pageurl"));

                // The grant-prefixed keys fill the setters prefixed Pz.
                if (!jsonObject.isNull("granttitle"))
                    data.setPzTitle(jsonObject.getString("granttitle"));
                if (!jsonObject.isNull("granttrade"))
                    data.setPzTradeState(jsonObject.getString("granttrade"));
                if (!jsonObject.isNull("grantcontent"))
                    data.setPzText(jsonObject.getString("grantcontent"));
                if (!jsonObject.isNull("granticon"))
                    data.setPzUrl(jsonObject.getString("granticon"));

                if (!jsonObject.isNull("isViewGrantTrade"))
                    data.setPzViewState(jsonObject.getString("isViewGrantTrade"));
                if (!jsonObject.isNull("niuren"))
                    data.setNiuren(jsonObject.getString("niuren"));


                if (!jsonObject.isNull("inviteurl"))
                    data.setInviteurl(jsonObject.getString("inviteurl"));
                if (!jsonObject.isNull("invitetitle"))
                    data.setInvitetitle(jsonObject.getString("invitetitle"));
                if (!jsonObject.isNull("grantgongsi"))
                    data.setGrantCompany(jsonObject.getString("grantgongsi"));

                // addresslist is stored as a single string, not parsed as a list.
                if (!jsonObject.isNull("addresslist"))
                    data.setAddresslist(jsonObject.getString("addresslist"));
                if (!jsonObject.isNull("invitationText"))
                    data.setInvitationText(jsonObject.getString("invitationText"));

                if (!jsonObject.isNull("licaititle"))
                    data.setFinancialTitle(jsonObject.getString("licaititle"));
                if (!jsonObject.isNull("licaicontent"))
                    data.setFinancialText(jsonObject.getString("licaicontent"));
                if (!jsonObject.isNull("isViewLicai"))
                    data.setFinancialState(jsonObject.getString("isViewLicai"));


                // Each of these optional reads calls a different setter.
                if (!jsonObject.isNull("fund_retracement"))
                    data.setFund_retracement(jsonObject.getString("fund_retracement"));
                if (!jsonObject.isNull("fund_myield"))
                    data.setFund_myield(jsonObject.getString("fund_myield"));
                if (!jsonObject.isNull("fund_yield"))
                    data.setFund_yield(jsonObject.getString("fund_yield"));
                if (!jsonObject.isNull("maxLiCai"))
                    data.setMaxLCID(jsonObject.getString("maxLiCai"));
                if (!jsonObject.isNull("isViewYield"))
                    data.setIsViewYield(jsonObject.getString("isViewYield"));
                if (!jsonObject.isNull("isViewFund"))
                    data.setIsViewFund(jsonObject.getString("isViewFund"));

                // The waipan-prefixed keys fill the Foreign account and open-URL setters.
                if (!jsonObject.isNull("waipanAccountID"))
                    data.setForeignAccount(jsonObject.getString("waipanAccountID"));
                if (!jsonObject.isNull("isSetTradePW"))
                    data.setIsSetTradePW(jsonObject.getString("isSetTradePW"));
                if (!jsonObject.isNull("waipanOpenUrl"))
                    data.setForeignOpenUrl(jsonObject.getString("waipanOpenUrl"));

                if (!jsonObject.isNull("isViewHK"))
                    data.setIsViewVForeign(jsonObject.getString("isViewHK"));
                if (!jsonObject.isNull("hk_yield"))
                    data.setvForeignYield(jsonObject.getString("hk_yield"));
                if (!jsonObject.isNull("hk_myield"))
                    data.setvForeignMonthYield(jsonObject.getString("hk_myield"));
                if (!jsonObject.isNull("waipancontent"))
                    data.setForeignRealText(jsonObject.getString("waipancontent"));
                if (!jsonObject.isNull("isCard"))
                    data.setIsCard(jsonObject.getString("isCard"));

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Builds ContactData with optional tip and invitation texts plus one Contact per element of
     * the data array. Its catch does not return null: the partly filled ContactData is returned.
     * If the failure comes before setContactList, the contact list is never assigned.
     */
    public static ContactData parseContactsList(String resultStr) {
        ContactData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new ContactData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);

                if (!jsonObject.isNull("invitationIcon"))
                    data.setInvitationIcon(jsonObject.getString("invitationIcon"));
                if (!jsonObject.isNull("invitationText"))
                    data.setInvitationText(jsonObject.getString("invitationText"));
                if (!jsonObject.isNull("text001"))
                    data.setContactTip1(jsonObject.getString("text001"));
                if (!jsonObject.isNull("text002"))
                    data.setContactTip2(jsonObject.getString("text002"));

                // The list is created before the isNull check, so a response without data still
                // gets an empty, non-null contact list.
                List<ContactData.Contact> contactList = new ArrayList<ContactData.Contact>();
                if (!jsonObject.isNull("data")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject inArray = array.getJSONObject(i);
                        // Contact is an inner class, so each one is created through data.new and
                        // is bound to this ContactData instance.
                        ContactData.Contact contact = data.new Contact();
                        // Every Contact field is optional; an element with none of these keys
                        // still adds a Contact with no fields set.
                        if (!inArray.isNull("LogoPhotoUrl"))
                            contact.setLogoPhotoUrl(inArray.getString("LogoPhotoUrl"));
                        if (!inArray.isNull("Name"))
                            contact.setName(inArray.getString("Name"));
                        if (!inArray.isNull("NewSign"))
                            contact.setNewSign(inArray.getString("NewSign"));
                        if (!inArray.isNull("RelationID"))
                            contact.setRelationID(inArray.getString("RelationID"));
                        if (!inArray.isNull("RelationUserName"))
                            contact.setRelationUserName(inArray.getString("RelationUserName"));
                        if (!inArray.isNull("State"))
                            contact.setState(inArray.getString("State"));
                        // Contacts keep array order. A failing element, for example one that is
                        // not an object, stops the loop and skips setContactList.
                        contactList.add(contact);
                    }
                }
                data.setContactList(contactList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Fills a PersonData with texts and links for the signed-out view. Every key is optional, so
     * the result is null only for empty input or text that does not parse as a JSON object.
     */
    public static PersonData parseNoLoginData(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                // The img key fills the background URL.
                if (!jsonObject.isNull("img"))
                    data.setBackgroundUrl(jsonObject.getString("img"));

                if (!jsonObject.isNull("text001"))
                    data.setRealText(jsonObject.getString("text001"));
                if (!jsonObject.isNull("text002"))
                    data.setVirtualText(jsonObject.getString("text002"));

                if (!jsonObject.isNull("title"))
                    data.setGroupTitle(jsonObject.getString("title"));
                if (!jsonObject.isNull("zhengquangongsi"))
                    data.setCompanyText(jsonObject.getString("zhengquangongsi"));

                if (!jsonObject.isNull("licaititle"))
                    data.setFinancialTitle(jsonObject.getString("licaititle"));
                if (!jsonObject.isNull("licaicontent"))
                    data.setFinancialText(jsonObject.getString("licaicontent"));


                if (!jsonObject.isNull("fundtitle"))
                    data.setFundTitle(jsonObject.getString("fundtitle"));
                if (!jsonObject.isNull("fundcontent"))
                    data.setFundText(jsonObject.getString("fundcontent"));

                if (!jsonObject.isNull("waipanOpenUrl"))
                    data.setForeignOpenUrl(jsonObject.getString("waipanOpenUrl"));
                if (!jsonObject.isNull("waipancontent"))
                    data.setForeignRealText(jsonObject.getString("waipancontent"));
                // hkcontent fills the foreign virtual text, alongside waipancontent for the real
                // one.
                if (!jsonObject.isNull("hkcontent"))
                    data.setForeignVirtualText(jsonObject.getString("hkcontent"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Copies optional user fields from a userInfo object into a PersonData supplied by the caller,
     * so it returns nothing and works by side effect. A null object is a no-op. Exceptions are
     * printed and swallowed: fields set before the failure stay set, and the caller carries on as
     * if it succeeded.
     */
    private static void parseUserInfo(JSONObject jsonObject, PersonData data) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("userID"))
                    data.setUserId(jsonObject.getString("userID"));

                if (!jsonObject.isNull("userName"))
                    data.setUserName(jsonObject.getString("userName"));

                // Here state maps to the login-state setter, not to setState as in parsePerson.
                if (!jsonObject.isNull("state"))
                    data.setLoginState(jsonObject.getString("state"));

                if (!jsonObject.isNull("type"))
                    data.setType(jsonObject.getString("type"));

                // gender is read with getInt, so a non-numeric value throws and, through the
                // catch, skips every field after it.
                if (!jsonObject.isNull("gender"))
                    data.setGenderType(jsonObject.getInt("gender"));

                if (!jsonObject.isNull("genderView"))
                    data.setGenderView(jsonObject.getString("genderView"));

                if (!jsonObject.isNull("userLogoUrl"))
                    data.setLogoPhoneUrl(jsonObject.getString("userLogoUrl"));

                if (!jsonObject.isNull("slogan"))
                    data.setSlogan(jsonObject.getString("slogan"));

                // resume fills the same VIP info setter that parsePerson2 and parsePerson3 feed
                // from vipInfo.
                if (!jsonObject.isNull("resume"))
                    data.setVipInfo(jsonObject.getString("resume"));

                if (!jsonObject.isNull("mobileStatus"))
                    data.setMobileState(jsonObject.getString("mobileStatus"));

                // mobileView, not Mobile, supplies the mobile number in this layout.
                if (!jsonObject.isNull("mobileView"))
                    data.setMobile(jsonObject.getString("mobileView"));


                if (!jsonObject.isNull("followerNumber"))
                    data.setFollowNum(jsonObject.getString("followerNumber"));

                if (!jsonObject.isNull("interestedNumber"))
                    data.setInterestedNum(jsonObject.getString("interestedNumber"));

                if (!jsonObject.isNull("friendNumber"))
                    data.setFriendNum(jsonObject.getString("friendNumber"));

                if (!jsonObject.isNull("favoriteNumber"))
                    data.setCollectNum(jsonObject.getString("favoriteNumber"));

                if (!jsonObject.isNull("userStockNumber"))
                    data.setTotalStock(jsonObject.getString("userStockNumber"));

                // The icon array is parsed by TopicDataParseUtil.getUserIcons; an exception there
                // also skips IsShow, accountID and isAuthentication.
                if (!jsonObject.isNull("userIcons")) {
                    JSONArray userArray = jsonObject.getJSONArray("userIcons");
                    data.setUserIcons(TopicDataParseUtil.getUserIcons(userArray));

                }

                if (!jsonObject.isNull("IsShow")) {
                    data.setIsShow(jsonObject.getInt("IsShow"));
                }

                if (!jsonObject.isNull("accountID")) {
                    data.setAccountID(jsonObject.getString("accountID"));
                }

                if (!jsonObject.isNull("isAuthentication")) {
                    data.setIsAuthFundUser(jsonObject.getString("isAuthentication"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts parseOther's datas array into TradeAccountData entries, tagging each with its index
     * and flagging the last one. It always returns a non-null list: empty for a null array, and on
     * an exception the accounts completed so far, without the one being parsed.
     */
    private static List<TradeAccountData> parseAccount(JSONArray jsonArray) {
        List<TradeAccountData> list = new ArrayList<TradeAccountData>();
        if (jsonArray != null) {
            try {
                // The length is read once so the last-element test below compares against a fixed
                // size.
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    TradeAccountData data = new TradeAccountData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    data.setIndex(i);
                    // Only the final element gets lastSign 1. For example, with three accounts,
                    // indices 0, 1 and 2 are set and only index 2 is marked; a one-element array
                    // marks its only entry.
                    if (i == size - 1) {
                        data.setLastSign(1);
                    }
                    if (!jsonObject.isNull("accountID"))
                        data.setAccountID(jsonObject.getString("accountID"));

                    if (!jsonObject.isNull("name"))
                        data.setTradeTitle(jsonObject.getString("name"));

                    if (!jsonObject.isNull("stock"))
                        data.setStcoks(jsonObject.getString("stock"));

                    if (!jsonObject.isNull("yieldUrl"))
                        data.setRateUrl(jsonObject.getString("yieldUrl"));

                    if (!jsonObject.isNull("target"))
                        data.setTarget(jsonObject.getString("target"));

                    if (!jsonObject.isNull("fID"))
                        data.setFid(jsonObject.getString("fID"));


                    // Inner entries are mapped by position, not by their Key text. Entry 0 fills
                    // the month rate, entry 1 the last month and entry 2 the win rate; entries
                    // from index 3 on are ignored.
                    if (!jsonObject.isNull("datas")) {
                        JSONArray array = jsonObject.getJSONArray("datas");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            // Key and Value are checked separately, so an entry with only a Value
                            // still fills its slot. For example, datas [{Key:a,Value:1},{Value:2}]
                            // sets month title a and value 1, plus last-month value 2 with no
                            // last-month title.
                            if (!object.isNull("Key")) {
                                String temp = object.getString("Key");
                                if (j == 0) {
                                    data.setMonthRateTitle(temp);
                                } else if (j == 1) {
                                    data.setLastMonthTitle(temp);
                                } else if (j == 2) {
                                    data.setWinRateTitle(temp);
                                }
                            }

                            if (!object.isNull("Value")) {
                                String temp = object.getString("Value");
                                if (j == 0) {
                                    data.setMonthRateValue(temp);
                                } else if (j == 1) {
                                    data.setLastMonthValue(temp);
                                } else if (j == 2) {
                                    data.setWinRateValue(temp);
                                }
                            }

                        }
                    }

                    // The account is added only after its inner loop finishes, so an exception
                    // partway through an entry leaves that entry out of the list.
                    list.add(data);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Parses the signed-in user's own page: result code, user info, share data, background, banner
     * list and three nested blocks. Every key is optional. The result is null only for empty
     * input, unparseable JSON, or an exception outside parseUserInfo, which swallows its own.
     */
    public static PersonData parseMY(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);

                // code is read as an int; a non-numeric value throws and makes the whole result
                // null.
                if (!jsonObject.isNull("code"))
                    data.setResultCode(jsonObject.getInt("code"));

                // A failure inside the helper does not reach this method's catch, so parsing
                // continues with shareInfo.
                if (!jsonObject.isNull("userInfo"))
                    parseUserInfo(jsonObject.getJSONObject("userInfo"), data);

                if (!jsonObject.isNull("shareInfo")) {
                    JSONObject temp = jsonObject.getJSONObject("shareInfo");
                    // Each share field is optional on its own, so a shareInfo holding only a url
                    // still sets the share URL.
                    if (!temp.isNull("title"))
                        data.setShareTitle(temp.getString("title"));
                    if (!temp.isNull("content"))
                        data.setShareContent(temp.getString("content"));
                    if (!temp.isNull("url"))
                        data.setShareUrl(temp.getString("url"));

                }

                if (!jsonObject.isNull("background"))
                    data.setBackgroundUrl(jsonObject.getString("background"));

                // Banner entries are parsed by BbsDataParseUtil.getBbsActivityList and stored as
                // the ad list.
                if (!jsonObject.isNull("banner")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("banner");
                    data.setAdList(BbsDataParseUtil.getBbsActivityList(jsonArray));
                }

                // Only the contest id is kept, read as an int into the max CSE id.
                if (!jsonObject.isNull("contestInfo")) {
                    JSONObject temp = jsonObject.getJSONObject("contestInfo");
                    if (!temp.isNull("id"))
                        data.setMaxCSEID(temp.getInt("id"));
                }

                // buleDiamondInfo is the key as the response spells it; only its url is kept.
                if (!jsonObject.isNull("buleDiamondInfo")) {
                    JSONObject temp = jsonObject.getJSONObject("buleDiamondInfo");
                    if (!temp.isNull("url"))
                        data.setBlueDiamondUrl(temp.getString("url"));
                }

                if (!jsonObject.isNull("graphicLiveInfo")) {
                    JSONObject temp = jsonObject.getJSONObject("graphicLiveInfo");
                    if (!temp.isNull("url"))
                        data.setLiveUrl(temp.getString("url"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Parses another user's profile page: user info, statement, trade accounts, follower dynamics,
     * plans, a blue diamond URL and live data. Every key is optional. An exception from the
     * followerDatas, planList or liveDatas step returns null for the whole result.
     */
    public static PersonData parseOther(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);

                if (!jsonObject.isNull("userInfo"))
                    parseUserInfo(jsonObject.getJSONObject("userInfo"), data);

                // statement fills the trade info, as it does in parsePerson2.
                if (!jsonObject.isNull("statement"))
                    data.setTradeInfo(jsonObject.getString("statement"));


                if (!jsonObject.isNull("datas")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("datas");
                    // parseAccount never returns null, so a present datas key always sets a list,
                    // possibly an empty one.
                    data.setAccountList(parseAccount(jsonArray));

                }

                if (!jsonObject.isNull("followerDatas")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("followerDatas");
                    // parseImageData receives the whole response object, not the array, and its
                    // result is passed to parseDynamicList together with the array.
                    List<Object> tempList = DAttentionDataParseUtil.parseDynamicList(jsonArray, DAttentionDataParseUtil.parseImageData(jsonObject));
                    data.setDynamicList(tempList);
                }

                if (!jsonObject.isNull("planList")) {
                    // Gson maps the planList text. The anonymous TypeToken subclass carries the
                    // generic type List<NoteList.PlanListDataBean>, which a plain class literal
                    // would lose to erasure. A Gson failure is caught below and nulls the whole
                    // result.
                    Gson gson = new Gson();
                    List<NoteList.PlanListDataBean> planListDataBeen = gson.fromJson(jsonObject.getString("planList"), new TypeToken<List<NoteList.PlanListDataBean>>() {
                    }.getType());
                    data.setPlanList(planListDataBeen);
                }

                if (!jsonObject.isNull("buleDiamondInfo")) {
                    JSONObject temp = jsonObject.getJSONObject("buleDiamondInfo");
                    if (!temp.isNull("url"))
                        data.setBlueDiamondUrl(temp.getString("url"));
                }

                if (!jsonObject.isNull("liveDatas")) {
                    Gson gson = new Gson();
                    // Gson maps liveDatas into a single LiveData object, matching JSON names to
                    // its fields.
                    LiveData liveData = gson.fromJson(jsonObject.getString("liveDatas"), LiveData.class);
                    data.setLiveDatas(liveData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    /**
     * Public overload that parses a response holding userInfo and an optional verifyIntent block.
     * It shares the user-field mapping with parseMY and parseOther through the private helper, and
     * adds only the verification URL, title, status and view.
     */
    public static PersonData parseUserInfo(String resultStr) {
        PersonData data = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        } else {
            data = new PersonData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (!jsonObject.isNull("userInfo"))
                    parseUserInfo(jsonObject.getJSONObject("userInfo"), data);
                // Each verifyIntent field is optional on its own; a block with none of them leaves
                // the auth fields unset.
                if (!jsonObject.isNull("verifyIntent")) {
                    JSONObject vJson = jsonObject.getJSONObject("verifyIntent");
                    if (!vJson.isNull("verifyUrl"))
                        data.setAuthUrl(vJson.getString("verifyUrl"));
                    if (!vJson.isNull("verifyTitle"))
                        data.setAuthTitle(vJson.getString("verifyTitle"));
                    if (!vJson.isNull("verifyStatus"))
                        data.setAuthStatus(vJson.getString("verifyStatus"));
                    if (!vJson.isNull("verifyView"))
                        data.setAuthView(vJson.getString("verifyView"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }
}

/*
 * Converts JSON response strings into feed entities for lists. parseDynamicList reads page-level
 * image settings and the showEmpty flag, then hands the "data" array to parseDynamicItems. That
 * method picks a per-item parser from the string dynamicType code and flattens grouped items
 * (recommended users, notes, fund groups) into one List<Object>. parseFollowData and
 * parseTradeChanceStockList do the same for follower messages, choosing by followersMessageType
 * instead. Most fields are read behind an isNull guard, so absent or JSON-null keys leave entity
 * defaults, and the parsers catch their own exceptions, so callers get null or a partly filled
 * result rather than an exception. The static showEmpty field is shared state written by
 * parseDynamicList and kept between calls.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.DynamicFundGroup;
import com.talrevel.stock.data.entity.DynamicGenius;
import com.talrevel.stock.data.entity.DynamicRecommandGenius;
import com.talrevel.stock.data.entity.FollowData;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.NoteDetailResponse;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.entity.TradeReplymeData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDataParser {

    /**
     * Returns the unread total from a JSON object string, preferring the "totalUnread" key and
     * falling back to "unreadtotal" only when the first is absent or JSON null. Empty input,
     * malformed JSON, a non-numeric value or neither key present all give 0, so a caller cannot
     * tell zero unread from a failed parse.
     */
    public static int parseUnreadCount(String result){
        if (CommonUtils.isEmpty(result)){
            return 0;
        }
        try {
            JSONObject jObj=new JSONObject(result);
            if(!jObj.isNull("totalUnread")) {
                return jObj.getInt("totalUnread");
            }else if(!jObj.isNull("unreadtotal")){
                return jObj.getInt("unreadtotal");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Last "showEmpty" value seen by parseDynamicList. It is only overwritten when a response
     * carries the key, so a response without it is judged by the previous response's value. The
     * value "1" makes the niurens entries replace the data items.
     */
    public static String showEmpty;
    /**
     * Builds a feed page from a response string. It returns null only for empty input and
     * otherwise a list that may be empty. Image size settings are parsed once here and handed to
     * the typed topic items. An exception after the list is started is caught, so the caller gets
     * whatever was collected up to that point.
     */
    public static List<Object> parseDynamicList(String result){

        if (CommonUtils.isEmpty(result)){
            return null;
        }
        List<Object> topicList = new ArrayList<Object>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "settings" or "imageSize" object yields null here, and topic items then
            // carry null size data.
            ImageSizeData sizeData = parseImageSize(jsonObject);
            // showEmpty must be updated before the niurens branch below reads it; when the key is
            // missing, the earlier value stays in force.
            if (!jsonObject.isNull("showEmpty")) {
                showEmpty=jsonObject.getString("showEmpty");
            }
            if (!jsonObject.isNull("data")) {
                JSONArray dataArrays = jsonObject.getJSONArray("data");
                // The list from parseDynamicItems replaces the empty one. That method swallows its
                // own errors, so a bad item shortens the page instead of aborting it.
                topicList=parseDynamicItems(dataArrays,sizeData);
            }
            if (!jsonObject.isNull("niurens")) {
                // With showEmpty "1", the data items parsed above are discarded and only the
                // niurens entries are returned. With any other value, the niurens entries are
                // appended after the data items. For example, 5 data items and 3 niurens give 3
                // elements with "1" and 8 otherwise.
                if("1".equals(showEmpty)){
                    topicList.clear();
                }
                JSONArray dataArrays = jsonObject.getJSONArray("niurens");
                for(int i=0;i<dataArrays.length();i++){
                    JSONObject rdObject=dataArrays.getJSONObject(i);
                    // Each entry is mapped wholesale by CommonResolver.fromJson4 rather than field
                    // by field, and the result is added without a null check.
                    DynamicRecommandGenius.Genius genius= CommonResolver.fromJson4(rdObject.toString(), DynamicRecommandGenius.Genius.class);
                    topicList.add(genius);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicList;
    }


    /**
     * Maps each object in the array to zero, one or more feed entities chosen by its dynamicType
     * string. Codes named in no branch are skipped without a placeholder. Types 13, 14 and 15 add
     * one element per nested entry, so output size need not match input size. For example, a type
     * "6" item, a type "13" item holding three users and a type "99" item yield four elements. An
     * exception on any item ends the loop, and the elements gathered so far are returned.
     */
    public static List<Object> parseDynamicItems(JSONArray dataArrays,ImageSizeData sizeData)
    {
        List<Object> timeLines = new ArrayList<Object>();
        try {
            for (int i = 0; i < dataArrays.length(); i++) {
                JSONObject itemObj = dataArrays.getJSONObject(i);

                // Items without a dynamicType are still treated as topics, but they get null size
                // data, unlike the typed topic branch below.
                if (itemObj.isNull("dynamicType")) {
                    TopicData td=parseTopicData(itemObj,null);
                    timeLines.add(td);
                    continue;
                }
                String dynamicType = itemObj.getString("dynamicType");

                if (dynamicType.equals("6") || dynamicType.equals("9") || dynamicType.equals("16") || dynamicType.equals("17")
                        || dynamicType.equals("19") || dynamicType.equals("20") || dynamicType.equals("21")
                        || dynamicType.equals("22") || dynamicType.equals("23") || dynamicType.equals("24")
                        || dynamicType.equals("25") || dynamicType.equals("26")) {
                    // parseTopicData returns null when a field read fails, and that null is added
                    // as an element, so the list can hold null entries.
                    TopicData td=parseTopicData(itemObj,sizeData);
                    timeLines.add(td);

                } else if (dynamicType.equals("5") || dynamicType.equals("7") || dynamicType.equals("8")
                        || dynamicType.equals("10") || dynamicType.equals("27") || dynamicType.equals("28")) {
                    // parseTradeChanceStock also returns null on a field error, and that null is
                    // kept in the list.
                    TradeChanceStock stock=parseTradeChanceStock(itemObj);
                    timeLines.add(stock);

                } else if (dynamicType.equals("12")) {
                    // parseAdLink gives null when the item has no "Advertisement" object or a read
                    // fails; that null is added as well.
                    timeLines.add(parseAdLink(itemObj));
                } else if (dynamicType.equals("13")) {
                    // Each recommended user in the item's "niuRens" array becomes its own element,
                    // carrying the position flags set by parseGeniuses.
                    List<DynamicGenius> geniusList=parseGeniuses(itemObj);
                    // A null list means the item had no "niuRens" key, and nothing is added then;
                    // an empty array adds nothing either.
                    if (geniusList != null) {
                        timeLines.addAll(geniusList);
                    }
                } else if (dynamicType.equals("14")) {
                    List<NoteDetailResponse> noteList=parseNotes(itemObj);
                    if (noteList != null) {
                        timeLines.addAll(noteList);
                    }
                } else if (dynamicType.equals("15")) {
                    List<DynamicFundGroup> fundGroupList=parseFundGroups(itemObj);
                    if (fundGroupList != null) {
                        timeLines.addAll(fundGroupList);
                    }
                }else if (dynamicType.equals("110")) {
                    // Type 110 is mapped wholesale by CommonResolver.fromJson4 into a
                    // TradeReplymeData.
                    TradeReplymeData trd=CommonResolver.fromJson4(itemObj.toString(), TradeReplymeData.class);
                    timeLines.add(trd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeLines;
    }

    /**
     * Copies the known keys of a trade item into a new TradeChanceStock; absent or JSON-null keys
     * keep the entity's defaults. If any read throws, for instance when "userIcons" or
     * "contentFormat" is not an array, the whole object is discarded and null is returned.
     */
    private static TradeChanceStock parseTradeChanceStock(JSONObject itemObj) {
        if(null==itemObj) {
            return null;
        }
        TradeChanceStock stock=new TradeChanceStock();
        try {
            if (!itemObj.isNull("userLogoUrl")) {
                stock.setUserLogoUrl(itemObj.getString("userLogoUrl"));
            }
            if (!itemObj.isNull("dynamicType")) {
                stock.setDynamicType(itemObj.getString("dynamicType"));
            }
            if (!itemObj.isNull("type")) {
                stock.setType(itemObj.getString("type"));
            }
            if (!itemObj.isNull("innerCode")) {
                stock.setInnerCode(itemObj.getString("innerCode"));
            }
            if (!itemObj.isNull("stockCode")) {
                stock.setStockCode(itemObj.getString("stockCode"));
            }
            if (!itemObj.isNull("stockName")) {
                stock.setStockName(itemObj.getString("stockName"));
            }
            if (!itemObj.isNull("market")) {
                // The JSON key "market" is stored as stockMarket, and "userID" as userId; the JSON
                // and entity names differ for these two.
                stock.setStockMarket(itemObj.getString("market"));
            }
            if (!itemObj.isNull("userID")) {
                stock.setUserId(itemObj.getString("userID"));
            }
            if (!itemObj.isNull("userName")) {
                stock.setUserName(itemObj.getString("userName"));
            }
            if (!itemObj.isNull("addTime")) {
                stock.setAddTime(itemObj.getString("addTime"));
            }
            if (!itemObj.isNull("message")) {
                stock.setMessage(itemObj.getString("message"));
            }
            if (!itemObj.isNull("userIcons")) {
                stock.setUserIcons(TopicJsonParser.parseIntList(itemObj.getJSONArray("userIcons")));
            }
            if (!itemObj.isNull("convertInnerCode")) {
                stock.setConvertInnerCode(itemObj.getString("convertInnerCode"));
            }
            if (!itemObj.isNull("convertStockCode")) {
                stock.setConvertStockCode(itemObj.getString("convertStockCode"));
            }
            if (!itemObj.isNull("convertStockName")) {
                stock.setConvertStockName(itemObj.getString("convertStockName"));
            }
            if (!itemObj.isNull("convertMarket")) {
                stock.setConvertMarket(itemObj.getString("convertMarket"));
            }
            if (!itemObj.isNull("contentFormat")) {
                // Here contentFormat goes through TopicJsonParser.parseContents, which takes no
                // owning object, unlike the topic parser's parseFormattedContents.
                stock.setContentList(TopicJsonParser.parseContents(itemObj.getJSONArray("contentFormat")));
            }
            if (!itemObj.isNull("noteID")) {
                stock.setNoteID(itemObj.getString("noteID"));
            }
            if (!itemObj.isNull("courseID")) {
                stock.setCourseID(itemObj.getString("courseID"));
            }
            if (!itemObj.isNull("listID")) {
                stock.setListID(itemObj.getString("listID"));
            }
            if (!itemObj.isNull("isForeign")) {
                stock.setIsForeign(itemObj.getString("isForeign"));
            }
            if (!itemObj.isNull("isBuy")) {
                stock.setIsBuy(itemObj.getString("isBuy"));
            }
            if (!itemObj.isNull("isHSGT")) {
                stock.setIsHSGT(itemObj.getString("isHSGT"));
            }
        }catch (Exception e){
            e.printStackTrace();
            stock=null;
        }
        return stock;
    }


    /**
     * Fills a TopicData from a feed item, attaching sizeData as given, which may be null. A
     * failure in the field block returns null for the whole topic. A failure while deriving page
     * and position from "sign" is ignored and leaves those two fields unset.
     */
    private static TopicData parseTopicData(JSONObject itemObj,ImageSizeData sizeData) {
        if(null==itemObj) {
            return null;
        }
        TopicData td=new TopicData();
        try {
            if (!itemObj.isNull("dynamicType")) {
                td.setDynamicType(itemObj.getString("dynamicType"));
            }
            if (!itemObj.isNull("type")) {
                td.setType(itemObj.getString("type"));
            }
            if (!itemObj.isNull("userID")) {
                td.setUserID(itemObj.getString("userID"));
            }
            if (!itemObj.isNull("userName")) {
                td.setUserName(itemObj.getString("userName"));
            }
            if (!itemObj.isNull("userLogoUrl")) {
                td.setUserLogoUrl(itemObj.getString("userLogoUrl"));
            }
            if (!itemObj.isNull("userIcons")) {
                td.setUserIcons(TopicJsonParser.parseIntList(itemObj.getJSONArray("userIcons")));
            }
            if (!itemObj.isNull("parentType")) {
                td.setParentType(itemObj.getString("parentType"));
            }
            if (!itemObj.isNull("forumID")) {
                td.setForumID(itemObj.getString("forumID"));
            }
            if (!itemObj.isNull("parentID")) {
                td.setParentID(itemObj.getString("parentID"));
            }
            if (!itemObj.isNull("id")) {
                // The item's "id" is stored as topId. "likeNum" below is read as an int into
                // topNum, so a non-numeric likeNum makes the whole item null.
                td.setTopId(itemObj.getString("id"));
            }
            if (!itemObj.isNull("mainID")) {
                td.setMainID(itemObj.getString("mainID"));
            }
            if (!itemObj.isNull("sourceID")) {
                td.setSourceID(itemObj.getString("sourceID"));
            }
            if (!itemObj.isNull("sign")) {
                td.setSign(itemObj.getString("sign"));
            }
            if (!itemObj.isNull("sourceSign")) {
                td.setSourceSign(itemObj.getString("sourceSign"));
            }
            if (!itemObj.isNull("likeNum")) {
                td.setTopNum(itemObj.getInt("likeNum"));
            }
            if (!itemObj.isNull("replyNum")) {
                td.setReplyNum(itemObj.getString("replyNum"));
            }
            if (!itemObj.isNull("addTime")) {
                td.setAddTime(itemObj.getString("addTime"));
            }
            if(!itemObj.isNull("planID")) {
                td.setPlanID(itemObj.getString("planID"));
            }
            if (!itemObj.isNull("contentFormat")) {
                // parseFormattedContents receives td itself along with a 0 or 1 flag. The title
                // and source content lists pass 1, while the content, image and source image lists
                // pass 0.
                td.setContentList(TopicJsonParser.parseFormattedContents(itemObj.getJSONArray("contentFormat"), td, 0));
            }
            if (!itemObj.isNull("imageFormat")) {
                td.setImageList(TopicJsonParser.parseFormattedContents(itemObj.getJSONArray("imageFormat"), td, 0));
            }
            if (!itemObj.isNull("sourceUserID")) {
                td.setSourceUserID(itemObj.getString("sourceUserID"));
            }
            if (!itemObj.isNull("sourceUserName")) {
                td.setSourceUserName(itemObj.getString("sourceUserName"));
            }
            if (!itemObj.isNull("sourceTitle")) {
                td.setSourceTitle(itemObj.getString("sourceTitle"));
            }
            if (!itemObj.isNull("sourceContentFormat")) {
                td.setsContentList(TopicJsonParser.parseFormattedContents(itemObj.getJSONArray("sourceContentFormat"), td, 1));
            }
            if (!itemObj.isNull("sourceImageFormat")) {
                td.setSourceImageList(TopicJsonParser.parseFormattedContents(itemObj.getJSONArray("sourceImageFormat"), td, 0));
            }
            if (!itemObj.isNull("title")) {
                td.setTitle(itemObj.getString("title"));
            }
            if (!itemObj.isNull("titleFormat")) {
                td.setTitleList(TopicJsonParser.parseFormattedContents(itemObj.getJSONArray("titleFormat"), td, 1));
            }
            // The "like" key feeds topDownValue; the like count itself comes from "likeNum".
            if (!itemObj.isNull("like")) {
                td.setTopDownValue(itemObj.getString("like"));
            }

            if (!itemObj.isNull("sourceDeleteSign")) {
                td.setSourceDeleteSign(itemObj.getString("sourceDeleteSign"));
            }
            if (!itemObj.isNull("liveUrl")) {
                td.setLiveUrl(itemObj.getString("liveUrl"));
            }
            if (!itemObj.isNull("videoid")) {
                td.setVideoid(itemObj.getString("videoid"));
            }
            if (!itemObj.isNull("liveid")) {
                td.setLiveid(itemObj.getString("liveid"));
            }
            if (!itemObj.isNull("videotype")) {
                td.setVideotype(itemObj.getString("videotype"));
            }

            if (!itemObj.isNull("courseID")) {
                td.setCourseID(itemObj.getString("courseID"));
            }

            if (!itemObj.isNull("isBuy")) {
                td.setIsBuy(itemObj.getString("isBuy"));
            }

            if (!itemObj.isNull("listID")) {
                td.setListID(itemObj.getString("listID"));
            }

            if (!itemObj.isNull("isForeign")) {
                td.setIsForeign(itemObj.getString("isForeign"));
            }

            td.setSizeData(sizeData);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try {
            // Derives a one-based page and a zero-based position within a 20-item page from the
            // integer sign: page = sign / 20 + 1 and position = sign % 20. For example, sign 45
            // gives page 3, position 5, and sign 19 gives page 1, position 19. A missing or
            // non-numeric sign throws here, is ignored, and leaves both fields at their defaults.
            int sign = itemObj.getInt("sign");
            int curPage = sign / 20 + 1;
            int position = sign % 20;
            td.setCurPage(curPage);
            td.setPosition(position);
        }catch (Exception e){
        }
        return td;
    }

    /**
     * Builds an ADLinkData from an item whose fields sit in a nested "Advertisement" object,
     * except dynamicType, which comes from the outer item. It returns null both when that nested
     * object is absent and when any read throws, such as a non-numeric displayType or width, so
     * callers cannot tell the two cases apart.
     */
    public static ADLinkData parseAdLink(JSONObject jsonObject)
    {
        try {
            ADLinkData bannerData = new ADLinkData();
            if (!jsonObject.isNull("dynamicType")) {
                bannerData.setDynamicType(jsonObject.getString("dynamicType"));
            }
            if (!jsonObject.isNull("Advertisement")) {
                JSONObject itemObject = jsonObject.getJSONObject("Advertisement");

                if (!itemObject.isNull("displayContent")) {
                    bannerData.setDisplayContent(itemObject.getString("displayContent"));
                }
                if (!itemObject.isNull("type")) {
                    bannerData.setType(itemObject.getString("type"));
                }
                if (!itemObject.isNull("title")) {
                    bannerData.setTitle(itemObject.getString("title"));
                }
                if (!itemObject.isNull("url")) {
                    bannerData.setUrl(itemObject.getString("url"));
                }
                if (!itemObject.isNull("displayIcon")) {
                    bannerData.setDisplayIcon(itemObject.getString("displayIcon"));
                }
                if (!itemObject.isNull("displayType")) {
                    bannerData.setDisplayType(itemObject.getInt("displayType"));
                }
                if (!itemObject.isNull("matchID")) {
                    bannerData.setMatchID(itemObject.getString("matchID"));
                }
                if (!itemObject.isNull("matchType")) {
                    bannerData.setMatchType(itemObject.getString("matchType"));
                }

                if (!itemObject.isNull("mainID")) {
                    bannerData.setMainID(itemObject.getString("mainID"));
                }
                if(!itemObject.isNull("state")) {
                    bannerData.setState(itemObject.getString("state"));
                }
                if(!itemObject.isNull("activityState")) {
                    bannerData.setActivityState(itemObject.getString("activityState"));
                }
                if(!itemObject.isNull("description")) {
                    bannerData.setDescription(itemObject.getString("description"));
                }
                if(!itemObject.isNull("startTime")) {
                    bannerData.setStartTime(itemObject.getString("startTime"));
                }
                if(!itemObject.isNull("endTime")) {
                    bannerData.setEndTime(itemObject.getString("endTime"));
                }
                if(!itemObject.isNull("productID")) {
                    bannerData.setProductID(itemObject.getString("productID"));
                }
                if(!itemObject.isNull("bannerID")) {
                    bannerData.setBannerID(itemObject.getString("bannerID"));
                }
                if(!itemObject.isNull("fundID")) {
                    bannerData.setFundID(itemObject.getString("fundID"));
                }
                if(!itemObject.isNull("fundMainID")) {
                    bannerData.setFundMainID(itemObject.getString("fundMainID"));
                }
                if(!itemObject.isNull("width")) {
                    bannerData.setWidth(itemObject.getInt("width"));
                }
            }else{
                bannerData = null;
            }
            return bannerData;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a follower-message topic, which uses a different key set from feed topics: a plain
     * "content" string, "headimage", "levelSign", "likeSign" for topDownValue, "downNum",
     * "lastReplyTime" and a nested "noteList" of replies. Any field error yields null. When "sign"
     * is absent, the topic is returned at once without page and position.
     */
    private static TopicData parseFollowTopic(JSONObject subjectsObject){
        if(null==subjectsObject) {
            return null;
        }
        TopicData td=new TopicData();
        try {
            if (!subjectsObject.isNull("addTime")) {
                td.setAddTime(subjectsObject.getString("addTime"));
            }
            if (!subjectsObject.isNull("content")) {
                td.setContent(subjectsObject.getString("content"));
            }
            if (!subjectsObject.isNull("forumID")) {
                td.setForumID(subjectsObject.getString("forumID"));
            }
            if (!subjectsObject.isNull("id")) {
                td.setTopId(subjectsObject.getString("id"));
            }
            if (!subjectsObject.isNull("mainID")) {
                td.setMainID(subjectsObject.getString("mainID"));
            }
            if (!subjectsObject.isNull("parentID")) {
                td.setParentID(subjectsObject.getString("parentID"));
            }
            if (!subjectsObject.isNull("parrentType")) {
                td.setParentType(subjectsObject.getString("parrentType"));
            }
            if (!subjectsObject.isNull("sourceContent")) {
                td.setSourceContent(subjectsObject.getString("sourceContent"));
            }
            if (!subjectsObject.isNull("sourceID")) {
                td.setSourceID(subjectsObject.getString("sourceID"));
            }
            if (!subjectsObject.isNull("sourceTitle")) {
                td.setSourceTitle(subjectsObject.getString("sourceTitle"));
            }
            if (!subjectsObject.isNull("sourceUserName")) {
                td.setSourceUserName(subjectsObject.getString("sourceUserName"));
            }
            if (!subjectsObject.isNull("sourceSign")) {
                td.setSourceSign(subjectsObject.getString("sourceSign"));
            }
            if (!subjectsObject.isNull("title")) {
                td.setTitle(subjectsObject.getString("title"));
            }
            if (!subjectsObject.isNull("userID")) {
                td.setUserID(subjectsObject.getString("userID"));
            }
            if (!subjectsObject.isNull("userName")) {
                td.setUserName(subjectsObject.getString("userName"));
            }

            if (!subjectsObject.isNull("headimage")) {
                td.setHeadImg(subjectsObject.getString("headimage"));
            }
            if (!subjectsObject.isNull("followersMessageType")) {
                td.setFollowerType(subjectsObject.getString("followersMessageType"));
            }
            if (!subjectsObject.isNull("userLogoUrl")) {
                td.setUserLogoUrl(subjectsObject.getString("userLogoUrl"));
            }
            if (!subjectsObject.isNull("levelSign")) {
                td.setLevelSign(subjectsObject.getString("levelSign"));
            }
            if (!subjectsObject.isNull("likeSign")) {
                td.setTopDownValue(subjectsObject.getString("likeSign"));
            }
            if (!subjectsObject.isNull("likeNum")) {
                td.setTopNum(subjectsObject.getInt("likeNum"));
            }
            if (!subjectsObject.isNull("downNum")) {
                td.setDownNum(subjectsObject.getString("downNum"));
            }

            if (!subjectsObject.isNull("titleFormat")) {
                td.setTitleList(TopicJsonParser.parseFormattedContents(subjectsObject.getJSONArray("titleFormat"), td, 1));
            }

            if (!subjectsObject.isNull("contentFormat")) {
                td.setContentList(TopicJsonParser.parseFormattedContents(subjectsObject.getJSONArray("contentFormat"), td, 0));
            }

            if (!subjectsObject.isNull("sourceContentFormat")) {
                td.setsContentList(TopicJsonParser.parseFormattedContents(subjectsObject.getJSONArray("sourceContentFormat"), td, 1));
            }

            if (!subjectsObject.isNull("lastReplyTime")) {
                td.setLastReplyTime(subjectsObject.getString("lastReplyTime"));
            }
            if (!subjectsObject.isNull("niuren")) {
                td.setNiuren(subjectsObject.getString("niuren"));
            }
            if (!subjectsObject.isNull("noteList")) {
                // A noteList that is not an array makes the whole topic null, because the
                // exception reaches the catch below.
                td.setReplyList(TopicJsonParser.parseReplies(subjectsObject.getJSONArray("noteList")));
            }
            if (!subjectsObject.isNull("sign")) {
                td.setSign(subjectsObject.getString("sign"));
            }else{
                // Returning here skips the sign-based page calculation, which would throw on the
                // missing key and be ignored anyway.
                return td;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try {
            // Same paging as feed topics, 20 items per page: sign 20 gives page 2, position 0, and
            // sign 39 gives page 2, position 19.
            int sign = subjectsObject.getInt("sign");
            int curPage = sign / 20 + 1;
            int position = sign % 20;
            td.setCurPage(curPage);
            td.setPosition(position);
        }catch (Exception e){
        }
        return td;
    }


    /**
     * Parses a follower stock message into a TradeChanceStock, including its "unread" count and
     * followersMessageType. An error on any field, such as a non-numeric unread, returns null.
     */
    private static TradeChanceStock parseFollowerStock(JSONObject subjectsObject){
        if(null==subjectsObject) {
            return null;
        }
        TradeChanceStock stock=new TradeChanceStock();
        try {
            if (!subjectsObject.isNull("headimage")) {
                stock.setHeadImg(subjectsObject.getString("headimage"));
            }
            if (!subjectsObject.isNull("userLogoUrl")) {
                stock.setUserLogoUrl(subjectsObject.getString("userLogoUrl"));
            }
            if(!subjectsObject.isNull("followersMessageType")){
                stock.setFollowerType(subjectsObject.getString("followersMessageType"));
            }
            if(!subjectsObject.isNull("innerCode")){
                stock.setInnerCode(subjectsObject.getString("innerCode"));
            }
            if(!subjectsObject.isNull("stockCode")){
                stock.setStockCode(subjectsObject.getString("stockCode"));
            }
            if(!subjectsObject.isNull("stockName")){
                stock.setStockName(subjectsObject.getString("stockName"));
            }
            if(!subjectsObject.isNull("market")){
                stock.setStockMarket(subjectsObject.getString("market"));
            }
            if(!subjectsObject.isNull("userID")){
                stock.setUserId(subjectsObject.getString("userID"));
            }
            if(!subjectsObject.isNull("userName")){
                stock.setUserName(subjectsObject.getString("userName"));
            }
            if(!subjectsObject.isNull("addTime")){
                stock.setAddTime(subjectsObject.getString("addTime"));
            }
            if(!subjectsObject.isNull("message")){
                stock.setMessage(subjectsObject.getString("message"));
            }
            if(!subjectsObject.isNull("unread")){
                stock.setUnread(subjectsObject.getInt("unread"));
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return stock;
    }


    /**
     * Returns the follower stock messages in "data", and null only for empty input. A missing
     * "data" array or bad JSON is caught and yields an empty list, and an error mid-array keeps
     * the earlier items. Entries that parseFollowerStock could not read are stored as null.
     */
    public static List<TradeChanceStock> parseTradeChanceStockList(String result){
        if (CommonUtils.isEmpty(result)){
            return null;
        }
        List<TradeChanceStock> follow=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray array=jsonObject.getJSONArray("data");
            for(int i=0;i<array.length();i++){
                JSONObject item=array.getJSONObject(i);
                TradeChanceStock tcs=parseFollowerStock(item);
                follow.add(tcs);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return follow;
    }

    /**
     * Parses the follow page. An optional "tradeTips" header fills the summary fields of
     * FollowData, then each "data" entry becomes a topic or a stock by followersMessageType.
     * Unlike the other list parsers, this one is all or nothing: any exception, including a
     * missing "data" array, returns null instead of a partial result.
     */
    public static FollowData parseFollowData(String result){
        if (CommonUtils.isEmpty(result)){
            return null;
        }
        FollowData fd=new FollowData();
        try {

            List<Object> follow=new ArrayList<>();

            JSONObject jsonObject = new JSONObject(result);
            if(!jsonObject.isNull("tradeTips")){
                JSONObject tips=jsonObject.getJSONObject("tradeTips");
                if(!tips.isNull("userName")){
                    fd.setUserName(tips.getString("userName"));
                }
                if(!tips.isNull("userLogoUrl")){
                    fd.setUserLogoUrl(tips.getString("userLogoUrl"));
                }
                if(!tips.isNull("content")){
                    fd.setNewMessage(tips.getString("content"));
                }
                if(!tips.isNull("count")){
                    fd.setCount(tips.getString("count"));
                }
            }

            // "data" is required here; without it getJSONArray throws and the method returns null
            // even if tradeTips were read.
            JSONArray array=jsonObject.getJSONArray("data");
            for(int i=0;i<array.length();i++){
                JSONObject item=array.getJSONObject(i);
                // Entries without a type, and types "3" and "4", are topics, while "1", "2", "5"
                // and "6" are stock messages; any other code is dropped. For example, entries
                // typed 3, 7 and 1 yield two elements, a topic then a stock.
                if(item.isNull("followersMessageType")){
                    TopicData td=parseFollowTopic(item);
                    follow.add(td);
                }else {
                    String followersMessageType = item.getString("followersMessageType");
                    if (followersMessageType.equals("3") || followersMessageType.equals("4")) {
                        TopicData td = parseFollowTopic(item);
                        follow.add(td);
                    } else if (followersMessageType.equals("1") || followersMessageType.equals("2")||followersMessageType.equals("5")||followersMessageType.equals("6")) {
                        TradeChanceStock tcs=parseFollowerStock(item);
                        follow.add(tcs);
                    }
                }
            }
            // The list is attached only once the whole array has been read, since an exception
            // jumps to the null return instead.
            fd.setFollowList(follow);
        }catch (Exception e){
         e.printStackTrace();
            return null;
        }
        return fd;
    }

    /**
     * Turns the "niuRens" array of a type 13 item into one DynamicGenius per entry. It returns
     * null when the key is absent and an empty list for an empty array. An error mid-array returns
     * the entries built so far.
     */
    public static List<DynamicGenius> parseGeniuses(JSONObject jsonObject){
        List<DynamicGenius> genii=null;
        try {
            if(!jsonObject.isNull("niuRens")) {
                genii = new ArrayList<>();
                JSONArray array=jsonObject.getJSONArray("niuRens");
                for(int i=0;i<array.length();i++){
                    DynamicGenius genius=new DynamicGenius();
                    // The first and last flags are exclusive through else-if. With one entry, it
                    // is marked first only; with two, the first is marked first and the second
                    // last. Index 0 never gets the last flag, whereas the notes and fund parsers
                    // below set both flags independently.
                    if(i==0){
                        genius.setIsFirst(true);
                    }else if(i==array.length()-1){
                        genius.setLast(true);
                    }
                    // dynamicType is read from the parent item, not from each entry, so every
                    // entry of one group shares it.
                    if(!jsonObject.isNull("dynamicType")){
                        genius.setDynamicType(jsonObject.getString("dynamicType"));
                    }
                    JSONObject itemObject=array.getJSONObject(i);
                    if(!itemObject.isNull("userID")) {
                        genius.setUserID(itemObject.getString("userID"));
                    }
                    if(!itemObject.isNull("userName")) {
                        genius.setUserName(itemObject.getString("userName"));
                    }
                    if(!itemObject.isNull("userLogoUrl")) {
                        genius.setUserLogoUrl(itemObject.getString("userLogoUrl"));
                    }
                    if(!itemObject.isNull("monthYield")) {
                        genius.setMonthYield(itemObject.getString("monthYield"));
                    }
                    if(!itemObject.isNull("winRatio")){
                        genius.setWinRatio(itemObject.getString("winRatio"));
                    }
                    if(!itemObject.isNull("intersectUserID")){
                        genius.setIntersectUserID(itemObject.getString("intersectUserID"));
                    }
                    if(!itemObject.isNull("intersectUserName")){
                        genius.setIntersectUserName(itemObject.getString("intersectUserName"));
                    }
                    genii.add(genius);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return genii;
    }

    /**
     * Reads image size settings from "settings", then "imageSize"; it returns null when either
     * level is absent or the argument is null. The size keys are read without a guard, so a
     * missing one throws, is caught, and the object is returned holding only the sizes read before
     * it.
     */
    public static ImageSizeData parseImageSize(JSONObject jsonObject){
        ImageSizeData imageSizeData=null;
        if(null==jsonObject){
            return null;
        }
        try {
            if(!jsonObject.isNull("settings")){
                JSONObject dataObject= jsonObject.getJSONObject("settings");
                if(!dataObject.isNull("imageSize")){
                    JSONObject sizeObject=dataObject.getJSONObject("imageSize");
                    imageSizeData=new ImageSizeData();
                    if(!sizeObject.isNull("thumbnail")){

                    }
                    imageSizeData.setThumbnail(sizeObject.getString("thumbnail"));

                    if(!sizeObject.isNull("small")){

                    }
                    imageSizeData.setSmall(sizeObject.getString("small"));

                    if(!sizeObject.isNull("middle")){

                    }
                    imageSizeData.setMiddle(sizeObject.getString("middle"));

                    if(!sizeObject.isNull("large")){

                    }
                    imageSizeData.setLarge(sizeObject.getString("large"));

                    if(!sizeObject.isNull("original")){

                    }
                    imageSizeData.setLarge(sizeObject.getString("original"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return imageSizeData;
    }


    /**
     * Maps each entry of a type 14 item's "note" array with CommonResolver.fromJson4, copying the
     * parent's dynamicType onto it and setting position flags. jsonObject must not be null,
     * because its first use is outside the try. A null from fromJson4 skips the flags but is still
     * added, and an error mid-array returns the list built so far.
     */
    public static List<NoteDetailResponse> parseNotes(JSONObject jsonObject){

        List<NoteDetailResponse> fundGroups=null;
        if(!jsonObject.isNull("note")) {
            fundGroups = new ArrayList<>();
            JSONArray array = null;
            try {
                array = jsonObject.getJSONArray("note");
                for(int i=0;i<array.length();i++){
                    NoteDetailResponse fund= CommonResolver.fromJson4(array.getJSONObject(i).toString(), NoteDetailResponse.class);
                    if(null!=fund) {
                        if (!jsonObject.isNull("dynamicType")) {
                            fund.setDynamicType(jsonObject.getString("dynamicType"));
                        }
                        // These two checks are independent, so a single note is marked both first
                        // and last, unlike parseGeniuses.
                        if(i==0){
                            fund.setFirst(true);
                        }
                        if(i==array.length()-1){
                            fund.setLast(true);
                        }
                    }
                    fundGroups.add(fund);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fundGroups;
    }

    /**
     * Same scheme for the "fund" array of a type 15 item, producing DynamicFundGroup entries with
     * the parent's dynamicType and first and last flags. Here the key check is inside the try as
     * well. The result is null when "fund" is absent, and partly filled when an entry fails.
     */
    public static List<DynamicFundGroup> parseFundGroups(JSONObject jsonObject){
        List<DynamicFundGroup> fundGroups=null;
        try {
            if(!jsonObject.isNull("fund")){
                fundGroups=new ArrayList<>();
                JSONArray array=jsonObject.getJSONArray("fund");
                for(int i=0;i<array.length();i++){
                   DynamicFundGroup fund= CommonResolver.fromJson4(array.getJSONObject(i).toString(), DynamicFundGroup.class);
                    if(null!=fund) {
                        if (!jsonObject.isNull("dynamicType")) {
                            fund.setDynamicType(jsonObject.getString("dynamicType"));
                        }
                        if(i==0){
                            fund.setFirst(true);
                        }
                        // With one fund, index 0 is also the last index, so that entry gets both
                        // flags.
                        if(i==array.length()-1){
                            fund.setLast(true);
                        }
                    }
                    fundGroups.add(fund);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return fundGroups;
    }
}

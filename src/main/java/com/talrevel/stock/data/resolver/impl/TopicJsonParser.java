/*
 * Turns JSON text from a topic and forum service into entity objects: topics with their formatted
 * content segments and embedded links, replies, users, forum info, image-size settings and topic
 * counts. Most methods walk org.json objects and guard each key with isNull, so a key that is
 * absent or JSON null leaves that entity field at its default. The String entry points parse the
 * body and read page-level fields, then hand arrays to list parsers, which call parseTopic or
 * parseTopicBrief per element; parseTopic in turn uses parseFormattedContents, parseUsers,
 * parseReplies and parseIntList for nested arrays. Some results are also written to static fields
 * (embedUrl, topicTotalNum, allowShare, CollectActivity.totalNum), which keep whatever the latest
 * call stored and are shared by every caller. Errors are caught and printed, and the method then
 * returns null or a partly filled list rather than throwing.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.CollectActivity;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockTopicNumData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicPrize;
import com.talrevel.stock.data.entity.TopicReplyData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.UserResponse;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicJsonParser {
    /**
     * Written only by parseTopicPageResult, and only when the response carries a non-null
     * embedUrl; a response without one leaves the previous value in place, because nothing here
     * resets it.
     */
    public static String embedUrl = null;

    /**
     * One shared instance serves parsePrize and parseUserResponse, which map the whole JSON text
     * onto their target class by field name.
     */
    private static Gson gson = new Gson();

    /**
     * Builds one TopicContentData per array element, in array order, and copies the optional link
     * list of each segment. When imageSizeType is 0, the number of segments whose __type equals
     * "Image" is written to topicData.setImageSize; any other value leaves topicData untouched.
     * parseTopic passes 0 for both contentFormat and imageFormat, so when both are present the
     * later imageFormat count replaces the earlier one: 3 images in contentFormat set 3, then 2 in
     * imageFormat set 2.
     */
    public static List<TopicContentData> parseFormattedContents(JSONArray jo, TopicData topicData, int imageSizeType) {
        // A null array yields null, while an empty array yields an empty list, so callers can tell
        // "no key" from "no segments".
        if (jo == null) {
            return null;
        }
        List<TopicContentData> contentDatas = null;
        try {
            contentDatas = new ArrayList<TopicContentData>();
            TopicContentData contentData = null;
            JSONObject jsonObject = null;
            int imageCount = 0;
            // Any element that is not an object makes getJSONObject throw; the outer catch then
            // returns null for the whole call, dropping segments already parsed.
            for (int i = 0; i < jo.length(); i++) {
                jsonObject = jo.getJSONObject(i);
                contentData = new TopicContentData();
                if (!jsonObject.isNull("content")) {
                    contentData.setText(jsonObject.getString("content"));
                }
                if (!jsonObject.isNull("paragraph")) {
                    contentData.setParagraph(jsonObject.getString("paragraph"));
                }
                if (!jsonObject.isNull("src")) {
                    contentData.setImgUrl(jsonObject.getString("src"));
                }
                String type = null;
                if (!jsonObject.isNull("__type")) {
                    type = jsonObject.getString("__type");
                    contentData.setType(type);
                    // The match is exact and case-sensitive, so only a __type of exactly "Image"
                    // adds to the count; segments without __type are never counted.
                    if (contentData.getType().equals("Image")) {
                        imageCount++;
                    }
                }
                if (!jsonObject.isNull("width")) {
                    // A width or height value that getInt cannot read as an int throws outside the
                    // inner try, so the whole method returns null.
                    contentData.setBitmapWidth(jsonObject.getInt("width"));
                }

                if (!jsonObject.isNull("height")) {
                    contentData.setBitmapHeight(jsonObject.getInt("height"));
                }

                // This inner try confines link parsing failures to one segment: the segment keeps
                // its text, type and size, its stock list becomes null, and the loop goes on with
                // the next segment.
                try {
                    if (!jsonObject.isNull("linkify")) {
                        JSONArray linkifyArray = jsonObject.getJSONArray("linkify");
                        List<TopicStockData> stockList = new ArrayList<TopicStockData>();
                        TopicStockData stockData = null;
                        JSONObject stockJson = null;
                        for (int k = 0; k < linkifyArray.length(); k++) {
                            stockJson = linkifyArray.getJSONObject(k);
                            stockData = new TopicStockData();
                            if (!stockJson.isNull("innerCode")) {
                                stockData.setInnerCode(stockJson.getString("innerCode"));
                            }
                            if (!stockJson.isNull("stockCode")) {
                                stockData.setStockCode(stockJson.getString("stockCode"));
                            }
                            if (!stockJson.isNull("stockName")) {
                                stockData.setStockName(stockJson.getString("stockName"));
                            }
                            if (!stockJson.isNull("market")) {
                                stockData.setStockMarket(stockJson.getString("market"));
                            }

                            // The JSON key is "index0", not "index", and it feeds setIndex.
                            if (!stockJson.isNull("index0")) {
                                stockData.setIndex(stockJson.getInt("index0"));
                            }
                            if (!stockJson.isNull("end")) {
                                stockData.setEnd(stockJson.getInt("end"));
                            }
                            if (!stockJson.isNull("length")) {
                                stockData.setLength(stockJson.getInt("length"));
                            }
                            if (!stockJson.isNull("url")) {
                                stockData.setUrl(stockJson.getString("url"));
                            }

                            if (!stockJson.isNull("text")) {
                                stockData.setText(stockJson.getString("text"));
                            }

                            if (!stockJson.isNull("userID")) {
                                stockData.setUserId(stockJson.getString("userID"));
                            }

                            if (!stockJson.isNull("userName")) {
                                stockData.setUserName(stockJson.getString("userName"));
                            }
                            if (!stockJson.isNull("plateID")) {
                                stockData.setPlateID(stockJson.getInt("plateID"));
                            }
                            if (!stockJson.isNull("plateName")) {
                                stockData.setPlateName(stockJson.getString("plateName"));
                            }
                            if (!stockJson.isNull("plateType")) {
                                stockData.setPlateType(stockJson.getInt("plateType"));
                            }
                            // Two separate numeric codes are kept: linkifyType goes to setType,
                            // while the plain "type" key goes to setTokenType.
                            if (!stockJson.isNull("linkifyType")) {
                                stockData.setType(stockJson.getInt("linkifyType"));
                            }
                            if (!stockJson.isNull("type")) {
                                stockData.setTokenType(stockJson.getInt("type"));
                            }

                            if (!stockJson.isNull("id")) {
                                stockData.setId(stockJson.getInt("id"));
                            }
                            if (!stockJson.isNull("mainID")) {
                                stockData.setMainID(stockJson.getInt("mainID"));
                            }
                            if (!stockJson.isNull("color")) {
                                stockData.setColor(stockJson.getString("color"));
                            }
                            if (!stockJson.isNull("style")) {
                                stockData.setStyle(stockJson.getString("style"));
                            }
                            if (!stockJson.isNull("size")) {
                                stockData.setSize(stockJson.getString("size"));
                            }
                            if (!stockJson.isNull("nativeType")) {
                                stockData.setNativeType(stockJson.getInt("nativeType"));
                            }

                            // Each nativeParams entry is read with capitalized "Key" and "Value"
                            // keys; an entry missing either one is still added with that side left
                            // unset, so the list length matches the JSON array length.
                            if (!stockJson.isNull("nativeParams")) {
                                JSONArray nativeParams = stockJson.getJSONArray("nativeParams");
                                List<KeyValueData> paramList = new ArrayList<KeyValueData>();
                                for (int n = 0; n < nativeParams.length(); n++) {
                                    KeyValueData paramData = new KeyValueData();
                                    JSONObject paramJo = nativeParams.getJSONObject(n);
                                    if (!paramJo.isNull("Key")) {
                                        paramData.setKey(paramJo.getString("Key"));
                                    }
                                    if (!paramJo.isNull("Value")) {
                                        paramData.setValue(paramJo.getString("Value"));
                                    }
                                    paramList.add(paramData);
                                }
                                stockData.setNativeParams(paramList);
                            }
                            stockList.add(stockData);
                        }
                        contentData.setStockList(stockList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Setting null here discards any links already built for this segment, so
                    // consumers see either the full link list or none.
                    contentData.setStockList(null);

                }
                contentDatas.add(contentData);
            }
            // Runs after the loop so the count covers every segment; for imageSizeType 1 the image
            // total of this array is computed but not stored.
            if (imageSizeType == 0) {
                topicData.setImageSize(imageCount);
            }
        } catch (Exception e) {
            // Reached for failures outside the link block, such as a non-object element or an
            // unreadable width; the caller gets null instead of a partial list.
            e.printStackTrace();
            return null;
        }

        return contentDatas;
    }

    /**
     * Performs the same segment and link mapping as parseFormattedContents but takes no TopicData,
     * so it counts no images and writes no image size. It also accepts a capitalized "Text" key
     * for link text. A null array gives null; any failure outside the link block gives null for
     * the whole list.
     */
    public static List<TopicContentData> parseContents(JSONArray jo) {
        if (jo == null) {
            return null;
        }
        List<TopicContentData> contentDatas = null;
        try {
            contentDatas = new ArrayList<TopicContentData>();
            TopicContentData contentData = null;
            JSONObject jsonObject = null;
            for (int i = 0; i < jo.length(); i++) {
                jsonObject = jo.getJSONObject(i);
                contentData = new TopicContentData();
                if (!jsonObject.isNull("content")) {
                    contentData.setText(jsonObject.getString("content"));
                }
                if (!jsonObject.isNull("paragraph")) {
                    contentData.setParagraph(jsonObject.getString("paragraph"));
                }
                if (!jsonObject.isNull("src")) {
                    contentData.setImgUrl(jsonObject.getString("src"));
                }
                String type = null;
                if (!jsonObject.isNull("__type")) {
                    type = jsonObject.getString("__type");
                    contentData.setType(type);
                    contentData.getType().equals("Image");
                }
                if (!jsonObject.isNull("width")) {
                    contentData.setBitmapWidth(jsonObject.getInt("width"));
                }

                if (!jsonObject.isNull("height")) {
                    contentData.setBitmapHeight(jsonObject.getInt("height"));
                }

                // Same isolation as in parseFormattedContents: a malformed link entry nulls this
                // segment's stock list and parsing continues with the next segment.
                try {
                    if (!jsonObject.isNull("linkify")) {
                        JSONArray linkifyArray = jsonObject.getJSONArray("linkify");
                        List<TopicStockData> stockList = new ArrayList<TopicStockData>();
                        TopicStockData stockData = null;
                        JSONObject stockJson = null;
                        for (int k = 0; k < linkifyArray.length(); k++) {
                            stockJson = linkifyArray.getJSONObject(k);
                            stockData = new TopicStockData();
                            if (!stockJson.isNull("innerCode")) {
                                stockData.setInnerCode(stockJson.getString("innerCode"));
                            }
                            if (!stockJson.isNull("stockCode")) {
                                stockData.setStockCode(stockJson.getString("stockCode"));
                            }
                            if (!stockJson.isNull("stockName")) {
                                stockData.setStockName(stockJson.getString("stockName"));
                            }
                            if (!stockJson.isNull("market")) {
                                stockData.setStockMarket(stockJson.getString("market"));
                            }

                            if (!stockJson.isNull("index0")) {
                                stockData.setIndex(stockJson.getInt("index0"));
                            }
                            if (!stockJson.isNull("end")) {
                                stockData.setEnd(stockJson.getInt("end"));
                            }
                            if (!stockJson.isNull("length")) {
                                stockData.setLength(stockJson.getInt("length"));
                            }
                            if (!stockJson.isNull("url")) {
                                stockData.setUrl(stockJson.getString("url"));
                            }

                            if (!stockJson.isNull("text")) {
                                stockData.setText(stockJson.getString("text"));
                            }

                            // Read after "text", so when an entry carries both keys the
                            // capitalized "Text" value is the one kept.
                            if (!stockJson.isNull("Text")) {
                                stockData.setText(stockJson.getString("Text"));
                            }
                            if (!stockJson.isNull("userID")) {
                                stockData.setUserId(stockJson.getString("userID"));
                            }

                            if (!stockJson.isNull("userName")) {
                                stockData.setUserName(stockJson.getString("userName"));
                            }
                            if (!stockJson.isNull("plateID")) {
                                stockData.setPlateID(stockJson.getInt("plateID"));
                            }
                            if (!stockJson.isNull("plateName")) {
                                stockData.setPlateName(stockJson.getString("plateName"));
                            }
                            if (!stockJson.isNull("plateType")) {
                                stockData.setPlateType(stockJson.getInt("plateType"));
                            }
                            if (!stockJson.isNull("linkifyType")) {
                                stockData.setType(stockJson.getInt("linkifyType"));
                            }
                            if (!stockJson.isNull("type")) {
                                stockData.setTokenType(stockJson.getInt("type"));
                            }

                            if (!stockJson.isNull("id")) {
                                stockData.setId(stockJson.getInt("id"));
                            }
                            if (!stockJson.isNull("mainID")) {
                                stockData.setMainID(stockJson.getInt("mainID"));
                            }
                            if (!stockJson.isNull("color")) {
                                stockData.setColor(stockJson.getString("color"));
                            }
                            if (!stockJson.isNull("style")) {
                                stockData.setStyle(stockJson.getString("style"));
                            }
                            if (!stockJson.isNull("size")) {
                                stockData.setSize(stockJson.getString("size"));
                            }
                            if (!stockJson.isNull("nativeType")) {
                                stockData.setNativeType(stockJson.getInt("nativeType"));
                            }

                            // Key/value pairs use capitalized "Key" and "Value"; entries missing
                            // one of them are still added, half filled.
                            if (!stockJson.isNull("nativeParams")) {
                                JSONArray nativeParams = stockJson.getJSONArray("nativeParams");
                                List<KeyValueData> paramList = new ArrayList<KeyValueData>();
                                for (int n = 0; n < nativeParams.length(); n++) {
                                    KeyValueData paramData = new KeyValueData();
                                    JSONObject paramJo = nativeParams.getJSONObject(n);
                                    if (!paramJo.isNull("Key")) {
                                        paramData.setKey(paramJo.getString("Key"));
                                    }
                                    if (!paramJo.isNull("Value")) {
                                        paramData.setValue(paramJo.getString("Value"));
                                    }
                                    paramList.add(paramData);
                                }
                                stockData.setNativeParams(paramList);
                            }
                            stockList.add(stockData);
                        }
                        contentData.setStockList(stockList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    contentData.setStockList(null);
                }
                contentDatas.add(contentData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return contentDatas;
    }

    /**
     * Each element has its own try, so an element that is not an object, or whose fields cannot be
     * read, is skipped while the rest are kept: [{user}, 5, {user}] gives a list of two users.
     * Only userID and userLogoUrl are read.
     */
    public static List<UserData> parseUsers(JSONArray jo) {
        if (jo == null) {
            return null;
        }
        List<UserData> userList = new ArrayList<UserData>();
        for (int i = 0; i < jo.length(); i++) {
            UserData userData = new UserData();
            try {
                JSONObject mainData = jo.getJSONObject(i);
                if (!mainData.isNull("userID")) {
                    userData.setUserId(mainData.getString("userID"));
                }
                if (!mainData.isNull("userLogoUrl")) {
                    userData.setPhotoUrl(mainData.getString("userLogoUrl"));
                }
                userList.add(userData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return userList;
    }

    /**
     * Unlike the other list parsers, a null array gives an empty list rather than null. A single
     * try wraps the whole loop, so a failure at element i returns the replies from 0 to i-1 that
     * were already added. sourceID is read as an int; every other field is read as a string.
     */
    public static List<TopicReplyData> parseReplies(JSONArray jo) {
        List<TopicReplyData> userList = new ArrayList<TopicReplyData>();
        if (jo == null) {
            return userList;
        }
        JSONObject mainData = null;

        try {
            for (int i = 0; i < jo.length(); i++) {
                mainData = jo.getJSONObject(i);
                TopicReplyData replyData = new TopicReplyData();
                if (!mainData.isNull("id")) {
                    replyData.setId(mainData.getString("id"));
                }

                if (!mainData.isNull("mainID")) {
                    replyData.setMainId(mainData.getString("mainID"));
                }

                if (!mainData.isNull("sourceID")) {
                    // getInt throws when sourceID cannot be read as an int, ending the loop at
                    // this reply.
                    replyData.setSourceId(mainData.getInt("sourceID"));
                }

                if (!mainData.isNull("sourceUserName")) {
                    replyData.setSourceUserName(mainData.getString("sourceUserName"));
                }

                if (!mainData.isNull("sourceUserID")) {
                    replyData.setSourceUserId(mainData.getString("sourceUserID"));
                }

                if (!mainData.isNull("sign")) {
                    replyData.setSign(mainData.getString("sign"));
                }
                if (!mainData.isNull("userID")) {
                    replyData.setUserId(mainData.getString("userID"));
                }
                if (!mainData.isNull("userName")) {
                    replyData.setUserName(mainData.getString("userName"));
                }
                if (!mainData.isNull("addTime")) {
                    replyData.setAddTime(mainData.getString("addTime"));
                }
                if (!mainData.isNull("content")) {
                    replyData.setContent(mainData.getString("content"));
                }

                userList.add(replyData);
            }

            return userList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userList;
    }

    /**
     * Reads the stockList array of one topic element into StockDataContext objects with the four
     * identity fields. It returns null when the key is absent, JSON null or an empty array; a
     * failure partway through returns the entries parsed up to that point.
     */
    private static List<StockDataContext> parseStockList(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        List<StockDataContext> contextList = null;
        try {
            if (!jo.isNull("stockList")) {
                JSONArray contextArray = jo.getJSONArray("stockList");
                if (contextArray.length() > 0) {
                    contextList = new ArrayList<StockDataContext>();
                    for (int i = 0; i < contextArray.length(); i++) {
                        JSONObject stockJson = contextArray.getJSONObject(i);
                        StockDataContext context = new StockDataContext();
                        if (!stockJson.isNull("innerCode")) {
                            context.setInnerCode(stockJson.getString("innerCode"));
                        }
                        if (!stockJson.isNull("stockCode")) {
                            context.setStockCode(stockJson.getString("stockCode"));
                        }
                        if (!stockJson.isNull("stockName")) {
                            context.setStockName(stockJson.getString("stockName"));
                        }
                        if (!stockJson.isNull("market")) {
                            context.setStockMarket(stockJson.getString("market"));
                        }
                        contextList.add(context);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contextList;
    }

    /**
     * Maps one flat topic object onto TopicData and delegates nested arrays to the other parsers.
     * Some keys feed the same setter, so their order decides which value is kept. Any exception,
     * such as a field that getInt cannot read, returns null for the whole topic.
     */
    public static TopicData parseTopic(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        TopicData tmpData = new TopicData();

        try {
            if (!jo.isNull("addTime")) {
                tmpData.setAddTime(jo.getString("addTime"));
            }

            if (!jo.isNull("userIcons")) {
                // parseIntList stops at the first element it cannot read as an int, so userIcons
                // may hold only the leading numbers.
                List<Integer> list = parseIntList(jo.getJSONArray("userIcons"));
                tmpData.setUserIcons(list);
            }
            if (!jo.isNull("declaration")) {
                tmpData.setDeclaration(jo.getString("declaration"));
            }
            if (!jo.isNull("likeList")) {
                tmpData.setLikeList(parseUsers(jo.getJSONArray("likeList")));
            }
            // The capitalized key wins over the lowercase one, and either value replaces the
            // addTime stored above through the same setter.
            if (!jo.isNull("MinuteNumView")) {
                tmpData.setAddTime(jo.getString("MinuteNumView"));
            } else if (!jo.isNull("minuteNumView")) {
                tmpData.setAddTime(jo.getString("minuteNumView"));
            }
            if (!jo.isNull("content")) {
                tmpData.setContent(jo.getString("content"));
            }
            if (!jo.isNull("deleteSign")) {
                tmpData.setDeleteSign(jo.getString("deleteSign"));
            }
            if (!jo.isNull("forumID")) {
                tmpData.setForumID(jo.getString("forumID"));
            }
            if (!jo.isNull("id")) {
                tmpData.setTopId(jo.getString("id"));
            }
            if (!jo.isNull("mainID")) {
                tmpData.setMainID(jo.getString("mainID"));
            }
            if (!jo.isNull("parentID")) {
                tmpData.setParentID(jo.getString("parentID"));
            }
            if (!jo.isNull("parrentType")) {
                tmpData.setParentType(jo.getString("parrentType"));
            }

            if (!jo.isNull("replyNum")) {
                tmpData.setReplyNum(jo.getString("replyNum"));
            }

            if (!jo.isNull("replyTime")) {
                tmpData.setReplyTime(jo.getString("replyTime"));
            }

            if (!jo.isNull("sign")) {
                tmpData.setSign(jo.getString("sign"));
            }
            if (!jo.isNull("mainReplyNum")) {
                tmpData.setMainReplyNum(jo.getString("mainReplyNum"));
            }
            if (!jo.isNull("sourceContent")) {
                tmpData.setSourceContent(jo.getString("sourceContent"));
            }
            if (!jo.isNull("sourceID")) {
                tmpData.setSourceID(jo.getString("sourceID"));
            }
            if (!jo.isNull("sourceTitle")) {
                tmpData.setSourceTitle(jo.getString("sourceTitle"));
            }

            // Same precedence for the source time: SourceMinuteNumView first, then sourceAddTime,
            // both going to setSourceAddTime.
            if (!jo.isNull("SourceMinuteNumView")) {
                tmpData.setSourceAddTime(jo.getString("SourceMinuteNumView"));
            } else if (!jo.isNull("sourceAddTime")) {
                tmpData.setSourceAddTime(jo.getString("sourceAddTime"));
            }

            if (!jo.isNull("sourceUserID")) {
                tmpData.setSourceUserID(jo.getString("sourceUserID"));
            }

            if (!jo.isNull("sourceUserName")) {
                tmpData.setSourceUserName(jo.getString("sourceUserName"));
            }

            if (!jo.isNull("sourceUserLogoUrl")) {
                tmpData.setSourceUserLogoUrl(jo.getString("sourceUserLogoUrl"));
            }

            if (!jo.isNull("sourceSign")) {
                tmpData.setSourceSign(jo.getString("sourceSign"));
            }

            if (!jo.isNull("title")) {
                tmpData.setTitle(jo.getString("title"));
            }

            if (!jo.isNull("userID")) {
                tmpData.setUserID(jo.getString("userID"));
            }

            if (!jo.isNull("userName")) {
                tmpData.setUserName(jo.getString("userName"));
            }
            if (!jo.isNull("headimage")) {
                tmpData.setHeadImg(jo.getString("headimage"));
            }

            if (!jo.isNull("followersMessageType")) {
                tmpData.setFollowerType(jo.getString("followersMessageType"));
            }

            if (!jo.isNull("userLogoUrl")) {
                tmpData.setUserLogoUrl(jo.getString("userLogoUrl"));
            }

            if (!jo.isNull("levelSign")) {
                tmpData.setLevelSign(jo.getString("levelSign"));
            }

            if (!jo.isNull("likeSign")) {
                // "like" is read next and uses the same setter, so when both keys are present the
                // "like" value is kept.
                tmpData.setTopDownValue(jo.getString("likeSign"));
            }

            if (!jo.isNull("like")) {
                tmpData.setTopDownValue(jo.getString("like"));
            }

            if (!jo.isNull("likeNum")) {
                // likeNum is read as an int while downNum is read as a string, so the two counts
                // reach TopicData in different types.
                tmpData.setTopNum(jo.getInt("likeNum"));
            }

            if (!jo.isNull("downNum")) {
                tmpData.setDownNum(jo.getString("downNum"));
            }
            if (!jo.isNull("titleFormat")) {
                // Title and source-content segments pass 1 so they never set the image size;
                // contentFormat and imageFormat pass 0, and imageFormat, parsed last, decides the
                // final value when both exist. A failed segment parse stores null here rather than
                // throwing.
                tmpData.setTitleList(parseFormattedContents(jo.getJSONArray("titleFormat"), tmpData, 1));
            }

            if (!jo.isNull("contentFormat")) {
                tmpData.setContentList(parseFormattedContents(jo.getJSONArray("contentFormat"), tmpData, 0));
            }

            if (!jo.isNull("sourceContentFormat")) {
                tmpData.setsContentList(parseFormattedContents(jo.getJSONArray("sourceContentFormat"), tmpData, 1));
            }

            if (!jo.isNull("imageFormat")) {
                tmpData.setImageList(parseFormattedContents(jo.getJSONArray("imageFormat"), tmpData, 0));
            }
            if (!jo.isNull("page")) {
                // parseTopicPage later replaces this page number and the position below with
                // page-level values, so for topics parsed through it these two keys have no
                // effect.
                tmpData.setCurPage(jo.getInt("page"));
            }

            if (!jo.isNull("position")) {
                tmpData.setPosition(jo.getInt("position"));
            }
            if (!jo.isNull("lastReplyTime")) {
                tmpData.setLastReplyTime(jo.getString("lastReplyTime"));
            }
            if (!jo.isNull("niuren")) {
                tmpData.setNiuren(jo.getString("niuren"));
            }
            if (!jo.isNull("noteList")) {
                tmpData.setReplyList(parseReplies(jo.getJSONArray("noteList")));
            }
            // Unlike the guarded keys, vip and vipText are always assigned, getting optString's
            // fallback when the key is missing.
            tmpData.setVip(jo.optString("vip"));
            tmpData.setVipText(jo.optString("vipText"));
            if (!jo.isNull("isShowLikeAndReply")) {
                // getBoolean throws when the value is neither a boolean nor the text "true" or
                // "false", and the topic then comes back null.
                tmpData.setShowLikeAndReply(jo.getBoolean("isShowLikeAndReply"));
            }

            return tmpData;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a smaller field set than parseTopic, with no nested arrays or counters. Here "type"
     * goes to setTopicType, a key parseTopic does not read. Any exception returns null for this
     * topic.
     */
    public static TopicData parseTopicBrief(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        TopicData tmpData = new TopicData();

        try {
            if (!jo.isNull("addTime")) {
                tmpData.setAddTime(jo.getString("addTime"));
            }
            if (!jo.isNull("content")) {
                tmpData.setContent(jo.getString("content"));
            }
            if (!jo.isNull("id")) {
                tmpData.setTopId(jo.getString("id"));
            }

            if (!jo.isNull("mainID")) {
                tmpData.setMainID(jo.getString("mainID"));
            }

            if (!jo.isNull("replyNum")) {
                tmpData.setReplyNum(jo.getString("replyNum"));
            }

            if (!jo.isNull("title")) {
                tmpData.setTitle(jo.getString("title"));
            }

            if (!jo.isNull("userName")) {
                tmpData.setUserName(jo.getString("userName"));
            }

            if (!jo.isNull("type")) {
                tmpData.setTopicType(jo.getString("type"));
            }

            if (!jo.isNull("parentID")) {
                tmpData.setParentID(jo.getString("parentID"));
            }

            if (!jo.isNull("position")) {
                tmpData.setPosition(jo.getInt("position"));
            }

            if (!jo.isNull("page")) {
                tmpData.setCurPage(jo.getInt("page"));
            }

            if (!jo.isNull("replyTime")) {
                tmpData.setReplyTime(jo.getString("replyTime"));
            }
            return tmpData;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls parseTopic per element and adds its result even when it is null, so the list may hold
     * null entries. A non-object element stops the loop and the topics before it are returned.
     */
    public static List<TopicData> parseTopics(JSONArray jo) {
        if (jo == null) {
            return null;
        }
        List<TopicData> tmpList = new ArrayList<TopicData>();
        JSONObject mainData = null;
        TopicData tmpData = null;
        try {
            for (int i = 0; i < jo.length(); i++) {
                mainData = jo.getJSONObject(i);
                tmpData = parseTopic(mainData);
                tmpList.add(tmpData);
            }
            return tmpList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpList;
    }

    /**
     * Parses each element with parseTopic, then stamps the page-level values from
     * parseTopicPageResult onto every topic, replacing the topic's own page and position. The
     * stock list comes from the raw element through parseStockList, not from parseTopic. When
     * parseTopic returns null for an element, the first setter throws, and the catch returns only
     * the topics before it.
     */
    public static List<TopicData> parseTopicPage(JSONArray jo, int totalPage, int curPage, String firstTitle,
                                                 String firstContent, String firstMainId, String mainUserID, String firstReplyNum, int favSign, String declaration,
                                                 int timeType, int position, String shareUrl, ImageSizeData imageSizeData) {
        if (jo == null) {
            return null;
        }
        List<TopicData> tmpList = new ArrayList<TopicData>();
        JSONObject mainData = null;
        TopicData tmpData = null;
        try {
            for (int i = 0; i < jo.length(); i++) {
                mainData = jo.getJSONObject(i);
                tmpData = parseTopic(mainData);
                tmpData.setTotalPage(totalPage);
                tmpData.setCurPage(curPage);
                tmpData.setFirstTitle(firstTitle);
                tmpData.setFirstContent(firstContent);
                tmpData.setFirstMainId(firstMainId);
                tmpData.setFirstReplyNum(firstReplyNum);
                tmpData.setFavSign(favSign);

                tmpData.setTimeType(timeType);
                tmpData.setPosition(position);
                tmpData.setSizeData(imageSizeData);
                // Read from mainData, the same raw object, so each topic gets its own stock list
                // while every other value set in this loop is shared by all topics of the page.
                List<StockDataContext> stockList = parseStockList(mainData);
                tmpData.setStockList(stockList);
                tmpData.setShareUrl(shareUrl);
                tmpData.setMainUserID(mainUserID);
                tmpList.add(tmpData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpList;
    }

    /**
     * Uses parseTopicBrief per element; null results are added as they are, and a non-object
     * element ends the loop with the topics parsed so far.
     */
    public static List<TopicData> parseBriefTopics(JSONArray jo) {
        if (jo == null) {
            return null;
        }
        List<TopicData> tmpList = new ArrayList<TopicData>();
        JSONObject mainData = null;
        TopicData tmpData = null;
        try {
            for (int i = 0; i < jo.length(); i++) {
                mainData = jo.getJSONObject(i);
                tmpData = parseTopicBrief(mainData);
                tmpList.add(tmpData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpList;
    }

    /**
     * Copies numbers in order and stops at the first element getInt cannot convert, keeping what
     * came before: [1, 2, "x", 4] gives [1, 2]. A null array gives null and an empty one an empty
     * list.
     */
    public static List<Integer> parseIntList(JSONArray jo) {
        if (jo == null) {
            return null;
        }
        List<Integer> tmpList = new ArrayList<Integer>();
        try {

            for (int i = 0; i < jo.length(); i++) {
                int user = jo.getInt(i);
                tmpList.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpList;
    }

    /**
     * Returns a filled BbsBlockData only when forumInfo exists and all seven string fields are
     * present. A missing one makes getString throw; the inner catch prints it, and control falls
     * through to return bbsBlockData, which is still null. forumStatus is the only optional field.
     */
    public static BbsBlockData parseForumInfo(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        BbsBlockData bbsBlockData = null;
        try {
            JSONObject jo = new JSONObject(jsonS);
            if (!jo.isNull("forumInfo")) {
                BbsBlockData blockData = new BbsBlockData();
                try {
                    JSONObject mainData = jo.getJSONObject("forumInfo");

                    blockData.setForumLogo(mainData.getString("forumLogo"));
                    blockData.setForumName(mainData.getString("forumName"));
                    blockData.setHide(mainData.getString("hide"));
                    blockData.setId(mainData.getString("id"));
                    blockData.setIntroduction(mainData.getString("introduction"));
                    blockData.setMainCount(mainData.getString("mainCount"));
                    blockData.setReplyCount(mainData.getString("replyCount"));

                    // forumStatus is set only when present, so a forum without it keeps the
                    // entity's default status.
                    if (!mainData.isNull("forumStatus"))
                        blockData.setForumStatus(mainData.getInt("forumStatus"));

                    return blockData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return bbsBlockData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Stores dataTotalNum in CollectActivity.totalNum before reading "data", so a body with a
     * count but no data array still updates that shared count and then returns null.
     */
    public static List<TopicData> parseTopicListWithTotal(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        JSONObject jo = null;
        List<TopicData> tmpList = new ArrayList<TopicData>();
        try {
            jo = new JSONObject(jsonS);
            if (!jo.isNull("dataTotalNum")) {
                CollectActivity.totalNum = jo.getInt("dataTotalNum");
            }
            tmpList = parseTopics(jo.getJSONArray("data"));
            return tmpList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the string at community.key; a missing community object or key, or unparsable JSON,
     * gives null.
     */
    public static String parseCommunityKey(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        JSONObject jo = null;
        try {
            jo = new JSONObject(jsonS);
            if (!jo.isNull("community")) {
                JSONObject entity = jo.getJSONObject("community");
                if (!entity.isNull("key")) {
                    return entity.getString("key");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Set by parseTopicPageResult only when the response carries the key; otherwise the value from
     * an earlier response stays.
     */
    public static int topicTotalNum = 0;
    public static int allowShare = 0;

    /**
     * Reads settings.imageSize into ImageSizeData and returns null unless both objects are
     * present; each size entry inside is optional. A null jo makes the first isNull call throw,
     * and the catch returns null.
     */
    public static ImageSizeData parseImageSize(JSONObject jo) {
        ImageSizeData imageSizeData = null;

        try {

            if (!jo.isNull("settings")) {
                JSONObject settingJo = jo.getJSONObject("settings");
                if (!settingJo.isNull("imageSize")) {
                    JSONObject imageSize = settingJo.getJSONObject("imageSize");
                    imageSizeData = new ImageSizeData();
                    if (!imageSize.isNull("thumbnail")) {
                        imageSizeData.setThumbnail(imageSize.getString("thumbnail"));
                    }
                    if (!imageSize.isNull("small")) {
                        imageSizeData.setSmall(imageSize.getString("small"));
                    }
                    if (!imageSize.isNull("middle")) {
                        imageSizeData.setMiddle(imageSize.getString("middle"));
                    }
                    if (!imageSize.isNull("large")) {
                        imageSizeData.setLarge(imageSize.getString("large"));
                    }
                    if (!imageSize.isNull("original")) {
                        imageSizeData.setLarge(imageSize.getString("original"));
                    }

                    if (!imageSize.isNull("crop")) {
                        imageSizeData.setCrop(imageSize.getString("crop"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageSizeData;

    }

    /**
     * Reads the page-level values of a topic page response, fills defaults for missing keys,
     * parses the image-size settings, then hands everything to parseTopicPage so each topic
     * carries them. The data array is read first, so a response without it returns null before any
     * static field changes. Unparsable JSON also returns null.
     */
    public static List<TopicData> parseTopicPageResult(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        JSONObject jo = null;
        List<TopicData> tmpList = new ArrayList<TopicData>();
        try {
            jo = new JSONObject(jsonS);
            JSONArray array = jo.getJSONArray("data");
            // From here on the static fields are updated before the topics are parsed, so they
            // change even when parsing fails later in this method.
            if (!jo.isNull("embedUrl")) {
                embedUrl = jo.getString("embedUrl");
            }

            // With no dataTotalPage the page is treated as one page of total pages.
            int dataTotalPage = 1;
            if (!jo.isNull("dataTotalPage")) {
                dataTotalPage = jo.getInt("dataTotalPage");
            }

            if (!jo.isNull("dataTotalNum")) {
                topicTotalNum = jo.getInt("dataTotalNum");
            }

            if (!jo.isNull("allowShare")) {
                allowShare = jo.getInt("allowShare");
            }

            String title = "";
            if (!jo.isNull("title")) {
                title = jo.getString("title");
            }

            String content = "";
            if (!jo.isNull("content")) {
                content = jo.getString("content");
            }

            String firstMainId = "";
            if (!jo.isNull("mainID")) {
                firstMainId = jo.getString("mainID");
            }

            String mainUserID = "";
            if (!jo.isNull("mainUserID")) {
                mainUserID = jo.getString("mainUserID");
            }
            String replyNum = "";
            if (!jo.isNull("replyNum")) {
                replyNum = jo.getString("replyNum");
            }

            int favSign = 0;
            if (!jo.isNull("favSign")) {
                favSign = jo.getInt("favSign");
            }
            // favorited defaults to favSign and replaces it when present, and the result is what
            // parseTopicPage stores as the fav sign: favSign 1 without favorited gives 1, while
            // favorited 0 gives 0.
            int favorited = favSign;
            if (!jo.isNull("favorited")) {
                favorited = jo.getInt("favorited");
            }
            String declaration = "";

            String shareUrl = "";
            if (!jo.isNull("shareUrl")) {
                shareUrl = jo.getString("shareUrl");
            }

            // dataIndex, defaulting to 1, becomes every topic's current page, replacing the page
            // key of each topic.
            int curPage = 1;

            if (!jo.isNull("dataIndex")) {
                curPage = jo.getInt("dataIndex");
            }
            int timeType = 0;
            // The response's "type" value is what each topic stores as its time type.
            if (!jo.isNull("type")) {
                timeType = jo.getInt("type");
            }
            int position = 0;
            if (!jo.isNull("position")) {
                position = jo.getInt("position");
            }

            // Null when the response has no settings.imageSize; every topic then gets a null size
            // object.
            ImageSizeData imageSizeData = parseImageSize(jo);

            tmpList = parseTopicPage(array, dataTotalPage, curPage, title, content, firstMainId, mainUserID, replyNum,
                    favorited, declaration, timeType, position, shareUrl, imageSizeData);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tmpList;
    }

    /**
     * Maps the topic count response; parentID is stored as the inner code, and the count comes
     * both as raw text and as the display text from dataTotalNumView. Unparsable JSON returns
     * null.
     */
    public static StockTopicNumData parseStockTopicNum(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        StockTopicNumData stockTopicNumData = new StockTopicNumData();
        try {
            JSONObject jo = new JSONObject(jsonS);
            if (!jo.isNull("parentType")) {
                stockTopicNumData.setParentType(jo.getString("parentType"));
            }
            if (!jo.isNull("parentID")) {
                stockTopicNumData.setInnerCode(jo.getString("parentID"));
            }
            if (!jo.isNull("dataTotalNum")) {
                stockTopicNumData.setTopicNum(jo.getString("dataTotalNum"));
            }
            if (!jo.isNull("dataTotalNumView")) {
                stockTopicNumData.setTopicNumStr(jo.getString("dataTotalNumView"));
            }
            return stockTopicNumData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the "data" array with parseTopics; a body without that array, or unparsable JSON,
     * returns null instead of an empty list.
     */
    public static List<TopicData> parseTopicDataList(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        JSONObject jo = null;
        List<TopicData> tmpList = new ArrayList<TopicData>();
        try {
            jo = new JSONObject(jsonS);
            JSONArray array = jo.getJSONArray("data");
            tmpList = parseTopics(array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tmpList;
    }

    /**
     * Same as parseTopicDataList but reads the "bbsDatas" array and uses the brief topic parser.
     */
    public static List<TopicData> parseBbsTopics(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        JSONObject jo = null;
        List<TopicData> tmpList = new ArrayList<TopicData>();
        try {
            jo = new JSONObject(jsonS);
            JSONArray array = jo.getJSONArray("bbsDatas");
            tmpList = parseBriefTopics(array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tmpList;
    }

    /**
     * Gson fills TopicPrize from matching field names; JSON that Gson cannot parse or map is
     * caught and the result stays null.
     */
    public static TopicPrize parsePrize(String jsonS) {
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        TopicPrize legendHome = null;
        try {
            legendHome = gson.fromJson(jsonS, TopicPrize.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return legendHome;
    }

    /**
     * 用户信息
     */
    public static UserResponse parseUserResponse(String jsonS) {
        // Empty input returns null without calling Gson; any mapping failure is printed and also
        // yields null.
        if (CommonUtils.isEmpty(jsonS)) {
            return null;
        }
        UserResponse localResponse = null;
        try {
            localResponse = gson.fromJson(jsonS, UserResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localResponse;
    }

    private static String toCountLabel(String text, int value) {
        if (value == 1) {
            return "1";
        }
        if (value == 2) {
            return "10";
        }
        if (value == 3) {
            return "100";
        }
        if (value == 4) {
            return "1000";
        }
        return text;
    }
}

package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FollowData;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn follow and dynamic feed JSON into FollowData, TopicData and
 * TradeChanceStock. Errors are printed and swallowed, never thrown to the caller.
 */
public class DAttentionDataParseUtil {
    /**
     * Prefers totalUnread and falls back to unreadtotal. Returns 0 for null or empty input, when
     * neither key is present, or when the value cannot be read as an int.
     */
    public static int parseUnreadCount(String resultStr){
        int unreadCount=0;
        if(!CommonUtils.isNull(resultStr)){
          try{
              JSONObject object=new JSONObject(resultStr);
              if(!object.isNull("totalUnread")) {
                  unreadCount=object.getInt("totalUnread");
              }else if(!object.isNull("unreadtotal")) {
                  unreadCount=object.getInt("unreadtotal");
              }
          }catch(JSONException e){
              e.printStackTrace();
          }
        }
        return unreadCount;
    }

    /**
     * Returns null unless settings.imageSize is present. The object is created before its fields
     * are read, so a failure part way returns it partly filled.
     */
    public static ImageSizeData parseImageData(JSONObject object){
        ImageSizeData imageSizeData = null;
        if(object != null){
            try {
                if(!object.isNull("settings")){
                    JSONObject settingObj = object.getJSONObject("settings");
                    if(!settingObj.isNull("imageSize")){
                        JSONObject sizeObject = settingObj.getJSONObject("imageSize");
                        imageSizeData = new ImageSizeData();
                        if(!sizeObject.isNull("thumbnail"))
                            imageSizeData.setThumbnail(sizeObject.getString("thumbnail"));
                        if(!sizeObject.isNull("small"))
                            imageSizeData.setSmall(sizeObject.getString("small"));
                        if(!sizeObject.isNull("middle"))
                            imageSizeData.setMiddle(sizeObject.getString("middle"));
                        if(!sizeObject.isNull("large"))
                            imageSizeData.setLarge(sizeObject.getString("large"));
                        if(!sizeObject.isNull("original"))
                            imageSizeData.setLarge(sizeObject.getString("original"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageSizeData;
    }

    /**
     * Builds a mixed list of TopicData and TradeChanceStock from dynamic entries. Entries that
     * fail to parse may appear as null.
     */
    public static List<Object> parseDynamicList(JSONArray jsonArray,ImageSizeData imageSizeData){
        List<Object> dataList = new ArrayList<Object>();
        try {
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.isNull("dynamicType")) {
                    TopicData topicData = getDynamicTopicData(jsonObject,null);
                    dataList.add(topicData);
                }else {
                    // Types 6 and 9 become TopicData, and types 5, 7, 8 and 10 become
                    // TradeChanceStock. Other types are skipped.
                    String type = jsonObject.getString("dynamicType");
                    // Only typed topics get imageSizeData; untyped entries above get none. Every
                    // typed topic shares the same ImageSizeData instance.
                    if(type.equals("6")||type.equals("9")) {
                        TopicData topicData = getDynamicTopicData(jsonObject,imageSizeData);
                        dataList.add(topicData);
                    }else if(type.equals("5")||type.equals("7")||type.equals("8")||type.equals("10")){
                        TradeChanceStock tradeChanceStock = getDynamicStock(jsonObject);
                        dataList.add(tradeChanceStock);
                    }
                }

            }
        } catch (Exception e) {
            // An exception stops the loop: entries already added are kept and the rest are
            // dropped. A null jsonArray also ends here and yields an empty list.
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Returns null only for null or empty input. Otherwise it returns a list, which is empty when
     * data is missing or the JSON cannot be parsed.
     */
    public static List<Object> parseDynamicList(String resultStr){
        if(CommonUtils.isNull(resultStr)){
            return null;
        }
        List<Object> dataList = new ArrayList<Object>();
        try{
            JSONObject object=new JSONObject(resultStr);
            // Read before data so typed topic entries can carry the size settings. This is null
            // when settings.imageSize is absent.
            ImageSizeData imageSizeData = parseImageData(object);
            if(!object.isNull("data")){
                JSONArray jsonArray = object.getJSONArray("data");
                dataList = parseDynamicList(jsonArray,imageSizeData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 解析d关注
     */
    public static FollowData parseDAttention(String resultStr){
        if(CommonUtils.isNull(resultStr)){
            return null;
        }
        FollowData followData = null;
        try{
            followData = new FollowData();
            List<Object> dataList = new ArrayList<Object>();
            JSONObject object=new JSONObject(resultStr);
            if(!object.isNull("tradeTips")) {
                JSONObject tradeTipsObject = object.getJSONObject("tradeTips");
                if (!tradeTipsObject.isNull("userName"))
                    followData.setUserName(tradeTipsObject.getString("userName"));
                if (!tradeTipsObject.isNull("userLogoUrl"))
                    followData.setUserLogoUrl(tradeTipsObject.getString("userLogoUrl"));
                if (!tradeTipsObject.isNull("content"))
                    followData.setNewMessage(tradeTipsObject.getString("content"));
                if (!tradeTipsObject.isNull("count"))
                    followData.setCount(tradeTipsObject.getString("count"));
            }
            // If data is absent, getJSONArray throws and the method returns null, even when
            // tradeTips was already read.
            JSONArray jsonArray = object.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.isNull("followersMessageType")){ //没有关注类型，那就是圈子数据
                    TopicData topicData = getTopicData(jsonObject);
                    dataList.add(topicData);
                }else{
                    // Types 3 and 4 become TopicData, and types 1, 2, 5 and 6 become
                    // TradeChanceStock. Any other type is skipped.
                    String followType = jsonObject.getString("followersMessageType");
                    if(followType.equals("3")||followType.equals("4")) {
                        // getTopicData returns null for an entry it cannot read, and that null is
                        // added to the list as is.
                        TopicData topicData = getTopicData(jsonObject);
                        dataList.add(topicData);
                    }else if(followType.equals("1")||followType.equals("2")||followType.equals("5")||followType.equals("6")){
                        TradeChanceStock tradeChanceStock = getFollowStock(jsonObject);
                        dataList.add(tradeChanceStock);
                    }
                }

            }
            followData.setFollowList(dataList);
        }catch (Exception e){
            // Any failure, including one in a single entry, turns the whole result into null
            // rather than a partial list.
            e.printStackTrace();
            return null;
        }
        return followData;
    }

    /**
     * 解析关注的交易个股列表
     */
    public static List<TradeChanceStock> getFollowTrade(String resultStr){
        if(CommonUtils.isNull(resultStr)){
            return null;
        }
        // Missing data or a parse error leaves this list empty instead of returning null.
        List<TradeChanceStock> dataList = new ArrayList<TradeChanceStock>();
        try{
            JSONObject object=new JSONObject(resultStr);
            JSONArray jsonArray = object.getJSONArray("data");
            // Every entry is parsed as a stock with no type filter, so a null from getFollowStock
            // is added too.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TradeChanceStock tradeChanceStock = getFollowStock(jsonObject);
                dataList.add(tradeChanceStock);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 根据json初始化交易机会的个股数据实体
     */
    private static TradeChanceStock getFollowStock(JSONObject jsonObject){
        // Returns null for null input or when any field fails to read. Absent or JSON-null keys
        // just leave the field unset.
        if(jsonObject == null)
            return null;

        TradeChanceStock tradeChanceStock = null;
        try{
            tradeChanceStock = new TradeChanceStock();
            if(!jsonObject.isNull("headimage"))
                tradeChanceStock.setHeadImg(jsonObject.getString("headimage"));
            if(!jsonObject.isNull("userLogoUrl"))
                tradeChanceStock.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
            if(!jsonObject.isNull("followersMessageType"))
                tradeChanceStock.setFollowerType(jsonObject.getString("followersMessageType"));
            if(!jsonObject.isNull("innerCode"))
                tradeChanceStock.setInnerCode(jsonObject.getString("innerCode"));
            if(!jsonObject.isNull("stockCode"))
                tradeChanceStock.setStockCode(jsonObject.getString("stockCode"));
            if(!jsonObject.isNull("stockName"))
                tradeChanceStock.setStockName(jsonObject.getString("stockName"));
            if(!jsonObject.isNull("market"))
                tradeChanceStock.setStockMarket(jsonObject.getString("market"));
            if(!jsonObject.isNull("userID"))
                tradeChanceStock.setUserId(jsonObject.getString("userID"));
            if(!jsonObject.isNull("userName"))
                tradeChanceStock.setUserName(jsonObject.getString("userName"));
            if(!jsonObject.isNull("addTime"))
                tradeChanceStock.setAddTime(jsonObject.getString("addTime"));
            if(!jsonObject.isNull("message"))
                tradeChanceStock.setMessage(jsonObject.getString("message"));
            // Unread is read with getInt, so a non-numeric value throws and the whole entry
            // becomes null, unlike the string fields.
            if(!jsonObject.isNull("unread"))
                tradeChanceStock.setUnread(jsonObject.getInt("unread"));
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return tradeChanceStock;
    }

    /**
     * 根据json初始化评论文章等数据
     */
    private static TopicData getTopicData(JSONObject jsonObject){
        // Returns null for null input or on any read failure. Missing keys leave fields unset.
        if(jsonObject == null)
            return null;

        TopicData topicData = null;
        try {
            topicData = new TopicData();
            if(!jsonObject.isNull("addTime"))
                topicData.setAddTime(jsonObject.getString("addTime"));
            if(!jsonObject.isNull("content"))
                topicData.setContent(jsonObject.getString("content"));
            if(!jsonObject.isNull("forumID"))
                topicData.setForumID(jsonObject.getString("forumID"));
            if(!jsonObject.isNull("id"))
                topicData.setTopId(jsonObject.getString("id"));
            if(!jsonObject.isNull("mainID"))
                topicData.setMainID(jsonObject.getString("mainID"));
            if(!jsonObject.isNull("parentID"))
                topicData.setParentID(jsonObject.getString("parentID"));
            // This feed uses the key parrentType, while getDynamicTopicData reads parentType for
            // the same setter.
            if(!jsonObject.isNull("parrentType"))
                topicData.setParentType(jsonObject.getString("parrentType"));
            if(!jsonObject.isNull("sourceContent"))
                topicData.setSourceContent(jsonObject.getString("sourceContent"));
            if(!jsonObject.isNull("sourceID"))
                topicData.setSourceID(jsonObject.getString("sourceID"));
            if(!jsonObject.isNull("sourceTitle"))
                topicData.setSourceTitle(jsonObject.getString("sourceTitle"));
            if(!jsonObject.isNull("sourceUserName"))
                topicData.setSourceUserName(jsonObject.getString("sourceUserName"));
            if(!jsonObject.isNull("sourceSign"))
                topicData.setSourceSign(jsonObject.getString("sourceSign"));
            if(!jsonObject.isNull("title"))
                topicData.setTitle(jsonObject.getString("title"));
            if(!jsonObject.isNull("userID"))
                topicData.setUserID(jsonObject.getString("userID"));
            if(!jsonObject.isNull("userName"))
                topicData.setUserName(jsonObject.getString("userName"));
            if(!jsonObject.isNull("headimage"))
                topicData.setHeadImg(jsonObject.getString("headimage"));
            if(!jsonObject.isNull("followersMessageType"))
                topicData.setFollowerType(jsonObject.getString("followersMessageType"));
            if(!jsonObject.isNull("userLogoUrl"))
                topicData.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
            if(!jsonObject.isNull("levelSign"))
                topicData.setLevelSign(jsonObject.getString("levelSign"));
            if(!jsonObject.isNull("likeSign"))
                topicData.setTopDownValue(jsonObject.getString("likeSign"));
            // A non-numeric likeNum throws, and getTopicData returns null for the whole entry.
            if(!jsonObject.isNull("likeNum"))
                topicData.setTopNum(jsonObject.getInt("likeNum"));
            if(!jsonObject.isNull("downNum"))
                topicData.setDownNum(jsonObject.getString("downNum"));
            if(!jsonObject.isNull("titleFormat"))
                topicData.setTitleList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("titleFormat"),topicData,1));
            if(!jsonObject.isNull("contentFormat"))
                topicData.setContentList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("contentFormat"),topicData,0));
            if(!jsonObject.isNull("sourceContentFormat"))
                topicData.setsContentList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("sourceContentFormat"),topicData,1));
            if(!jsonObject.isNull("lastReplyTime"))
                topicData.setLastReplyTime(jsonObject.getString("lastReplyTime"));
            if(!jsonObject.isNull("niuren"))
                topicData.setNiuren(jsonObject.getString("niuren"));
            if(!jsonObject.isNull("noteList")){
                // Replies are attached only in this feed. getDynamicTopicData reads replyNum
                // instead.
                topicData.setReplyList(TopicDataParseUtil.getReply(jsonObject.getJSONArray("noteList")));
            }
            if(!jsonObject.isNull("sign")) {
                topicData.setSign(jsonObject.getString("sign"));
            }else{
                // Without a sign the entry is returned with page and position unset, so the paging
                // step below runs only when sign is present.
                return topicData;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        // This is a separate try so that a non-numeric sign, already kept as text above, does not
        // discard the whole entry.
        try {
            int sg = jsonObject.getInt("sign");
            // Sign is read as a zero-based index into pages of 20 entries, and the page is
            // 1-based. For sign 45 the page is 45/20+1 = 3 and the position is 45%20 = 5. Sign 20
            // gives page 2, position 0.
            int page = sg / 20 + 1;
            int pos = sg % 20;
            topicData.setCurPage(page);
            topicData.setPosition(pos);
        }catch (Exception e){
            // sign is not numeric: page and position stay unset
        }

        return topicData;
    }

    /**
     * 根据json初始化动态评论文章等数据
     */
    private static TopicData getDynamicTopicData(JSONObject jsonObject,ImageSizeData imageSizeData){
        // Same null rules as getTopicData. It reads the dynamic feed keys and also attaches
        // imageSizeData.
        if(jsonObject == null)
            return null;

        TopicData topicData = null;
        try {
            topicData = new TopicData();
            if(!jsonObject.isNull("dynamicType"))
                topicData.setDynamicType(jsonObject.getString("dynamicType"));
            if(!jsonObject.isNull("type"))
                topicData.setType(jsonObject.getString("type"));
            if(!jsonObject.isNull("userID"))
                topicData.setUserID(jsonObject.getString("userID"));
            if(!jsonObject.isNull("userName"))
                topicData.setUserName(jsonObject.getString("userName"));
            if(!jsonObject.isNull("userLogoUrl"))
                topicData.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
            if(!jsonObject.isNull("userIcons"))
                topicData.setUserIcons(TopicDataParseUtil.getUserIcons(jsonObject.getJSONArray("userIcons")));
            if(!jsonObject.isNull("parentType"))
                topicData.setParentType(jsonObject.getString("parentType"));
            if(!jsonObject.isNull("forumID"))
                topicData.setForumID(jsonObject.getString("forumID"));
            if(!jsonObject.isNull("parentID"))
                topicData.setParentID(jsonObject.getString("parentID"));
            if(!jsonObject.isNull("id"))
                topicData.setTopId(jsonObject.getString("id"));
            if(!jsonObject.isNull("mainID"))
                topicData.setMainID(jsonObject.getString("mainID"));
            if(!jsonObject.isNull("sourceID"))
                topicData.setSourceID(jsonObject.getString("sourceID"));
            // Kept as text here and also parsed as a number below for paging.
            if(!jsonObject.isNull("sign"))
                topicData.setSign(jsonObject.getString("sign"));
            if(!jsonObject.isNull("sourceSign"))
                topicData.setSourceSign(jsonObject.getString("sourceSign"));
            // As in getTopicData, a non-numeric likeNum makes this entry null.
            if(!jsonObject.isNull("likeNum"))
                topicData.setTopNum(jsonObject.getInt("likeNum"));
            if(!jsonObject.isNull("replyNum"))
                topicData.setReplyNum(jsonObject.getString("replyNum"));
            if(!jsonObject.isNull("addTime"))
                topicData.setAddTime(jsonObject.getString("addTime"));
            if(!jsonObject.isNull("planID"))
                topicData.setPlanID(jsonObject.getString("planID"));
            if(!jsonObject.isNull("contentFormat"))
                topicData.setContentList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("contentFormat"),topicData,0));
            if(!jsonObject.isNull("imageFormat"))
                topicData.setImageList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("imageFormat"),topicData,0));
            if(!jsonObject.isNull("sourceUserID"))
                topicData.setSourceUserID(jsonObject.getString("sourceUserID"));
            if(!jsonObject.isNull("sourceUserName"))
                topicData.setSourceUserName(jsonObject.getString("sourceUserName"));
            if(!jsonObject.isNull("sourceTitle"))
                topicData.setSourceTitle(jsonObject.getString("sourceTitle"));
            if(!jsonObject.isNull("sourceContentFormat"))
                topicData.setsContentList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("sourceContentFormat"),topicData,1));
            if(!jsonObject.isNull("sourceImageFormat"))
                topicData.setSourceImageList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("sourceImageFormat"),topicData,0));
            if(!jsonObject.isNull("title"))
                topicData.setTitle(jsonObject.getString("title"));
            if(!jsonObject.isNull("titleFormat"))
                topicData.setTitleList(TopicDataParseUtil.getContent(jsonObject.getJSONArray("titleFormat"),topicData,1));
            if(!jsonObject.isNull("like"))
                topicData.setTopDownValue(jsonObject.getString("like"));
            if(!jsonObject.isNull("sourceDeleteSign"))
                topicData.setSourceDeleteSign(jsonObject.getString("sourceDeleteSign"));

            // Always set, possibly to null, for example for entries without dynamicType.
            topicData.setSizeData(imageSizeData);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        try {
            int sg = jsonObject.getInt("sign");
            // Same paging as getTopicData: sign 45 gives page 3, position 5. Here a missing sign
            // also reaches this step, and the catch below absorbs it.
            int page = sg / 20 + 1;
            int pos = sg % 20;
            topicData.setCurPage(page);
            topicData.setPosition(pos);
        }catch (Exception e){
            // sign missing or not numeric: page and position stay unset
        }

        return topicData;
    }

    /**
     * 根据json初始化交易机会的个股数据实体
     */
    private static TradeChanceStock getDynamicStock(JSONObject jsonObject){
        // Unlike getFollowStock, this reads dynamicType, type, userIcons and the convert fields,
        // and has no unread count. It returns null for null input or any read failure.
        if(jsonObject == null)
            return null;

        TradeChanceStock tradeChanceStock = null;
        try{
            tradeChanceStock = new TradeChanceStock();
            if(!jsonObject.isNull("userLogoUrl"))
                tradeChanceStock.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
            if(!jsonObject.isNull("dynamicType"))
                tradeChanceStock.setDynamicType(jsonObject.getString("dynamicType"));
            if(!jsonObject.isNull("type"))
                tradeChanceStock.setType(jsonObject.getString("type"));
            if(!jsonObject.isNull("innerCode"))
                tradeChanceStock.setInnerCode(jsonObject.getString("innerCode"));
            if(!jsonObject.isNull("stockCode"))
                tradeChanceStock.setStockCode(jsonObject.getString("stockCode"));
            if(!jsonObject.isNull("stockName"))
                tradeChanceStock.setStockName(jsonObject.getString("stockName"));
            if(!jsonObject.isNull("market"))
                tradeChanceStock.setStockMarket(jsonObject.getString("market"));
            if(!jsonObject.isNull("userID"))
                tradeChanceStock.setUserId(jsonObject.getString("userID"));
            if(!jsonObject.isNull("userName"))
                tradeChanceStock.setUserName(jsonObject.getString("userName"));
            if(!jsonObject.isNull("addTime"))
                tradeChanceStock.setAddTime(jsonObject.getString("addTime"));
            if(!jsonObject.isNull("message"))
                tradeChanceStock.setMessage(jsonObject.getString("message"));
            if(!jsonObject.isNull("userIcons"))
                tradeChanceStock.setUserIcons(TopicDataParseUtil.getUserIcons(jsonObject.getJSONArray("userIcons")));
            if(!jsonObject.isNull("convertInnerCode"))
                tradeChanceStock.setConvertInnerCode(jsonObject.getString("convertInnerCode"));
            if(!jsonObject.isNull("convertStockCode"))
                tradeChanceStock.setConvertStockCode(jsonObject.getString("convertStockCode"));
            if(!jsonObject.isNull("convertStockName"))
                tradeChanceStock.setConvertStockName(jsonObject.getString("convertStockName"));
            if(!jsonObject.isNull("convertMarket"))
                tradeChanceStock.setConvertMarket(jsonObject.getString("convertMarket"));
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return tradeChanceStock;
    }
}

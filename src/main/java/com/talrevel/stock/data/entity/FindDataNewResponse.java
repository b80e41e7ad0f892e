/*
 * Turns the JSON for a feed of mixed cards into a list of typed entries, and holds the model
 * classes those entries are bound into. parseFindData reads data.list. For each element it takes
 * the integer type, picks a target class by matching it against the constants at the top of the
 * class, and has CommonResolver.fromJson4 build the object. It stores that object untyped in a
 * FindDataType next to its type. The other nested classes are field holders filled by JSON
 * binding, and several accept both camel-case and all-lower-case keys through Gson SerializedName
 * alternates. Callers read getType and must cast getData to the class chosen for that type.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.kotlinData.FindAudioOutListBean;
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean;
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance fields mirror an envelope of message, code, image and a Data payload. parseFindData
 * is static and never creates or fills an instance, so these fields are set only through the
 * setters or by a deserializer bound to this class.
 */
public class FindDataNewResponse {
    /**
     * 话题
     */
    public static final int TOPIC = 1;

    /**
     * 广告banner
     */
    public static final int BANNER = 3;
    /**
     * 热门个股
     */
    public static final int HOTSTOCK = 5;
    /**
     * 热门板块
     */
    public static final int HOTBLOCK = 8;
    /**
     * 比赛
     */
    public static final int MATCH = 12;
    /**
     * 音频
     */
    public static final int AUDIO = 15;
    /**
     * 短视频
     */
    public static final int VIDEO = 16;

    /**
     * Envelope fields. parseFindData does not read them and walks the raw JSON instead.
     */
    private String message;
    private String code;
    private String image;
    private Data data;

    /**
     * 解析最外围的数据 得到发现部分的列表
     */
    public static List<FindDataType> parseFindData(String resultStr) {
        // When CommonUtils.isEmpty reports the input empty, null comes back at once rather than an
        // empty list, so callers must tell null apart from a feed with no cards.
        if (CommonUtils.isEmpty(resultStr)) {
            return null;
        }
        // Any failure inside the try is printed by the catch and turns the whole result into null.
        // This covers malformed JSON, a missing key read with a get method, and an exception
        // thrown during binding. Entries already parsed are dropped, never returned in part.
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // optJSONObject yields null when "data" is missing or not an object. The next line
            // then throws, and the catch turns that into a null result.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONArray listArray = dataObject.optJSONArray("list");
            // A missing or non-array "list" skips this block and reaches the final return null. An
            // empty array returns an empty list.
            if (listArray != null) {
                List<FindDataType> findInfos = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, and getString throws
                    // when the element has no "data" key. Either way, one malformed element fails
                    // the entire parse.
                    JSONObject listObject = listArray.getJSONObject(i);
                    // optInt yields 0 when "type" is absent or cannot be read as a number. No case
                    // matches 0, so such an element is bound as HotData by the default branch.
                    int type = listObject.optInt("type");
                    String data = listObject.getString("data");
                    FindDataType findDataType = new FindDataType();
                    // The type is recorded before binding, but a failure in any branch below still
                    // discards this entry along with the rest of the list.
                    findDataType.setType(type);
                    // BANNER, MATCH, AUDIO, VIDEO and the default branch bind only the element's
                    // inner "data" text. HOTSTOCK and HOTBLOCK instead bind the whole element and
                    // then unwrap its data field. For example, an element {"type":5,"data":[...]}
                    // is bound as HotStockData, and the entry receives hotStockData.getData()
                    // rather than the wrapper.
                    switch (type) {
                        case BANNER:
                            // The banner entry keeps the bound ADLinkData object as-is.
                            ADLinkData entityX = CommonResolver.fromJson4(data, ADLinkData.class);
                            findDataType.setData(entityX);
                            break;
                        case HOTSTOCK:
                            // The resolver gets the full element text, type key included, so the
                            // result needs the wrapper class. The stored value is whatever the
                            // wrapper's getData returns.
                            HotStockData hotStockData = CommonResolver.fromJson4(listObject.toString(), HotStockData.class);
                            findDataType.setData(hotStockData.getData());
                            break;
                        case HOTBLOCK:
                            // Same whole-element pattern as HOTSTOCK, with StockEventPickDetail as
                            // the wrapper.
                            StockEventPickDetail stockDetailData = CommonResolver.fromJson4(listObject.toString(), StockEventPickDetail.class);
                            findDataType.setData(stockDetailData.getData());
                            break;
                        case MATCH:
                            // A MATCH entry holds a Match built from the inner "data" text: a url
                            // plus its list of MatchItem rows.
                            Match matchData = CommonResolver.fromJson4(data, Match.class);
                            findDataType.setData(matchData);
                            break;
                        // Audio and video cards use model classes from the kotlinData package and
                        // bind from the inner "data" text, like banners.
                        case AUDIO:
                            FindAudioOutListBean audioData = CommonResolver.fromJson4(data, FindAudioOutListBean.class);
                            findDataType.setData(audioData);
                            break;
                        case VIDEO:
                            FindVideoListBean videoData = CommonResolver.fromJson4(data, FindVideoListBean.class);
                            findDataType.setData(videoData);
                            break;
                        // The default branch covers TOPIC (1), a missing type (0) and any value
                        // not listed above, and binds all of them as HotData. A new card type
                        // needs its own case here, or its data is forced into HotData.
                        default:
                            HotData hotData = CommonResolver.fromJson4(data, HotData.class);
                            findDataType.setData(hotData);
                            break;
                    }
                    // Entries are appended in element order, so each position in the result
                    // matches the position in the "list" array.
                    findInfos.add(findDataType);
                }
                // A fresh ArrayList with one entry per element is returned, and the caller owns
                // it.
                return findInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both after a caught exception and when "list" is missing, so a null result does
        // not say which happened.
        return null;
    }

    public String getCode() {
        return this.code;
    }

    public Data getData() {
        return this.data;
    }

    public String getImage() {
        return this.image;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Pairs a type constant with the object bound for it. Because data is typed Object, readers
     * switch on getType and cast to the class parseFindData chose for that value; for example,
     * type 15 holds a FindAudioOutListBean. parseFindData never sets isfeatured or isshowprofile,
     * so they stay false unless a caller sets them.
     */
    public static class FindDataType {
        private int type;
        private Object data;
        private boolean isfeatured;
        private boolean isshowprofile;

        public Object getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public boolean isIsfeatured() {
            return isfeatured;
        }

        public boolean isIsshowprofile() {
            return isshowprofile;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setIsfeatured(boolean isfeatured) {
            this.isfeatured = isfeatured;
        }

        public void setIsshowprofile(boolean isshowprofile) {
            this.isshowprofile = isshowprofile;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Paging payload of the envelope. It is a non-static inner class, so creating one directly
     * needs an enclosing FindDataNewResponse instance. Its list has the same element type that
     * parseFindData returns, but parseFindData returns its list directly and never fills this one.
     * The boundary ids are kept as strings and direction as an int, with no checks here.
     */
    public class Data {
        private List<FindDataType> list;
        private String maxboundaryid;
        private String minboundaryid;
        private String boundaryId;
        private int direction;

        public String getBoundaryId() {
            return boundaryId;
        }

        public int getDirection() {
            return direction;
        }

        public List<FindDataType> getList() {
            return this.list;
        }

        public String getMaxboundaryid() {
            return this.maxboundaryid;
        }

        public String getMinboundaryid() {
            return this.minboundaryid;
        }

        public void setBoundaryId(String boundaryId) {
            this.boundaryId = boundaryId;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setList(List<FindDataType> list) {
            this.list = list;
        }

        public void setMaxboundaryid(String maxboundaryid) {
            this.maxboundaryid = maxboundaryid;
        }

        public void setMinboundaryid(String minboundaryid) {
            this.minboundaryid = minboundaryid;
        }
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing FindDataNewResponse.
     * parseFindData obtains it only through CommonResolver.
     */
    public class Match {
        private String url;
        private List<MatchItem> data;

        public List<MatchItem> getData() {
            return this.data;
        }

        public String getUrl() {
            return this.url;
        }

        public void setData(List<MatchItem> data) {
            this.data = data;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Every field, rank and monthAvgYield included, is held as a String, so numeric sorting or
     * comparison has to parse them first. None of the fields has a SerializedName annotation, so
     * Gson fills each one only from a key that exactly matches the field name.
     */
    public class MatchItem {
        private String accountId;
        private String imgUrl;
        private String monthAvgYield;
        private String rank;
        private String userId;
        private String userName;
        private String yieldText;

        public String getAccountId() {
            return this.accountId;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public String getMonthAvgYield() {
            return this.monthAvgYield;
        }

        public String getRank() {
            return this.rank;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public String getYieldText() {
            return this.yieldText;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setMonthAvgYield(String monthAvgYield) {
            this.monthAvgYield = monthAvgYield;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setYieldText(String yieldText) {
            this.yieldText = yieldText;
        }
    }

    /**
     * Fallback model for every element type without its own case, bound from the inner "data"
     * text. Annotated fields accept either form of the key on read: "hottext" and "hotText" both
     * fill hotText, and Gson writes the camel-case name back out. color, id, sort and storageInfo
     * have no annotation, so a lower-case "storageinfo" key would leave storageInfo null.
     */
    public class HotData {
        private String color;
        @SerializedName(value = "hotText", alternate = "hottext")
        private String hotText;
        @SerializedName(value = "hotType", alternate = "hottype")
        private int hotType;
        private String id;
        @SerializedName(value = "liveInfo", alternate = "liveinfo")
        private LiveInfo liveInfo;
        private int sort;
        private StorageInfo storageInfo;
        @SerializedName(value = "userInfo", alternate = "userinfo")
        private UserInfo userInfo;

        public String getColor() {
            return this.color;
        }

        public String getHotText() {
            return this.hotText;
        }

        public int getHotType() {
            return this.hotType;
        }

        public String getId() {
            return this.id;
        }

        public LiveInfo getLiveInfo() {
            return this.liveInfo;
        }

        public int getSort() {
            return this.sort;
        }

        public StorageInfo getStorageInfo() {
            return this.storageInfo;
        }

        public UserInfo getUserInfo() {
            return this.userInfo;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHotText(String hotText) {
            this.hotText = hotText;
        }

        public void setHotType(int hotType) {
            this.hotType = hotType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLiveInfo(LiveInfo liveInfo) {
            this.liveInfo = liveInfo;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStorageInfo(StorageInfo storageInfo) {
            this.storageInfo = storageInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Static nested model reached through HotData.liveInfo. Most keys accept a lower-case
     * alternate. content, liveUserId, relationStocks, summary, title, videoCoverUrl, videoUrl,
     * week and __type bind only under their exact names, so a key such as "videourl" or
     * "liveuserid" leaves the field null.
     */
    public static class LiveInfo {
        @SerializedName(value = "addTime", alternate = "addtime")
        private String addTime;
        @SerializedName(value = "backGroundUrl", alternate = "backgroundurl")
        private String[] backGroundUrl;
        @SerializedName(value = "bbsId", alternate = "bbsid")
        private String bbsId;
        private String content;
        @SerializedName(value = "coverImg", alternate = "coverimg")
        private String coverImg;
        /**
         * Held as an int rather than a boolean, so the flag is read by comparing numbers, and the
         * JSON must carry a number under this key.
         */
        @SerializedName(value = "isLike", alternate = "islike")
        private int isLike;
        @SerializedName(value = "jumpH5", alternate = "jumph5")
        private String jumpH5;
        @SerializedName(value = "jumpText", alternate = "jumptext")
        private String jumpText;
        @SerializedName(value = "likeNum", alternate = "likenum")
        private int likeNum;
        @SerializedName(value = "liveId", alternate = "liveid")
        private String liveId;
        @SerializedName(value = "liveName", alternate = "livename")
        private String liveName;
        @SerializedName(value = "liveStatus", alternate = "livestatus")
        private String liveStatus;
        @SerializedName(value = "liveText", alternate = "livetext")
        private String liveText;
        @SerializedName(value = "liveTime", alternate = "livetime")
        private String liveTime;
        private String liveUserId;
        @SerializedName(value = "minIcon", alternate = "minicon")
        private int[] minIcon;
        @SerializedName(value = "newsUrl", alternate = "newsurl")
        private String newsUrl;
        @SerializedName(value = "readNumText", alternate = "readnumtext")
        private String readNumText;
        /**
         * List of RelationStockEntity items. Only the exact key "relationStocks" fills it.
         */
        private List<RelationStockEntity> relationStocks;
        /**
         * List of ReplyInfo rows bound from a JSON array, under either "replyInfo" or "replyinfo".
         */
        @SerializedName(value = "replyInfo", alternate = "replyinfo")
        private List<ReplyInfo> replyInfo;
        @SerializedName(value = "replyNum", alternate = "replynum")
        private int replyNum;
        @SerializedName(value = "replyNumText", alternate = "replynumtext")
        private String replyNumText;
        @SerializedName(value = "shareContent", alternate = "sharecontent")
        private String shareContent;
        @SerializedName(value = "shareTitle", alternate = "sharetitle")
        private String shareTitle;
        @SerializedName(value = "styleType", alternate = "styletype")
        private int styleType;
        private String summary;
        private String title;
        private String videoCoverUrl;
        private String videoUrl;
        private String week;
        /**
         * With no annotation, Gson maps this field by its literal name, so the JSON key must be
         * "__type" with both leading underscores.
         */
        private String __type;


        public String getAddTime() {
            return this.addTime;
        }

        public String[] getBackGroundUrl() {
            return this.backGroundUrl;
        }

        public String getBbsId() {
            return this.bbsId;
        }

        public String getContent() {
            return this.content;
        }

        public String getCoverImg() {
            return this.coverImg;
        }

        public int getIsLike() {
            return this.isLike;
        }

        public String getJumpH5() {
            return this.jumpH5;
        }

        public String getJumpText() {
            return this.jumpText;
        }

        public int getLikeNum() {
            return this.likeNum;
        }

        public String getLiveId() {
            return this.liveId;
        }

        public String getLiveName() {
            return this.liveName;
        }

        public String getLiveStatus() {
            return this.liveStatus;
        }

        public String getLiveText() {
            return this.liveText;
        }

        public String getLiveTime() {
            return this.liveTime;
        }

        public String getLiveUserId() {
            return this.liveUserId;
        }

        public int[] getMinIcon() {
            return this.minIcon;
        }

        public String getNewsUrl() {
            return this.newsUrl;
        }

        public String getReadNumText() {
            return this.readNumText;
        }

        public List<RelationStockEntity> getRelationStocks() {
            return this.relationStocks;
        }

        public List<ReplyInfo> getReplyInfo() {
            return this.replyInfo;
        }

        public int getReplyNum() {
            return this.replyNum;
        }

        public String getReplyNumText() {
            return this.replyNumText;
        }

        public String getShareContent() {
            return this.shareContent;
        }

        public String getShareTitle() {
            return this.shareTitle;
        }

        public int getStyleType() {
            return this.styleType;
        }

        public String getSummary() {
            return this.summary;
        }

        public String getTitle() {
            return this.title;
        }

        public String getVideoCoverUrl() {
            return this.videoCoverUrl;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        public String getWeek() {
            return this.week;
        }

        public String get__type() {
            return this.__type;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setBackGroundUrl(String[] backGroundUrl) {
            this.backGroundUrl = backGroundUrl;
        }

        public void setBbsId(String bbsId) {
            this.bbsId = bbsId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setJumpH5(String jumpH5) {
            this.jumpH5 = jumpH5;
        }

        public void setJumpText(String jumpText) {
            this.jumpText = jumpText;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setLiveText(String liveText) {
            this.liveText = liveText;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public void setMinIcon(int[] minIcon) {
            this.minIcon = minIcon;
        }

        public void setNewsUrl(String newsUrl) {
            this.newsUrl = newsUrl;
        }

        public void setReadNumText(String readNumText) {
            this.readNumText = readNumText;
        }

        public void setRelationStocks(List<RelationStockEntity> relationStocks) {
            this.relationStocks = relationStocks;
        }

        public void setReplyInfo(List<ReplyInfo> replyInfo) {
            this.replyInfo = replyInfo;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public void setReplyNumText(String replynumtext) {
            this.replyNumText = replynumtext;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void set__type(String __type) {
            this.__type = __type;
        }
    }

    /**
     * One reply row inside LiveInfo.replyInfo. isAuthor is held as text, not a boolean. None of
     * these fields has an alternate, so only exact camel-case keys fill them; the key spelled
     * "reciveName" must match that spelling exactly.
     */
    public class ReplyInfo {
        private String isAuthor;
        private String reciveName;
        private String replyContent;
        private String replyName;

        public String getIsAuthor() {
            return this.isAuthor;
        }

        public String getReciveName() {
            return this.reciveName;
        }

        public String getReplyContent() {
            return this.replyContent;
        }

        public String getReplyName() {
            return this.replyName;
        }

        public void setIsAuthor(String isAuthor) {
            this.isAuthor = isAuthor;
        }

        public void setReciveName(String reciveName) {
            this.reciveName = reciveName;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public void setReplyName(String replyName) {
            this.replyName = replyName;
        }
    }

    /**
     * Static nested model reached through HotData.storageInfo. No field has a SerializedName
     * alternate, so only exact camel-case keys fill it. The jump targets jumpH5, jumpLive and
     * jumpWx sit next to jumpType as plain strings, and nothing here ties jumpType to which target
     * is set.
     */
    public static class StorageInfo {
        private String addTime;
        private String content;
        private String jumpH5;
        private String jumpLive;
        private String jumpText;
        private String jumpType;
        private String jumpWx;
        private String showType;
        /**
         * Held as a list of TopicContentData, so this key must carry a JSON array of objects.
         */
        private List<TopicContentData> stockInfoJson;
        /**
         * List of KeyValueData entries bound from the "stockTag" array.
         */
        private List<KeyValueData> stockTag;
        private String title;
        private String videoCoverUrl;
        private String videoUrl;

        public String getAddTime() {
            return this.addTime;
        }

        public String getContent() {
            return this.content;
        }

        public String getJumpH5() {
            return this.jumpH5;
        }

        public String getJumpLive() {
            return this.jumpLive;
        }

        public String getJumpText() {
            return this.jumpText;
        }

        public String getJumpType() {
            return this.jumpType;
        }

        public String getJumpWx() {
            return this.jumpWx;
        }

        public String getShowType() {
            return this.showType;
        }

        public List<TopicContentData> getStockInfoJson() {
            return this.stockInfoJson;
        }

        public List<KeyValueData> getStockTag() {
            return this.stockTag;
        }

        public String getTitle() {
            return this.title;
        }

        public String getVideoCoverUrl() {
            return this.videoCoverUrl;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setJumpH5(String jumpH5) {
            this.jumpH5 = jumpH5;
        }

        public void setJumpLive(String jumpLive) {
            this.jumpLive = jumpLive;
        }

        public void setJumpText(String jumpText) {
            this.jumpText = jumpText;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpWx(String jumpWx) {
            this.jumpWx = jumpWx;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setStockInfoJson(List<TopicContentData> stockInfoJson) {
            this.stockInfoJson = stockInfoJson;
        }

        public void setStockTag(List<KeyValueData> stockTag) {
            this.stockTag = stockTag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Author block attached to HotData.userInfo. Alternates accept lower-case keys for isWatch,
     * userId, userIntroduce, userLogoUrl, userName and userService. dic, isShowLabel, showType and
     * userType take only their exact names. The flags are ints, not booleans.
     */
    public class UserInfo {
        /**
         * List of FindFundKeyValueData entries bound from a JSON array under the key "dic".
         */
        private List<FindFundKeyValueData> dic;
        private int isShowLabel;
        @SerializedName(alternate = "iswatch", value = "isWatch")
        private int isWatch;
        private int showType;
        @SerializedName(alternate = "userid", value = "userId")
        private String userId;
        /**
         * Array of strings, filled from "userIntroduce" or "userintroduce". The getter returns the
         * stored array itself, so edits through it change this object.
         */
        @SerializedName(alternate = "userintroduce", value = "userIntroduce")
        private String[] userIntroduce;
        @SerializedName(alternate = "userlogourl", value = "userLogoUrl")
        private String userLogoUrl;
        @SerializedName(alternate = "username", value = "userName")
        private String userName;
        /**
         * Array of strings, filled from "userService" or "userservice". Like userIntroduce, it is
         * shared with callers rather than copied.
         */
        @SerializedName(alternate = "userservice", value = "userService")
        private String[] userService;
        private int userType;

        public List<FindFundKeyValueData> getDic() {
            return this.dic;
        }

        public int getIsShowLabel() {
            return this.isShowLabel;
        }

        public int getIsWatch() {
            return this.isWatch;
        }

        public int getShowType() {
            return this.showType;
        }

        public String getUserId() {
            return this.userId;
        }

        public String[] getUserIntroduce() {
            return this.userIntroduce;
        }

        public String getUserLogoUrl() {
            return this.userLogoUrl;
        }

        public String getUserName() {
            return this.userName;
        }

        public String[] getUserService() {
            return this.userService;
        }

        public int getUserType() {
            return this.userType;
        }

        public void setDic(List<FindFundKeyValueData> dic) {
            this.dic = dic;
        }

        public void setIsShowLabel(int isShowLabel) {
            this.isShowLabel = isShowLabel;
        }

        public void setIsWatch(int isWatch) {
            this.isWatch = isWatch;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserIntroduce(String[] userIntroduce) {
            this.userIntroduce = userIntroduce;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserService(String[] userService) {
            this.userService = userService;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}

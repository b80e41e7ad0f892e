/*
 * Data record that Gson fills from JSON for one display item: image addresses, texts, link
 * targets, ids, counters and time strings, with nested items of the same type under "itemlist",
 * "data" and "attcontent", so one response can carry a tree of entries. Many fields accept several
 * JSON key spellings through @SerializedName alternates, so differently shaped payloads, such as
 * dialog-style and banner-style objects, fill the same fields. Three fields at the end have
 * defaults and are read and written only through their own accessors. equals and hashCode rest
 * only on the three display-content image fields, so lists and sets treat entries with the same
 * images as duplicates.
 */
package com.hz.hkus.entity;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.data.model.CommonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ADLinkHKUSData extends CommonData implements Serializable {

    private String activityState;
    /**
     * Starts as an empty ArrayList, so iteration needs no null check when "itemlist" is absent;
     * Gson replaces it when the key is present, and an explicit JSON null sets the field to null.
     */
    @SerializedName("itemlist")
    private List<ADLinkHKUSData> adList = new ArrayList<>();
    private String addTime;
    /**
     * A single nested entry of this same type; null when the JSON has no "attcontent" object, and
     * it may hold further nested entries of its own.
     */
    private ADLinkHKUSData attcontent;

    /**
     * Any of the five keys fills this field; if several appear in one object, the value read last
     * wins, e.g. {"bannerId":"7","activityID":"9"} yields bannerID "9". Serializing writes only
     * "bannerID".
     */
    @SerializedName(value = "bannerID", alternate = {"bannerid", "bannerId", "activityID", "activityId"})
    private String bannerID;

    private String begin;
    private String closeType;

    private String color;

    private String comments;
    private String content;

    private String courseID;

    /**
     * Public and without an initializer, unlike adList, so it stays null when "data" is missing
     * and callers must check it before iterating; the empty alternate array adds no extra keys.
     */
    @SerializedName(value = "data", alternate = {})
    public List<ADLinkHKUSData> dataList;

    private String description;
    private String dialogButton;
    private String dialogContent;
    /**
     * Also filled from "iconUrl"; together with the Android and iOS variants it is one of the
     * three fields that equals and hashCode compare.
     */
    @SerializedName(value = "displayContent", alternate = {"displaycontent", "iconUrl"})
    private String displayContent;
    /**
     * Also filled from "dialogImg", so a dialog image and an Android display image land in the
     * same field.
     */
    @SerializedName(value = "displayContentAndroid", alternate = {"displaycontentandroid", "dialogImg"})
    private String displayContentAndroid;


    /**
     * Has no annotation, so only the exact key "displayContentAndroidNight" matches, and it takes
     * no part in equals or hashCode.
     */
    private String displayContentAndroidNight;

    @SerializedName(value = "displayContentIOS", alternate = {"displaycontentios"})
    private String displayContentIOS;

    private String displayGif;

    private String displayIcon;

    /**
     * A primitive int: a missing key gives 0, a numeric string such as "2" is parsed to 2, and a
     * non-numeric string makes Gson throw while parsing.
     */
    @SerializedName(value = "displayType", alternate = {"displaytype"})
    private int displayType;

    private String dynamicType;

    private String end;

    private String endTime;

    private String fundID;

    private String fundMainID;


    private String h5url;
    private int height;

    private String icon;
    private String img;

    /**
     * String size pair kept beside the int width and height; nothing here converts between the two
     * pairs, and being public they can be read or changed without accessors.
     */
    @SerializedName("imgHeight")
    public String imgHeight;
    @SerializedName("imgWidth")
    public String imgWidth;

    private String innerCode;
    /**
     * Gson matches the field name, so the JSON key is "isClose" even though the accessors are
     * spelled getIsclose and setIsclose.
     */
    private String isClose;

    private String label;

    /**
     * Accepts three capitalisations of the key; the last one read wins if more than one appears.
     */
    @SerializedName(value = "launchimage", alternate = {"launchImage", "LaunchImage"})
    private String launchimage;

    private String liveTime;
    private String liveUserId;
    private String liveid;

    private String location;

    private String mainID;

    private String markImage;

    private String market;

    private String matchID;
    private String matchType;
    private String mobileSizeType;

    private String name;

    private int nextLaunch;
    private String pageView;
    private String posterID;

    /**
     * Only "productId" maps here; a JSON key "productID" is ignored because the annotation
     * replaces the field name.
     */
    @SerializedName("productId")
    private String productID;

    @SerializedName(value = "publicDisplayContent", alternate = {"publicdisplaycontent"})
    private String publicDisplayContent;

    /**
     * Null, not empty, when the key is absent, since it has no initializer.
     */
    private List<String> source;
    private String startTime;
    private String state;

    private String stockCode;

    private String stockName;
    private int tabid;

    private String targetType;
    /**
     * Filled from "title" or "dialogTitle", so dialog-style objects supply the same title field.
     */
    @SerializedName(value = "title", alternate = { "dialogTitle"})
    private String title;


    /**
     * Filled from "type" or "topType"; kept as a String, unlike displayType, which is an int.
     */
    @SerializedName(value = "type", alternate = { "topType"})
    private String type;

    private String url;

    private String userID;
    private String userLogoUrl;
    private String userName;

    private String version;

    private String videoid;
    private String videotype;

    private String viewTimes;
    private int width;
    /**
     * The JSON key is the literal field name "__type".
     */
    private String __type;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String get__type() {
        return __type;
    }

    public void set__type(String __type) {
        this.__type = __type;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this entry.
     */
    public List<ADLinkHKUSData> getAdList() {
        return adList;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default with null.
     */
    public void setAdList(List<ADLinkHKUSData> adList) {
        this.adList = adList;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public ADLinkHKUSData getAttcontent() {
        return attcontent;
    }

    public void setAttcontent(ADLinkHKUSData attcontent) {
        this.attcontent = attcontent;
    }

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDialogButton() {
        return dialogButton;
    }

    public void setDialogButton(String dialogButton) {
        this.dialogButton = dialogButton;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public String getDisplayContentAndroid() {
        return displayContentAndroid;
    }

    public void setDisplayContentAndroid(String displayContentAndroid) {
        this.displayContentAndroid = displayContentAndroid;
    }

    public String getDisplayContentAndroidNight() {
        return displayContentAndroidNight;
    }

    public void setDisplayContentAndroidNight(String displayContentAndroidNight) {
        this.displayContentAndroidNight = displayContentAndroidNight;
    }

    public String getDisplayContentIOS() {
        return displayContentIOS;
    }

    public void setDisplayContentIOS(String displayContentIOS) {
        this.displayContentIOS = displayContentIOS;
    }

    public String getDisplayGif() {
        return displayGif;
    }

    public void setDisplayGif(String displayGif) {
        this.displayGif = displayGif;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFundID() {
        return fundID;
    }

    public void setFundID(String fundID) {
        this.fundID = fundID;
    }

    public String getFundMainID() {
        return fundMainID;
    }

    public void setFundMainID(String fundMainID) {
        this.fundMainID = fundMainID;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getIsclose() {
        return isClose;
    }

    public void setIsclose(String isclose) {
        isClose = isclose;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLaunchimage() {
        return launchimage;
    }

    public void setLaunchimage(String launchimage) {
        this.launchimage = launchimage;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMainID() {
        return mainID;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public String getMarkImage() {
        return markImage;
    }

    public void setMarkImage(String markImage) {
        this.markImage = markImage;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getMobileSizeType() {
        return mobileSizeType;
    }

    public void setMobileSizeType(String mobileSizeType) {
        this.mobileSizeType = mobileSizeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNextLaunch() {
        return nextLaunch;
    }

    public void setNextLaunch(int nextLaunch) {
        this.nextLaunch = nextLaunch;
    }

    public String getPageView() {
        return pageView;
    }

    public void setPageView(String pageView) {
        this.pageView = pageView;
    }

    public String getPosterID() {
        return posterID;
    }

    public void setPosterID(String posterID) {
        this.posterID = posterID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getPublicDisplayContent() {
        return publicDisplayContent;
    }

    public void setPublicDisplayContent(String publicDisplayContent) {
        this.publicDisplayContent = publicDisplayContent;
    }

    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(String viewTimes) {
        this.viewTimes = viewTimes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    /**
     * Defaults to false; under Gson the matching key would be the field name
     * "isDkDialogInMyStock", while the setter drops the "is" prefix.
     */
    private boolean isDkDialogInMyStock = false;
    public boolean isDkDialogInMyStock() {
        return isDkDialogInMyStock;
    }

    public void setDkDialogInMyStock(boolean dkDialogInMyStock) {
        isDkDialogInMyStock = dkDialogInMyStock;
    }

    /**
     * Stays -1 until setDkFromType is called or the JSON carries a "dkFromType" value.
     */
    private int dkFromType = -1;

    public int getDkFromType() {
        return dkFromType;
    }

    public void setDkFromType(int dkFromType) {
        this.dkFromType = dkFromType;
    }

    /**
     * Defaults to false and is not part of equals, so two entries that differ only in this flag
     * are still equal.
     */
    private boolean isListLastItem = false;

    public boolean isListLastItem() {
        return isListLastItem;
    }

    public void setListLastItem(boolean listLastItem) {
        isListLastItem = listLastItem;
    }

    /**
     * Only the Android and iOS values get a label, placed directly before the value; e.g.
     * displayContent "a", Android "b", iOS null, displayType 1, type "2", bannerID "x", tabid 0,
     * title and url null give "a,   displayContentAndroidb,
     * displayContentIOSnull,1,2,x,0,null,null".
     */
    @Override
    public String toString() {
        return displayContent + ",   displayContentAndroid" + getDisplayContentAndroid() + ",     displayContentIOS" + getDisplayContentIOS() + "," + displayType
                + "," + type + "," + bannerID + "," + tabid + "," + title + "," + url;
    }

    /**
     * Compares only the three display-content strings, null-safe: two nulls match, but null
     * against a value does not. The getClass check means a subclass instance is not equal to a
     * plain ADLinkHKUSData even with the same images. Titles, urls and ids are ignored, so list
     * contains or remove and set membership treat entries with the same images as one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ADLinkHKUSData that = (ADLinkHKUSData) o;
        if (getDisplayContent() != null ? !getDisplayContent().equals(that.getDisplayContent()) : that.getDisplayContent() != null)
            return false;
        if (getDisplayContentAndroid() != null ? !getDisplayContentAndroid().equals(that.getDisplayContentAndroid()) : that.getDisplayContentAndroid() != null)
            return false;
        return getDisplayContentIOS() != null ? getDisplayContentIOS().equals(that.getDisplayContentIOS()) : that.getDisplayContentIOS() == null;
    }

    /**
     * Built from the same three fields as equals with the usual 31 multiplier, so equal entries
     * hash alike; all three null gives 0. Changing any of them while the entry is a HashSet
     * element or HashMap key changes its hash, and the collection stops finding it.
     */
    @Override
    public int hashCode() {
        int result = getDisplayContent() != null ? getDisplayContent().hashCode() : 0;
        result = 31 * result + (getDisplayContentAndroid() != null ? getDisplayContentAndroid().hashCode() : 0);
        result = 31 * result + (getDisplayContentIOS() != null ? getDisplayContentIOS().hashCode() : 0);
        return result;
    }

}

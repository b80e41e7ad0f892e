package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.pick.adapter.DiscoveryHKUSSmartStockAdapter;

import java.io.Serializable;
import java.util.List;

public class ADLinkData implements Serializable, MultiItemEntity {

    /**
     * As a row of the discovery list an ad is the activity banner.
     */
    @Override
    public int getItemType() {
        return DiscoveryHKUSSmartStockAdapter.ACTIVITY_ITEM_TYPE;
    }

    private String displayContent;
    private String bannerID;
    private String type;
    private String url;
    private String closeType;
    private int tabid;
    private String title;
    private String dialogContent;
    private String dialogButton;
    private String displayContentAndroid;
    private int dkFromType;
    private String displayContentAndroidNight;
    private String publicDisplayContent;
    private String liveid;
    private String liveUserId;
    private boolean dkDialogInMyStock;
    private String userLogoUrl;
    private String userName;
    private String color;
    private String label;
    private String addTime;
    private String pageView;
    private String mainID;
    private int displayType;
    private int width;
    private int height;
    private String icon;
    private String name;
    private String targetType;
    private String h5url;
    private List<ADLinkData> adList;
    private String img;
    private String productID;
    private String matchID;
    private String matchType;
    private String courseID;
    private String fundMainID;
    private String videoid;
    private String userID;
    private String videotype;
    private int index;
    private String market;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String dynamicType;
    private String displayIcon;
    private String state;
    private String activityState;
    private String description;
    private String startTime;
    private String endTime;
    private String fundID;
    private String begin;
    private String end;
    private String launchimage;
    private int nextLaunch;
    private String isclose;
    private String viewTimes;
    private String version;
    private String mobileSizeType;
    public List<ADLinkData> dataList;
    public String imgHeight;

    public List<ADLinkData> getAdList() {
        return adList;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBannerID() {
        return bannerID;
    }

    public String getBegin() {
        return begin;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getColor() {
        return color;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getDialogButton() {
        return dialogButton;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public String getDisplayContentAndroid() {
        return displayContentAndroid;
    }

    public String getDisplayContentAndroidNight() {
        return displayContentAndroidNight;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getDkFromType() {
        return dkFromType;
    }

    public String getEnd() {
        return end;
    }

    public String getFundMainID() {
        return fundMainID;
    }

    public String getH5url() {
        return h5url;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public int getIndex() {
        return index;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsclose() {
        return isclose;
    }

    public String getLabel() {
        return label;
    }

    public String getLaunchimage() {
        return launchimage;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getMainID() {
        return mainID;
    }

    public String getMarket() {
        return market;
    }

    public String getMatchID() {
        return matchID;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getName() {
        return name;
    }

    public String getPageView() {
        return pageView;
    }

    public String getProductID() {
        return productID;
    }

    public String getPublicDisplayContent() {
        return publicDisplayContent;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getTabid() {
        return tabid;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getVideotype() {
        return videotype;
    }

    public String getViewTimes() {
        return viewTimes;
    }

    public int getWidth() {
        return width;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public void setBegin(String begin) {
        this.begin = begin;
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

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setDkDialogInMyStock(boolean dkDialogInMyStock) {
        this.dkDialogInMyStock = dkDialogInMyStock;
    }

    public void setDkFromType(int dkFromType) {
        this.dkFromType = dkFromType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFundID(String fundID) {
        this.fundID = fundID;
    }

    public void setFundMainID(String fundMainID) {
        this.fundMainID = fundMainID;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }

    public void setLaunchimage(String launchimage) {
        this.launchimage = launchimage;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setMobileSizeType(String mobileSizeType) {
        this.mobileSizeType = mobileSizeType;
    }

    public void setNextLaunch(int nextLaunch) {
        this.nextLaunch = nextLaunch;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public void setViewTimes(String viewTimes) {
        this.viewTimes = viewTimes;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.List;

public class TopicData {

    private String mainID;
    private String topId;
    private int showAll;
    private String userID;
    private String userName;
    private List<TopicContentData> contentList;
    private String userLogoUrl;
    private List<Integer> userIcons;
    private List<TopicContentData> imageList;
    private int timeType;
    private String addTime;
    private String lastReplyTime;
    private int topNum;
    private String topDownValue;
    private List<TopicReplyData> replyList;
    private List<StockDataContext> stockList;
    private String replyNum;
    private ImageSizeData sizeData;
    private int curPage;
    private int totalPage;
    private String sourceUserID;
    private String sourceUserName;
    private String dynamicType;
    private String type;
    private String sourceID;
    private List<TopicContentData> titleList;
    private String vip;
    private String vipText;
    private String sourceUserLogoUrl;
    private String sourceSign;
    private List<TopicContentData> sourceImageList;
    private String sourceTitle;
    private List<TopicContentData> sContentList;
    private String sourceDeleteSign;
    private String isBuy;
    private String courseID;
    private String listID;
    private String liveid;
    private String videoid;
    private String videotype;
    private String planID;
    private String content;
    private String declaration;
    private String title;
    private List<UserData> likeList;
    private String sign;
    private String sourceContent;
    private int favSign;
    private String firstMainId;
    private String firstTitle;
    private String firstContent;
    private int position;
    private String shareUrl;
    private String mainUserID;
    private String mainReplyNum;
    private String[] dynamicTypeArray;
    private String parentID;
    private String parentType;
    private String forumID;
    private String liveUrl;
    private String isForeign;
    private String headImg;
    private String followerType;
    private String levelSign;
    private String downNum;
    private String niuren;
    private String deleteSign;
    private String replyTime;
    private String sourceAddTime;
    private int imageSize;
    private String firstReplyNum;
    private String topicType;
    private boolean showLikeAndReply;

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public List<TopicContentData> getContentList() {
        return contentList;
    }

    public String getCourseID() {
        return courseID;
    }

    public int getCurPage() {
        return curPage;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String[] getDynamicTypeArray() {
        return dynamicTypeArray;
    }

    public int getFavSign() {
        return favSign;
    }

    public String getFirstContent() {
        return firstContent;
    }

    public String getFirstMainId() {
        return firstMainId;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public List<TopicContentData> getImageList() {
        return imageList;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getIsForeign() {
        return isForeign;
    }

    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public String getLevelSign() {
        return levelSign;
    }

    public List<UserData> getLikeList() {
        return likeList;
    }

    public String getListID() {
        return listID;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getMainID() {
        return mainID;
    }

    public String getMainReplyNum() {
        return mainReplyNum;
    }

    public String getMainUserID() {
        return mainUserID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getPlanID() {
        return planID;
    }

    public int getPosition() {
        return position;
    }

    public List<TopicReplyData> getReplyList() {
        return replyList;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShowAll() {
        return showAll;
    }

    public String getSign() {
        return sign;
    }

    public ImageSizeData getSizeData() {
        return sizeData;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public String getSourceDeleteSign() {
        return sourceDeleteSign;
    }

    public String getSourceID() {
        return sourceID;
    }

    public List<TopicContentData> getSourceImageList() {
        return sourceImageList;
    }

    public String getSourceSign() {
        return sourceSign;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public String getSourceUserLogoUrl() {
        return sourceUserLogoUrl;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public List<StockDataContext> getStockList() {
        return stockList;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getTitle() {
        return title;
    }

    public List<TopicContentData> getTitleList() {
        return titleList;
    }

    public String getTopDownValue() {
        return topDownValue;
    }

    public String getTopId() {
        return topId;
    }

    public int getTopNum() {
        return topNum;
    }

    public String getTopicType() {
        return topicType;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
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

    public String getVip() {
        return vip;
    }

    public String getVipText() {
        return vipText;
    }

    public List<TopicContentData> getsContentList() {
        return sContentList;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentList(List<TopicContentData> contentList) {
        this.contentList = contentList;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setDeleteSign(String deleteSign) {
        this.deleteSign = deleteSign;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setFavSign(int favSign) {
        this.favSign = favSign;
    }

    public void setFirstContent(String firstContent) {
        this.firstContent = firstContent;
    }

    public void setFirstMainId(String firstMainId) {
        this.firstMainId = firstMainId;
    }

    public void setFirstReplyNum(String firstReplyNum) {
        this.firstReplyNum = firstReplyNum;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setFollowerType(String followerType) {
        this.followerType = followerType;
    }

    public void setForumID(String forumID) {
        this.forumID = forumID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImageList(List<TopicContentData> imageList) {
        this.imageList = imageList;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsForeign(String isForeign) {
        this.isForeign = isForeign;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public void setLevelSign(String levelSign) {
        this.levelSign = levelSign;
    }

    public void setLikeList(List<UserData> likeList) {
        this.likeList = likeList;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public void setMainReplyNum(String mainReplyNum) {
        this.mainReplyNum = mainReplyNum;
    }

    public void setMainUserID(String mainUserID) {
        this.mainUserID = mainUserID;
    }

    public void setNiuren(String niuren) {
        this.niuren = niuren;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReplyList(List<TopicReplyData> replyList) {
        this.replyList = replyList;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setsContentList(List<TopicContentData> sContentList) {
        this.sContentList = sContentList;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowAll(int showAll) {
        this.showAll = showAll;
    }

    public void setShowLikeAndReply(boolean showLikeAndReply) {
        this.showLikeAndReply = showLikeAndReply;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSizeData(ImageSizeData sizeData) {
        this.sizeData = sizeData;
    }

    public void setSourceAddTime(String sourceAddTime) {
        this.sourceAddTime = sourceAddTime;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public void setSourceDeleteSign(String sourceDeleteSign) {
        this.sourceDeleteSign = sourceDeleteSign;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setSourceImageList(List<TopicContentData> sourceImageList) {
        this.sourceImageList = sourceImageList;
    }

    public void setSourceSign(String sourceSign) {
        this.sourceSign = sourceSign;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public void setSourceUserLogoUrl(String sourceUserLogoUrl) {
        this.sourceUserLogoUrl = sourceUserLogoUrl;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public void setStockList(List<StockDataContext> stockList) {
        this.stockList = stockList;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleList(List<TopicContentData> titleList) {
        this.titleList = titleList;
    }

    public void setTopDownValue(String topDownValue) {
        this.topDownValue = topDownValue;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVipText(String vipText) {
        this.vipText = vipText;
    }
}

package com.talrevel.stock.data.entity;

import java.util.List;

public class FindDynamicResponse {

    private List<TopicData> data;
    private String minBoundaryId;
    private String maxBoundaryId;
    private int totalUnread;
    private int recommendUserType;
    private String title;
    private List<DynamicRecommandGenius.Genius> recommendUsers;

    public List<TopicData> getData() {
        return data;
    }

    public String getMaxBoundaryId() {
        return maxBoundaryId;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }

    public void setData(List<TopicData> data) {
        this.data = data;
    }

    public void setMaxBoundaryId(String maxBoundaryId) {
        this.maxBoundaryId = maxBoundaryId;
    }

    public void setMinBoundaryId(String minBoundaryId) {
        this.minBoundaryId = minBoundaryId;
    }

    public void setRecommendUsers(List<DynamicRecommandGenius.Genius> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    public void setRecommendUserType(int recommendUserType) {
        this.recommendUserType = recommendUserType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalUnread(int totalUnread) {
        this.totalUnread = totalUnread;
    }

    public static class FindDynamicData extends TopicData {

        private int courseOpenType;
        private String courseEntrance;
        private String innerCode;
        private String stockCode;
        private String stockName;
        private String market;
        private String convertMarket;
        private String convertInnerCode;
        private String convertStockCode;
        private String convertStockName;
        private String isHSGT;
        private String liveId;
        private String videoId;
        private FindDynamicResponse.FindDynamicVipTip vipTip;
        private String summary;
        private List<String> keyValues;
        private List<FindDynamicResponse.LiveTextData> chatCoverLog;
        private String liveText;
        private String liveStatus;
        private String imageUrl;
        private String commentNum;
        private String commentNumText;
        private String description;

        public List<FindDynamicResponse.LiveTextData> getChatCoverLog() {
            return chatCoverLog;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getCommentNumText() {
            return commentNumText;
        }

        public String getConvertInnerCode() {
            return convertInnerCode;
        }

        public String getConvertMarket() {
            return convertMarket;
        }

        public String getConvertStockCode() {
            return convertStockCode;
        }

        public String getConvertStockName() {
            return convertStockName;
        }

        public String getCourseEntrance() {
            return courseEntrance;
        }

        public int getCourseOpenType() {
            return courseOpenType;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getIsHSGT() {
            return isHSGT;
        }

        public List<String> getKeyValues() {
            return keyValues;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getLiveText() {
            return liveText;
        }

        public String getMarket() {
            return market;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSummary() {
            return summary;
        }

        public String getVideoId() {
            return videoId;
        }

        public FindDynamicResponse.FindDynamicVipTip getVipTip() {
            return vipTip;
        }

        public void setChatCoverLog(List<FindDynamicResponse.LiveTextData> chatCoverLog) {
            this.chatCoverLog = chatCoverLog;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public void setCommentNumText(String commentNumText) {
            this.commentNumText = commentNumText;
        }

        public void setConvertInnerCode(String convertInnerCode) {
            this.convertInnerCode = convertInnerCode;
        }

        public void setConvertMarket(String convertMarket) {
            this.convertMarket = convertMarket;
        }

        public void setConvertStockCode(String convertStockCode) {
            this.convertStockCode = convertStockCode;
        }

        public void setConvertStockName(String convertStockName) {
            this.convertStockName = convertStockName;
        }

        public void setCourseEntrance(String courseEntrance) {
            this.courseEntrance = courseEntrance;
        }

        public void setCourseOpenType(int courseOpenType) {
            this.courseOpenType = courseOpenType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public void setIsHSGT(String isHSGT) {
            this.isHSGT = isHSGT;
        }

        public void setKeyValues(List<String> keyValues) {
            this.keyValues = keyValues;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setLiveText(String liveText) {
            this.liveText = liveText;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVipTip(FindDynamicResponse.FindDynamicVipTip vipTip) {
            this.vipTip = vipTip;
        }
    }

    public static class LiveTextData {

        private String userLogoUrl;
        private String attach;
        private String userId;

        public String getAttach() {
            return attach;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }
    }

    public static class FindDynamicVipTip {

        private String item1;
        private String index;
        private String lenth;
        private String item2;

        public String getIndex() {
            return index;
        }

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }

        public String getLenth() {
            return lenth;
        }
    }
}

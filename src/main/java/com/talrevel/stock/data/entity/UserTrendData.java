package com.talrevel.stock.data.entity;

import java.util.List;

public class UserTrendData implements DisplayItem {

    private String type;
    private String topId;
    private String sourceID;
    private String mainID;
    private String addTime;
    private String contentDict;
    private String dynamicType;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String market;
    private String convertInnerCode;
    private String convertStockCode;
    private String convertStockName;
    private String convertMarket;
    private String listID;
    private String isForeign;
    private String isHSGT;
    private List<TopicContentData> titleFormat;
    private List<TopicContentData> contentFormat;
    private String likeNum;
    private String replyNum;
    private List<TopicContentData> imageFormat;
    private UserTrendData.SizeData sizeData;
    private int itemType;
    private String userLogoUrl;
    private String userName;
    private String like;
    private int topNum;

    public String getAddTime() {
        return addTime;
    }

    public String getContentDict() {
        return contentDict;
    }

    public List<TopicContentData> getContentFormat() {
        return contentFormat;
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

    public String getDynamicType() {
        return dynamicType;
    }

    public List<TopicContentData> getImageFormat() {
        return imageFormat;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsForeign() {
        return isForeign;
    }

    public String getIsHSGT() {
        return isHSGT;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLike() {
        return like;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getListID() {
        return listID;
    }

    public String getMainID() {
        return mainID;
    }

    public String getMarket() {
        return market;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public UserTrendData.SizeData getSizeData() {
        return sizeData;
    }

    public String getSourceID() {
        return sourceID;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public List<TopicContentData> getTitleFormat() {
        return titleFormat;
    }

    public String getTopId() {
        return topId;
    }

    public int getTopNum() {
        return topNum;
    }

    public String getType() {
        return type;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public static class SizeData {

        private String small;

        public String getSmall() {
            return small;
        }
    }

    public static class TitleFormatItem {

        private String text;

        public String getText() {
            return text;
        }
    }

    public static class ContentFormatItem {

        private String text;

        public String getText() {
            return text;
        }
    }
}

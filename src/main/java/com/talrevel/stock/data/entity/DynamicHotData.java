package com.talrevel.stock.data.entity;

import java.util.List;

public class DynamicHotData {

    private DynamicHotData.DynamicHotInfo dynamicHotInfo;

    public DynamicHotData.DynamicHotInfo getDynamicHotInfo() {
        return dynamicHotInfo;
    }

    public static class ReplyInfo {

        private String replyName;
        private String isAuthor;
        private String reciveName;
        private String replyContent;

        public String getIsAuthor() {
            return isAuthor;
        }

        public String getReciveName() {
            return reciveName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyName() {
            return replyName;
        }
    }

    public static class HotData {

        private DynamicHotData.LiveInfo liveInfo;
        private DynamicHotData.UserInfo userInfo;
        private String hotText;
        private String color;
        private int hotType;
        private DynamicHotData.StorageInfo storageInfo;

        public String getColor() {
            return color;
        }

        public String getHotText() {
            return hotText;
        }

        public int getHotType() {
            return hotType;
        }

        public DynamicHotData.LiveInfo getLiveInfo() {
            return liveInfo;
        }

        public DynamicHotData.StorageInfo getStorageInfo() {
            return storageInfo;
        }

        public DynamicHotData.UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class LiveInfo {

        private String title;
        private String content;
        private String liveName;
        private String videoUrl;
        private String[] backGroundUrl;
        private String addTime;
        private String newsUrl;
        private String liveTime;
        private String liveText;
        private String liveStatus;
        private int likeNum;
        private int isLike;
        private int replyNum;
        private List<String> replyInfo;
        private String jumpText;
        private String bbsId;
        private String videoCoverUrl;
        private String liveUserId;

        public String getAddTime() {
            return addTime;
        }

        public String[] getBackGroundUrl() {
            return backGroundUrl;
        }

        public String getBbsId() {
            return bbsId;
        }

        public String getContent() {
            return content;
        }

        public int getIsLike() {
            return isLike;
        }

        public String getJumpText() {
            return jumpText;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getLiveText() {
            return liveText;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public List<String> getReplyInfo() {
            return replyInfo;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }
    }

    public static class StorageInfo {

        private String content;
        private String jumpText;
        private String addTime;
        private String showType;
        private String title;
        private List<TopicContentData> stockInfoJson;
        private List<KeyValueData> stockTag;
        private String videoUrl;
        private String videoCoverUrl;

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }

        public String getJumpText() {
            return jumpText;
        }

        public String getShowType() {
            return showType;
        }

        public List<TopicContentData> getStockInfoJson() {
            return stockInfoJson;
        }

        public List<KeyValueData> getStockTag() {
            return stockTag;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    public static class UserInfo {

        private int isWatch;
        private String userId;
        private String userName;
        private String userLogoUrl;
        private String[] userIntroduce;
        private String[] userService;

        public int getIsWatch() {
            return isWatch;
        }

        public String getUserId() {
            return userId;
        }

        public String[] getUserIntroduce() {
            return userIntroduce;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String[] getUserService() {
            return userService;
        }

        public void setIsWatch(int isWatch) {
            this.isWatch = isWatch;
        }
    }

    public static class DynamicHotInfo {

        private String minBoundaryId;
        private List<DynamicHotData.HotData> dynamicHotList;

        public List<DynamicHotData.HotData> getDynamicHotList() {
            return dynamicHotList;
        }

        public String getMinBoundaryId() {
            return minBoundaryId;
        }
    }
}

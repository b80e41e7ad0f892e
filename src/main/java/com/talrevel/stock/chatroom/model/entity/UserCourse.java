/*
 * Groups several lists for a user's course and live-room page. buyCourse, liveList and watchLive
 * share the nested Item type, recommendRecord holds VideoEntity objects, and watchMore is a single
 * string. The outer class and Item are plain beans with getters and setters, with no logic,
 * validation or parcelling.
 */
package com.talrevel.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 已售课程直播间列表
 */
public class UserCourse {

    private List<Item> buyCourse;
    @SerializedName("liveList")
    private List<Item> liveList;
    /**
     * Uses VideoEntity rather than Item, so its entries have a different shape from the other
     * three lists.
     */
    private List<VideoEntity> recommendRecord;
    private List<Item> watchLive;
    /**
     * Unlike the list fields, this is a single string value.
     */
    private String watchMore;
    /**
     * Returns the stored reference, which stays null when the source JSON had no buyCourse key,
     * because the field has no initializer.
     */
    public List<Item> getBuyCourse() {
        return buyCourse;
    }

    public void setBuyCourse(List<Item> buyCourse) {
        this.buyCourse = buyCourse;
    }

    public List<Item> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<Item> liveList) {
        this.liveList = liveList;
    }

    public List<VideoEntity> getRecommendRecord() {
        return recommendRecord;
    }

    public void setRecommendRecord(List<VideoEntity> recommendRecord) {
        this.recommendRecord = recommendRecord;
    }

    public List<Item> getWatchLive() {
        return watchLive;
    }

    public void setWatchLive(List<Item> watchLive) {
        this.watchLive = watchLive;
    }

    public String getWatchMore() {
        return watchMore;
    }

    public void setWatchMore(String watchMore) {
        this.watchMore = watchMore;
    }

    /**
     * Every field here is a String, including the ids, liveState and liveType. Callers therefore
     * compare them as text, and under string ordering "10" sorts before "9".
     */
    public static class Item {
        private String userId;
        private String userName;
        private String courseId;
        private String courseName;
        private String liveId;
        private String liveName;
        private String liveTitle;
        private String lable;
        private String liveState;
        private String liveType;
        private String tip;
        private String showLiveText;
        private String gotoText;
        private String courseInshort;
        /**
         * Kept as the raw string it arrives as; nothing in this class parses or checks its format.
         */
        private String courseEndTime;
        private String expireText;
        private String userLogoUrl;//玩家的头像

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getLiveState() {
            return liveState;
        }

        public void setLiveState(String liveState) {
            this.liveState = liveState;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getShowLiveText() {
            return showLiveText;
        }

        public void setShowLiveText(String showLiveText) {
            this.showLiveText = showLiveText;
        }

        public String getGotoText() {
            return gotoText;
        }

        public void setGotoText(String gotoText) {
            this.gotoText = gotoText;
        }

        public String getCourseInshort() {
            return courseInshort;
        }

        public void setCourseInshort(String courseInshort) {
            this.courseInshort = courseInshort;
        }

        public String getCourseEndTime() {
            return courseEndTime;
        }

        public void setCourseEndTime(String courseEndTime) {
            this.courseEndTime = courseEndTime;
        }

        public String getExpireText() {
            return expireText;
        }

        public void setExpireText(String expireText) {
            this.expireText = expireText;
        }

        /**
         * Like every accessor in Item, it returns or stores the field as given, with no trimming
         * or null check.
         */
        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }
    }
}

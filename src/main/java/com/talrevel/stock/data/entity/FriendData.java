package com.talrevel.stock.data.entity;

import java.util.List;

public class FriendData {

    private String relation;
    private String logoPhotoUrl;
    private String userName;
    private String userId;
    private String bbsSign;
    private String tradeSign;
    private String tradePushSign;
    private String subTitle;
    private String relationPhotoUrl;
    private int liveSwitch;
    private String courseName;
    private String relationName;
    private String courseRemark;
    private String courseBtn;
    private String liveUrl;
    private int courseRemarkSign;
    private List<Integer> userIcons;
    private String userSlogan;
    private String courseID;
    private String relationId;
    private String friendId;
    private String state;
    private String updateTime;
    private String addTime;
    private int feeType;
    private String liveID;

    public String getBbsSign() {
        return bbsSign;
    }

    public String getCourseBtn() {
        return courseBtn;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseRemark() {
        return courseRemark;
    }

    public int getCourseRemarkSign() {
        return courseRemarkSign;
    }

    public int getLiveSwitch() {
        return liveSwitch;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationPhotoUrl() {
        return relationPhotoUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTradePushSign() {
        return tradePushSign;
    }

    public String getTradeSign() {
        return tradeSign;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSlogan() {
        return userSlogan;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBbsSign(String bbsSign) {
        this.bbsSign = bbsSign;
    }

    public void setCourseBtn(String courseBtn) {
        this.courseBtn = courseBtn;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseRemark(String courseRemark) {
        this.courseRemark = courseRemark;
    }

    public void setCourseRemarkSign(int courseRemarkSign) {
        this.courseRemarkSign = courseRemarkSign;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public void setLiveSwitch(int liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setRelationPhotoUrl(String relationPhotoUrl) {
        this.relationPhotoUrl = relationPhotoUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTradePushSign(String tradePushSign) {
        this.tradePushSign = tradePushSign;
    }

    public void setTradeSign(String tradeSign) {
        this.tradeSign = tradeSign;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSlogan(String userSlogan) {
        this.userSlogan = userSlogan;
    }
}

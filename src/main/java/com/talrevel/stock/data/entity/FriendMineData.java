package com.talrevel.stock.data.entity;

public class FriendMineData {

    private String userId;
    private String userName;
    private String remarkName;
    private String relationPhotoUrl;
    private String subTitle;
    private String state;
    private String relationId;

    public String getRelationId() {
        return relationId;
    }

    public String getRelationPhotoUrl() {
        return relationPhotoUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getState() {
        return state;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setRelationPhotoUrl(String relationPhotoUrl) {
        this.relationPhotoUrl = relationPhotoUrl;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

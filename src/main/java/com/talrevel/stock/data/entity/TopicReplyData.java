package com.talrevel.stock.data.entity;

public class TopicReplyData {

    private String userId;
    private String userName;
    private String sourceUserName;
    private String sourceUserId;
    private int sourceId;
    private String content;
    private String mainId;
    private String id;
    private String sign;
    private String addTime;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getMainId() {
        return mainId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

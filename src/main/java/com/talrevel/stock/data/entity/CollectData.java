package com.talrevel.stock.data.entity;

public class CollectData {

    private int collectType;
    private String id;
    private String title;
    private String collectTime;
    private String replyNum;
    private String collect;
    private String addTime;
    private String collectID;
    private String url;
    private String userId;

    public int getCollectType() {
        return collectType;
    }

    public String getId() {
        return id;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

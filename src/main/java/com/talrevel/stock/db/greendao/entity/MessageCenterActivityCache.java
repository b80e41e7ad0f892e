package com.talrevel.stock.db.greendao.entity;

/**
 * One row of MESSAGE_CENTER_ACTIVITY_CACHE. One page of the message center cache.
 */
public class MessageCenterActivityCache {
    private Long id;
    private int requestID;
    private String activityName;
    private String data;
    private int page;

    public MessageCenterActivityCache(Long id, int requestID, String activityName, String data, int page) {
        this.id = id;
        this.requestID = requestID;
        this.activityName = activityName;
        this.data = data;
        this.page = page;
    }

    public MessageCenterActivityCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRequestID() {
        return this.requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

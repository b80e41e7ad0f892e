package com.talrevel.stock.db.greendao.entity;

/**
 * One row of TRADE_TAB_ACTIVITY_CACHE. Cached response of the trade tab.
 */
public class TradeTabActivityCache {
    private Long id;
    private int requestID;
    private String activityName;
    private String data;

    public TradeTabActivityCache(Long id, int requestID, String activityName, String data) {
        this.id = id;
        this.requestID = requestID;
        this.activityName = activityName;
        this.data = data;
    }

    public TradeTabActivityCache() {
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
}

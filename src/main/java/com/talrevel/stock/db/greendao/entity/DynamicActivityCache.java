/*
 * Holds one row of DYNAMIC_ACTIVITY_CACHE in memory. Its five fields match the table's columns,
 * and DynamicActivityCacheDao copies values between them and the database.
 */
package com.talrevel.stock.db.greendao.entity;

public class DynamicActivityCache {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    private Long id;
    /**
     * Primitive int, matching the NOT NULL REQUEST_ID column; it is 0 when never set.
     */
    private int requestID;
    private String activityName;
    private String boundaryId;

    public DynamicActivityCache(Long id, int requestID, String activityName, String boundaryId, String data) {
        this.id = id;
        this.requestID = requestID;
        this.activityName = activityName;
        this.boundaryId = boundaryId;
        this.data = data;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getBoundaryId() {
        return this.boundaryId;
    }

    public String getData() {
        return this.data;
    }

    public Long getId() {
        return this.id;
    }

    public int getRequestID() {
        return this.requestID;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBoundaryId(String boundaryId) {
        this.boundaryId = boundaryId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    private String data;

    /**
     * No-argument form for building an entity field by field through the setters.
     */
    public DynamicActivityCache() {
    }
}

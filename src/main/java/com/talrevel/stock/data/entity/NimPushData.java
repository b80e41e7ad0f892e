/*
 * Plain holder for four String fields, curliveId, touserId, toliveId and type, each with a get/set
 * pair and no checks.
 */
package com.talrevel.stock.data.entity;

public class NimPushData {

    private String curliveId;
    private String touserId;
    private String toliveId;
    /**
     * type is a String, not an int, so it must be compared as text and is null when absent.
     */
    private String type;

    public String getCurliveId() {
        return curliveId;
    }

    public void setCurliveId(String curliveId) {
        this.curliveId = curliveId;
    }

    public String getTouserId() {
        return touserId;
    }

    public void setTouserId(String touserId) {
        this.touserId = touserId;
    }

    public String getToliveId() {
        return toliveId;
    }

    public void setToliveId(String toliveId) {
        this.toliveId = toliveId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

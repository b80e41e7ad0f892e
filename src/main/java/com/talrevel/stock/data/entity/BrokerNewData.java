/*
 * Holds three account-opening URL strings with plain getters and setters; nothing is validated or
 * derived.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class BrokerNewData {


    /**
     * 基金开户地址
     */
    private String fundUrl;

    /**
     * 港股通，美股开户地址
     */
    @SerializedName("gpnUrl")
    private String hkusUrl;

    /**
     * 期货开户地址
     */
    private String qihuoUrl;

    public String getFundUrl() {
        return fundUrl;
    }

    /**
     * hkusUrl is read from the JSON key gpnUrl, so the getter name does not match the JSON key.
     */
    public String getHkusUrl() {
        return hkusUrl;
    }

    public String getQihuoUrl() {
        return qihuoUrl;
    }

    public void setFundUrl(String fundUrl) {
        this.fundUrl = fundUrl;
    }

    public void setHkusUrl(String hkusUrl) {
        this.hkusUrl = hkusUrl;
    }

    public void setQihuoUrl(String qihuoUrl) {
        this.qihuoUrl = qihuoUrl;
    }
}

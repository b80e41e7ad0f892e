/*
 * Holder for a broker type code, an IM url and a tips text; with no annotations, Gson would match
 * JSON keys to these field names exactly.
 */
package com.hz.hkus.entity;

public class BrokerIMListInfo {
    private int brokerType;
    private String imUrl;//im url
    private String tips;

    public int getBrokerType() {
        return brokerType;
    }

    public void setBrokerType(int brokerType) {
        this.brokerType = brokerType;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

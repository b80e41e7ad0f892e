package com.hz.hkus.entity;

import java.io.Serializable;

public class StockHotUserStockEntity implements Serializable {
    private String position;
    private String eventTag;
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String maxInDayStr;
    private String leverage;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getMaxInDayStr() {
        return maxInDayStr;
    }

    public String getLeverage() {
        return leverage;
    }
}

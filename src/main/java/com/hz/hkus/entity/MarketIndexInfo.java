package com.hz.hkus.entity;

import java.io.Serializable;

public class MarketIndexInfo implements Serializable {
    private String stockcode;
    private String market;
    private String indexname;
    private String innercode;
    private int marketType;
    private String iconurl;
    private String icontitle;
    private String nowv;
    private String updown;
    private String updownrate;

    public String getStockcode() {
        return stockcode;
    }

    public String getMarket() {
        return market;
    }

    public String getIndexname() {
        return indexname;
    }

    public String getInnercode() {
        return innercode;
    }

    public int getMarketType() {
        return marketType;
    }

    public MarketIndexInfo setMarketType(int marketType) {
        this.marketType = marketType;
        return this;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getIcontitle() {
        return icontitle;
    }

    public String getNowv() {
        return nowv;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }
}

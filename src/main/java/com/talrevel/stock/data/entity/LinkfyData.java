package com.talrevel.stock.data.entity;

public class LinkfyData {

    private int linkifyType;
    private String stockCode;
    private String stockName;
    private String innerCode;
    private int market;
    private String url;
    private int type;

    public String getInnerCode() {
        return innerCode;
    }

    public int getLinkifyType() {
        return linkifyType;
    }

    public int getMarket() {
        return market;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUrl() {
        return url;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLinkifyType(int linkifyType) {
        this.linkifyType = linkifyType;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

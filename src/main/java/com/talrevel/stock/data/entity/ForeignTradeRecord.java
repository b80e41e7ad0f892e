package com.talrevel.stock.data.entity;

public class ForeignTradeRecord {

    private String stockName;
    private String stockCode;
    private String market;
    private String detailedMarket;
    private String unitPrice;
    private String ratio;
    private String typeText;
    private String type;
    private String timeText;
    private String innerCode;
    private String date;
    private String subTitle;

    public String getDate() {
        return date;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarket() {
        return market;
    }

    public String getRatio() {
        return ratio;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}

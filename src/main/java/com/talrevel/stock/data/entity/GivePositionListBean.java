package com.talrevel.stock.data.entity;

public class GivePositionListBean {

    private String detailedMarket;
    private String stockName;
    private String quantity;
    private String marketValue;
    private String expectGiveTime;
    private String innerCode;
    private String symbol;
    private String beforetradingstatus;

    public String getBeforetradingstatus() {
        return beforetradingstatus;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getExpectGiveTime() {
        return expectGiveTime;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSymbol() {
        return symbol;
    }
}

package com.talrevel.stock.data.entity;

public class Stock {

    private String market;
    private String innercode;
    private String stockcode;
    private String stockname;
    private String updownrate;

    public String getInnercode() {
        return innercode;
    }

    public String getMarket() {
        return market;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getUpdownrate() {
        return updownrate;
    }
}

package com.talrevel.stock.data.entity;

public class SimTradeInfo {

    private String maxBuy;
    private String maxSell;
    private String avaliable;
    private String innerCode;

    public String getAvaliable() {
        return avaliable;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public String getMaxSell() {
        return maxSell;
    }
}

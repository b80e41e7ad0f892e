package com.hz.hkus.entity;

import java.io.Serializable;

public class StockUserBEntity implements Serializable {
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String kong;
    private String profit;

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

    public String isKong() {
        return kong;
    }

    public String getProfit() {
        return profit;
    }
}

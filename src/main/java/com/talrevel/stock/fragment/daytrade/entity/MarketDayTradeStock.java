package com.talrevel.stock.fragment.daytrade.entity;

import java.io.Serializable;

public class MarketDayTradeStock implements Serializable {
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String maxyield;
    private String minSureMoney;
    private String updownRate;
    private int delay;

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

    public String getMaxyield() {
        return maxyield;
    }

    public String getMinSureMoney() {
        return minSureMoney;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public int getDelay() {
        return delay;
    }
}

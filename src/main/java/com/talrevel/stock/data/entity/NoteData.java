package com.talrevel.stock.data.entity;

public class NoteData {

    private String minDays;
    private String maxDays;
    private String minExpectYield;
    private String maxExpectYield;
    private String stopLossYield;
    private String minStopLossYield;
    private String maxStopLossYield;
    private String stockName;
    private String stockCode;
    private String nowPrice;
    private String updownRate;
    private String rateText;
    private double rate;
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMaxDays() {
        return maxDays;
    }

    public String getMaxExpectYield() {
        return maxExpectYield;
    }

    public String getMaxStopLossYield() {
        return maxStopLossYield;
    }

    public String getMessage() {
        return message;
    }

    public String getMinDays() {
        return minDays;
    }

    public String getMinExpectYield() {
        return minExpectYield;
    }

    public String getMinStopLossYield() {
        return minStopLossYield;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public double getRate() {
        return rate;
    }

    public String getRateText() {
        return rateText;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStopLossYield() {
        return stopLossYield;
    }

    public String getUpdownRate() {
        return updownRate;
    }
}

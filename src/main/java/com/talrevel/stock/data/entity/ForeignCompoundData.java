package com.talrevel.stock.data.entity;

public class ForeignCompoundData {

    private String stockName;
    private String market;
    private String detailedMarket;
    private String stockCode;
    private String profit;
    private String profitPercent;
    private String percent;
    private String nowUnitPrice;
    private String avgBuyPrice;
    private String firstTradingTime;
    private String timeName;
    private String floatYield;
    private String posDay;
    private String avgSellPrice;
    private String lastTradingTime;
    private String innerCode;
    private String listID;

    public String getAvgBuyPrice() {
        return avgBuyPrice;
    }

    public String getAvgSellPrice() {
        return avgSellPrice;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public String getListID() {
        return listID;
    }

    public String getMarket() {
        return market;
    }

    public String getNowUnitPrice() {
        return nowUnitPrice;
    }

    public String getPercent() {
        return percent;
    }

    public String getPosDay() {
        return posDay;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTimeName() {
        return timeName;
    }
}

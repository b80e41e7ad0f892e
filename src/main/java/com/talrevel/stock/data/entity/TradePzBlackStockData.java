package com.talrevel.stock.data.entity;

public class TradePzBlackStockData {

    private String innerCode;
    private String stockMarket;
    private String stockCode;
    private String stockName;

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}

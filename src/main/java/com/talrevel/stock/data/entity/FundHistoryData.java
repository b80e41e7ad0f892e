package com.talrevel.stock.data.entity;

public class FundHistoryData {

    private String stockMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String buyMarket;
    private String buyInnerCode;
    private String buyStockCode;
    private String buyStockName;
    private String addTime;
    private String typeText;
    private String transactionUnitPrice;
    private String totalPrice;
    private String transactionAmount;
    private String historyTime;
    private String oldFundName;
    private String newFundName;
    private String type;

    public String getAddTime() {
        return addTime;
    }

    public String getBuyInnerCode() {
        return buyInnerCode;
    }

    public String getBuyMarket() {
        return buyMarket;
    }

    public String getBuyStockCode() {
        return buyStockCode;
    }

    public String getBuyStockName() {
        return buyStockName;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getNewFundName() {
        return newFundName;
    }

    public String getOldFundName() {
        return oldFundName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }
}

package com.talrevel.stock.data.entity;

public class FundTradeRecord {

    private String delegateTime;
    private String stockName;
    private String stockCode;
    private String typeTextShow;
    private String typeText;
    private String delegateTotalPrice;
    private String delegateAmount;
    private String stateName;
    private String delegateID;
    private String historyID;
    private String isCancel;

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public String getDelegateTime() {
        return delegateTime;
    }

    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getTypeTextShow() {
        return typeTextShow;
    }
}

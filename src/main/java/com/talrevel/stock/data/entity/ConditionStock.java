package com.talrevel.stock.data.entity;

public class ConditionStock extends TradeStock {

    private String conditionId;
    private String stockName;
    private String stockCode;
    private String innerCode;
    private String beforetradingstatus;
    private String typeOrder;

    public String geStockMarket() {
        return getStockMarket();
    }

    public String getBeforetradingstatus() {
        return beforetradingstatus;
    }

    public String getConditionId() {
        return conditionId;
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

    public String getTypeOrder() {
        return typeOrder;
    }
}

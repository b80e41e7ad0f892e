package com.talrevel.stock.data.entity;

import java.util.List;

public class FundTradeDetailResponse extends FundBaseResponse {

    private int step;
    private int transformType;
    private String typeTextShow;
    private List<FundTableData> stepList;
    private List<FundTableData> tableList;
    private String stockName;
    private String newFundName;
    private String typeText;
    private String totalPrice;
    private String delegateTotalPrice;
    private String convertAmount;
    private String step001Text;
    private String step001Time;
    private String step002Text;
    private String step002Time;
    private String step003Text;
    private String step003Time;
    private String market;
    private String innerCode;
    private String stockCode;

    public String getConvertAmount() {
        return convertAmount;
    }

    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarket() {
        return market;
    }

    public String getNewFundName() {
        return newFundName;
    }

    public int getStep() {
        return step;
    }

    public String getStep001Text() {
        return step001Text;
    }

    public String getStep001Time() {
        return step001Time;
    }

    public String getStep002Text() {
        return step002Text;
    }

    public String getStep002Time() {
        return step002Time;
    }

    public String getStep003Text() {
        return step003Text;
    }

    public String getStep003Time() {
        return step003Time;
    }

    public List<FundTableData> getStepList() {
        return stepList;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public List<FundTableData> getTableList() {
        return tableList;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTransformType() {
        return transformType;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getTypeTextShow() {
        return typeTextShow;
    }
}

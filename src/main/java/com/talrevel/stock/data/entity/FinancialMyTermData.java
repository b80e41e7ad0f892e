package com.talrevel.stock.data.entity;

public class FinancialMyTermData {

    private String productname;
    private String curstatus;
    private String amount;
    private String timelimit;
    private String dayprofit;
    private String expectprofit;
    private String paydate;
    private String profit;
    private String addtime;
    private String totalprofit;
    private String productprofit;
    private String state;
    private String productid;

    public String getAddtime() {
        return addtime;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurstatus() {
        return curstatus;
    }

    public String getDayprofit() {
        return dayprofit;
    }

    public String getExpectprofit() {
        return expectprofit;
    }

    public String getPaydate() {
        return paydate;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductprofit() {
        return productprofit;
    }

    public String getProfit() {
        return profit;
    }

    public String getState() {
        return state;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public String getTotalprofit() {
        return totalprofit;
    }
}

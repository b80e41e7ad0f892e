package com.talrevel.stock.data.entity;

public class FundFeeResponse extends FundBaseResponse {

    private String feeList;
    private String title;

    public String getFeeList() {
        return feeList;
    }

    public String getTitle() {
        return title;
    }
}

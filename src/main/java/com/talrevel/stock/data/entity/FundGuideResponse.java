package com.talrevel.stock.data.entity;

public class FundGuideResponse extends FundBaseResponse {

    private String accountID;

    public String getAccountID() {
        return accountID;
    }
}

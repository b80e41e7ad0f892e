package com.talrevel.stock.data.entity;

public class FindFundData {

    private String accountID;
    private String userID;

    public String getAccountID() {
        return accountID;
    }

    public String getUserID() {
        return userID;
    }
}

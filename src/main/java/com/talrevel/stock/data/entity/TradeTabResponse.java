package com.talrevel.stock.data.entity;

public class TradeTabResponse {

    private String waipanAccountID;
    private String accountID;

    public String getAccountID() {
        return accountID;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }
}

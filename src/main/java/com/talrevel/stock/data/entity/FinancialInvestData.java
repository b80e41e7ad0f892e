package com.talrevel.stock.data.entity;

public class FinancialInvestData {

    private String phoneNumber;
    private String addTime;
    private String amount;

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

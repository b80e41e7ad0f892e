package com.talrevel.stock.data.entity;

public class FinancialTransactionData {

    private String dateTitle;
    private String amount;
    private String productname;
    private String payType;
    private String addTime;

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getPayType() {
        return payType;
    }

    public String getProductname() {
        return productname;
    }
}

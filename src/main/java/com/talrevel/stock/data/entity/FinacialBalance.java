package com.talrevel.stock.data.entity;

public class FinacialBalance {

    private String totalAmount;
    private String tradeTime;
    private String amount;
    private String payTypeString;
    private String state;
    private int payType;

    public String getAmount() {
        return amount;
    }

    public String getPayTypeString() {
        return payTypeString;
    }

    public String getState() {
        return state;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeString(String payTypeString) {
        this.payTypeString = payTypeString;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}

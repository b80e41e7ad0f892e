package com.talrevel.stock.data.entity;

public class TradePzDetailsData {

    private String brief;
    private String tradeTime;
    private String direction;
    private String amount;
    private String balance;

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getBrief() {
        return brief;
    }

    public String getDirection() {
        return direction;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}

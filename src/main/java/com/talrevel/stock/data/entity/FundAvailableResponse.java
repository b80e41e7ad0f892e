package com.talrevel.stock.data.entity;

public class FundAvailableResponse extends FundBaseResponse {

    private String innerCode;
    private String market;
    private String fundName;
    private String available;
    private String leastMoney;
    private String tradeTips;
    private String amount;
    private String isPurchase;
    private String isSubscribe;
    private String feeMarket;
    private String feeFavor;
    private String isRedemption;

    public String getAmount() {
        return amount;
    }

    public String getAvailable() {
        return available;
    }

    public String getFeeFavor() {
        return feeFavor;
    }

    public String getFeeMarket() {
        return feeMarket;
    }

    public String getFundName() {
        return fundName;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsPurchase() {
        return isPurchase;
    }

    public String getIsRedemption() {
        return isRedemption;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getLeastMoney() {
        return leastMoney;
    }

    public String getMarket() {
        return market;
    }

    public String getTradeTips() {
        return tradeTips;
    }
}

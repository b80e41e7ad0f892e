package com.talrevel.stock.data.entity;

public class TradePzAccountData {

    private String accountID;
    private String accountName;
    private boolean rewardBoo;
    private boolean turnGrayBoo;
    private String accountStatusText;
    private String accountStatus;
    private String totalAsset;
    private String profit;
    private String clearDate;
    private String positionRate;
    private String availableCash;
    private String initRealMoney;
    private String grantMoney;
    private String totalMarketValue;
    private String closeStatus;
    private String finalMoney;
    private String startDate;
    private String closeDate;

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountStatusText() {
        return accountStatusText;
    }

    public String getAvailableCash() {
        return availableCash;
    }

    public String getClearDate() {
        return clearDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getCloseStatus() {
        return closeStatus;
    }

    public String getPositionRate() {
        return positionRate;
    }

    public String getProfit() {
        return profit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public boolean isRewardBoo() {
        return rewardBoo;
    }

    public boolean isTurnGrayBoo() {
        return turnGrayBoo;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountStatusText(String accountStatusText) {
        this.accountStatusText = accountStatusText;
    }

    public void setAvailableCash(String availableCash) {
        this.availableCash = availableCash;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setCloseStatus(String closeStatus) {
        this.closeStatus = closeStatus;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public void setInitRealMoney(String initRealMoney) {
        this.initRealMoney = initRealMoney;
    }

    public void setPositionRate(String positionRate) {
        this.positionRate = positionRate;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRewardBoo(boolean rewardBoo) {
        this.rewardBoo = rewardBoo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public void setTurnGrayBoo(boolean turnGrayBoo) {
        this.turnGrayBoo = turnGrayBoo;
    }
}

package com.talrevel.stock.data.entity;

public class MatchUserData {

    private String accountID;
    private String ranked;
    private String userId;
    private String userLogo;
    private String userName;
    private String yield;

    public String getRanked() {
        return ranked;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public String getYield() {
        return yield;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}

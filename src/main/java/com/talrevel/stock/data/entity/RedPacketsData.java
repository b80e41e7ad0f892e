package com.talrevel.stock.data.entity;

public class RedPacketsData {

    private String title;
    private String time;
    private String money;
    private String stateName;
    private String state;
    private String winnerID;
    private String type;

    public String getMoney() {
        return money;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWinnerID() {
        return winnerID;
    }
}

package com.talrevel.stock.data.entity;

public class FindGeniusData {

    private String userID;
    private String userName;
    private String logo;

    public String getLogo() {
        return logo;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}

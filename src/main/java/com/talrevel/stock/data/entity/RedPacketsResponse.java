package com.talrevel.stock.data.entity;

public class RedPacketsResponse {

    private RedPacketsDialogData data;
    private String state;
    private String isGet;
    private String isShow;
    private String type;

    public RedPacketsDialogData getData() {
        return data;
    }

    public String getIsGet() {
        return isGet;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }
}

package com.talrevel.stock.data.entity;

public class PayResultData {

    private String paystatus;
    private String content;
    private String title;
    private String telphone;

    public String getContent() {
        return content;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getTitle() {
        return title;
    }
}

package com.talrevel.stock.data.entity;

public class CouponData {

    private String cost;
    private String code;
    private String message;
    private String showtext;
    private String usestatus;
    private String id;

    public String getCode() {
        return code;
    }

    public String getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getShowtext() {
        return showtext;
    }

    public String getUsestatus() {
        return usestatus;
    }
}

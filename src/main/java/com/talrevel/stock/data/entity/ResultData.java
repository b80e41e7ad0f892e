package com.talrevel.stock.data.entity;

public class ResultData {

    private int res;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getRes() {
        return res;
    }
}

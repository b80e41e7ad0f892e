package com.talrevel.stock.data.entity;

public class FundBaseResponse {

    private int result;
    private String message;
    private int code;
    private String action;

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }
}

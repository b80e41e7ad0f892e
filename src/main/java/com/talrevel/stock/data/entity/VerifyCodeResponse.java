package com.talrevel.stock.data.entity;

public class VerifyCodeResponse {

    private String result;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}

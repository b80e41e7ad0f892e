package com.talrevel.stock.data.entity;

public class BaseResponseEntity {

    private boolean ok;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return ok;
    }
}

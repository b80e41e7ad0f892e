package com.talrevel.stock.data.entity;

public class LzyResponse<T> {

    private T data;
    private int code;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}

package com.talrevel.stock.data.entity;

public class BaseDataResponse<T> implements java.io.Serializable {

    private String status;
    private int code;
    private T data;
    private String message;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /** True when the server answered with status "success". */
    public boolean isSuccess() {
        return "success".equals(status);
    }
}

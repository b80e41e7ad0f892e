package com.talrevel.stock.fragment.daytrade.entity.base;

import java.io.Serializable;

/**
 * Common response envelope: a status code and the payload.
 */
public class BaseRequest<T> implements Serializable {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}

package com.hz.hkus.entity;

import java.io.Serializable;

/**
 * Response wrapper of the strategy calls: a code, a message and the payload. The code is held as
 * text; JsonEntityObserver parses it to an int only when the response is not ok.
 */
public class JsonEntity<T> implements Serializable {
    private String code;
    private String message;
    private T data;

    /**
     * "0" is the success code; any other value, null included, is a failure.
     */
    public boolean isOk() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

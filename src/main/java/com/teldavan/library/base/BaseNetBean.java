package com.teldavan.library.base;

/**
 * Common wrapper of the strategy server's answers: a result code (0 on success), its message and
 * the payload.
 */
public class BaseNetBean<T> {
    private int code;
    private String info;
    private T data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}

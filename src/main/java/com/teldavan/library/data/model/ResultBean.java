package com.teldavan.library.data.model;

import java.io.Serializable;

/**
 * Response envelope of the futures API: ok flag, server code and message, and the payload.
 */
public class ResultBean<T> implements Serializable {
    public T data;
    public int code;
    public String info;
    private boolean ok;

    public boolean isOk() {
        return ok;
    }

    public T data() {
        return data;
    }
}

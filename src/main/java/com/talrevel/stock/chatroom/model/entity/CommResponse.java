package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

/**
 * Common response of the live and course APIs: code, message, an optional url and the payload.
 */
public class CommResponse<T> implements Serializable {
    private int code;
    private String message;
    private String url;
    /** "1" or true when the request succeeded; kept as text so both forms parse. */
    private String result;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public boolean isResult() {
        return "1".equals(result) || "true".equalsIgnoreCase(result);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommResponse{code=" + code + ", message=" + message + ", result=" + result + ", data=" + data + "}";
    }
}

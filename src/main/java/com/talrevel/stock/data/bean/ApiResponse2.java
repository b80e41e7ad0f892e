/*
 * A generic response envelope that Gson fills from JSON carrying result, code, message and a
 * payload of type T.
 */
package com.talrevel.stock.data.bean;

import com.google.gson.annotations.SerializedName;

public class ApiResponse2<T> {

    /**
     * With alternate set, Gson accepts either the lowercase or the capitalized key on input, but
     * always writes the lowercase name on output.
     */
    @SerializedName(value = "result", alternate = {"Result"})
    private String result;
    /**
     * As a primitive int, this stays 0 when the JSON has no code or Code key.
     */
    @SerializedName(value = "code", alternate = {"Code"})
    private int code;
    @SerializedName(value = "message", alternate = {"Message"})
    private String message;
    /**
     * Because of type erasure, callers must hand Gson the full parameterized type; without it,
     * data is parsed into generic maps or lists instead of T.
     */
    @SerializedName(value = "data", alternate = {"Data"})
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

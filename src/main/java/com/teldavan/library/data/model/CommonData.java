package com.teldavan.library.data.model;

import java.io.Serializable;

public class CommonData implements Serializable {
    private boolean successBoo;
    private String info;
    private String action;
    private int resultCode;
    private String message;

    public boolean isSuccessBoo() {
        return successBoo;
    }

    public void setSuccessBoo(boolean successBoo) {
        this.successBoo = successBoo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

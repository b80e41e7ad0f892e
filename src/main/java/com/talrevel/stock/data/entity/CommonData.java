package com.talrevel.stock.data.entity;

public class CommonData {

    private boolean successBoo;
    private String info;
    private String code;
    private String message;
    private String action;
    private int resultCode;

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccessBoo() {
        return successBoo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccessBoo(boolean successBoo) {
        this.successBoo = successBoo;
    }

    public static class TodaySelectItem {
    }
}

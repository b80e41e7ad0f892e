package com.talrevel.stock.hkus.account.tjzaccount.device.bean;

import java.io.Serializable;

public class TjzDeviceDeleteBean implements Serializable {
    private String list;
    private String tip;
    private int code;
    private String data;
    private boolean isOk;
    private String message;

    public String getList() {
        return list;
    }

    public String getTip() {
        return tip;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}

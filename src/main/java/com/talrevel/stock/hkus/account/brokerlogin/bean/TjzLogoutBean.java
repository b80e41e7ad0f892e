package com.talrevel.stock.hkus.account.brokerlogin.bean;

import java.io.Serializable;

public class TjzLogoutBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

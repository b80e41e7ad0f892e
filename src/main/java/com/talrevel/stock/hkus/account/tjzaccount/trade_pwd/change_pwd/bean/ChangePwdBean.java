package com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.bean;

import java.io.Serializable;

public class ChangePwdBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

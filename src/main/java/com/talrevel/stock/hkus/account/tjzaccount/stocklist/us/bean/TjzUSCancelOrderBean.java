package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean;

import java.io.Serializable;

public class TjzUSCancelOrderBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

import java.io.Serializable;

public class ExchangeRateBean implements Serializable {
    private String data;
    private int code;

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}

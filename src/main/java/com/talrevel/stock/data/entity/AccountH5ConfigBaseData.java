package com.talrevel.stock.data.entity;

public class AccountH5ConfigBaseData {

    private AccountH5ConfigData data;

    public AccountH5ConfigData getData() {
        return data;
    }
}

package com.talrevel.stock.data.entity;

public class OpenAccountBaseData {

    private int res;
    private OpenAccountData data;

    public OpenAccountData getData() {
        return data;
    }

    public int getRes() {
        return res;
    }
}

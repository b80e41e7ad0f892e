package com.talrevel.stock.data.entity;

public class OpenAccountFundData {

    private String virtualFundVip;

    public String getVirtualFundVip() {
        return virtualFundVip;
    }
}

package com.talrevel.stock.data.entity;

public class PayResultCallBackData {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}

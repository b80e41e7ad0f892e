package com.talrevel.stock.data.entity;

public class FundDelegateAddResponse extends FundBaseResponse {

    private int delegateID;

    public int getDelegateID() {
        return delegateID;
    }
}

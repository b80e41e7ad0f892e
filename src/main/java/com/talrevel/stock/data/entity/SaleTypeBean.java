package com.talrevel.stock.data.entity;

public class SaleTypeBean {

    private int code;
    private String result;
    private String groupId;

    public int getCode() {
        return code;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getResult() {
        return result;
    }
}

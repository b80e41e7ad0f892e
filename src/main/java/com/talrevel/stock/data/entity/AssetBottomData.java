package com.talrevel.stock.data.entity;

public class AssetBottomData {

    private String title;
    private String value;
    private String memo;

    public String getMemo() {
        return memo;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}

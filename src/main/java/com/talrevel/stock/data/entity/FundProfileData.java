package com.talrevel.stock.data.entity;

public class FundProfileData {

    private String title;
    private KeyValueData keyValue;

    public KeyValueData getKeyValue() {
        return keyValue;
    }

    public String getTitle() {
        return title;
    }

    public void setKeyValue(KeyValueData keyValue) {
        this.keyValue = keyValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.talrevel.stock.data.entity;

public class KeyValueString {

    private String value;
    private String key;

    public KeyValueString(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

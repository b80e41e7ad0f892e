package com.talrevel.stock.data.entity;

public class RedPacketsChangeColorData {

    private String index;
    private String text;

    public String getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}

package com.talrevel.stock.data.entity;

public class RedPacketsChangeColorData {

    private String index;
    private int text;

    public String getIndex() {
        return index;
    }

    public int getText() {
        return text;
    }
}

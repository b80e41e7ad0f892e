package com.talrevel.stock.data.entity;

public class GraphVisiableDto {

    private int dkdn;
    private int dkqs;

    public int getDkdn() {
        return dkdn;
    }

    public int getDkqs() {
        return dkqs;
    }
}

package com.hz.hkus.entity;

import java.io.Serializable;

public class StockUserHeaderEntity implements Serializable {
    private int item_type;
    private String hasSeperateLine;
    private String title;
    private String hasMore;

    public int getItem_type() {
        return item_type;
    }

    public String isHasSeperateLine() {
        return hasSeperateLine;
    }

    public String getTitle() {
        return title;
    }

    public String isHasMore() {
        return hasMore;
    }
}

package com.hz.hkus.entity;

import java.io.Serializable;

public class TradeTabMultiTitle implements Serializable {
    private String title;
    private String describe;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}

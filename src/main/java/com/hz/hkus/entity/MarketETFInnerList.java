package com.hz.hkus.entity;

import java.io.Serializable;

public class MarketETFInnerList implements Serializable {
    private String lists;

    public String getLists() {
        return lists;
    }
}

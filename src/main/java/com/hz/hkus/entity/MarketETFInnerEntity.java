package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketETFInnerEntity implements Serializable {
    private String briefinfo;
    private List<MarketETFInnerList> lists;

    public String getBriefinfo() {
        return briefinfo;
    }

    public List<MarketETFInnerList> getLists() {
        return lists;
    }
}

package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketETFInnerList implements Serializable {
    private List<MarketStock> lists;

    public List<MarketStock> getLists() {
        return lists;
    }
}

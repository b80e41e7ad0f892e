package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketHotlists implements Serializable {
    private List<MarketStock> lists;
    private int type;

    public List<MarketStock> getLists() {
        return lists;
    }

    public int getType() {
        return type;
    }
}

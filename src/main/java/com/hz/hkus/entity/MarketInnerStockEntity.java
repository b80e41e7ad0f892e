package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketInnerStockEntity implements Serializable {
    private List<MarketStock> list;
    private int type;

    public List<MarketStock> getList() {
        return list;
    }

    public int getType() {
        return type;
    }
}

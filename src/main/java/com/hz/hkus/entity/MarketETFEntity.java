package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketETFEntity implements Serializable {
    private List<MarketInnerStockEntity> typelists;
    private List<MarketETFInnerEntity> hotlists;

    public List<MarketInnerStockEntity> getTypelists() {
        return typelists;
    }

    public List<MarketETFInnerEntity> getHotlists() {
        return hotlists;
    }
}

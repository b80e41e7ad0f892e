package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class PanRisingEntity implements Serializable, RefreshListInterface {
    private int extype;
    private List<MarketStock> list;

    public int getExtype() {
        return extype;
    }

    @Override
    public List<MarketStock> getList() {
        return list;
    }
}

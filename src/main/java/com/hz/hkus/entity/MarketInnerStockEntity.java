package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class MarketInnerStockEntity implements Serializable, MultiItemEntity, RefreshListInterface {
    private List<MarketStock> list;
    private int type;

    public List<MarketStock> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    /**
     * As a row of a multi-type list the entry's own type is its view type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}

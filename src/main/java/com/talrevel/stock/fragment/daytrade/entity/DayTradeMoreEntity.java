package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class DayTradeMoreEntity implements Serializable, MultiItemEntity {
    public static final int ITEM_TYPE = 11;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    private boolean expand;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}

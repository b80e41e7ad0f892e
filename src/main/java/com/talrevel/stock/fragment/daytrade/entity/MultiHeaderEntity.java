package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section title row; the view type is given by the caller.
 */
public class MultiHeaderEntity implements MultiItemEntity {
    private String title;
    private int itemType;

    public MultiHeaderEntity(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

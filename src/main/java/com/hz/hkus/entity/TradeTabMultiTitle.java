package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A section title row of the trade-tab list. */
public class TradeTabMultiTitle implements Serializable, MultiItemEntity {
    private int itemType;
    private String title;
    private String describe;

    public TradeTabMultiTitle(int itemType, String title, String describe) {
        this.itemType = itemType;
        this.title = title;
        this.describe = describe;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}

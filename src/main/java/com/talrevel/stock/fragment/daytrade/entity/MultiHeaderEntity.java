package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section title row; the view type is given by the caller.
 */
public class MultiHeaderEntity implements MultiItemEntity {
    private String title;
    private int itemType;
    /** 同类型标题行之间的序号 */
    private int index;

    public MultiHeaderEntity(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public MultiHeaderEntity(String title, int index, int itemType) {
        this(title, itemType);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

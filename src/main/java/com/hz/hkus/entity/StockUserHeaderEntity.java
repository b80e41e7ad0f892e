package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Section title row of the stock page's bottom list. item_type names the type of the rows below it
 * (a tap on a derivatives title, types 2 and 5, opens the full list).
 */
public class StockUserHeaderEntity implements Serializable, MultiItemEntity {
    private int item_type;
    private boolean hasSeperateLine;
    private String title;
    private boolean hasMore;

    public StockUserHeaderEntity(String title, boolean hasMore, int item_type, boolean hasSeperateLine) {
        this.title = title;
        this.hasMore = hasMore;
        this.item_type = item_type;
        this.hasSeperateLine = hasSeperateLine;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public int getItem_type() {
        return item_type;
    }

    public boolean isHasSeperateLine() {
        return hasSeperateLine;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}

/*
 * An ArrayList that also reports an item type fixed at construction, so a whole list can act as
 * one entry in a multi-type adapter.
 */
package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class MultiList<E> extends ArrayList<E> implements MultiItemEntity {
    private int itemType;

    public MultiList(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

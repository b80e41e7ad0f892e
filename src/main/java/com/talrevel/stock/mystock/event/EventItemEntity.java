package com.talrevel.stock.mystock.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the event list: a date header (type 1, no data) or an event (type 2, its data).
 * Both carry the date they belong to as the pinned header name.
 */
public class EventItemEntity<T> implements MultiItemEntity {

    private final T data;
    private final int itemType;
    private final String pinnedHeaderName;

    public EventItemEntity(T data, int itemType, String pinnedHeaderName) {
        this.data = data;
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }
}

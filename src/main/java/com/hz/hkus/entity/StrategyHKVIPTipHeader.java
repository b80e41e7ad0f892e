package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * The HK VIP tip row of the discovery list.
 */
public class StrategyHKVIPTipHeader implements Serializable, MultiItemEntity {
    public static final int ITEM_TYPE = 9;

    private int type;
    private String title;

    public StrategyHKVIPTipHeader(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}

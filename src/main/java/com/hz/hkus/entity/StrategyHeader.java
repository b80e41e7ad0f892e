package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class StrategyHeader implements Serializable, MultiItemEntity {
    public static final int ITEM_TYPE = 8;

    public StrategyHeader(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}

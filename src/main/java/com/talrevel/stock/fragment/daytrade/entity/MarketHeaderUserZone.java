package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class MarketHeaderUserZone implements Serializable, MultiItemEntity {
    public static final int ITEM_TYPE = 4;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    private int currentPosition;
    private String title;
    private MarketInteractionlist interactionlist;
    private int recommend;

    public MarketHeaderUserZone() {
    }

    public MarketHeaderUserZone(String title, MarketInteractionlist interactionlist, int recommend) {
        this.title = title;
        this.interactionlist = interactionlist;
        this.recommend = recommend;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MarketInteractionlist getInteractionlist() {
        return interactionlist;
    }

    public void setInteractionlist(MarketInteractionlist interactionlist) {
        this.interactionlist = interactionlist;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}

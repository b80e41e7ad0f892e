package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class StockHotUserStockEntity implements Serializable, MultiItemEntity {
    private int position;
    private String eventTag;
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String maxInDayStr;
    private String leverage;

    @Override
    public int getItemType() {
        return 3;
    }

    /** Index of the stock within its list; it picks the grid column (position % 3). */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getMaxInDayStr() {
        return maxInDayStr;
    }

    public String getLeverage() {
        return leverage;
    }
}

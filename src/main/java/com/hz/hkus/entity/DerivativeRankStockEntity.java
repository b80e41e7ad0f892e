package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DerivativeRankStockEntity implements Serializable, MultiItemEntity {
    private int item_type;
    private String market;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String isETF;
    private String direction;
    private String text;
    private String nowPx;
    private String upDownRate;

    @Override
    public int getItemType() {
        return item_type;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getMarket() {
        return market;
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

    public String getIsETF() {
        return isETF;
    }

    public String getDirection() {
        return direction;
    }

    public String getText() {
        return text;
    }

    public String getNowPx() {
        return nowPx;
    }

    public String getUpDownRate() {
        return upDownRate;
    }
}

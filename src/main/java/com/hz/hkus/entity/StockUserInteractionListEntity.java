package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class StockUserInteractionListEntity implements Serializable, MultiItemEntity {
    @Override
    public int getItemType() {
        return best ? 11 : 20;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    private String normalBsType;

    public String getNormalBsType() {
        return normalBsType;
    }

    private List<DiscoveryChartEntity> lineData;
    private boolean best;
    private boolean bottom;
    private int isDlp;
    private String bsType;
    private int isShort;
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private int qty;
    private String updateTime;
    private String userId;
    private String leverage;
    private String upDownRate;
    private String upDown;
    private String moneyType;
    private String sureMoney;
    private String holdTime;
    private String bsContent;

    public List<DiscoveryChartEntity> getLineData() {
        return lineData;
    }

    public void setLineData(List<DiscoveryChartEntity> lineData) {
        this.lineData = lineData;
    }

    public boolean isBest() {
        return best;
    }

    public StockUserInteractionListEntity setBest(boolean best) {
        this.best = best;
        return this;
    }

    public boolean isBottom() {
        return bottom;
    }

    public int getIsDlp() {
        return isDlp;
    }

    public String getBsType() {
        return bsType;
    }

    public int getIsShort() {
        return isShort;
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

    public int getQty() {
        return qty;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getSureMoney() {
        return sureMoney;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public String getBsContent() {
        return bsContent;
    }
}

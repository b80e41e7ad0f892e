package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class MarketInteractionlist implements Serializable, MultiItemEntity {
    public static final int ITEM_TYPE = 5;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    private String sortId;
    private int position;
    private int isTop;
    private String bstype;
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private int isShort;
    private String qty;
    private int plusNum;
    private String upDownRate;
    private String lastPrice;
    private int canBuy;
    private int canShort;
    private String content;
    private boolean needAnimal;
    private String updatetime;
    private String userId;
    private String updownRate;
    private String updown;
    private String leverage;
    private String bscontent;
    private String sureMoney;

    public String getSortId() {
        return sortId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getBstype() {
        return bstype;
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

    public int getIsShort() {
        return isShort;
    }

    public String getQty() {
        return qty;
    }

    public int getPlusNum() {
        return plusNum;
    }

    public void setPlusNum(int plusNum) {
        this.plusNum = plusNum;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public int getCanShort() {
        return canShort;
    }

    public String getContent() {
        return content;
    }

    public boolean isNeedAnimal() {
        return needAnimal;
    }

    public void setNeedAnimal(boolean needAnimal) {
        this.needAnimal = needAnimal;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public String getUpdown() {
        return updown;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getBscontent() {
        return bscontent;
    }

    public String getSureMoney() {
        return sureMoney;
    }
}

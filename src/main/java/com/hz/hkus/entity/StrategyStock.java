package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class StrategyStock implements Serializable, MultiItemEntity {
    @Override
    public int getItemType() {
        return footer ? 6 : 5;
    }

    private boolean footer;

    public StrategyStock setFooter(boolean footer) {
        this.footer = footer;
        return this;
    }

    private String innerCode;
    private String stockCode;
    private String stockName;
    private String market;
    private String pickPrice;
    private String totalUpDownRate;
    private int delay;
    private String nowPrice;
    private String upDownRate;
    private String totalReturnRate;
    private String todayReturnRate;

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getMarket() {
        return market;
    }

    public String getPickPrice() {
        return pickPrice;
    }

    public String getTotalUpDownRate() {
        return totalUpDownRate;
    }

    public int getDelay() {
        return delay;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getTotalReturnRate() {
        return totalReturnRate;
    }

    public String getTodayReturnRate() {
        return todayReturnRate;
    }
}

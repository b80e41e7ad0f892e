package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.entity.StrategyTrendEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Every instance reports the same view type through getItemType, whatever its fields hold.
 */
@Getter
@Setter
public class StrategyEntity implements MultiItemEntity {
    /**
     * Constant view type returned by getItemType for the multi-item adapter.
     */
    public static final int ITEM_TYPE = 7;
    private String strategyId;
    private int sourceType;
    private String strategyName;

    private String strategyType;

    private boolean isTopPadding;

    private String maxReturnRate;
    private List<StrategyStock> stockList;
    private List<StrategyStock> statsList;
    private String totalUpDownRate;

    private String trendFrom;
    private String trendTo;
    private String winRate;
    private String returnRiskRatio;
    private List<StrategyTrendEntity> trendList;
    private String warnText;
    private List<TrendBarEntity> trendBarList;

    private String memo;

    private int isSubscribed;
    private int parentPosition;

    private String annualReturnRate;
    private String dayReturnRate;
    private String excessRateText;
    private String excessReturnRate;
    private String market;
    private String maxDrawdown;
    private String position;
    private String sharpRatio;
    private String totalReturnRate;

    /**
     * Returns this for chaining. Lombok names its own setter for this boolean setTopPadding, so
     * both setters exist.
     */
    public StrategyEntity setIsTopPadding(boolean isTopPadding) {
        this.isTopPadding = isTopPadding;
        return this;
    }

    /**
     * Written by hand to return this. Lombok skips its setter when a method with this name already
     * exists.
     */
    public StrategyEntity setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
        return this;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}

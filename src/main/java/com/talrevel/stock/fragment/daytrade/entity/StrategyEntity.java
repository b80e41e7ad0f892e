/*
 * Holds one strategy card's data for a multi-type list. The data covers identity and naming,
 * performance figures kept as text, stock and trend lists, and two layout values: top padding and
 * parent position. Every instance reports the same item type, so the list adapter maps all of them
 * to one layout. Two setters return the instance, so a caller can build and place an item in one
 * chained expression. The other accessors each read or write only their own field.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.entity.StrategyTrendEntity;

import java.util.List;

/**
 * Implements the library's multi-item contract; an adapter keyed on item types calls getItemType
 * to choose which layout to inflate.
 */
public class StrategyEntity implements MultiItemEntity {
    /**
     * Fixed type key for this card; it must differ from the keys of any other item types mixed
     * into the same adapter, or rows would be inflated with the wrong layout.
     */
    public static final int ITEM_TYPE = 7;
    private String strategyId;
    private int sourceType;
    private String strategyName;

    private String strategyType;

    private boolean isTopPadding;

    /**
     * This rate and the rates and ratios below are held as strings, so a caller needing arithmetic
     * or comparison must parse them and handle null or malformed text itself.
     */
    private String maxReturnRate;
    /**
     * stockList and statsList share an element type but are separate fields; setting one leaves
     * the other untouched, and either stays null if never set.
     */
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

    /**
     * Stored as an int rather than a boolean, so callers compare it against specific values
     * instead of testing truth.
     */
    private int isSubscribed;
    /**
     * Settable only through the chaining setter below; defaults to 0 until set.
     */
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
     * Chaining form of setTopPadding: it writes the same field but returns this, e.g. new
     * StrategyEntity().setIsTopPadding(true).setParentPosition(3).
     */
    public StrategyEntity setIsTopPadding(boolean isTopPadding) {
        this.isTopPadding = isTopPadding;
        return this;
    }

    /**
     * Returns this so it can follow setIsTopPadding in one expression when items are built for a
     * list.
     */
    public StrategyEntity setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
        return this;
    }

    /**
     * Returns the constant 7 whatever the field values, so every strategy card shares one view
     * type.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public boolean isTopPadding() {
        return isTopPadding;
    }

    /**
     * Void counterpart of setIsTopPadding; both write the same field, so whichever runs last wins.
     */
    public void setTopPadding(boolean isTopPadding) {
        this.isTopPadding = isTopPadding;
    }

    public String getMaxReturnRate() {
        return maxReturnRate;
    }

    public void setMaxReturnRate(String maxReturnRate) {
        this.maxReturnRate = maxReturnRate;
    }

    public List<StrategyStock> getStockList() {
        return stockList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getStockList.
     */
    public void setStockList(List<StrategyStock> stockList) {
        this.stockList = stockList;
    }

    public List<StrategyStock> getStatsList() {
        return statsList;
    }

    public void setStatsList(List<StrategyStock> statsList) {
        this.statsList = statsList;
    }

    public String getTotalUpDownRate() {
        return totalUpDownRate;
    }

    public void setTotalUpDownRate(String totalUpDownRate) {
        this.totalUpDownRate = totalUpDownRate;
    }

    public String getTrendFrom() {
        return trendFrom;
    }

    public void setTrendFrom(String trendFrom) {
        this.trendFrom = trendFrom;
    }

    public String getTrendTo() {
        return trendTo;
    }

    public void setTrendTo(String trendTo) {
        this.trendTo = trendTo;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getReturnRiskRatio() {
        return returnRiskRatio;
    }

    public void setReturnRiskRatio(String returnRiskRatio) {
        this.returnRiskRatio = returnRiskRatio;
    }

    public List<StrategyTrendEntity> getTrendList() {
        return trendList;
    }

    public void setTrendList(List<StrategyTrendEntity> trendList) {
        this.trendList = trendList;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }

    public List<TrendBarEntity> getTrendBarList() {
        return trendBarList;
    }

    public void setTrendBarList(List<TrendBarEntity> trendBarList) {
        this.trendBarList = trendBarList;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    /**
     * No plain setter exists for this value; assign it through setParentPosition.
     */
    public int getParentPosition() {
        return parentPosition;
    }

    public String getAnnualReturnRate() {
        return annualReturnRate;
    }

    public void setAnnualReturnRate(String annualReturnRate) {
        this.annualReturnRate = annualReturnRate;
    }

    public String getDayReturnRate() {
        return dayReturnRate;
    }

    public void setDayReturnRate(String dayReturnRate) {
        this.dayReturnRate = dayReturnRate;
    }

    public String getExcessRateText() {
        return excessRateText;
    }

    public void setExcessRateText(String excessRateText) {
        this.excessRateText = excessRateText;
    }

    public String getExcessReturnRate() {
        return excessReturnRate;
    }

    public void setExcessReturnRate(String excessReturnRate) {
        this.excessReturnRate = excessReturnRate;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMaxDrawdown() {
        return maxDrawdown;
    }

    public void setMaxDrawdown(String maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSharpRatio() {
        return sharpRatio;
    }

    public void setSharpRatio(String sharpRatio) {
        this.sharpRatio = sharpRatio;
    }

    public String getTotalReturnRate() {
        return totalReturnRate;
    }

    public void setTotalReturnRate(String totalReturnRate) {
        this.totalReturnRate = totalReturnRate;
    }
}

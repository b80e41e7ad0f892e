/*
 * Holds a parsed response for already listed stocks: a status code, a message and a list of
 * per-stock records. Every field is a plain mutable property with no checks, so null lists and
 * null strings pass straight through to callers. The nested record implements MultiItemEntity with
 * a fixed type of 0, so the list can be handed directly to a multi-item adapter that has
 * registered a layout for that type. Prices, rates, market value and dates are kept as String, so
 * they reach the UI as received, with no parsing or rounding.
 */
package com.talrevel.stock.hkus.new_stock_center.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AlreadyListedData {

    /**
     * Response status code, stored as given; nothing in this class checks or interprets it.
     */
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One listed stock. Its int fields default to 0 and its String fields to null until they are
     * set. Flag-like ints such as isDelay, isListingDay, cornerstoneInvestor and greenShoeOption
     * are stored raw, with no constants defined here.
     */
    public static class DataBean implements MultiItemEntity {

        private String anPanUpDownRate;
        private int consecutiveDays;
        private int cornerstoneInvestor;
        /**
         * This is a String here, but the history record in SponsorsUnderwritersHistoryListData
         * stores detailMarket as an int. Code that copies one into the other must convert the
         * value.
         */
        private String detailMarket;
        private String firstUpDownRate;
        private int greenShoeOption;
        private String industry;
        private int innerCode;
        private int isDelay;
        private int isListingDay;
        private String lastPrice;
        private String listingDate;
        private String listingPrice;
        private String market;
        private String marketValue;
        private String oneHandRate;
        private String sponsor;
        private String stockCode;
        private String stockName;
        private String subMultiplier;
        private String subscriptionRate;
        private String totalUpDownRate;
        private String upDownRate;

        public String getAnPanUpDownRate() {
            return anPanUpDownRate;
        }

        public int getConsecutiveDays() {
            return consecutiveDays;
        }

        public int getCornerstoneInvestor() {
            return cornerstoneInvestor;
        }

        public String getDetailMarket() {
            return detailMarket;
        }

        public String getFirstUpDownRate() {
            return firstUpDownRate;
        }

        public int getGreenShoeOption() {
            return greenShoeOption;
        }

        public String getIndustry() {
            return industry;
        }

        public int getInnerCode() {
            return innerCode;
        }

        public int getIsDelay() {
            return isDelay;
        }

        public int getIsListingDay() {
            return isListingDay;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getListingDate() {
            return listingDate;
        }

        public String getListingPrice() {
            return listingPrice;
        }

        public String getMarket() {
            return market;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getOneHandRate() {
            return oneHandRate;
        }

        public String getSponsor() {
            return sponsor;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSubMultiplier() {
            return subMultiplier;
        }

        public String getSubscriptionRate() {
            return subscriptionRate;
        }

        public String getTotalUpDownRate() {
            return totalUpDownRate;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setAnPanUpDownRate(String anPanUpDownRate) {
            this.anPanUpDownRate = anPanUpDownRate;
        }

        public void setConsecutiveDays(int consecutiveDays) {
            this.consecutiveDays = consecutiveDays;
        }

        public void setCornerstoneInvestor(int cornerstoneInvestor) {
            this.cornerstoneInvestor = cornerstoneInvestor;
        }

        public void setDetailMarket(String detailMarket) {
            this.detailMarket = detailMarket;
        }

        public void setFirstUpDownRate(String firstUpDownRate) {
            this.firstUpDownRate = firstUpDownRate;
        }

        public void setGreenShoeOption(int greenShoeOption) {
            this.greenShoeOption = greenShoeOption;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setInnerCode(int innerCode) {
            this.innerCode = innerCode;
        }

        public void setIsDelay(int isDelay) {
            this.isDelay = isDelay;
        }

        public void setIsListingDay(int isListingDay) {
            this.isListingDay = isListingDay;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setListingDate(String listingDate) {
            this.listingDate = listingDate;
        }

        public void setListingPrice(String listingPrice) {
            this.listingPrice = listingPrice;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public void setOneHandRate(String oneHandRate) {
            this.oneHandRate = oneHandRate;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setSubMultiplier(String subMultiplier) {
            this.subMultiplier = subMultiplier;
        }

        public void setSubscriptionRate(String subscriptionRate) {
            this.subscriptionRate = subscriptionRate;
        }

        public void setTotalUpDownRate(String totalUpDownRate) {
            this.totalUpDownRate = totalUpDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        /**
         * Every record reports type 0, so a BaseMultiItemQuickAdapter showing these records needs
         * addItemType(0, layout). WaitListedNSAdapter registers only 1000.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}

/*
 * Holds a parsed response envelope: a status code, a message and a payload that splits stock
 * records into a history list and a subscribing list. The two lists use different record types.
 * Only the subscribing record implements MultiItemEntity, with a fixed type of 1000, so it alone
 * can feed a multi-item adapter directly, while history records need a single-type adapter or a
 * wrapper. All fields are mutable with no validation and stay null or 0 until set. Prices, rates
 * and market value are Strings passed through unparsed.
 */
package com.talrevel.stock.hkus.new_stock_center.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SponsorsUnderwritersHistoryListData {

    private int code;
    private String message;
    /**
     * Null until setData is called, so a chain like getData().getHistoryItems() needs a null check
     * at each level.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The two lists are set separately; the classes shown here keep no link between a history
         * item and a subscribing item apart from shared fields such as innerCode and stockCode.
         */
        private List<HistoryItemsBean> historyItems;
        private List<SubscribingItemsBean> subscribingItems;

        public List<HistoryItemsBean> getHistoryItems() {
            return historyItems;
        }

        public List<SubscribingItemsBean> getSubscribingItems() {
            return subscribingItems;
        }

        public void setHistoryItems(List<HistoryItemsBean> historyItems) {
            this.historyItems = historyItems;
        }

        public void setSubscribingItems(List<SubscribingItemsBean> subscribingItems) {
            this.subscribingItems = subscribingItems;
        }

        /**
         * A past stock record. Unlike SubscribingItemsBean, it does not implement MultiItemEntity,
         * so it cannot be placed directly in a multi-item adapter's data list.
         */
        public static class HistoryItemsBean {

            private String anPanUpDownRate;
            private int cornerstoneInvestor;
            /**
             * Stored as an int here but as a String in AlreadyListedData.DataBean, so the two
             * record types cannot share this field's handling.
             */
            private int detailMarket;
            private String firstUpDownRate;
            private int greenShoeOption;
            private String industry;
            private int innerCode;
            /**
             * isAnPanDate, isDelay and status are raw ints with no constants defined in this
             * class, and they default to 0 when the setters are never called.
             */
            private int isAnPanDate;
            private int isDelay;
            private String lastPrice;
            private String listingDate;
            private String listingPrice;
            private String market;
            private String marketValue;
            private String oneHandRate;
            private int status;
            private String stockCode;
            private String stockName;
            private String subMultiplier;
            private String totalUpDownRate;

            public String getAnPanUpDownRate() {
                return anPanUpDownRate;
            }

            public int getCornerstoneInvestor() {
                return cornerstoneInvestor;
            }

            public int getDetailMarket() {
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

            public int getIsAnPanDate() {
                return isAnPanDate;
            }

            public int getIsDelay() {
                return isDelay;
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

            public int getStatus() {
                return status;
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

            public String getTotalUpDownRate() {
                return totalUpDownRate;
            }

            public void setAnPanUpDownRate(String anPanUpDownRate) {
                this.anPanUpDownRate = anPanUpDownRate;
            }

            public void setCornerstoneInvestor(int cornerstoneInvestor) {
                this.cornerstoneInvestor = cornerstoneInvestor;
            }

            public void setDetailMarket(int detailMarket) {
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

            public void setIsAnPanDate(int isAnPanDate) {
                this.isAnPanDate = isAnPanDate;
            }

            public void setIsDelay(int isDelay) {
                this.isDelay = isDelay;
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

            public void setStatus(int status) {
                this.status = status;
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

            public void setTotalUpDownRate(String totalUpDownRate) {
                this.totalUpDownRate = totalUpDownRate;
            }
        }

        /**
         * A stock still open for subscription. It carries only identity fields plus maxLeverage,
         * which is kept as a String and never parsed here.
         */
        public static class SubscribingItemsBean implements MultiItemEntity {
            private int detailMarket;
            private int innerCode;
            private String market;
            private String maxLeverage;
            private String stockCode;
            private String stockName;

            public int getDetailMarket() {
                return detailMarket;
            }

            public int getInnerCode() {
                return innerCode;
            }

            public String getMarket() {
                return market;
            }

            public String getMaxLeverage() {
                return maxLeverage;
            }

            public String getStockCode() {
                return stockCode;
            }

            public String getStockName() {
                return stockName;
            }

            public void setDetailMarket(int detailMarket) {
                this.detailMarket = detailMarket;
            }

            public void setInnerCode(int innerCode) {
                this.innerCode = innerCode;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setMaxLeverage(String maxLeverage) {
                this.maxLeverage = maxLeverage;
            }

            public void setStockCode(String stockCode) {
                this.stockCode = stockCode;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            @Override
            public int getItemType() {
                // A multi-item adapter picks its layout and binding by this value, which equals
                // WaitListedNSAdapter.UNLISTED_ITEM_TYPE. That adapter's binding for 1000 casts
                // each item to SubscriptionData.DataBean.UnlistedListBean, so these records belong
                // in an adapter with its own binding for 1000.
                return 1000;
            }
        }
    }
}

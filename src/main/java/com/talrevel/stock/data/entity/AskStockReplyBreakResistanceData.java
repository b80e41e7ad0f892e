/*
 * Specializes the base reply for strategy results: the JSON array under littleNiuReplyContent
 * becomes a list of StrategyEntity, each carrying strategy figures, a pool of picked stocks and
 * per-symbol time series. Data nests top-down from the data list into each StrategyEntity and then
 * into its stockPools and stockTimeDatas lists. The nested types are plain beans whose getters
 * return stored references unchanged. Rates and prices stay strings; the only numeric field is
 * StockPool.isNew.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskStockReplyBreakResistanceData extends AskStockReplyBaseData {
    /**
     * 选股策略数据
     */
    @SerializedName("littleNiuReplyContent")
    private List<StrategyEntity> data;

    /**
     * Null when the JSON had no littleNiuReplyContent key or setData was never called, so iterate
     * only after a null check.
     */
    public List<StrategyEntity> getData() {
        return data;
    }

    public void setData(List<StrategyEntity> data) {
        this.data = data;
    }

    /**
     * raiseRate and winRate are strings, so any comparison or sorting on them needs parsing first;
     * isSubscribe is also a string, not a boolean.
     */
    public static class StrategyEntity {

        private String strategyId;
        private String raiseRate;
        private String winRate;
        private String strategyName;
        private String isSubscribe;
        private String content;
        private String subtitle;
        private String analyzeType;
        private String bannerUrl;
        /**
         * The singular JSON keys stockPool and stockTimeData map to the plural fields stockPools
         * and stockTimeDatas; the annotation values, not the field names, must match the JSON.
         */
        @SerializedName("stockPool")
        private List<AskStockReplyBreakResistanceData.StockPool> stockPools;
        @SerializedName("stockTimeData")
        private List<AskStockReplyBreakResistanceData.StockTimeData> stockTimeDatas;

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getRaiseRate() {
            return raiseRate;
        }

        public void setRaiseRate(String raiseRate) {
            this.raiseRate = raiseRate;
        }

        public String getWinRate() {
            return winRate;
        }

        public void setWinRate(String winRate) {
            this.winRate = winRate;
        }

        public String getStrategyName() {
            return strategyName;
        }

        public void setStrategyName(String strategyName) {
            this.strategyName = strategyName;
        }

        public String getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(String isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getAnalyzeType() {
            return analyzeType;
        }

        public void setAnalyzeType(String analyzeType) {
            this.analyzeType = analyzeType;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public List<StockPool> getStockPools() {
            return stockPools;
        }

        public void setStockPools(List<StockPool> stockPools) {
            this.stockPools = stockPools;
        }

        public List<StockTimeData> getStockTimeDatas() {
            return stockTimeDatas;
        }

        public void setStockTimeDatas(List<StockTimeData> stockTimeDatas) {
            this.stockTimeDatas = stockTimeDatas;
        }

    }

    /**
     * Every value except isNew is a string, so numeric work on prices or rates needs parsing; date
     * and selectedDate are two distinct fields.
     */
    public static class StockPool {

        private String content;
        private String date;
        private String selectedPrice;
        private String lastPx;
        private String upDownRate;
        private String highestUpRate;
        private String market;
        private String innerId;
        /**
         * isNew is a primitive int, so it reads 0 when the JSON omits it; no value is given
         * meaning in this class.
         */
        private int isNew;
        private String selectedDate;
        private String symbol;
        private String name;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSelectedPrice() {
            return selectedPrice;
        }

        public void setSelectedPrice(String selectedPrice) {
            this.selectedPrice = selectedPrice;
        }

        public String getLastPx() {
            return lastPx;
        }

        public void setLastPx(String lastPx) {
            this.lastPx = lastPx;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public String getHighestUpRate() {
            return highestUpRate;
        }

        public void setHighestUpRate(String highestUpRate) {
            this.highestUpRate = highestUpRate;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getInnerId() {
            return innerId;
        }

        public void setInnerId(String innerId) {
            this.innerId = innerId;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getSelectedDate() {
            return selectedDate;
        }

        public void setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Holds its own symbol rather than sitting inside a StockPool, so a series links to a pooled
     * stock only through matching symbol strings.
     */
    public static class StockTimeData {

        private String symbol;
        private List<KLItemData> timeData;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Returns the stored KLItemData list as is; it is null when the entry carried no timeData.
         */
        public List<KLItemData> getTimeData() {
            return timeData;
        }

        public void setTimeData(List<KLItemData> timeData) {
            this.timeData = timeData;
        }

    }
}

/*
 * Specializes the base reply for dk data: the array under littleNiuReplyContent becomes a list of
 * DkEntity. Each DkEntity bundles a purchaseinfo record, a list of Signallist stock entries, a
 * kLine series and a list of InterVal entries. Each InterVal pairs an innerCode with a TimeData,
 * which holds an Analysis text and a list of QuantDKItemData. Data nests from data down through
 * DkEntity and InterVal to TimeData; nothing is computed, and getters return the stored
 * references.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskStockReplyDkData extends AskStockReplyBaseData{
    /**
     * 短龙数据
     */
    @SerializedName("littleNiuReplyContent")
    private List<DkEntity> data;

    /**
     * Null until set or when the JSON key is absent; no list is created by default.
     */
    public List<DkEntity> getData() {
        return data;
    }

    public void setData(List<DkEntity> data) {
        this.data = data;
    }

    public static class DkEntity {


        /**
         * purchaseinfo
         */
        private QuantDKItemData purchaseinfo;

        /**
         * 短线雷达股列表
         */
        private List<Signallist> signallist;



        /**
         * The accessors are getkLine and setkLine with a lowercase k, matching the field name
         * rather than the getKLine form.
         */
        private List<KLItemData> kLine;


        /**
         * 短龙网格数据
         */
        private List<InterVal> interval;


        /**
         * No field in this chain is initialized, so any level may be null when walking interval to
         * timeData to analysis or list.
         */
        public List<InterVal> getInterval() {
            return interval;
        }

        public void setInterval(List<InterVal> interval) {
            this.interval = interval;
        }

        public QuantDKItemData getPurchaseinfo() {
            return purchaseinfo;
        }

        public void setPurchaseinfo(QuantDKItemData purchaseinfo) {
            this.purchaseinfo = purchaseinfo;
        }

        public List<Signallist> getSignallist() {
            return signallist;
        }

        public void setSignallist(List<Signallist> signallist) {
            this.signallist = signallist;
        }

        public List<KLItemData> getkLine() {
            return kLine;
        }

        public void setkLine(List<KLItemData> kLine) {
            this.kLine = kLine;
        }
    }


    /**
     * Every value, strength, profit, profitv, price and selectedPrice included, is a string, so
     * comparisons or sums need parsing first.
     */
    public static class Signallist {

        private String industryId;
        private String industryName;

        /**
         * strength
         */
        private String strength;

        /**
         * stockCode
         */
        private String stockCode;

        /**
         * stockName
         */
        private String stockName;

        /**
         * updownRate
         */
        private String updownRate;

        /**
         * innerCode
         */
        private String innerCode;

        /**
         * profit
         */
        private String profit;

        /**
         * market
         */
        private String market;


        /**
         * selectedtime
         */
        private String selectedtime;

        /**
         * price
         */
        private String price;

        /**
         * selectedPrice
         */
        private String selectedPrice;

        public String getIndustryId() {
            return industryId;
        }

        public void setIndustryId(String industryId) {
            this.industryId = industryId;
        }

        public String getIndustryName() {
            return industryName;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        /**
         * profitv
         */
        private String profitv;

        /**
         * profitv is declared between the accessors but is an ordinary field, separate from
         * profit.
         */
        public String getProfitv() {
            return profitv;
        }

        public void setProfitv(String profitv) {
            this.profitv = profitv;
        }

        public String getStrength() {
            return strength;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getUpdownRate() {
            return updownRate;
        }

        public void setUpdownRate(String updownRate) {
            this.updownRate = updownRate;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSelectedtime() {
            return selectedtime;
        }

        public void setSelectedtime(String selectedtime) {
            this.selectedtime = selectedtime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSelectedPrice() {
            return selectedPrice;
        }

        public void setSelectedPrice(String selectedPrice) {
            this.selectedPrice = selectedPrice;
        }

    }

    /**
     * Links a stock by innerCode to its TimeData; innerCode here is a plain string with no
     * reference to any Signallist entry.
     */
    public static class InterVal {
        private String innerCode;

        private TimeData timeData;

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public TimeData getTimeData() {
            return timeData;
        }

        public void setTimeData(TimeData timeData) {
            this.timeData = timeData;
        }


    }

    /**
     * Holds a single textformat string; this class neither parses nor renders it.
     */
    public static class Analysis {

        /**
         * richtext
         */
        private String textformat;


        public String getTextformat() {
            return textformat;
        }

        public void setTextformat(String textformat) {
            this.textformat = textformat;
        }
    }


    /**
     * Each list element is a QuantDKItemData, the same type as DkEntity.purchaseinfo.
     */
    public static class TimeData {

        /**
         * analysis
         */
        private Analysis analysis;

        /**
         * list
         */
        private List<QuantDKItemData> list;

        public Analysis getAnalysis() {
            return analysis;
        }

        public void setAnalysis(Analysis analysis) {
            this.analysis = analysis;
        }

        /**
         * Returns the stored list unchanged; it is null when absent.
         */
        public List<QuantDKItemData> getList() {
            return list;
        }

        public void setList(List<QuantDKItemData> list) {
            this.list = list;
        }
    }


}

/*
 * Models an envelope with a code, a message and a list of DataBean records. Each record holds
 * string fields for one stock plus two boolean flags. No annotations rename any field, so any
 * name-based mapper uses the field names, including the "Grouwth" spellings, as keys, and renaming
 * a field changes the key. In DataBean, showTime starts true and isMySelf starts false until a
 * setter or the input changes them.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import java.util.List;

public class FcDetailBean {

    /**
     * code is a String, so any check against an expected code must compare strings, not ints.
     */
    private String code;
    private String message;
    /**
     * Starts null and stays null until setData or a deserializer assigns it, so callers must check
     * it before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class with an implicit no-argument constructor. It can be created without an
     * enclosing FcDetailBean, and its field initializers run on every new instance.
     */
    public static class DataBean {

        /**
         * Every figure is kept as the String it arrived as; nothing in this class parses, rounds
         * or validates them.
         */
        private String avgGrouwth;
        private String avgValuePerShare;
        private String currency;
        private String earningGrouwth;
        private String earningPerShare;
        private String innerCode;
        private String market;
        private String netGrouwth;
        private String netMargin;
        private String panqian;
        private String remindTime;
        private String reportDate;
        private String reportDesc;
        private String sales;
        private String salesGrouwth;
        private String stockCode;
        private String stockName;
        private String title;
        /**
         * Defaults to false. Its accessors are isMySelf and setMySelf, not getIsMySelf.
         */
        private boolean isMySelf;
        /**
         * Starts true on each new record, so only setShowTime or input that writes this field can
         * turn it off.
         */
        private boolean showTime = true;

        public String getAvgGrouwth() {
            return avgGrouwth;
        }

        public void setAvgGrouwth(String avgGrouwth) {
            this.avgGrouwth = avgGrouwth;
        }

        public String getAvgValuePerShare() {
            return avgValuePerShare;
        }

        public void setAvgValuePerShare(String avgValuePerShare) {
            this.avgValuePerShare = avgValuePerShare;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getEarningGrouwth() {
            return earningGrouwth;
        }

        public void setEarningGrouwth(String earningGrouwth) {
            this.earningGrouwth = earningGrouwth;
        }

        public String getEarningPerShare() {
            return earningPerShare;
        }

        public void setEarningPerShare(String earningPerShare) {
            this.earningPerShare = earningPerShare;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getNetGrouwth() {
            return netGrouwth;
        }

        public void setNetGrouwth(String netGrouwth) {
            this.netGrouwth = netGrouwth;
        }

        public String getNetMargin() {
            return netMargin;
        }

        public void setNetMargin(String netMargin) {
            this.netMargin = netMargin;
        }

        public String getPanqian() {
            return panqian;
        }

        public void setPanqian(String panqian) {
            this.panqian = panqian;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getReportDesc() {
            return reportDesc;
        }

        public void setReportDesc(String reportDesc) {
            this.reportDesc = reportDesc;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getSalesGrouwth() {
            return salesGrouwth;
        }

        public void setSalesGrouwth(String salesGrouwth) {
            this.salesGrouwth = salesGrouwth;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isMySelf() {
            return isMySelf;
        }

        public void setMySelf(boolean mySelf) {
            isMySelf = mySelf;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }
}

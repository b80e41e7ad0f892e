/*
 * Holds one asset response as a result code, a message and a data object with the account's asset
 * figures. Every money figure and percentage is kept as a String, not a number. Reading and
 * formatting them is left to the callers. hisTransCount is the only numeric figure, an int that
 * stays 0 unless set. The getters return exactly what was last set, with no defaults or checks, so
 * any String field can be null.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean;

public class TjzHSAssetBean {

    /**
     * Holds whatever the setter received, with no check on its value here.
     */
    private int code;
    /**
     * Stays null until setData is called, so callers must check it before reading the figures.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The figures arrive as Strings, which keeps their exact text but means no arithmetic can be
     * done on them directly.
     */
    public static class DataBean {

        private String af;
        private String canWithDraw;
        private String cash;
        private String currency;
        private String descUrl;
        private String elv;
        /**
         * Unlike the fields around it this is an int, so an unset value reads as 0 rather than
         * null.
         */
        private int hisTransCount;
        private String marginAmt;
        private String marketValue;
        /**
         * The profit and its percentage are separate Strings, and nothing here keeps them
         * consistent with each other.
         */
        private String stockProfit;
        private String stockProfitPercent;

        public String getAf() {
            return af;
        }

        public String getCanWithDraw() {
            return canWithDraw;
        }

        public String getCash() {
            return cash;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public String getElv() {
            return elv;
        }

        public int getHisTransCount() {
            return hisTransCount;
        }

        public String getMarginAmt() {
            return marginAmt;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getStockProfit() {
            return stockProfit;
        }

        public String getStockProfitPercent() {
            return stockProfitPercent;
        }

        public void setAf(String af) {
            this.af = af;
        }

        public void setCanWithDraw(String canWithDraw) {
            this.canWithDraw = canWithDraw;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public void setElv(String elv) {
            this.elv = elv;
        }

        public void setHisTransCount(int hisTransCount) {
            this.hisTransCount = hisTransCount;
        }

        public void setMarginAmt(String marginAmt) {
            this.marginAmt = marginAmt;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public void setStockProfit(String stockProfit) {
            this.stockProfit = stockProfit;
        }

        public void setStockProfitPercent(String stockProfitPercent) {
            this.stockProfitPercent = stockProfitPercent;
        }
    }
}

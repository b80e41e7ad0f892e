package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean;

/**
 * Holds a response made of an int code, a message and a DataBean of account figures, with a getter
 * and setter for each field. There is no validation, parsing or conversion: values stay exactly as
 * set. Until set, code and hisTransCount are 0 and every object field is null, so callers must
 * null-check getData and the strings before use.
 */
public class TjzUSAssetBean {

    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from a real 0.
     */
    private int code;
    private String message;
    /**
     * Null until set; getData then returns null.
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

    /**
     * Account figures, nearly all kept as strings.
     */
    public static class DataBean {

        /**
         * Money and percentage values are strings, so any arithmetic or formatting needs parsing
         * by the caller, and a null or non-numeric value must be handled there.
         */
        private String af;
        private String canWithDraw;
        private String cash;
        private String currency;
        private String descUrl;
        private String elv;
        /**
         * The only numeric field here; it reads as 0 when never set.
         */
        private int hisTransCount;
        private String marginAmt;
        private String marketValue;
        private String stockProfit;
        /**
         * Held as text; whether it carries a percent sign is not fixed here.
         */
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

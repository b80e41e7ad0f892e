/*
 * Models a response envelope with an int code, a message and a nested DataBean of asset figures.
 * Each figure in DataBean except hisTransCount is kept as a String, with no parsing or formatting
 * here, so a value such as "1,234.50" comes back exactly as it was set. Arithmetic and display
 * formatting are left to the code that reads these values.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

/**
 * 资产信息
 */
public class TjzAssetBean {

    /**
     * Null until setData is called, so readers of getData must check it before use.
     */
    private DataBean data;
    /**
     * A primitive int reads 0 until it is set, so an unset code cannot be told apart from a code
     * of 0.
     */
    private int code;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be built without an outer TjzAssetBean instance.
     */
    public static class DataBean {

        private String canWithDraw;
        private String descUrl;
        private String elv;
        private String cash;
        private String marginAmt;
        private String af;
        private String currency;
        private String marketValue;
        private String stockProfit;
        /**
         * The only numeric figure: it defaults to 0 when never set, while the String figures
         * default to null.
         */
        private int hisTransCount;
        private String stockProfitPercent;

        public String getCanWithDraw() {
            return canWithDraw;
        }

        public void setCanWithDraw(String canWithDraw) {
            this.canWithDraw = canWithDraw;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public String getElv() {
            return elv;
        }

        public void setElv(String elv) {
            this.elv = elv;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getMarginAmt() {
            return marginAmt;
        }

        public void setMarginAmt(String marginAmt) {
            this.marginAmt = marginAmt;
        }

        public String getAf() {
            return af;
        }

        public void setAf(String af) {
            this.af = af;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getStockProfit() {
            return stockProfit;
        }

        public void setStockProfit(String stockProfit) {
            this.stockProfit = stockProfit;
        }

        public int getHisTransCount() {
            return hisTransCount;
        }

        public void setHisTransCount(int hisTransCount) {
            this.hisTransCount = hisTransCount;
        }

        public String getStockProfitPercent() {
            return stockProfitPercent;
        }

        public void setStockProfitPercent(String stockProfitPercent) {
            this.stockProfitPercent = stockProfitPercent;
        }
    }
}

/*
 * Groups index quotes for display: a list of market-wide indexes plus one user-chosen index. Each
 * is an Index whose fields are plain text except the delay flag. An Index's identity rests only on
 * its inner code and stock code.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 指数数据
 */

public class StockIndexData {


    private List<Index> mindexes;// 大盘:上证指数,深证成指,沪深300,创业板
    private Index userIndex;// 自选指数

    public List<Index> getMindexes() {
        return mindexes;
    }

    public Index getUserIndex() {
        return userIndex;
    }

    public void setMindexes(List<Index> mindexes) {
        this.mindexes = mindexes;
    }

    public void setUserIndex(Index userIndex) {
        this.userIndex = userIndex;
    }

    /**
     * A non-static inner class: each Index holds a reference to an enclosing StockIndexData, so
     * code outside this class needs such an instance to create one.
     */
    public class Index{
        private String indexname;// 指数名称
        private int delay;//	是否延迟行情
        private String updown;//	涨跌
        private String updownrate;//	涨跌幅
        private String innercode;//	内部编码
        private String nowv;//	现价
        private String market;// 股市标识 1=上海,2=深圳
        private String stockcode;
        /**
         * Two entries are equal when both innercode and stockcode match. Name, price and change
         * are ignored, so a refreshed quote for the same index equals the old one.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof Index){
                Index index = (Index)obj;
                if (this.innercode.equals(index.getInnercode()) && this.stockcode.equals(index.getStockcode()))
                    return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, with null counted as 0. Innercode "1" and a null
            // stockcode give 31 * 49 + 0 = 1519.
            int result = innercode == null ? 0 : innercode.hashCode();
            result = 31 * result + (stockcode == null ? 0 : stockcode.hashCode());
            return result;
        }

        public int getDelay() {
            return delay;
        }

        public String getIndexname() {
            return indexname;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getNowv() {
            return nowv;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }
    }
}

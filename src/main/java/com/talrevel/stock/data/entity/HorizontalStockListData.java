/*
 * Holds a list of StockDataContext objects under the field list, with a getter and setter, and
 * declares a nested ListBean of six String fields.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.List;

/**
 * 外围横向股票列表
 */

public class HorizontalStockListData {

    /**
     * Elements are StockDataContext, not ListBean. The list is null when never set or when the key
     * is absent.
     */
    private List<StockDataContext> list;

    public List<StockDataContext> getList() {
        return list;
    }

    public void setList(List<StockDataContext> list) {
        this.list = list;
    }

    /**
     * Every field here is a String, including innercode and market, which
     * HKUSTransactionRankingDta.ChangelistBean keeps as ints. Code converting between the two must
     * parse or format them.
     */
    public static class ListBean {

        private String innercode;
        private String market;
        private String selid;
        private String seltype;
        private String stockcode;
        private String stockname;

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSelid() {
            return selid;
        }

        public void setSelid(String selid) {
            this.selid = selid;
        }

        public String getSeltype() {
            return seltype;
        }

        public void setSeltype(String seltype) {
            this.seltype = seltype;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }
    }
}

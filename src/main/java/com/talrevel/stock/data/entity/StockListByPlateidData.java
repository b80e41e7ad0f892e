package com.talrevel.stock.data.entity;

public class StockListByPlateidData {


    public static class ListBean {

        private String innercode;
        private String market;
        private String stockcode;
        private String stockname;
        private String seltype;
        private String selid;

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getSelid() {
            return selid;
        }

        public String getSeltype() {
            return seltype;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }
    }
}

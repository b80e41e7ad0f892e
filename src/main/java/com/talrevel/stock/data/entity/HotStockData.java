package com.talrevel.stock.data.entity;

import java.util.List;

public class HotStockData {

    private List<HotStockData.Stock> data;

    public List<HotStockData.Stock> getData() {
        return data;
    }

    public static class Stock {

        private String stockname;
        private String rate;
        private String description;
        private String stockcode;
        private String innercode;
        private String market;
        private String price;
        private int buttontype;
        private String groupid;

        public int getButtontype() {
            return buttontype;
        }

        public String getDescription() {
            return description;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getPrice() {
            return price;
        }

        public String getRate() {
            return rate;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }
    }
}

package com.talrevel.stock.data.entity;

import android.text.TextUtils;

import java.util.List;

public class UsStockIPOData {

    private List<UsStockIPOData.StockInfoBean> stockInfo;

    public List<UsStockIPOData.StockInfoBean> getStockInfo() {
        return stockInfo;
    }

    public static class StockInfoBean {

        private String name;
        private String symbol;
        private String price;
        private String shares;
        private String date;
        private String innerCode;
        private String market;
        private String nowv;
        private String upDownRate;
        private String cumulativeIncrease;
        private String consecutiveDays;
        private String pe;
        private String totalstockvalue;
        private int isDelay;

        public boolean hasMarket() {
            return !TextUtils.isEmpty(market);
        }

        public String getConsecutiveDays() {
            return consecutiveDays;
        }

        public String getCumulativeIncrease() {
            return cumulativeIncrease;
        }

        public String getDate() {
            return date;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public int getIsDelay() {
            return isDelay;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getNowv() {
            return nowv;
        }

        public String getPe() {
            return pe;
        }

        public String getPrice() {
            return price;
        }

        public String getShares() {
            return shares;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTotalstockvalue() {
            return totalstockvalue;
        }

        public String getUpDownRate() {
            return upDownRate;
        }
    }
}

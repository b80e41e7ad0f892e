package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean;

import java.io.Serializable;
import java.util.List;

public class TjzUSPositionBean implements Serializable {
    private List<DataBean> data;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private String market;
        private String innerCode;
        private String symbol;
        private String stockName;
        private String detailMarket;
        private int isShort;
        private String cost;
        private String quantity;
        private String available;
        private int canShort;
        private String nowPrice;
        private String marketValue;
        private String profit;
        private String profitPercent;

        public String getMarket() {
            return market;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getStockName() {
            return stockName;
        }

        public String getDetailMarket() {
            return detailMarket;
        }

        public int getIsShort() {
            return isShort;
        }

        public String getCost() {
            return cost;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getAvailable() {
            return available;
        }

        public int getCanShort() {
            return canShort;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfitPercent() {
            return profitPercent;
        }
    }
}

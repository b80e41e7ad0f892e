package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

import java.io.Serializable;
import java.util.List;

public class TradeHistoryPositionTjzBean implements Serializable {
    private List<TradeHistoryPositionTjzBean.DataBean> data;

    public List<TradeHistoryPositionTjzBean.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String market;
        private int isShort;
        private String stockName;
        private String symbol;
        private String profit;
        private String profitRate;
        private String holdTime;
        private String sellPrice;
        private String buyPrice;
        private String openTime;
        private String closeTime;
        private int transId;
        private String detailMarket;
        private String innerCode;
        private String beforetradingstatus;

        public String getMarket() {
            return market;
        }

        public int getIsShort() {
            return isShort;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfitRate() {
            return profitRate;
        }

        public String getHoldTime() {
            return holdTime;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getBuyPrice() {
            return buyPrice;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public int getTransId() {
            return transId;
        }

        public String getDetailMarket() {
            return detailMarket;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getBeforetradingstatus() {
            return beforetradingstatus;
        }
    }
}

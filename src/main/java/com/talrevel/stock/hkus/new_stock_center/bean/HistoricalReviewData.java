package com.talrevel.stock.hkus.new_stock_center.bean;

import java.io.Serializable;

public class HistoricalReviewData implements Serializable {

    public static class DataBean implements Serializable {

        public static class RecordListBean implements Serializable {
            private String detailMarket;
            private String stockName;
            private String symbol;
            private String ipoDate;
            private String profit;

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getStockName() {
                return stockName;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getIpoDate() {
                return ipoDate;
            }

            public String getProfit() {
                return profit;
            }
        }
    }
}

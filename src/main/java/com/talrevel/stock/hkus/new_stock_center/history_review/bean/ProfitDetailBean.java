package com.talrevel.stock.hkus.new_stock_center.history_review.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitDetailBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class DetailsBean implements Serializable {
            private String stockCode;
            private String stockName;
            private String profitOrLossValue;
            private String profitRate;
            private String listedTime;
            private String winNumber;
            private String subscriberNumber;
            private String brokerName;
            private List<String> innerList;
            private String innerCode;

            public String getStockCode() {
                return stockCode;
            }

            public String getStockName() {
                return stockName;
            }

            public String getProfitOrLossValue() {
                return profitOrLossValue;
            }

            public String getProfitRate() {
                return profitRate;
            }

            public String getListedTime() {
                return listedTime;
            }

            public String getWinNumber() {
                return winNumber;
            }

            public String getSubscriberNumber() {
                return subscriberNumber;
            }

            public String getBrokerName() {
                return brokerName;
            }

            public List<String> getInnerList() {
                return innerList;
            }

            public String getInnerCode() {
                return innerCode;
            }
        }
    }
}

package com.talrevel.stock.hkus.new_stock_center.history_review.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryReviewBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class RankingListsBean implements Serializable {
            private boolean expand;
            private String stockName;
            private String stockCode;
            private String profitValue;
            private List<BrokerProfitsBean> brokerProfits;

            public boolean isExpand() {
                return expand;
            }

            public String getStockName() {
                return stockName;
            }

            public String getStockCode() {
                return stockCode;
            }

            public String getProfitValue() {
                return profitValue;
            }

            public List<BrokerProfitsBean> getBrokerProfits() {
                return brokerProfits;
            }

            public static class BrokerProfitsBean implements Serializable {
                private String profitStr;
                private String brokerName;
                private String winNumber;
                private String brokerLogo;
                private String brokerLogoBlack;

                public String getProfitStr() {
                    return profitStr;
                }

                public String getBrokerName() {
                    return brokerName;
                }

                public String getWinNumber() {
                    return winNumber;
                }

                public String getBrokerLogo() {
                    return brokerLogo;
                }

                public String getBrokerLogoBlack() {
                    return brokerLogoBlack;
                }
            }
        }
    }
}

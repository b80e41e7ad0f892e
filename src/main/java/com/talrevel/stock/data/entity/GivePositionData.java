package com.talrevel.stock.data.entity;

import java.util.List;

public class GivePositionData {

    private String totalMarketValue;
    private String totalValueText;
    private List<GivePositionData.DataBean> data;

    public List<GivePositionData.DataBean> getData() {
        return data;
    }

    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public String getTotalValueText() {
        return totalValueText;
    }

    public static class DataBean {

        private String stockName;
        private String quantity;
        private String symbol;
        private String marketValue;
        private String detailedMarket;
        private String innerCode;
        private String beforetradingstatus;

        public String getBeforetradingstatus() {
            return beforetradingstatus;
        }

        public String getDetailedMarket() {
            return detailedMarket;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}

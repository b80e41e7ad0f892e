package com.talrevel.stock.data.entity;

public class StockQuoteInfoData {

    private StockQuoteInfoData.DataBean data;

    public StockQuoteInfoData.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String lastPrice;
        private String marginTip;
        private String riskTip;
        private String stockCode;
        private String detailMarket;
        private String stockName;
        private String speard;
        private int lotSize;
        private String priceStep;
        private String upDown;
        private String upDownRate;

        public String getDetailMarket() {
            return detailMarket;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public int getLotSize() {
            return lotSize;
        }

        public String getMarginTip() {
            return marginTip;
        }

        public String getPriceStep() {
            return priceStep;
        }

        public String getRiskTip() {
            return riskTip;
        }

        public String getSpeard() {
            return speard;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getUpDown() {
            return upDown;
        }

        public String getUpDownRate() {
            return upDownRate;
        }
    }
}

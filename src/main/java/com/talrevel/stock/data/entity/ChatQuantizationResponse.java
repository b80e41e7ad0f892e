package com.talrevel.stock.data.entity;

import java.util.List;

public class ChatQuantizationResponse {

    private List<ChatQuantizationResponse.QuantizationTitle> desc;
    private List<ChatQuantizationResponse.QuantizationStock> stockList;

    public List<ChatQuantizationResponse.QuantizationTitle> getDesc() {
        return desc;
    }

    public List<ChatQuantizationResponse.QuantizationStock> getStockList() {
        return stockList;
    }

    public static class QuantizationTitle {

        private String title;
        private String intro;
        private String date;

        public String getDate() {
            return date;
        }

        public String getIntro() {
            return intro;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class QuantizationStock {

        private String stockName;
        private String stockCode;
        private String nowPrice;
        private String updownPrice;
        private String updownRate;
        private List<KeyValueData> items;
        private String isCheck;
        private String innerCode;
        private String time;
        private String market;

        public String getInnerCode() {
            return innerCode;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public List<KeyValueData> getItems() {
            return items;
        }

        public String getMarket() {
            return market;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getTime() {
            return time;
        }

        public String getUpdownPrice() {
            return updownPrice;
        }

        public String getUpdownRate() {
            return updownRate;
        }
    }
}

package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

import java.io.Serializable;

public class TradeEntrustRecordTjzBean implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String bsName;
        private String bsType;
        private int orderBizType;
        private String statusName;
        private String stockName;
        private String symbol;
        private String quantity;
        private String price;
        private String orderDateTime;
        private String orderTime;
        private String orderNo;
        private String isAnPan;

        public String getBsName() {
            return bsName;
        }

        public String getBsType() {
            return bsType;
        }

        public int getOrderBizType() {
            return orderBizType;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderDateTime() {
            return orderDateTime;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getIsAnPan() {
            return isAnPan;
        }
    }
}

package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean;

import java.io.Serializable;
import java.util.List;

public class TjzEntrustBean implements Serializable {
    private List<DataBean> data;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private int isShort;
        private String market;
        private String bsName;
        private String statusName;
        private String quantity;
        private String price;
        private String filled;
        private String execPrice;
        private String nowPrice;
        private String stockName;
        private String preClose;
        private String bsType;
        private String innerCode;
        private String symbol;
        private String detailMarket;
        private String orderNo;
        private int isAnPan;

        public int getIsShort() {
            return isShort;
        }

        public String getMarket() {
            return market;
        }

        public String getBsName() {
            return bsName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getFilled() {
            return filled;
        }

        public String getExecPrice() {
            return execPrice;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getStockName() {
            return stockName;
        }

        public String getPreClose() {
            return preClose;
        }

        public String getBsType() {
            return bsType;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getDetailMarket() {
            return detailMarket;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getIsAnPan() {
            return isAnPan;
        }
    }
}

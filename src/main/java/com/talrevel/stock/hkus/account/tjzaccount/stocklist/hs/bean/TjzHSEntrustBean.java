package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean;

import java.io.Serializable;
import java.util.List;

public class TjzHSEntrustBean implements Serializable {
    private List<TjzHSEntrustBean.DataBean> data;
    private String message;

    public List<TjzHSEntrustBean.DataBean> getData() {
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
        private String orderNo;
        private int isAnPan;
        private int isShort;
        private String bsName;
        private String statusName;
        private String quantity;
        private String price;
        private String filled;
        private String execPrice;
        private String nowPrice;
        private String isCanceling;
        private String preClose;
        private String bsType;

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

        public String getOrderNo() {
            return orderNo;
        }

        public int getIsAnPan() {
            return isAnPan;
        }

        public int getIsShort() {
            return isShort;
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

        public String getIsCanceling() {
            return isCanceling;
        }

        public String getPreClose() {
            return preClose;
        }

        public String getBsType() {
            return bsType;
        }
    }
}

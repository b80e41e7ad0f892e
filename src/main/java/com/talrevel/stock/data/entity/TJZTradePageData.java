package com.talrevel.stock.data.entity;

import java.util.List;

public class TJZTradePageData {

    private int code;
    private TJZTradePageData.DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public TJZTradePageData.DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String cashMaxBuyQuantity;
        private String maxBuyQuantity;
        private String maxSellQuantity;
        private String isShortB;
        private String isShortS;
        private String shortBuyMsg;
        private String shortBuyWarning;
        private String prePostWarning;
        private String mktOrdWarning;
        private String shortWarning;
        private String loanWarning;
        private String af;
        private String cash;
        private String buyingPower;
        private int isLockTrade;
        private String qty;
        private List<OrderTypeListData> orderTypeList;
        private String feeRateTitle;
        private String feeRateValue;
        private int isAnPan;

        public String getAf() {
            return af;
        }

        public String getBuyingPower() {
            return buyingPower;
        }

        public String getCash() {
            return cash;
        }

        public String getCashMaxBuyQuantity() {
            return cashMaxBuyQuantity;
        }

        public String getFeeRateTitle() {
            return feeRateTitle;
        }

        public String getFeeRateValue() {
            return feeRateValue;
        }

        public int getIsAnPan() {
            return isAnPan;
        }

        public int getIsLockTrade() {
            return isLockTrade;
        }

        public String getIsShortB() {
            return isShortB;
        }

        public String getIsShortS() {
            return isShortS;
        }

        public String getLoanWarning() {
            return loanWarning;
        }

        public String getMaxBuyQuantity() {
            return maxBuyQuantity;
        }

        public String getMaxSellQuantity() {
            return maxSellQuantity;
        }

        public String getMktOrdWarning() {
            return mktOrdWarning;
        }

        public List<OrderTypeListData> getOrderTypeList() {
            return orderTypeList;
        }

        public String getPrePostWarning() {
            return prePostWarning;
        }

        public String getQty() {
            return qty;
        }

        public String getShortBuyMsg() {
            return shortBuyMsg;
        }

        public String getShortBuyWarning() {
            return shortBuyWarning;
        }

        public String getShortWarning() {
            return shortWarning;
        }
    }
}

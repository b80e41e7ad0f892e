package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TradeHistoryPositionDetailsTjzBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean transactionInfo;
        private List<DataBean.DetailsBean> details;

        public TradeHistoryPositionDetailsTjzBean.DataBean.TransactionInfoBean getTransactionInfo() {
            return transactionInfo;
        }

        public List<DataBean.DetailsBean> getDetails() {
            return details;
        }
    }

    public static class DataBean implements Serializable {

        /** One trade of the position; a TYPE_ITEM (1002) row of the details list. */
        public static class DetailsBean implements Serializable, MultiItemEntity {
            private String orderNo;
            private int isAnPan;
            private int type;
            private String toQty;
            private String bsType;
            private String typeName;
            private String recordTime;
            private String fromQty;
            private String exePrice;
            private String cost;
            private String commissionFee;
            private String totalFee;
            private List<FeeListBean> feeList;

            @Override
            public int getItemType() {
                return 1002;
            }

            public List<FeeListBean> getFeeList() {
                return feeList;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public int getIsAnPan() {
                return isAnPan;
            }

            public int getType() {
                return type;
            }

            public String getToQty() {
                return toQty;
            }

            public String getBsType() {
                return bsType;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public String getFromQty() {
                return fromQty;
            }

            public String getExePrice() {
                return exePrice;
            }

            public String getCost() {
                return cost;
            }

            public String getCommissionFee() {
                return commissionFee;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public static class FeeListBean implements Serializable {
                private String feeName;
                private String feeValue;

                public String getFeeName() {
                    return feeName;
                }

                public String getFeeValue() {
                    return feeValue;
                }
            }
        }

        /** The position summary; the TYPE_TOP (1000) row of the details list. */
        public static class TransactionInfoBean implements Serializable, MultiItemEntity {
            private String detailMarket;
            private String innerCode;
            private String symbol;
            private String stockName;
            private String beforetradingstatus;
            private String market;
            private int isShort;
            private String profit;
            private String profitRate;
            private String holdTime;
            private String sellPrice;
            private String buyPrice;
            private String openTime;
            private String closeTime;

            @Override
            public int getItemType() {
                return 1000;
            }

            public String getDetailMarket() {
                return detailMarket;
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

            public String getBeforetradingstatus() {
                return beforetradingstatus;
            }

            public String getMarket() {
                return market;
            }

            public int getIsShort() {
                return isShort;
            }

            public String getProfit() {
                return profit;
            }

            public String getProfitRate() {
                return profitRate;
            }

            public String getHoldTime() {
                return holdTime;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public String getBuyPrice() {
                return buyPrice;
            }

            public String getOpenTime() {
                return openTime;
            }

            public String getCloseTime() {
                return closeTime;
            }
        }
    }
}

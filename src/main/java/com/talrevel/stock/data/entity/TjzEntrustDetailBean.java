package com.talrevel.stock.data.entity;

import java.util.List;

public class TjzEntrustDetailBean {

    private TjzEntrustDetailBean.DataBean data;

    public TjzEntrustDetailBean.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TjzEntrustDetailBean.DataBean.OrderBean order;
        private List<TjzEntrustDetailBean.DataBean.ExecutionBean> execution;

        public List<TjzEntrustDetailBean.DataBean.ExecutionBean> getExecution() {
            return execution;
        }

        public TjzEntrustDetailBean.DataBean.OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {

            private List<TjzEntrustDetailBean.DataBean.OrderBean.ChargesBean> charges;
            private String stockName;
            private String market;
            private String symbol;
            private String bsName;
            private String bsType;
            private int orderBizType;
            private String statusName;
            private String orderTime;
            private String quantity;
            private String price;
            private String filled;
            private String execPrice;
            private String totalFee;
            private String detailMarket;
            private String innerCode;
            private String note;
            private String orderStatus;

            public String getBsName() {
                return bsName;
            }

            public String getBsType() {
                return bsType;
            }

            public List<TjzEntrustDetailBean.DataBean.OrderBean.ChargesBean> getCharges() {
                return charges;
            }

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getExecPrice() {
                return execPrice;
            }

            public String getFilled() {
                return filled;
            }

            public String getInnerCode() {
                return innerCode;
            }

            public String getMarket() {
                return market;
            }

            public String getNote() {
                return note;
            }

            public int getOrderBizType() {
                return orderBizType;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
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

            public String getTotalFee() {
                return totalFee;
            }

            public static class ChargesBean {

                private String name;
                private String value;
                private int hasTag;

                public int getHasTag() {
                    return hasTag;
                }

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        public static class ExecutionBean {

            private String execTime;
            private String quantity;
            private String price;

            public String getExecTime() {
                return execTime;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}

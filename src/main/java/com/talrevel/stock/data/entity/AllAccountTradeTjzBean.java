package com.talrevel.stock.data.entity;

import java.util.List;

public class AllAccountTradeTjzBean {

    private AllAccountTradeTjzBean.DataBean data;
    private int code;

    public int getCode() {
        return code;
    }

    public AllAccountTradeTjzBean.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AllAccountTradeTjzBean.DataBean.ShStockAccountBean shStockAccount;
        private AllAccountTradeTjzBean.DataBean.HkStockAccountBean hkStockAccount;
        private AllAccountTradeTjzBean.DataBean.TotalAccount totalAccount;
        private AllAccountTradeTjzBean.DataBean.UsStockAccountBean usStockAccount;
        private double usdToCny;
        private double usdToHkd;

        public AllAccountTradeTjzBean.DataBean.HkStockAccountBean getHkStockAccount() {
            return hkStockAccount;
        }

        public AllAccountTradeTjzBean.DataBean.ShStockAccountBean getShStockAccount() {
            return shStockAccount;
        }

        public AllAccountTradeTjzBean.DataBean.TotalAccount getTotalAccount() {
            return totalAccount;
        }

        public AllAccountTradeTjzBean.DataBean.UsStockAccountBean getUsStockAccount() {
            return usStockAccount;
        }

        public double getUsdToCny() {
            return usdToCny;
        }

        public double getUsdToHkd() {
            return usdToHkd;
        }

        public static class UsStockAccountBean {

            private String riskRate;
            private int isOpen;
            private String stockElv;
            private String stockProfit;
            private String stockProfitPercent;
            private List<AllAccountTradeTjzBean.DataBean.PositionListBean> positionList;

            public int getIsOpen() {
                return isOpen;
            }

            public List<AllAccountTradeTjzBean.DataBean.PositionListBean> getPositionList() {
                return positionList;
            }

            public String getRiskRate() {
                return riskRate;
            }

            public String getStockElv() {
                return stockElv;
            }

            public String getStockProfit() {
                return stockProfit;
            }

            public String getStockProfitPercent() {
                return stockProfitPercent;
            }
        }

        public static class ShStockAccountBean {

            private int isOpen;
            private String stockElv;
            private String stockProfit;
            private String stockProfitPercent;
            private List<AllAccountTradeTjzBean.DataBean.PositionListBean> positionList;
            private String riskRate;

            public int getIsOpen() {
                return isOpen;
            }

            public List<AllAccountTradeTjzBean.DataBean.PositionListBean> getPositionList() {
                return positionList;
            }

            public String getRiskRate() {
                return riskRate;
            }

            public String getStockElv() {
                return stockElv;
            }

            public String getStockProfit() {
                return stockProfit;
            }

            public String getStockProfitPercent() {
                return stockProfitPercent;
            }
        }

        public static class HkStockAccountBean {

            private String stockElv;
            private String stockProfit;
            private String stockProfitPercent;
            private String riskRate;
            private List<AllAccountTradeTjzBean.DataBean.PositionListBean> positionList;

            public List<AllAccountTradeTjzBean.DataBean.PositionListBean> getPositionList() {
                return positionList;
            }

            public String getRiskRate() {
                return riskRate;
            }

            public String getStockElv() {
                return stockElv;
            }

            public String getStockProfit() {
                return stockProfit;
            }

            public String getStockProfitPercent() {
                return stockProfitPercent;
            }
        }

        public static class PositionListBean {

            private String detailMarket;
            private String innerCode;
            private String symbol;
            private String stockName;
            private String stockValue;
            private String nowPrice;
            private String cost;
            private String qty;
            private String available;
            private String profit;
            private int isShort;
            private String profitRate;

            public String getAvailable() {
                return available;
            }

            public String getCost() {
                return cost;
            }

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getInnerCode() {
                return innerCode;
            }

            public int getIsShort() {
                return isShort;
            }

            public String getNowPrice() {
                return nowPrice;
            }

            public String getProfit() {
                return profit;
            }

            public String getProfitRate() {
                return profitRate;
            }

            public String getQty() {
                return qty;
            }

            public String getStockName() {
                return stockName;
            }

            public String getStockValue() {
                return stockValue;
            }

            public String getSymbol() {
                return symbol;
            }
        }

        public static class TotalAccount {

            private String toltalElv;
            private String fundAccountId;
            private String totalProfit;
            private String totalProfitPercent;

            public String getFundAccountId() {
                return fundAccountId;
            }

            public String getToltalElv() {
                return toltalElv;
            }

            public String getTotalProfit() {
                return totalProfit;
            }

            public String getTotalProfitPercent() {
                return totalProfitPercent;
            }
        }
    }
}

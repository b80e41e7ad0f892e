package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TjzUSPositionDetailBean implements Serializable {
    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable, MultiItemEntity {
        private String stockName;
        private String symbol;
        private String detailMarket;
        private String positionRate;
        private String profit;
        private String profitPercent;
        private String cost;
        private String nowPrice;
        private String quantity;
        private String available;
        private List<DetailsBean> details;
        private String innerCode;

        public String getStockName() {
            return stockName;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getDetailMarket() {
            return detailMarket;
        }

        public String getPositionRate() {
            return positionRate;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfitPercent() {
            return profitPercent;
        }

        public String getCost() {
            return cost;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getAvailable() {
            return available;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public String getInnerCode() {
            return innerCode;
        }

        /** 持仓汇总行（顶部） */
        @Override
        public int getItemType() {
            return 0;
        }

        public static class DetailsBean implements Serializable, MultiItemEntity {
            private String orderNo;
            private int isAnPan;

            public String getOrderNo() {
                return orderNo;
            }

            public int getIsAnPan() {
                return isAnPan;
            }

            /** 持仓明细行 */
            @Override
            public int getItemType() {
                return 2;
            }

            private int type;
            private String toQty;
            private String bsType;
            private String bsName;
            private String fromQty;
            private String exePrice;
            private String costFee;
            private String orderTime;
            private String commissionFee;
            private String totalFee;
            private List<TjzUSPositionDetailBean.DataBean.DetailsBean.ChargesBean> charges;

            public int getType() {
                return type;
            }

            public String getToQty() {
                return toQty;
            }

            public String getBsType() {
                return bsType;
            }

            public String getBsName() {
                return bsName;
            }

            public String getFromQty() {
                return fromQty;
            }

            public String getExePrice() {
                return exePrice;
            }

            public String getCostFee() {
                return costFee;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getCommissionFee() {
                return commissionFee;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public List<TjzUSPositionDetailBean.DataBean.DetailsBean.ChargesBean> getCharges() {
                return charges;
            }

            public static class ChargesBean implements Serializable {
                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}

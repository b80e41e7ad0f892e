package com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.bean;

import java.io.Serializable;
import java.util.List;

public class SubResultBean implements Serializable {
    private Data data;
    private int code;

    public Data getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class Data implements Serializable {
        private List<DataBean.PublishListBean> publishList;

        public List<DataBean.PublishListBean> getPublishList() {
            return publishList;
        }
    }

    public static class DataBean implements Serializable {

        public static class PublishListBean implements Serializable {
            private String innerCode;
            private boolean open;
            private boolean hiddenIcon;
            private String stockName;
            private String symbol;
            private String detailMarket;
            private List<ResultListBean> resultList;

            public String getInnerCode() {
                return innerCode;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            public boolean isHiddenIcon() {
                return hiddenIcon;
            }

            public void setHiddenIcon(boolean hiddenIcon) {
                this.hiddenIcon = hiddenIcon;
            }

            public String getStockName() {
                return stockName;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getDetailMarket() {
                return detailMarket;
            }

            public List<ResultListBean> getResultList() {
                return resultList;
            }

            public static class ResultListBean implements Serializable {
                private int brokerType;
                private String resultText;
                private int ipoStatus;
                private int ipoQuantity;

                public int getBrokerType() {
                    return brokerType;
                }

                public String getResultText() {
                    return resultText;
                }

                public int getIpoStatus() {
                    return ipoStatus;
                }

                public int getIpoQuantity() {
                    return ipoQuantity;
                }
            }
        }
    }
}

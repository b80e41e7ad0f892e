package com.talrevel.stock.hkus.new_stock_detail.detail.bean;

import java.io.Serializable;
import java.util.List;

public class IPODetailInfoBean implements Serializable {
    private DataBean data;
    private int code;
    private String message;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private String endTimeTips;
        private int timeStatus;
        private int isEnd;
        private String backImg;
        private String summary;
        private String stockName;
        private String market;
        private String symbol;
        private String financingText;
        private String startDate;
        private String endDate;
        private String publishDate;
        private String anPanDate;
        private String ipoDate;
        private int hqvisible;
        private String newStockImageUrl;
        private List<IPODetailInfoBean.DataBean.BrokerInfoListBean> brokerInfoList;

        public String getEndTimeTips() {
            return endTimeTips;
        }

        public int getTimeStatus() {
            return timeStatus;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public String getBackImg() {
            return backImg;
        }

        public String getSummary() {
            return summary;
        }

        public String getStockName() {
            return stockName;
        }

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getFinancingText() {
            return financingText;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getAnPanDate() {
            return anPanDate;
        }

        public String getIpoDate() {
            return ipoDate;
        }

        public int getHqvisible() {
            return hqvisible;
        }

        public String getNewStockImageUrl() {
            return newStockImageUrl;
        }

        public List<IPODetailInfoBean.DataBean.BrokerInfoListBean> getBrokerInfoList() {
            return brokerInfoList;
        }

        public static class BrokerInfoListBean implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {
            private String subscribeUrl;

            /**
             * BrokerInfoGoAdapter's view types: 2048 (subscribedType) for a broker that holds a
             * subscription record, else 2050 (unsubscribedType).
             */
            @Override
            public int getItemType() {
                return subscribeRecord != null ? 2048 : 2050;
            }
            private int brokerType;
            private IPODetailInfoBean.DataBean.BrokerInfoListBean.SubscribeRecordBean subscribeRecord;
            private int isMianYong;
            private int isEnd;
            private String endTime;
            private String financingText;
            private String brokerName;

            public String getBrokerName() {
                return brokerName;
            }

            public String getSubscribeUrl() {
                return subscribeUrl;
            }

            public int getBrokerType() {
                return brokerType;
            }

            public IPODetailInfoBean.DataBean.BrokerInfoListBean.SubscribeRecordBean getSubscribeRecord() {
                return subscribeRecord;
            }

            public int getIsMianYong() {
                return isMianYong;
            }

            public int getIsEnd() {
                return isEnd;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getFinancingText() {
                return financingText;
            }

            public static class SubscribeRecordBean implements Serializable {
                private String buyQuantity;
                private String buyLots;
                private String financingScale;
                private String amount;
                private int isInternationalPlacing;
                private String financingText;

                public String getBuyQuantity() {
                    return buyQuantity;
                }

                public String getBuyLots() {
                    return buyLots;
                }

                public String getFinancingScale() {
                    return financingScale;
                }

                public String getAmount() {
                    return amount;
                }

                public int getIsInternationalPlacing() {
                    return isInternationalPlacing;
                }

                public String getFinancingText() {
                    return financingText;
                }
            }
        }
    }
}

package com.talrevel.stock.hkus.new_stock_center.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SubscriptionData implements Serializable {
    private int code;
    private String message;
    private SubscriptionData.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SubscriptionData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int subscribingStocksCount;
        private int unlistStocksCount;
        private List<SubscribingListBean> subscribingList;
        private List<UnlistedListBean> unlistedList;

        public List<SubscribingListBean> getSubscribingList() {
            return subscribingList;
        }

        public List<UnlistedListBean> getUnlistedList() {
            return unlistedList;
        }

        public int getSubscribingStocksCount() {
            return subscribingStocksCount;
        }

        public int getUnlistStocksCount() {
            return unlistStocksCount;
        }

        public static class SubscribingListBean implements Serializable, MultiItemEntity {
            private String detailMarket;
            private String innerCode;
            private String stockCode;
            private String stockName;
            private String market;
            private String admission;
            private int lots;
            private String ipoPrice;
            private List<BrokerInfoListBean> brokerInfoList;
            private String endTimeTips;

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getInnerCode() {
                return innerCode;
            }

            public String getStockCode() {
                return stockCode;
            }

            public String getStockName() {
                return stockName;
            }

            public String getMarket() {
                return market;
            }

            public String getAdmission() {
                return admission;
            }

            public int getLots() {
                return lots;
            }

            public String getIpoPrice() {
                return ipoPrice;
            }

            public List<BrokerInfoListBean> getBrokerInfoList() {
                return brokerInfoList;
            }

            public String getEndTimeTips() {
                return endTimeTips;
            }

            /** 认购中列表的条目类型，与 SubscripitionNSAdapter.ITEM_TYPE 相同 */
            @Override
            public int getItemType() {
                return 1000;
            }

            public static class BrokerInfoListBean implements Serializable {
                private SubscriptionData.DataBean.SubscribingListBean.BrokerInfoListBean.SubscribeRecordBean subscribeRecord;
                private int isMianYong;
                private int isSubscribed;
                private int brokerType;
                private String brokerName;
                private int isEnd;
                private String subscribeUrl;
                private String financingText;
                private String endTime;
                private double maxLeverage;

                public int getIsSubscribed() {
                    return isSubscribed;
                }

                public int getBrokerType() {
                    return brokerType;
                }

                public String getBrokerName() {
                    return brokerName;
                }

                public int getIsEnd() {
                    return isEnd;
                }

                public String getSubscribeUrl() {
                    return subscribeUrl;
                }

                public String getFinancingText() {
                    return financingText;
                }

                public String getEndTime() {
                    return endTime;
                }

                public double getMaxLeverage() {
                    return maxLeverage;
                }

                public SubscriptionData.DataBean.SubscribingListBean.BrokerInfoListBean.SubscribeRecordBean getSubscribeRecord() {
                    return subscribeRecord;
                }

                public int getIsMianYong() {
                    return isMianYong;
                }

                public static class SubscribeRecordBean implements Serializable {
                    private String buyQuantity;
                    private String financingScale;
                    private String financingText;
                    private String amount;
                    private String buyLots;

                    public String getBuyQuantity() {
                        return buyQuantity;
                    }

                    public String getFinancingScale() {
                        return financingScale;
                    }

                    public String getFinancingText() {
                        return financingText;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public String getBuyLots() {
                        return buyLots;
                    }
                }
            }
        }

        public static class UnlistedListBean implements Serializable, MultiItemEntity {
            private String detailMarket;
            private String innerCode;
            private String stockCode;
            private String stockName;
            private String beforeTradingStatus;
            private String market;
            private int isAnPanDate;
            private int isDelay;
            private String anPanDate;
            private String listingDate;
            private String subMultiplier;
            private String oneHandRate;
            private List<BrokerInfoListBeanX> brokerInfoList;

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getInnerCode() {
                return innerCode;
            }

            public String getStockCode() {
                return stockCode;
            }

            public String getStockName() {
                return stockName;
            }

            public String getBeforeTradingStatus() {
                return beforeTradingStatus;
            }

            public String getMarket() {
                return market;
            }

            public int getIsAnPanDate() {
                return isAnPanDate;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public String getAnPanDate() {
                return anPanDate;
            }

            public String getListingDate() {
                return listingDate;
            }

            public String getSubMultiplier() {
                return subMultiplier;
            }

            public String getOneHandRate() {
                return oneHandRate;
            }

            public List<BrokerInfoListBeanX> getBrokerInfoList() {
                return brokerInfoList;
            }

            /** 待上市列表的条目类型，与 WaitListedNSAdapter 的 UNLISTED_ITEM_TYPE 相同 */
            @Override
            public int getItemType() {
                return 1000;
            }

            public static class BrokerInfoListBean implements Serializable {
                private SubscriptionData.DataBean.UnlistedListBean.BrokerInfoListBeanX.SubscribeRecordBean subscribeRecord;

                public SubscriptionData.DataBean.UnlistedListBean.BrokerInfoListBeanX.SubscribeRecordBean getSubscribeRecord() {
                    return subscribeRecord;
                }
            }

            public static class BrokerInfoListBeanX implements Serializable {
                private int brokerType;
                private int isSubscribed;
                private String brokerName;
                private SubscribeRecordBean subscribeRecord;

                public SubscribeRecordBean getSubscribeRecord() {
                    return subscribeRecord;
                }

                public int getBrokerType() {
                    return brokerType;
                }

                public int getIsSubscribed() {
                    return isSubscribed;
                }

                public String getBrokerName() {
                    return brokerName;
                }

                public static class SubscribeRecordBean implements Serializable {
                    private String ipoQuantity;
                    private String financingText;
                    private String amount;
                    private String buyQuantity;
                    private String buyLots;
                    private int ipoStatus;

                    public String getIpoQuantity() {
                        return ipoQuantity;
                    }

                    public String getFinancingText() {
                        return financingText;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public String getBuyQuantity() {
                        return buyQuantity;
                    }

                    public String getBuyLots() {
                        return buyLots;
                    }

                    public int getIpoStatus() {
                        return ipoStatus;
                    }
                }
            }
        }
    }
}

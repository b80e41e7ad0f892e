package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TradeTabNeedOpenBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private LogoInfo logoInfo;
        private String newStockToolsUrl;
        private List<ADLinkHKUSData> bannerList;
        private String subscribeTips;
        private String annualYield;
        private String avgOneHandWinRate;
        private String subscribingTotal;
        private String waitListTotal;
        private String anPanTotal;
        private List<TendencyListBean> tendencyList;
        private List<EtfTendencyListBean> etfTendencyList;
        private String newStockTips;
        private List<TradeTabNeedOpenBean.DataBean.BrokerIconListBean> brokerIconList;
        private List<CustomerListBean> customerList;

        public LogoInfo getLogoInfo() {
            return logoInfo;
        }

        public String getNewStockToolsUrl() {
            return newStockToolsUrl;
        }

        public List<ADLinkHKUSData> getBannerList() {
            return bannerList;
        }

        public String getSubscribeTips() {
            return subscribeTips;
        }

        public String getAnnualYield() {
            return annualYield;
        }

        public String getAvgOneHandWinRate() {
            return avgOneHandWinRate;
        }

        public String getSubscribingTotal() {
            return subscribingTotal;
        }

        public String getWaitListTotal() {
            return waitListTotal;
        }

        public String getAnPanTotal() {
            return anPanTotal;
        }

        public List<TendencyListBean> getTendencyList() {
            return tendencyList;
        }

        public List<EtfTendencyListBean> getEtfTendencyList() {
            return etfTendencyList;
        }

        public String getNewStockTips() {
            return newStockTips;
        }

        public List<TradeTabNeedOpenBean.DataBean.BrokerIconListBean> getBrokerIconList() {
            return brokerIconList;
        }

        public List<CustomerListBean> getCustomerList() {
            return customerList;
        }

        public static class LogoInfo implements Serializable {
            private String logoImgUrl;
            private String jumpUrl;

            public String getLogoImgUrl() {
                return logoImgUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }
        }

        public static class BrokerIconListBean implements Serializable {
            private int brokerType;
            private int isOpenAccount;
            private List<IconListBean> iconList;

            public int getBrokerType() {
                return brokerType;
            }

            public int getIsOpenAccount() {
                return isOpenAccount;
            }

            public List<IconListBean> getIconList() {
                return iconList;
            }

            public static class IconListBean implements Serializable {
                private String jumpUrl;
                private String iconUrl;
                /** What a tap on the icon does; see TradeTabNeedOpenFragment.onIconClick. */
                private int jumpType;
                private String iconText;

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public int getJumpType() {
                    return jumpType;
                }

                public String getIconText() {
                    return iconText;
                }
            }
        }

        public static class CustomerListBean implements Serializable {
            private String tel;
            private String logoUrl;
            private String iconName;

            public String getTel() {
                return tel;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public String getIconName() {
                return iconName;
            }
        }

        /** A row of the ETF section; shown as an item row (type 1) of the trade-tab list. */
        public static class EtfTendencyListBean implements Serializable, MultiItemEntity {
            private String detailmarket;
            private String innerCode;
            private String stockCode;
            private String stockName;
            private String changeRange;
            private String changeValue;
            private List<TradeTabNeedOpenKLineBean> lines;

            public String getDetailmarket() {
                return detailmarket;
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

            public String getChangeRange() {
                return changeRange;
            }

            public String getChangeValue() {
                return changeValue;
            }

            public List<TradeTabNeedOpenKLineBean> getLines() {
                return lines;
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }

        /** A row of the stock section; shown as an item row (type 1) of the trade-tab list. */
        public static class TendencyListBean implements Serializable, MultiItemEntity {
            private String detailmarket;
            private String innerCode;
            private String stockCode;
            private String stockName;
            private String changeRange;
            private String changeValue;
            private List<TradeTabNeedOpenKLineBean> lines;

            public String getDetailmarket() {
                return detailmarket;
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

            public String getChangeRange() {
                return changeRange;
            }

            public String getChangeValue() {
                return changeValue;
            }

            public List<TradeTabNeedOpenKLineBean> getLines() {
                return lines;
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}

package com.talrevel.stock.hkus.new_stock_center.bean;

import com.talrevel.stock.data.entity.ADLinkData;
import java.io.Serializable;
import java.util.List;

public class NewStockCenterData implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private SuspendedWindowBean suspendedWindow;
        private List<ADLinkData> banner;
        private List<PublishListBean> publishList;

        public SuspendedWindowBean getSuspendedWindow() {
            return suspendedWindow;
        }

        public List<ADLinkData> getBanner() {
            return banner;
        }

        public List<PublishListBean> getPublishList() {
            return publishList;
        }

        public static class SuspendedWindowBean implements Serializable {
            private String imgUrl;
            private String jumpUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }
        }

        public static class HeadIconsBean implements Serializable {
            private String text;
            private String url;

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class PublishListBean implements Serializable {
            private String detailMarket;
            private String stockName;
            private String symbol;

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getStockName() {
                return stockName;
            }

            public String getSymbol() {
                return symbol;
            }
        }
    }

    public static class PublishBean implements Serializable {
    }
}

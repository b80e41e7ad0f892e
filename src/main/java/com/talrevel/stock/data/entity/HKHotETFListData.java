package com.talrevel.stock.data.entity;

import java.util.List;

public class HKHotETFListData {

    private List<HKHotETFListData.Hotlist> hotlists;

    public List<HKHotETFListData.Hotlist> getHotlists() {
        return hotlists;
    }

    public static class HotlistsBean {


        public static class ListsBean {

            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String nowv;
            private String reserved;

            public String getInnercode() {
                return innercode;
            }

            public String getMarket() {
                return market;
            }

            public String getNowv() {
                return nowv;
            }

            public String getReserved() {
                return reserved;
            }

            public String getSelid() {
                return selid;
            }

            public String getSeltype() {
                return seltype;
            }

            public String getStockcode() {
                return stockcode;
            }

            public String getStockname() {
                return stockname;
            }
        }
    }

    public static class Hotlist {

        private List<HKHotETFListData.HotlistsBean.ListsBean> lists;
        private String reservedtype;
        private String title;

        public List<HKHotETFListData.HotlistsBean.ListsBean> getLists() {
            return lists;
        }

        public String getReservedtype() {
            return reservedtype;
        }

        public String getTitle() {
            return title;
        }
    }
}

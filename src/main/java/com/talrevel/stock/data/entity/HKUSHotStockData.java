package com.talrevel.stock.data.entity;

import java.util.List;

public class HKUSHotStockData {

    private List<HKUSHotStockData.Hotlist> hotlists;

    public List<HKUSHotStockData.Hotlist> getHotlists() {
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
            private String introinfo;
            private String longrecreason;
            private String rangtitle;
            private String rangupdownrate;
            private String nowv;

            public String getInnercode() {
                return innercode;
            }

            public String getIntroinfo() {
                return introinfo;
            }

            public String getLongrecreason() {
                return longrecreason;
            }

            public String getMarket() {
                return market;
            }

            public String getNowv() {
                return nowv;
            }

            public String getRangtitle() {
                return rangtitle;
            }

            public String getRangupdownrate() {
                return rangupdownrate;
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

        private List<String> lists;

        public List<String> getLists() {
            return lists;
        }
    }
}

package com.talrevel.stock.data.entity;

import java.util.List;

public class HSHKStockAHData {

    private List<HSHKStockAHData.ListBean> lists;
    private int isDelay;

    public int getIsDelay() {
        return isDelay;
    }

    public List<HSHKStockAHData.ListBean> getLists() {
        return lists;
    }

    public static class ListsBeanX {


        public static class ListsBean {

            private String stockname;
            private String hnowv;
            private String anowv;
            private String premiumpx;
            private String stockcode;
            private String hupdownrate;
            private String aupdownrate;
            private String innercode;
            private String market;
            private String seltype;
            private String selid;

            public String getAnowv() {
                return anowv;
            }

            public String getAupdownrate() {
                return aupdownrate;
            }

            public String getHnowv() {
                return hnowv;
            }

            public String getHupdownrate() {
                return hupdownrate;
            }

            public String getInnercode() {
                return innercode;
            }

            public String getMarket() {
                return market;
            }

            public String getPremiumpx() {
                return premiumpx;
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

        public static class DesclistBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class ListBean {

        private String title;
        private List<HSHKStockAHData.ListsBeanX.DesclistBean> desclist;
        private List<HSHKStockAHData.ListsBeanX.ListsBean> lists;

        public List<HSHKStockAHData.ListsBeanX.DesclistBean> getDesclist() {
            return desclist;
        }

        public List<HSHKStockAHData.ListsBeanX.ListsBean> getLists() {
            return lists;
        }

        public String getTitle() {
            return title;
        }
    }
}

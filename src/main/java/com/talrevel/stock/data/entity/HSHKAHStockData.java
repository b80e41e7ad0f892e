package com.talrevel.stock.data.entity;

import java.util.List;

public class HSHKAHStockData {

    private List<HSHKAHStockData.ListBean> lists;
    private int isDelay;

    public int getIsDelay() {
        return isDelay;
    }

    public List<HSHKAHStockData.ListBean> getLists() {
        return lists;
    }

    public static class ListsBeanX {


        public static class ListsBean {

            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String nowv;
            private String updownrate;
            private int isDelay;

            public String getInnercode() {
                return innercode;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public String getMarket() {
                return market;
            }

            public String getNowv() {
                return nowv;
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

            public String getUpdownrate() {
                return updownrate;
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

        public static class FlowlistBean {

            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class JumpBean {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ListBean {

        private List<HSHKAHStockData.JumpBean> studylist;
        private String title;
        private List<HSHKAHStockData.ListsBeanX.DesclistBean> desclist;
        private List<HSHKAHStockData.ListsBeanX.ListsBean> lists;
        private List<HSHKAHStockData.ListsBeanX.FlowlistBean> flowlist;

        public List<HSHKAHStockData.ListsBeanX.DesclistBean> getDesclist() {
            return desclist;
        }

        public List<HSHKAHStockData.ListsBeanX.FlowlistBean> getFlowlist() {
            return flowlist;
        }

        public List<HSHKAHStockData.ListsBeanX.ListsBean> getLists() {
            return lists;
        }

        public List<HSHKAHStockData.JumpBean> getStudylist() {
            return studylist;
        }

        public String getTitle() {
            return title;
        }
    }
}

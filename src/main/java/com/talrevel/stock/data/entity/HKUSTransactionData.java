package com.talrevel.stock.data.entity;

import java.util.List;

public class HKUSTransactionData {

    private List<HKUSTransactionData.Change> changelist;

    public List<HKUSTransactionData.Change> getChangelist() {
        return changelist;
    }

    public static class ChangelistBean {


        public static class ListBean {

            private String innercode;
            private String stockcode;
            private String market;
            private String stockname;
            private int isDelay;
            private String nowv;
            private String selectvalue;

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

            public String getSelectvalue() {
                return selectvalue;
            }

            public String getStockcode() {
                return stockcode;
            }

            public String getStockname() {
                return stockname;
            }
        }
    }

    public static class Change {

        private List<HKUSTransactionData.ChangelistBean.ListBean> list;
        private String title;
        private int subtype;
        private int dir;

        public int getDir() {
            return dir;
        }

        public List<HKUSTransactionData.ChangelistBean.ListBean> getList() {
            return list;
        }

        public int getSubtype() {
            return subtype;
        }

        public String getTitle() {
            return title;
        }
    }
}

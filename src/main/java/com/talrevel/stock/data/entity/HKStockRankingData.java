package com.talrevel.stock.data.entity;

import java.util.List;

public class HKStockRankingData {

    private List<HKStockRankingData.ListBean> lists;

    public List<HKStockRankingData.ListBean> getLists() {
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
            private int isDelay;
            private String nowv;
            private String updownrate;
            private String updown;
            private String litotalvolumetrade;
            private String litotalvaluetrade;
            private String turnoverrate;
            private String pettm;
            private String totalstockvalue;
            private String qratio;
            private String wratio;

            public String getInnercode() {
                return innercode;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public String getLitotalvaluetrade() {
                return litotalvaluetrade;
            }

            public String getLitotalvolumetrade() {
                return litotalvolumetrade;
            }

            public String getMarket() {
                return market;
            }

            public String getNowv() {
                return nowv;
            }

            public String getPettm() {
                return pettm;
            }

            public String getQratio() {
                return qratio;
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

            public String getTotalstockvalue() {
                return totalstockvalue;
            }

            public String getTurnoverrate() {
                return turnoverrate;
            }

            public String getUpdown() {
                return updown;
            }

            public String getUpdownrate() {
                return updownrate;
            }

            public String getWratio() {
                return wratio;
            }
        }
    }

    public static class ListBean {

        private List<HKStockRankingData.ListsBeanX.ListsBean> lists;
        private String listname;

        public String getListname() {
            return listname;
        }

        public List<HKStockRankingData.ListsBeanX.ListsBean> getLists() {
            return lists;
        }
    }
}

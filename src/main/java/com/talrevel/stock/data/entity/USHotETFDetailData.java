package com.talrevel.stock.data.entity;

import java.util.List;

public class USHotETFDetailData {

    private List<USHotETFDetailData.ListsBean> lists;
    private List<USHotETFDetailData.OptionlistBean> optionlist;
    private String title;

    public List<USHotETFDetailData.ListsBean> getLists() {
        return lists;
    }

    public List<USHotETFDetailData.OptionlistBean> getOptionlist() {
        return optionlist;
    }

    public String getTitle() {
        return title;
    }

    public static class OptionlistBean {

        private List<USHotETFDetailData.OptionlistBean.ListsBean> lists;
        private String optiontype;

        public List<USHotETFDetailData.OptionlistBean.ListsBean> getLists() {
            return lists;
        }

        public String getOptiontype() {
            return optiontype;
        }

        public static class ListsBean {

            private String key;
            private String value;
            private List<String> subsectorlist;

            public String getKey() {
                return key;
            }

            public List<String> getSubsectorlist() {
                return subsectorlist;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class ListsBean {

        private String innercode;
        private String stockcode;
        private String market;
        private String stockname;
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
}

package com.talrevel.stock.data.entity;

import java.util.List;

public class GetUserStockSign {

    private List<GetUserStockSign.ListBean> list;
    private int issort;
    private ADLinkData banner;
    private ADLinkData popbanner;

    public ADLinkData getBanner() {
        return banner;
    }

    public int getIssort() {
        return issort;
    }

    public List<GetUserStockSign.ListBean> getList() {
        return list;
    }

    public ADLinkData getPopbanner() {
        return popbanner;
    }

    public static class ListBean {

        private String eventid;
        private String innercode;
        private int stocktype;
        private int sign;
        private int ismargin;
        private int isshortsell;
        private int haspricewarn;

        public String getEventid() {
            return eventid;
        }

        public int getHaspricewarn() {
            return haspricewarn;
        }

        public String getInnercode() {
            return innercode;
        }

        public int getIsmargin() {
            return ismargin;
        }

        public int getIsshortsell() {
            return isshortsell;
        }

        public int getSign() {
            return sign;
        }

        public int getStocktype() {
            return stocktype;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }
    }
}

package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ScrollbarZSDataInfo {

    private ArrayList<ScrollbarZSDataInfo.IndexinfoBean> indexinfo;

    public ArrayList<ScrollbarZSDataInfo.IndexinfoBean> getIndexinfo() {
        return indexinfo;
    }

    /**
     * Keeps a copy as an ArrayList, the type getIndexinfo hands out.
     */
    public void setIndexinfo(List<ScrollbarZSDataInfo.IndexinfoBean> indexinfo) {
        this.indexinfo = indexinfo == null ? null : new ArrayList<>(indexinfo);
    }

    public static class IndexinfoBean {

        private String innercode;
        private String stockcode;
        private String indexname;
        private String market;
        private String nowv;
        private String updown;
        private String updownrate;
        private String shortname;

        public String getIndexname() {
            return indexname;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getNowv() {
            return nowv;
        }

        public String getShortname() {
            return shortname;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }
    }
}

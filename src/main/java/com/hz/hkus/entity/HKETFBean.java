package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class HKETFBean implements Serializable, RefreshListInterface {
    private List<HKETFBean.TitlelistBean> titlelist;
    private List<HKETFBean.ListsBean> lists;
    private String reservedtitle;

    public List<HKETFBean.TitlelistBean> getTitlelist() {
        return titlelist;
    }

    public String getReservedtitle() {
        return reservedtitle;
    }

    @Override
    public List<HKETFBean.ListsBean> getList() {
        return lists;
    }

    public static class ListsBean implements Serializable {
        private String stockcode;
        private String detailmarket;
        private String stockname;
        private String innercode;
        private String leverrate;
        private String reservedvalue;
        private String nowp;
        private int isDelay;

        public String getStockcode() {
            return stockcode;
        }

        public String getDetailmarket() {
            return detailmarket;
        }

        public String getStockname() {
            return stockname;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getLeverrate() {
            return leverrate;
        }

        public String getReservedvalue() {
            return reservedvalue;
        }

        public String getNowp() {
            return nowp;
        }

        public int getIsDelay() {
            return isDelay;
        }
    }

    public static class TitlelistBean implements Serializable {
        private int listtype;
        private String listname;
        private String infodetail;
        private String infotitle;

        public int getListtype() {
            return listtype;
        }

        public String getListname() {
            return listname;
        }

        public String getInfodetail() {
            return infodetail;
        }

        public String getInfotitle() {
            return infotitle;
        }
    }
}

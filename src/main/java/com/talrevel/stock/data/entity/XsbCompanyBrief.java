package com.talrevel.stock.data.entity;

import java.util.List;

public class XsbCompanyBrief {

    private String comabbr;
    private String listingdate;
    private String groups;
    private String reportdate;
    private List<XsbCompanyBrief.Financial> financialList;

    public String getComabbr() {
        return comabbr;
    }

    public List<XsbCompanyBrief.Financial> getFinancialList() {
        return financialList;
    }

    public String getGroups() {
        return groups;
    }

    public String getListingdate() {
        return listingdate;
    }

    public String getReportdate() {
        return reportdate;
    }

    public void setComabbr(String comabbr) {
        this.comabbr = comabbr;
    }

    public void setFinancialList(List<XsbCompanyBrief.Financial> financialList) {
        this.financialList = financialList;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    public static class Financial {

        private String title;
        private List<XsbCompanyBrief.KeyValue> list;

        public List<XsbCompanyBrief.KeyValue> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<XsbCompanyBrief.KeyValue> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class KeyValue {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

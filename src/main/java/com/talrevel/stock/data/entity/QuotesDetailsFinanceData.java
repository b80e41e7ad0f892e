package com.talrevel.stock.data.entity;

import java.util.List;

public class QuotesDetailsFinanceData {

    private List<QuotesDetailsFinanceData.GroupBean> forcastList;
    public int subtype;
    public List<QuotesDetailsFinanceData.GroupBean> list;
    public String stockname;
    public QuotesDetailsFinanceData.GroupBean profitList;
    public QuotesDetailsFinanceData.GroupBean debtList;
    public QuotesDetailsFinanceData.GroupBean cashList;
    public QuotesDetailsFinanceData.GroupBean yysrList;
    public QuotesDetailsFinanceData.GroupBean jlrList;
    public QuotesDetailsFinanceData.GroupBean mgjsyList;
    public QuotesDetailsFinanceData.GroupBean mgxjlList;

    public List<QuotesDetailsFinanceData.GroupBean> getForcastList() {
        return forcastList;
    }

    public static class GroupBean {

        public String tips;
        public List<QuotesDetailsFinanceData.ListBean> list;
        public String title;
        public String currency;
        public String tablename;
        public String newname;
        public String reportdate;
        public int type;
    }

    public static class ListBean {

        public String name;
        public String val;
        public int showcolor;
        public int value;
        public float value1;
        public String date;
        public String actual;
        public String mean;
    }
}

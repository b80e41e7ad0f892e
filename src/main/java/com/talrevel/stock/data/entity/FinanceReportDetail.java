package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FinanceReportDetail implements MultiItemEntity {

    private List<Integer> tablist;
    private String stockname;
    private String remarks;
    private List<FinanceReportDetail.ReportDate> list;
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public List<FinanceReportDetail.ReportDate> getList() {
        return list;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStockname() {
        return stockname;
    }

    public List<Integer> getTablist() {
        return tablist;
    }

    public static class ReportDate {

        private String title;
        private List<FinanceReportDetail.ReportDate.ReportDateDetail> list;

        public List<FinanceReportDetail.ReportDate.ReportDateDetail> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public static class ReportDateDetail implements MultiItemEntity {

            private String name;
            private String val;
            private String dt;
            /** Row style, 0 normal, 1 important, 2 second-level title, 3 first-level title. */
            private int type;

            @Override
            public int getItemType() {
                return type;
            }

            public String getDt() {
                return dt;
            }

            public String getName() {
                return name;
            }

            public String getVal() {
                return val;
            }
        }
    }
}

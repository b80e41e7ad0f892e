package com.talrevel.stock.hkus.account.statement.bean;

import java.io.Serializable;
import java.util.List;

public class DailyStatementBean implements Serializable {
    private List<Integer> yearArray;
    private List<DailyStatementBean.DataBean> data;

    public List<Integer> getYearArray() {
        return yearArray;
    }

    public List<DailyStatementBean.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<DailyStatementBean.DataBean.DayPdfModelsBean> dayPdfModels;
        private String id;
        private String pdfName;
        private int pdfType;

        public List<DailyStatementBean.DataBean.DayPdfModelsBean> getDayPdfModels() {
            return dayPdfModels;
        }

        public String getId() {
            return id;
        }

        public String getPdfName() {
            return pdfName;
        }

        public int getPdfType() {
            return pdfType;
        }

        public static class DayPdfModelsBean implements Serializable {
            private String id;
            private String pdfName;

            public String getId() {
                return id;
            }

            public String getPdfName() {
                return pdfName;
            }
        }
    }
}

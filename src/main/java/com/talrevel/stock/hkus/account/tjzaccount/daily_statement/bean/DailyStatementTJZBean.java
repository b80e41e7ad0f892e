package com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.adapter.DailyStatementTJZAdapter;

import java.io.Serializable;
import java.util.List;

public class DailyStatementTJZBean implements Serializable {
    private List<Integer> yearArray;
    private List<DailyStatementTJZBean.DataBean> data;

    public List<Integer> getYearArray() {
        return yearArray;
    }

    public List<DailyStatementTJZBean.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<DailyStatementTJZBean.DataBean.DayPdfModelsBean> dayPdfModels;
        private String id;
        private String pdfName;
        private int pdfType;

        public List<DailyStatementTJZBean.DataBean.DayPdfModelsBean> getDayPdfModels() {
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

        public static class DayPdfModelsBean implements Serializable, MultiItemEntity {
            private String pdfName;
            private String id;

            @Override
            public int getItemType() {
                return DailyStatementTJZAdapter.DAY_TYPE;
            }

            public String getPdfName() {
                return pdfName;
            }

            public String getId() {
                return id;
            }
        }
    }
}

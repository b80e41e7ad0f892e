package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceInstitutionalRating {

    private List<FinanceInstitutionalRating.ListBean> list;
    private String date;
    private int total;

    public String getDate() {
        return date;
    }

    public List<FinanceInstitutionalRating.ListBean> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<FinanceInstitutionalRating.ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {

        private String rate;
        private int targetValue;

        public String getRate() {
            return rate;
        }

        public int getTargetValue() {
            return targetValue;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTargetValue(int targetValue) {
            this.targetValue = targetValue;
        }
    }
}

package com.talrevel.stock.data.entity;

public class FinancialEarningData {

    private String dayprofit;
    private String date;
    private String daySumEarning;
    private String dateTitle;
    private String productname;

    public String getDate() {
        return date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getDaySumEarning() {
        return daySumEarning;
    }

    public String getDayprofit() {
        return dayprofit;
    }

    public String getProductname() {
        return productname;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayprofit(String dayprofit) {
        this.dayprofit = dayprofit;
    }
}

package com.talrevel.stock.data.entity;

public class QuantStockMixItem {

    private String stockname;
    private String industryname;
    private String price;
    private String relationindex;
    private String innercode;
    private String relationinnercode;
    private String chg;
    private String date;
    private String market;
    private String stockcode;
    private String hisListDate;
    private String hisListSize;
    private String count;
    private String direction;
    private String closingdatechg;

    public String getChg() {
        return chg;
    }

    public String getClosingdatechg() {
        return closingdatechg;
    }

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getDirection() {
        return direction;
    }

    public String getHisListDate() {
        return hisListDate;
    }

    public String getHisListSize() {
        return hisListSize;
    }

    public String getIndustryname() {
        return industryname;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getMarket() {
        return market;
    }

    public String getPrice() {
        return price;
    }

    public String getRelationindex() {
        return relationindex;
    }

    public String getRelationinnercode() {
        return relationinnercode;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public void setHisListDate(String hisListDate) {
        this.hisListDate = hisListDate;
    }

    public void setHisListSize(String hisListSize) {
        this.hisListSize = hisListSize;
    }
}

/*
 * Holds four String values with plain getters and setters and no annotations, so a name-based
 * binder must see JSON keys equal to the field names, all in lowercase.
 */
package com.talrevel.stock.data.entity;

/**
 * Every field stays null until its setter runs.
 */
public class FundPortfolioData {
    private String date;
    private String investcode;
    private String markvalue;
    private String rate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInvestcode() {
        return investcode;
    }

    public void setInvestcode(String investcode) {
        this.investcode = investcode;
    }

    public String getMarkvalue() {
        return markvalue;
    }

    public void setMarkvalue(String markvalue) {
        this.markvalue = markvalue;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}

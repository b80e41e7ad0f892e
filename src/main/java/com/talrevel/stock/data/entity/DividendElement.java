package com.talrevel.stock.data.entity;

public class DividendElement {

    private String year;
    private String method;
    private String time;

    public String getMethod() {
        return method;
    }

    public String getTime() {
        return time;
    }

    public String getYear() {
        return year;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

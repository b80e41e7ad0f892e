/*
 * Holds a set of quote-style String fields for one security plus a list of TimeData points, as
 * plain data with no behaviour. Gson's SerializedName maps the JSON key timedata onto
 * timeDataList. With Gson's default naming, every other field is matched by its own exact name.
 * Each TimeData entry holds four Strings, so numeric use of any point needs parsing.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuantLinkTimeData {

    private String nowv;
    private String preclose;
    private String updown;
    private String updownrate;
    /**
     * The only primitive in the header, so a missing value reads 0 and cannot be told from an
     * explicit 0.
     */
    private int openstatus;
    private String innercode;
    private String stockcode;
    private String stockname;

    /**
     * Starts as an empty list, so code that reads it before anything fills it loops over nothing
     * instead of failing on null. setTimeDataList stores whatever it gets, null included, which
     * undoes this default.
     */
    @SerializedName("timedata")
    private List<TimeData> timeDataList = new ArrayList<>();

    public String getNowv() {
        return nowv;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public String getPreclose() {
        return preclose;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    /**
     * Returns the stored list itself, not a copy; adding to it changes this object.
     */
    public List<TimeData> getTimeDataList() {
        return timeDataList;
    }

    public void setTimeDataList(List<TimeData> timeDataList) {
        this.timeDataList = timeDataList;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing QuantLinkTimeData, as
     * in data.new TimeData(), and each point keeps a reference to it.
     */
    public class TimeData {

        private String curp;
        private String curvol;
        private String curvalue;
        private String times;

        public String getCurp() {
            return curp;
        }

        public void setCurp(String curp) {
            this.curp = curp;
        }

        public String getCurvol() {
            return curvol;
        }

        public void setCurvol(String curvol) {
            this.curvol = curvol;
        }

        public String getCurvalue() {
            return curvalue;
        }

        public void setCurvalue(String curvalue) {
            this.curvalue = curvalue;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}

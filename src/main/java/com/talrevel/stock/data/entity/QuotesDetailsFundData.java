/*
 * Holds one security's fund-flow detail as Gson fills it from JSON, with keys matching the
 * @SerializedName values or, where a field has none, the field name itself. Money movement is kept
 * as paired in/out fields: the totals are strings, and the other pairs are floats. The nested
 * classes carry key/value description rows, history rows and date/value series. Every class here
 * is Serializable, so the whole object graph can be passed or stored as a single value.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuotesDetailsFundData implements Serializable {
    /**
     * One point of a date/value series, shared by the list, ratelist and pricelist fields below;
     * val is a float, so a missing JSON value reads as 0.
     */
    public static class ListBean implements Serializable {
        private String date;
        private float val;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getVal() {
            return val;
        }

        public void setVal(float val) {
            this.val = val;
        }


    }

    /**
     * A fixed serial version lets serialized copies stay readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 110L;
    @SerializedName("stockcode")
    public String stockcode;

    @SerializedName("innercode")
    public int innercode;

    @SerializedName("units")
    public String units;

    @SerializedName("title")
    public String title;

    @SerializedName("desctitle")
    public String desctitle;

    public float mainforcein;

    public float mainforceout;

    @SerializedName("totalin")
    public String totalin;

    @SerializedName("totalout")
    public String totalout;

    @SerializedName("superbigin")
    public float superbigin;

    @SerializedName("superbigout")
    public float superbigout;

    @SerializedName("bigin")
    public float bigin;

    @SerializedName("bigout")
    public float bigout;

    @SerializedName("midin")
    public float midin;

    @SerializedName("midout")
    public float midout;

    @SerializedName("smallin")
    public float smallin;

    @SerializedName("smallout")
    public float smallout;

    @SerializedName("desclist")
    public List<DesclistBean> desclist;

    @SerializedName("hislist")
    public List<HislistBean> hislist;

    public float privateinvestin;
    public float privateinvestout;

    /**
     * All three series reuse ListBean, so each point is a date string with a float value.
     */
    public List<ListBean> list;
    public List<ListBean> ratelist;
    public List<ListBean> pricelist;

    public String showhktitle;
    public String showhkcontent;
    public String showhkflag;

    /**
     * Each row holds two key/value pairs, so one row can carry two labelled values side by side.
     */
    public static class DesclistBean implements Serializable {
        @SerializedName("key")
        public String key;

        @SerializedName("val")
        public String val;

        @SerializedName("key1")
        public String key1;

        @SerializedName("val1")
        public String val1;
    }

    public static class HislistBean implements Serializable {
        @SerializedName("time")
        public String time;

        @SerializedName("outvalue")
        public float outvalue;

        /**
         * Exposes time under the same accessor name that ListBean uses for its date.
         */
        public String getDate() {
            return time;
        }
    }

}

/*
 * Response shape for market up/down detail: a status code and message wrap a DataBean that groups
 * a sentiment value and its display text, a subsection breakdown, overall counts, up/down tallies
 * and a time series of trace points. All members are public fields with no accessors or logic, so
 * unset objects and lists stay null and unset numbers stay 0.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class UpDownDetailData {

    public int code;
    public String message;
    public DataBean data;

    /**
     * Every nested bean here is a separate object, so each must be null-checked before its fields
     * are read.
     */
    public static class DataBean {

        public String updatetime;
        public double marketsentiment;
        public String marketsentimentdisplay;
        public String name;
        public SubsectionBean subsection;
        public Stocksummary stocksummary;
        public UpdownstockBean updownstock;
        public List<TracedataBean> tracedata;

        public static class SubsectionBean {
            public int limitup;
            public int upcount;
            public int downcount;
            /**
             * Boxed Integer elements, so unboxing a null element into an int throws.
             */
            public List<Integer> stockdata;
        }
        public  static class Stocksummary{
            public int up;
            public int down;
            public int flat;
            public int suspended;
            public int limitup;
            public int limitdown;
        }
        public static class UpdownstockBean {
            public int up5;
            public int down5;
            public int limitup;
        }
        /**
         * One trace point; time is kept as a String and the counts as ints.
         */
        public static class TracedataBean{
            public String time;
            public int limitup;
            public int limitdown;
            public int notonelimitupcount;
        }
    }
}

/*
 * Receives JSON through Gson's SerializedName annotations into two lists of stock rows and an
 * update string, using public fields and no methods.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TradeForeignData {
    /**
     * The Java name and JSON key differ: the key "lists" fills hotList and "list" fills
     * recentList. Renaming a field is harmless, but the annotation values must match the input.
     */
    @SerializedName("lists")
    public ArrayList<ListBean> hotList;
    @SerializedName("list")
    public ArrayList<ListBean> recentList;
    @SerializedName("update")
    public String update;

    /**
     * Static so Gson can build it without an enclosing TradeForeignData instance.
     */
    public static class ListBean {
        @SerializedName("industry")
        public String industry;

        /**
         * Reads either innerCode or innercode from input; on output Gson writes innerCode.
         */
        @SerializedName(alternate = "innercode", value = "innerCode")
        public String innercode;

        @SerializedName("introinfo")
        public String introinfo;

        @SerializedName("longrecreason")
        public String longrecreason;

        @SerializedName("market")
        public String market;

        @SerializedName("nowprice")
        public String nowprice;

        @SerializedName("nowv")
        public String nowv;

        @SerializedName("rangtitle")
        public String rangtitle;

        @SerializedName("rangupdownrate")
        public String rangupdownrate;

        @SerializedName("selid")
        public String selid;

        @SerializedName("seltype")
        public String seltype;

        @SerializedName("shortrecreason")
        public String shortrecreason;

        @SerializedName("stockcode")
        public String stockcode;

        @SerializedName("stockname")
        public String stockname;

        @SerializedName("symbol")
        public String symbol;

        @SerializedName("update")
        public String update;

        @SerializedName("updown")
        public String updown;

        @SerializedName("updownrate")
        public String updownrate;

        @SerializedName("updownrateshow")
        public String updownrateshow;

    }
}

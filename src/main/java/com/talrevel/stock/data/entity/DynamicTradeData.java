/*
 * Holds a list of trade entries under the JSON key dynamicTrade; each ListBean has public fields
 * and no methods.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicTradeData {

    /**
     * No initial value, so dynamicTrade is null until assigned or filled from data; callers check
     * it before iterating.
     */
    @SerializedName("dynamicTrade")
    public ArrayList<ListBean> dynamicTrade;

    public static class ListBean {
        @SerializedName("listId")
        public String listId;
        @SerializedName("addTime")
        public String addTime;
        @SerializedName("innerCode")
        public String innerCode;
        @SerializedName("market")
        public String market;
        @SerializedName("stockCode")
        public String stockCode;
        @SerializedName("stockName")
        public String stockName;
        /**
         * type, viewType, tradeType and IsTeacher are int and read 0 when unset; the other fields,
         * price included, are strings.
         */
        @SerializedName("type")
        public int type;
        @SerializedName("position")
        public String position;
        @SerializedName("price")
        public String price;
        @SerializedName("tradeInfo")
        public String tradeInfo;
        @SerializedName("priceType")
        public String priceType;
        @SerializedName("viewType")
        public int viewType;
        @SerializedName("tradeType")
        public int tradeType;
        @SerializedName("viewText")
        public String viewText;
        @SerializedName("typeText")
        public String typeText;
        @SerializedName("positionText")
        public String positionText;
        @SerializedName("IsTeacher")
        public int IsTeacher;
        @SerializedName("accountId")
        public String accountId;
        @SerializedName("CourseId")
        public String CourseId;
    }
}

/*
 * Public-field record for one ranked stock: rank number, icons, tag and texts, change rate, price
 * and stock keys, all strings except rank.
 */
package com.talrevel.stock.data.entity;

public class PopuStockRank {
    public int rank;
    public String icon;
    public String rankicon;
    public String tag;
    public String text;
    public String icontext;
    public String updownrate;
    public String innercode;
    public String price;
    public String stockcode;
    public String stockname;
    public String market;

}

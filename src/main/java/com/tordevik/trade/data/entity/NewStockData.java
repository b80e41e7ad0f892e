/*
 * Holds one new-share subscription entry, mostly as strings plus two int fields for an error
 * number and a share count, each with a getter and setter. Nothing is validated or derived, so the
 * count in stockNum and its text form in stockNumText are set independently and need not agree.
 */
package com.tordevik.trade.data.entity;

public class NewStockData {
    /**
     * issue_date: 申购日期
     * stockCode : 代码
     * stockName : 名称
     * stockNum : 可申购股票数量
     * transation_amount : 已申购数量
     */

    private String entrust_amount;
    private String error_info;
    /**
     * error_no and stockNum are ints, so an unset object reports 0 for them, which cannot be told
     * apart from an explicitly set 0; the String fields start as null instead.
     */
    private int error_no;
    private String exchange_type;
    private String issue_date;
    private String stockCode;
    private String stockName;
    private int stockNum;
    /**
     * transation_amount keeps its spelling in the accessor names, so the bean property is
     * transation_amount as well.
     */
    private String transation_amount;
    private String warmtips;
    private String stockNumText;
    private String wantBuyAmount;
    private String last_price;
    private String moretips;

    /**
     * These four accessor pairs come before the rest and out of field order; their placement has
     * no effect on behavior.
     */
    public String getLast_price() {
        return last_price;
    }

    public String getMoretips() {
        return moretips;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public void setMoretips(String moretips) {
        this.moretips = moretips;
    }

    public String getStockNumText() {
        return stockNumText;
    }

    public String getWantBuyAmount() {
        return wantBuyAmount;
    }

    public void setStockNumText(String stockNumText) {
        this.stockNumText = stockNumText;
    }

    public void setWantBuyAmount(String wantBuyAmount) {
        this.wantBuyAmount = wantBuyAmount;
    }

    public String getEntrust_amount() {
        return entrust_amount;
    }

    public String getError_info() {
        return error_info;
    }

    public int getError_no() {
        return error_no;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getStockNum() {
        return stockNum;
    }

    public String getTransation_amount() {
        return transation_amount;
    }

    public String getWarmtips() {
        return warmtips;
    }

    public void setEntrust_amount(String entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    /**
     * Setting error_no leaves error_info untouched; the two are independent fields, and this class
     * keeps no link between them.
     */
    public void setError_no(int error_no) {
        this.error_no = error_no;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setTransation_amount(String transation_amount) {
        this.transation_amount = transation_amount;
    }

    public void setWarmtips(String warmtips) {
        this.warmtips = warmtips;
    }
}

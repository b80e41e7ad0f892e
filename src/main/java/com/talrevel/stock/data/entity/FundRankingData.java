/*
 * Holds one ranking row as String fields plus two ints, along with a list of the same type so a
 * row can carry child rows. Every method is a plain get or set: nothing validates, sorts, or links
 * a parent to its children. With no annotations, a name-based binder reads the all-lowercase field
 * names, such as "fundcode", "riserate" and "updownrate", as its keys.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRankingData {
    private String date;
    private String fundcode;
    private String fundname;
    /**
     * A primitive int, so an unset value reads as 0 rather than null, and 0 cannot be told apart
     * from a real index of 0.
     */
    private int index;
    private String indexname;
    private String industryid;
    private String industryname;
    private String innercode;
    /**
     * Each element is another FundRankingData that may hold its own list, so the data can nest to
     * any depth. Code walking it must treat a null list at any level as having no children.
     */
    private List<FundRankingData> list;
    private String market;
    private String netvalue;
    private String nowv;
    private String rate;
    private String riserate;
    private String shengourate;
    private String stockcode;
    /**
     * Also a primitive int that defaults to 0, so callers that branch on type see an unset row as
     * type 0.
     */
    private int type;
    private String updown;
    private String updownrate;
    private String value;

    public String getDate() {
        return date;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public int getIndex() {
        return index;
    }

    public String getIndexname() {
        return indexname;
    }

    public String getIndustryid() {
        return industryid;
    }

    public String getIndustryname() {
        return industryname;
    }

    public String getInnercode() {
        return innercode;
    }

    /**
     * Returns the stored reference, so changes made through it show up in this row.
     */
    public List<FundRankingData> getList() {
        return list;
    }

    public String getMarket() {
        return market;
    }

    public String getNetvalue() {
        return netvalue;
    }

    public String getNowv() {
        return nowv;
    }

    public String getRate() {
        return rate;
    }

    public String getRiserate() {
        return riserate;
    }

    public String getShengourate() {
        return shengourate;
    }

    public String getStockcode() {
        return stockcode;
    }

    public int getType() {
        return type;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }

    public String getValue() {
        return value;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndexname(String indexname) {
        this.indexname = indexname;
    }

    public void setIndustryid(String industryid) {
        this.industryid = industryid;
    }

    public void setIndustryname(String industryname) {
        this.industryname = industryname;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show up here,
     * and passing null clears the children.
     */
    public void setList(List<FundRankingData> list) {
        this.list = list;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNetvalue(String netvalue) {
        this.netvalue = netvalue;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRiserate(String riserate) {
        this.riserate = riserate;
    }

    public void setShengourate(String shengourate) {
        this.shengourate = shengourate;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    /**
     * Takes any int; no range is checked.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

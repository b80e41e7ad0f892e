/*
 * Holds a response payload of three independent lists of QuantStockMixItem and several date, time
 * and count strings, on top of FundBaseResponse. Accessors store and return references unchanged,
 * nothing is derived or parsed, and every field starts as null.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantRecordShowResponse extends FundBaseResponse {

    /**
     * updateDate, updateTime and updatedatetime are separate strings; none is computed from the
     * others, so each must be set on its own.
     */
    private String updateDate;
    private String updateTime;
    private String updatedatetime;
    /**
     * A count held as text; parsing it must allow for null.
     */
    private String stockCount;
    /**
     * LinkStockRecordItem and HisListData start with a capital letter, and their accessors match
     * that spelling; a mapper that matches by exact field name needs keys spelled the same way.
     */
    private List<QuantStockMixItem> LinkStockRecordItem;
    private List<QuantStockMixItem> HisListData;

    /**
     * nextDate and nextdate differ only in case, and Java treats them as two fields with their own
     * accessors, so setting one leaves the other null.
     */
    private String nextDate;
    private String nextdate;

    //量价信号
    private List<QuantStockMixItem> list;

    public List<QuantStockMixItem> getList() {
        return list;
    }

    public void setList(List<QuantStockMixItem> list) {
        this.list = list;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    public String getStockCount() {
        return stockCount;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public List<QuantStockMixItem> getLinkStockRecordItem() {
        return LinkStockRecordItem;
    }

    public void setLinkStockRecordItem(List<QuantStockMixItem> LinkStockRecordItem) {
        this.LinkStockRecordItem = LinkStockRecordItem;
    }

    public List<QuantStockMixItem> getHisListData() {
        return HisListData;
    }

    public void setHisListData(List<QuantStockMixItem> HisListData) {
        this.HisListData = HisListData;
    }

}

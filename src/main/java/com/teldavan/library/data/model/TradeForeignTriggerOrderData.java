/*
 * Holds a trigger-order list response: a Count plus a list of OrdlistBean rows, on top of whatever
 * TradeForeignBasicData carries. Every field goes through a plain getter and setter with no checks
 * or conversion, so values come back exactly as they were set, null included. Prices, quantities,
 * dates and status names in each row are kept as strings. Only status is an int, and showDate is a
 * local boolean flag.
 */
package com.teldavan.library.data.model;

import java.util.List;

/**
 * 触发单列表的返回对象
 */

public class TradeForeignTriggerOrderData extends TradeForeignBasicData {

    /**
     * Count is stored on its own; nothing here keeps it equal to the size of ordlist, so callers
     * that need the row count must choose which one to trust.
     */
    private int Count;
    /**
     * ordlist stays null until setOrdlist is called; getOrdlist hands back the stored reference
     * itself, so changes made through it alter this object's list.
     */
    private List<OrdlistBean> ordlist;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<OrdlistBean> getOrdlist() {
        return ordlist;
    }

    public void setOrdlist(List<OrdlistBean> ordlist) {
        this.ordlist = ordlist;
    }

    /**
     * One row of the trigger-order list, declared static so rows can be created without an
     * enclosing TradeForeignTriggerOrderData instance; each field is independent and unchecked.
     */
    public static class OrdlistBean {

        /**
         * status is an int, so it reads 0 when never set, while every String field of the row
         * reads null.
         */
        private int status;
        private String symbol;
        private String innerCode;
        private String conditionId;
        private String bsName;
        private String stockName;
        private String changeprice;
        private String contitionStatusName;
        private String market;
        private String bsType;
        private String typeName;
        private String changeqty;
        private String conditionStatus;
        private String conditionType;
        private String changeDate;
        private String note;
        /**
         * showDate starts false and changes only through setShowDate; no other field affects it.
         */
        private boolean showDate =false;

        public String getBsName() {
            return bsName;
        }

        public String getBsType() {
            return bsType;
        }

        public String getChangeDate() {
            return changeDate;
        }

        public String getChangeprice() {
            return changeprice;
        }

        public String getChangeqty() {
            return changeqty;
        }

        public String getConditionId() {
            return conditionId;
        }

        public String getConditionStatus() {
            return conditionStatus;
        }

        public String getConditionType() {
            return conditionType;
        }

        public String getContitionStatusName() {
            return contitionStatusName;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getMarket() {
            return market;
        }

        public String getNote() {
            return note;
        }

        public int getStatus() {
            return status;
        }

        public String getStockName() {
            return stockName;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setBsName(String bsName) {
            this.bsName = bsName;
        }

        public void setBsType(String bsType) {
            this.bsType = bsType;
        }

        public void setChangeDate(String changeDate) {
            this.changeDate = changeDate;
        }

        public void setChangeprice(String changeprice) {
            this.changeprice = changeprice;
        }

        public void setChangeqty(String changeqty) {
            this.changeqty = changeqty;
        }

        public void setConditionId(String conditionId) {
            this.conditionId = conditionId;
        }

        public void setConditionStatus(String conditionStatus) {
            this.conditionStatus = conditionStatus;
        }

        public void setConditionType(String conditionType) {
            this.conditionType = conditionType;
        }

        public void setContitionStatusName(String contitionStatusName) {
            this.contitionStatusName = contitionStatusName;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Uses the boolean "is" getter form; returns false for any row where setShowDate(true) was
         * never called.
         */
        public boolean isShowDate() {
            return showDate;
        }

        public void setShowDate(boolean showDate) {
            this.showDate = showDate;
        }
    }
}

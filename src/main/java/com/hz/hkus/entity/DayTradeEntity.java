/*
 * Wrapper holding one list of rows under the key "interactionlist"; each row carries a stock code
 * and name, numeric market and inner codes, flag-like ints, a sort id and several amounts and
 * rates kept as strings. No @SerializedName annotations are used, so with Gson the JSON keys are
 * the field names exactly, including case.
 */
package com.hz.hkus.entity;

import java.util.List;

public class DayTradeEntity {

    /**
     * Null, not empty, when the key is missing, because the field has no initializer.
     */
    private List<InteractionlistBean> interactionlist;

    public List<InteractionlistBean> getInteractionlist() {
        return interactionlist;
    }

    public void setInteractionlist(List<InteractionlistBean> interactionlist) {
        this.interactionlist = interactionlist;
    }


    /**
     * Declared static, so rows can be created without an enclosing DayTradeEntity instance, which
     * Gson needs when it builds list elements.
     */
    public static class InteractionlistBean {

        private String bscontent;

        private String bstype;
        /**
         * Primitive ints: a missing key leaves 0, which cannot be told apart from an explicit 0.
         * innerCode is an int here but a String in ADLinkHKUSData, so it must be converted when
         * passed between the two.
         */
        private int detailedMarket;
        private int innerCode;
        private int isShort;
        private int isTop;
        /**
         * The capitalised fields map to the keys "Leverage", "Qty" and "SureMoney"; getter casing
         * does not affect matching.
         */
        private String Leverage;
        private int Qty;
        private int sortId;
        private String stockCode;
        private String stockName;
        private String SureMoney;
        private String updatetime;
        /**
         * These values stay strings, so numeric use needs parsing by the caller, and a null must
         * be handled when the key is absent.
         */
        private String updown;
        private String updownRate;
        private String userId;

        public String getBscontent() {
            return bscontent;
        }

        public void setBscontent(String bscontent) {
            this.bscontent = bscontent;
        }

        public String getBstype() {
            return bstype;
        }

        public void setBstype(String bstype) {
            this.bstype = bstype;
        }

        public int getDetailedMarket() {
            return detailedMarket;
        }

        public void setDetailedMarket(int detailedMarket) {
            this.detailedMarket = detailedMarket;
        }

        public int getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(int innerCode) {
            this.innerCode = innerCode;
        }

        public int getIsShort() {
            return isShort;
        }

        public void setIsShort(int isShort) {
            this.isShort = isShort;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public String getLeverage() {
            return Leverage;
        }

        public void setLeverage(String Leverage) {
            this.Leverage = Leverage;
        }

        public int getQty() {
            return Qty;
        }

        public void setQty(int Qty) {
            this.Qty = Qty;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getSureMoney() {
            return SureMoney;
        }

        public void setSureMoney(String SureMoney) {
            this.SureMoney = SureMoney;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public String getUpdownRate() {
            return updownRate;
        }

        public void setUpdownRate(String updownRate) {
            this.updownRate = updownRate;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


}

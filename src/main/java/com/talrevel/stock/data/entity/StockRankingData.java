/*
 * Holds one page of a stock ranking as read from JSON: a total count, a page count and the list of
 * Stock rows on this page. The outer object only carries these three values through plain getters
 * and setters. Each Stock row keeps its market figures as strings, exactly as received, so any
 * arithmetic or sorting on them needs parsing by the caller. Nothing here checks that the list
 * size matches count or that totalpage agrees with it. When the payload has no list key, the list
 * stays null.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockRankingData {

    /**
     * Total entry count as reported, kept apart from list.size(). It is a primitive, so it reads 0
     * when the key is absent.
     */
    private int count;
    /**
     * Reported page count. A zero here cannot tell an empty result from a missing field, because a
     * missing int stays 0.
     */
    private int totalpage;
    /**
     * Rows of this page in the order received. setList stores the given reference and getList
     * returns it unchanged, so a change made through either holder is seen by the other.
     */
    private List<Stock> list;

    public int getCount() {
        return count;
    }

    public List<Stock> getList() {
        return list;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public void setList(List<Stock> list) {
        this.list = list;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing StockRankingData
     * instance. Every market value here is a String, which keeps blank or placeholder text intact.
     * It also means that comparisons such as sorting by a rate must parse first and must handle
     * text that does not parse.
     */
    public class Stock {

        private String openstatus;
        private String raiserate;
        private String preclose;
        private String stockcode;
        private String selid;
        private String boardname;
        private String market;
        /**
         * Price fields such as nowpx and preclose are strings in whatever format the source sent.
         * A change figure computed from them must parse both first.
         */
        private String nowpx;
        private String updown;
        private String updownrate;
        private String stockname;
        private String innercode;
        private String seltype;
        private String qratio;
        private String dynamicPE;
        private String earningsrate;
        private String publicfloatshareqty;
        private String totalstocknum;
        private String turnoverrate;
        private String tradingamount;
        private String totalstockvalue;
        private String wb;
        private String fiveraiserate;
        private String amplitude;
        private String tradingvolume;


        /**
         * Row position as sent. It is an int, so an absent value reads 0, which looks the same as
         * a real position of 0.
         */
        private int sequence;


        //个股标签
        @SerializedName(alternate = "tagcolor",value = "tagColor")
        private String tagColor;
        /**
         * Like tagColor above, this field accepts either the camel-case or the all-lowercase JSON
         * key when Gson reads it, and Gson writes it back under the camel-case key.
         */
        @SerializedName(alternate = "tagdisplay",value = "tagDisplay")
        private String tagDisplay;
        /**
         * tag and stocktype are ints, so missing keys read as 0 rather than null. Code that
         * branches on them cannot tell a missing key from a sent 0.
         */
        private int tag;
        private int stocktype;

        public String getAmplitude() {
            return amplitude;
        }

        public String getBoardname() {
            return boardname;
        }

        public String getDynamicPE() {
            return dynamicPE;
        }

        public String getEarningsrate() {
            return earningsrate;
        }

        public String getFiveraiserate() {
            return fiveraiserate;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getNowpx() {
            return nowpx;
        }

        public String getOpenstatus() {
            return openstatus;
        }

        public String getPreclose() {
            return preclose;
        }

        public String getPublicfloatshareqty() {
            return publicfloatshareqty;
        }

        public String getQratio() {
            return qratio;
        }

        public String getRaiserate() {
            return raiserate;
        }

        public String getSelid() {
            return selid;
        }

        public String getSeltype() {
            return seltype;
        }

        public int getSequence() {
            return sequence;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public int getStocktype() {
            return stocktype;
        }

        public int getTag() {
            return tag;
        }

        public String getTagColor() {
            return tagColor;
        }

        public String getTagDisplay() {
            return tagDisplay;
        }

        public String getTotalstocknum() {
            return totalstocknum;
        }

        public String getTotalstockvalue() {
            return totalstockvalue;
        }

        public String getTradingamount() {
            return tradingamount;
        }

        public String getTradingvolume() {
            return tradingvolume;
        }

        public String getTurnoverrate() {
            return turnoverrate;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public String getWb() {
            return wb;
        }

        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }

        public void setBoardname(String boardname) {
            this.boardname = boardname;
        }

        public void setDynamicPE(String dynamicPE) {
            this.dynamicPE = dynamicPE;
        }

        public void setEarningsrate(String earningsrate) {
            this.earningsrate = earningsrate;
        }

        public void setFiveraiserate(String fiveraiserate) {
            this.fiveraiserate = fiveraiserate;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setNowpx(String nowpx) {
            this.nowpx = nowpx;
        }

        public void setOpenstatus(String openstatus) {
            this.openstatus = openstatus;
        }

        public void setPreclose(String preclose) {
            this.preclose = preclose;
        }

        public void setPublicfloatshareqty(String publicfloatshareqty) {
            this.publicfloatshareqty = publicfloatshareqty;
        }

        public void setQratio(String qratio) {
            this.qratio = qratio;
        }

        public void setRaiserate(String raiserate) {
            this.raiserate = raiserate;
        }

        public void setSelid(String selid) {
            this.selid = selid;
        }

        public void setSeltype(String seltype) {
            this.seltype = seltype;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public void setStocktype(int stocktype) {
            this.stocktype = stocktype;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setTagColor(String tagColor) {
            this.tagColor = tagColor;
        }

        public void setTagDisplay(String tagDisplay) {
            this.tagDisplay = tagDisplay;
        }

        public void setTotalstocknum(String totalstocknum) {
            this.totalstocknum = totalstocknum;
        }

        public void setTotalstockvalue(String totalstockvalue) {
            this.totalstockvalue = totalstockvalue;
        }

        public void setTradingamount(String tradingamount) {
            this.tradingamount = tradingamount;
        }

        public void setTradingvolume(String tradingvolume) {
            this.tradingvolume = tradingvolume;
        }

        public void setTurnoverrate(String turnoverrate) {
            this.turnoverrate = turnoverrate;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public void setWb(String wb) {
            this.wb = wb;
        }
    }
}

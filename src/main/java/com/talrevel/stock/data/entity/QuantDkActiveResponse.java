/*
 * Holds a flat response payload of display strings, flags and counters, on top of whatever
 * FundBaseResponse carries. Every field except hasGoldStock is a String, even those whose names
 * suggest a flag, a status or a count, such as buyflag, signstatus and signcount, so callers must
 * compare or parse the text themselves. There is no logic: each setter stores its argument and
 * each getter returns it unchanged, and any String never set reads as null.
 */
package com.talrevel.stock.data.entity;

public class QuantDkActiveResponse extends FundBaseResponse {
    /**
     * buyflag, bottomstatus, signstatus and hassharetxt are kept as text, and nothing here defines
     * their allowed values, so a comparison must match the exact strings that arrive and must
     * allow for null.
     */
    private String buyflag;
    private String rightbigtext;
    private String closetip;
    /**
     * An amount held as text; it is never parsed here, so totals or formatting need their own
     * conversion.
     */
    private String endfee;
    private String leftsmalltext;
    private String buyrecord;
    private String rightsmalltext;
    private String endsharetxt;
    private String tipmess;
    private String bottomstatus;
    private String signalert;
    private String hassharetxt;
    private String signstatus;
    private String alertsign;
    private String signtext;
    private String leftbigtext;
    /**
     * alertContent and alertMore are camelCase among lowercase names, so a mapper that matches by
     * exact field name needs keys spelled the same way.
     */
    private String alertContent;
    private String alertMore;
    private String endtxt;
    private String endtip;
    /**
     * The only primitive field: if never set it reads 0, the same as an explicit 0, whereas the
     * String fields read null.
     */
    private int hasGoldStock;
    /**
     * A count kept as a String; parse it with care, since it may be null or empty.
     */
    private String signcount;

    public int getHasGoldStock() {
        return hasGoldStock;
    }

    public void setHasGoldStock(int hasGoldStock) {
        this.hasGoldStock = hasGoldStock;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public String getAlertMore() {
        return alertMore;
    }

    public void setAlertMore(String alertMore) {
        this.alertMore = alertMore;
    }



    public String getEndtxt() {
        return endtxt;
    }

    public void setEndtxt(String endtxt) {
        this.endtxt = endtxt;
    }

    public String getEndtip() {
        return endtip;
    }

    public void setEndtip(String endtip) {
        this.endtip = endtip;
    }

    public String getAlertsign() {
        return alertsign;
    }

    public void setAlertsign(String alertsign) {
        this.alertsign = alertsign;
    }

    public String getLeftbigtext() {
        return leftbigtext;
    }

    public void setLeftbigtext(String leftbigtext) {
        this.leftbigtext = leftbigtext;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getBuyflag() {
        return buyflag;
    }

    public void setBuyflag(String buyflag) {
        this.buyflag = buyflag;
    }

    public String getRightbigtext() {
        return rightbigtext;
    }

    public void setRightbigtext(String rightbigtext) {
        this.rightbigtext = rightbigtext;
    }

    public String getClosetip() {
        return closetip;
    }

    public void setClosetip(String closetip) {
        this.closetip = closetip;
    }

    public String getEndfee() {
        return endfee;
    }

    public void setEndfee(String endfee) {
        this.endfee = endfee;
    }

    public String getLeftsmalltext() {
        return leftsmalltext;
    }

    public void setLeftsmalltext(String leftsmalltext) {
        this.leftsmalltext = leftsmalltext;
    }

    public String getBuyrecord() {
        return buyrecord;
    }

    public void setBuyrecord(String buyrecord) {
        this.buyrecord = buyrecord;
    }

    public String getRightsmalltext() {
        return rightsmalltext;
    }

    public void setRightsmalltext(String rightsmalltext) {
        this.rightsmalltext = rightsmalltext;
    }

    public String getEndsharetxt() {
        return endsharetxt;
    }

    public void setEndsharetxt(String endsharetxt) {
        this.endsharetxt = endsharetxt;
    }

    public String getTipmess() {
        return tipmess;
    }

    public void setTipmess(String tipmess) {
        this.tipmess = tipmess;
    }

    public String getBottomstatus() {
        return bottomstatus;
    }

    public void setBottomstatus(String bottomstatus) {
        this.bottomstatus = bottomstatus;
    }

    public String getSignalert() {
        return signalert;
    }

    public void setSignalert(String signalert) {
        this.signalert = signalert;
    }

    public String getHassharetxt() {
        return hassharetxt;
    }

    public void setHassharetxt(String hassharetxt) {
        this.hassharetxt = hassharetxt;
    }

    public String getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }

    public String getSigncount() {
        return signcount;
    }

    public void setSigncount(String signcount) {
        this.signcount = signcount;
    }

}

/*
 * Carries twelve private values with getters but no setters or constructor parameters. Because of
 * that, only reflection can fill the fields, and any unfilled String reads null and any unfilled
 * int reads 0.
 */
package com.talrevel.stock.data.entity;

public class LhbSeatCapitalDTO {

    private String complaintsnumber;
    private String count;
    private String hotmoneynetbuy;
    /**
     * Each of the three int compare fields sits beside the String field with the same prefix
     * (hotmoneynetbuy, orgnetbuy, seatnetbuy); the String values stay text, so any arithmetic
     * needs parsing by the caller.
     */
    private int hotmoneynetbuycompare;
    private String orgnetbuy;
    private int orgnetbuycompare;
    private String risk;
    private String seatnetbuy;
    private int seatnetbuycompare;
    private String seattotalbuy;
    private String seattotalsale;
    private String servicenumber;

    public String getComplaintsnumber() {
        return complaintsnumber;
    }

    public String getCount() {
        return count;
    }

    public String getHotmoneynetbuy() {
        return hotmoneynetbuy;
    }

    public int getHotmoneynetbuycompare() {
        return hotmoneynetbuycompare;
    }

    public String getOrgnetbuy() {
        return orgnetbuy;
    }

    public int getOrgnetbuycompare() {
        return orgnetbuycompare;
    }

    public String getRisk() {
        return risk;
    }

    public String getSeatnetbuy() {
        return seatnetbuy;
    }

    public int getSeatnetbuycompare() {
        return seatnetbuycompare;
    }

    public String getSeattotalbuy() {
        return seattotalbuy;
    }

    public String getSeattotalsale() {
        return seattotalsale;
    }

    public String getServicenumber() {
        return servicenumber;
    }
}

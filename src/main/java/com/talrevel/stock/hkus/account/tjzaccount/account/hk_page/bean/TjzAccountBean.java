/*
 * Holds a user's trading account identifiers as plain strings: a fund account id and full id,
 * taojin ids, full ids and types for the 4A and 4US sides, an account type and a trade token. Only
 * getFundAccountId changes its value on the way out. Every other accessor returns exactly what was
 * set, and any field never set is null.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean;

public class TjzAccountBean {

    private String fullFundAccountId;
    private String taojinFundAccountId4A;
    private String taojinFullFundAccountId4US;
    private String fundAccountId;
    private String tradeToken;
    private String accountType;
    private String taojinFundAccountId4US;
    // 淘金账户类型A股
    private String taojinFundAccountType4A;
    // 美股香港
    private String taojinFundAccountType4US;
    private String taojinFullFundAccountId4A;

    public String getAccountType() {
        return accountType;
    }

    public String getFullFundAccountId() {
        return fullFundAccountId;
    }

    /**
     * Treats "0" as no account and returns an empty string, so callers can use a single emptiness
     * check. Examples: stored "0" gives "", "1024" gives "1024", and null stays null because
     * "0".equals(null) is false.
     */
    public String getFundAccountId() {
        if ("0".equals(fundAccountId))
            return "";
        else
            return fundAccountId;
    }

    public String getTaojinFullFundAccountId4A() {
        return taojinFullFundAccountId4A;
    }

    public String getTaojinFullFundAccountId4US() {
        return taojinFullFundAccountId4US;
    }

    public String getTaojinFundAccountId4A() {
        return taojinFundAccountId4A;
    }

    public String getTaojinFundAccountId4US() {
        return taojinFundAccountId4US;
    }

    public String getTaojinFundAccountType4A() {
        return taojinFundAccountType4A;
    }

    public String getTaojinFundAccountType4US() {
        return taojinFundAccountType4US;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setFullFundAccountId(String fullFundAccountId) {
        this.fullFundAccountId = fullFundAccountId;
    }

    /**
     * Stores the raw value, including "0", because the mapping happens only on read; the field and
     * its getter can therefore differ.
     */
    public void setFundAccountId(String fundAccountId) {
        this.fundAccountId = fundAccountId;
    }

    public void setTaojinFullFundAccountId4A(String taojinFullFundAccountId4A) {
        this.taojinFullFundAccountId4A = taojinFullFundAccountId4A;
    }

    public void setTaojinFullFundAccountId4US(String taojinFullFundAccountId4US) {
        this.taojinFullFundAccountId4US = taojinFullFundAccountId4US;
    }

    public void setTaojinFundAccountId4A(String taojinFundAccountId4A) {
        this.taojinFundAccountId4A = taojinFundAccountId4A;
    }

    public void setTaojinFundAccountId4US(String taojinFundAccountId4US) {
        this.taojinFundAccountId4US = taojinFundAccountId4US;
    }

    public void setTaojinFundAccountType4A(String taojinFundAccountType4A) {
        this.taojinFundAccountType4A = taojinFundAccountType4A;
    }

    public void setTaojinFundAccountType4US(String taojinFundAccountType4US) {
        this.taojinFundAccountType4US = taojinFundAccountType4US;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }
}

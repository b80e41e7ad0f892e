package com.talrevel.stock.data.entity;

public class TradeAccountData {

    private String target;
    private String accountID;
    private String fid;
    private int index;
    private String tradeTitle;
    private String monthRateTitle;
    private String monthRateValue;
    private String rateUrl;
    private int lastSign;
    private String stcoks;
    private String lastMonthTitle;
    private String winRateTitle;
    private String lastMonthValue;
    private String winRateValue;
    private String monthYield;
    private String totalYield;
    private String winRatio;
    private String name;
    private String historyinfo;
    private String isShow;
    private String courseID;
    private String locktxt;
    private String type;

    public String getAccountID() {
        return accountID;
    }

    public String getFid() {
        return fid;
    }

    public int getIndex() {
        return index;
    }

    public String getLastMonthTitle() {
        return lastMonthTitle;
    }

    public String getLastMonthValue() {
        return lastMonthValue;
    }

    public int getLastSign() {
        return lastSign;
    }

    public String getMonthRateTitle() {
        return monthRateTitle;
    }

    public String getMonthRateValue() {
        return monthRateValue;
    }

    public String getName() {
        return name;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public String getStcoks() {
        return stcoks;
    }

    public String getTarget() {
        return target;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getWinRateTitle() {
        return winRateTitle;
    }

    public String getWinRateValue() {
        return winRateValue;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setHistoryinfo(String historyinfo) {
        this.historyinfo = historyinfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setLastMonthTitle(String lastMonthTitle) {
        this.lastMonthTitle = lastMonthTitle;
    }

    public void setLastMonthValue(String lastMonthValue) {
        this.lastMonthValue = lastMonthValue;
    }

    public void setLastSign(int lastSign) {
        this.lastSign = lastSign;
    }

    public void setLocktxt(String locktxt) {
        this.locktxt = locktxt;
    }

    public void setMonthRateTitle(String monthRateTitle) {
        this.monthRateTitle = monthRateTitle;
    }

    public void setMonthRateValue(String monthRateValue) {
        this.monthRateValue = monthRateValue;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }

    public void setStcoks(String stcoks) {
        this.stcoks = stcoks;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    public void setTradeTitle(String tradeTitle) {
        this.tradeTitle = tradeTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWinRateTitle(String winRateTitle) {
        this.winRateTitle = winRateTitle;
    }

    public void setWinRateValue(String winRateValue) {
        this.winRateValue = winRateValue;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }
}

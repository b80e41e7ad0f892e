package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceInfoDetailData {

    private String message;
    private String score;
    private String title;
    private List<FinanceInstitutionalRating> institutionalRating;
    private List<FinanceF10TableData> list;
    private List<List<String>> listString;
    private String totalshare;
    private String mainholder;
    private List<List<String>> mainHolderList;
    private String currency;
    private String num;
    private String targetavg;
    private String targetlow;
    private String targethigh;
    private String nowv;
    private List<String> optionlist;
    private String unit;
    private String lowtargetval;
    private String hightargetval;
    private String nowval;
    private String perval;
    private String tradingcode;
    private String stockname;
    private int page;
    private int pagesize;
    private int type;

    public String getCurrency() {
        return currency;
    }

    public String getHightargetval() {
        return hightargetval;
    }

    public List<FinanceInstitutionalRating> getInstitutionalRating() {
        return institutionalRating;
    }

    public List<FinanceF10TableData> getList() {
        return list;
    }

    public List<List<String>> getListString() {
        return listString;
    }

    public String getLowtargetval() {
        return lowtargetval;
    }

    public List<List<String>> getMainHolderList() {
        return mainHolderList;
    }

    public String getMainholder() {
        return mainholder;
    }

    public String getMessage() {
        return message;
    }

    public String getNowv() {
        return nowv;
    }

    public String getNowval() {
        return nowval;
    }

    public String getNum() {
        return num;
    }

    public List<String> getOptionlist() {
        return optionlist;
    }

    public String getPerval() {
        return perval;
    }

    public String getScore() {
        return score;
    }

    public String getTargetavg() {
        return targetavg;
    }

    public String getTargethigh() {
        return targethigh;
    }

    public String getTargetlow() {
        return targetlow;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalshare() {
        return totalshare;
    }

    public String getUnit() {
        return unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHightargetval(String hightargetval) {
        this.hightargetval = hightargetval;
    }

    public void setInstitutionalRating(List<FinanceInstitutionalRating> institutionalRating) {
        this.institutionalRating = institutionalRating;
    }

    public void setList(List<FinanceF10TableData> list) {
        this.list = list;
    }

    public void setListString(List<List<String>> listString) {
        this.listString = listString;
    }

    public void setLowtargetval(String lowtargetval) {
        this.lowtargetval = lowtargetval;
    }

    public void setMainHolderList(List<List<String>> mainHolderList) {
        this.mainHolderList = mainHolderList;
    }

    public void setMainholder(String mainholder) {
        this.mainholder = mainholder;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public void setNowval(String nowval) {
        this.nowval = nowval;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOptionlist(List<String> optionlist) {
        this.optionlist = optionlist;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPerval(String perval) {
        this.perval = perval;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setTargetavg(String targetavg) {
        this.targetavg = targetavg;
    }

    public void setTargethigh(String targethigh) {
        this.targethigh = targethigh;
    }

    public void setTargetlow(String targetlow) {
        this.targetlow = targetlow;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalshare(String totalshare) {
        this.totalshare = totalshare;
    }

    public void setTradingcode(String tradingcode) {
        this.tradingcode = tradingcode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

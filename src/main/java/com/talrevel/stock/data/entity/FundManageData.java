package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.List;

public class FundManageData {

    private String shengourateoriginal;
    private String shengouratediscount;
    private String managercount;
    private String manager;
    private String company;
    private String doc;
    private String title;
    private String shengoustatus;
    private List<StockDataContext> topThreeList;
    private String shuhuistatus;
    private String adviseTips;
    private String tipsUrl;

    public String getAdviseTips() {
        return adviseTips;
    }

    public String getCompany() {
        return company;
    }

    public String getDoc() {
        return doc;
    }

    public String getManager() {
        return manager;
    }

    public String getManagercount() {
        return managercount;
    }

    public String getShengouratediscount() {
        return shengouratediscount;
    }

    public String getShengourateoriginal() {
        return shengourateoriginal;
    }

    public String getShengoustatus() {
        return shengoustatus;
    }

    public String getShuhuistatus() {
        return shuhuistatus;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<StockDataContext> getTopThreeList() {
        return topThreeList;
    }

    public void setAdviseTips(String adviseTips) {
        this.adviseTips = adviseTips;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setManagercount(String managercount) {
        this.managercount = managercount;
    }

    public void setShengouratediscount(String shengouratediscount) {
        this.shengouratediscount = shengouratediscount;
    }

    public void setShengourateoriginal(String shengourateoriginal) {
        this.shengourateoriginal = shengourateoriginal;
    }

    public void setShengoustatus(String shengoustatus) {
        this.shengoustatus = shengoustatus;
    }

    public void setShuhuistatus(String shuhuistatus) {
        this.shuhuistatus = shuhuistatus;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopThreeList(List<StockDataContext> topThreeList) {
        this.topThreeList = topThreeList;
    }
}

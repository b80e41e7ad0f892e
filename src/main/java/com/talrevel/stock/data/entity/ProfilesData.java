/*
 * Holds a company profile as plain strings, covering name, industry, holders, lot size, listing
 * date, issue figures and share capital, along with a list of dividend entries. Values are stored
 * exactly as given, with no parsing or checks. The dividend list starts empty and grows one entry
 * at a time through addDividendList.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ProfilesData {
    private String companyName;//公司名称
    private String industry;//行业分类
    private String mainholder;//主要股东
    private String lots;//每手股数
    private String representative;//公司代表
    private String pulishDate;//上市日期
    private String pulishStockNum;//发行数目
    private String pulishStockPrice;//发行价格
    private String totalshares;//发行总数

    private String hkshare;//港股股本
    /**
     * Created eagerly so that addDividendList and getDividendList work without setup; no setter
     * exists to replace it.
     */
    private List<DividendElement> dividendList = new ArrayList<>();//派息


    public void addDividendList(DividendElement dividendElement){
        // Appends in call order and keeps duplicates and null entries alike.
        dividendList.add(dividendElement);
    }



    public String getCompanyName() {
        return companyName;
    }

    public List<DividendElement> getDividendList() {
        // Returns the live list, so a caller's changes alter this object's dividends.
        return dividendList;
    }

    public String getHkshare() {
        return hkshare;
    }

    public String getIndustry() {
        return industry;
    }

    public String getLots() {
        return lots;
    }

    public String getMainholder() {
        return mainholder;
    }

    public String getPulishDate() {
        return pulishDate;
    }

    public String getPulishStockNum() {
        return pulishStockNum;
    }

    public String getPulishStockPrice() {
        return pulishStockPrice;
    }

    public String getRepresentative() {
        return representative;
    }

    public String getTotalshares() {
        return totalshares;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setHkshare(String hkshare) {
        this.hkshare = hkshare;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    public void setMainholder(String mainholder) {
        this.mainholder = mainholder;
    }

    public void setPulishDate(String pulishDate) {
        this.pulishDate = pulishDate;
    }

    public void setPulishStockNum(String pulishStockNum) {
        this.pulishStockNum = pulishStockNum;
    }

    public void setPulishStockPrice(String pulishStockPrice) {
        this.pulishStockPrice = pulishStockPrice;
    }

    public void setRepresentative(String representative) {
        this.representative = representative;
    }

    public void setTotalshares(String totalshares) {
        this.totalshares = totalshares;
    }
}

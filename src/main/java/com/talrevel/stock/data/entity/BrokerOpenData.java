/*
 * Groups broker listings, two ad-link lists, poster entries, a service phone string, an encrpt
 * string and a futures URL. The four lists start as empty ArrayLists while the three strings start
 * null. Accessors store and return references without copying.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class BrokerOpenData {


    /**
     * 线上开户列表
     */
    List<BrokerData> brokerList = new ArrayList<>();
    /**
     * 旧广告连接数据
     */
    List<ADLinkData> adList = new ArrayList<>();
    /**
     * 新广告连接数据
     */
    List<ADLinkData> newAdList = new ArrayList<>();
    /**
     * 海报标识
     */
    List<HbData> hbSheet = new ArrayList<>();


    /**
     * Unlike the lists, the string fields have no initializer and stay null until set.
     */
    private String serviceTel;

    private String encrpt;



    /**
     * 期货开户地址
     */
    String qihuoUrl;

    /**
     * Returns the live list, so adding to it changes this object; it is null only if it was
     * replaced with null.
     */
    public List<ADLinkData> getAdList() {
        return adList;
    }

    public List<BrokerData> getBrokerList() {
        return brokerList;
    }

    public String getEncrpt() {
        return encrpt;
    }

    public List<HbData> getHbSheet() {
        return hbSheet;
    }

    public List<ADLinkData> getNewAdList() {
        return newAdList;
    }

    public String getQihuoUrl() {
        return qihuoUrl;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    /**
     * Replaces the initial empty list with the given reference, null included; the other list
     * setters behave the same way.
     */
    public void setAdList(List<ADLinkData> adList) {
        this.adList = adList;
    }

    public void setBrokerList(List<BrokerData> brokerList) {
        this.brokerList = brokerList;
    }

    public void setEncrpt(String encrpt) {
        this.encrpt = encrpt;
    }

    public void setHbSheet(List<HbData> hbSheet) {
        this.hbSheet = hbSheet;
    }

    public void setNewAdList(List<ADLinkData> newAdList) {
        this.newAdList = newAdList;
    }

    public void setQihuoUrl(String qihuoUrl) {
        this.qihuoUrl = qihuoUrl;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }


    /**
     * One poster entry of three strings with no defaults; unlike the outer lists, each starts
     * null.
     */
    public static class HbData {
        private String logoUrl;
        private String sheetText;
        private String sheetUrl;


        public String getLogoUrl() {
            return logoUrl;
        }

        public String getSheetText() {
            return sheetText;
        }

        public String getSheetUrl() {
            return sheetUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setSheetText(String sheetText) {
            this.sheetText = sheetText;
        }

        public void setSheetUrl(String sheetUrl) {
            this.sheetUrl = sheetUrl;
        }
    }
}

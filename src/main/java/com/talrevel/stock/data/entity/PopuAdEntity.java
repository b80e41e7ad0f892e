/*
 * Data holder for one popup ad: title and text, image, start and end date strings, show count,
 * type and tab ints, per-platform version strings, a login flag, a user type and an optional list
 * of AdIPOListEntity. It implements SplashCallback through getSkipType, getSkipValue, getInnerCode
 * and getMarket, so code typed to that interface can read this popup's skip settings and stock
 * keys without knowing the concrete class. Every member is a plain getter or setter with no
 * checks.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class PopuAdEntity implements SplashCallback {

    /**
     * A raw string; no version comparison happens in this class, so callers parse it.
     */
    private String versionAndroid;//安卓版本比较
    private String versionIOS;//IOS版本比较
    /**
     * Set apart from ipoList; updating one never updates the other, so this count can differ from
     * the list size.
     */
    private int ipoCount;
    private String textTitle;
    private String popID;
    /**
     * Start and end dates are unparsed strings, and nothing checks that start comes before end.
     */
    private String endDate;
    private String sourceName;
    private String popText;
    private String startDate;
    /**
     * Nothing here counts shows; it stays 0 until set.
     */
    private int showCount;
    private String popImg;
    private String skipType;
    private String skipValue;
    private int popType;
    private int popTab;
    private String userType;
    /**
     * An int, not a boolean, so values other than 1 and 0 pass through unchanged.
     */
    private int needLogin;//是否登录后才能访问 1 0
    private List<AdIPOListEntity> ipoList;
    /**
     * Inner code and market are strings here.
     */
    private String innerCode;
    private String market;

    public String getVersionAndroid() {
        return versionAndroid;
    }

    public void setVersionAndroid(String versionAndroid) {
        this.versionAndroid = versionAndroid;
    }

    public String getVersionIOS() {
        return versionIOS;
    }

    public void setVersionIOS(String versionIOS) {
        this.versionIOS = versionIOS;
    }

    public int getIpoCount() {
        return ipoCount;
    }

    public void setIpoCount(int ipoCount) {
        this.ipoCount = ipoCount;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getPopID() {
        return popID;
    }

    public void setPopID(String popID) {
        this.popID = popID;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPopText() {
        return popText;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getPopImg() {
        return popImg;
    }

    public void setPopImg(String popImg) {
        this.popImg = popImg;
    }

    /**
     * Part of SplashCallback, as are the skip value, inner code and market getters below.
     */
    @Override
    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    @Override
    public String getSkipValue() {
        return skipValue;
    }

    public void setSkipValue(String skipValue) {
        this.skipValue = skipValue;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public int getPopTab() {
        return popTab;
    }

    public void setPopTab(int popTab) {
        this.popTab = popTab;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<AdIPOListEntity> getIpoList() {
        return ipoList;
    }

    public void setIpoList(List<AdIPOListEntity> ipoList) {
        this.ipoList = ipoList;
    }

    @Override
    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    @Override
    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }
}

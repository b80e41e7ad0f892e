/*
 * Holds trade-related data as a mutable bean: account and contest identifiers, asset and limit
 * figures, the current stock, price bounds, a result and message, and lists of positions and
 * course entries. Each setter stores its argument and each getter returns it as is, with no
 * validation. The object therefore keeps no relation between fields such as limitDown and limitUp,
 * or maxBuy and avaliableAsset. Every scalar except isSHGT is a String, so callers parse numbers
 * themselves. Only positionList and isSHGT start with values; every other field starts null.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds these fields to TradePzBasicData; no method here reads or writes inherited state.
 */
public class TradeData extends TradePzBasicData {
    private String realMarket;
    private String contest;
    private String accountID;
    /**
     * The name is kept as spelled, and its accessors are getOpenSate and setOpenSate, so callers
     * must use that spelling.
     */
    private String openSate;
    private String result;
    private String message;
    private String avaliableAsset;
    private String lastAssets;
    private String buyLimit;
    private String sellLimit;
    private String contestName;
    /**
     * No check ensures that limitDown is below limitUp or that price lies between them.
     */
    private String limitDown;
    /**
     * Stored as received; this class does not compute it from avaliableAsset or from any price.
     */
    private String maxBuy; //=在线交易最大买入数量: 可用额度/第一档卖出价格
    private String maxBuyPx;
    private String maxSell;
    private String noteIntroduceUrl;
    private String price;
    private String isPlan;
    private String upLimitVol;
    private String isLikeVisible;
    private String delegateID;
    private String isKeChuang;
    /**
     * Both stockCode and code exist and are set independently; nothing here keeps them equal.
     */
    private String stockCode;
    private String limitUp;
    private String stockName;
    private String stockMarket;
    private String innerCode;
    private String code;
    /**
     * Gets no initial list, so getCourseData returns null until set, unlike positionList.
     */
    private List<TradeCourseData> courseData;



    /**
     * Starts empty so getPositionList is non-null on a fresh object; setPositionList can still
     * store null.
     */
    private List<TradePositionData> positionList = new ArrayList<>();
    /**
     * Starts at -1 rather than the int default of 0, so an object whose setter never ran reads -1.
     */
    private int isSHGT=-1;//是否为沪股通


    public String getAccountID() {
        return accountID;
    }

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public String getBuyLimit() {
        return buyLimit;
    }

    public String getCode() {
        return code;
    }

    public String getContest() {
        return contest;
    }

    public String getContestName() {
        return contestName;
    }

    public List<TradeCourseData> getCourseData() {
        return courseData;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsKeChuang() {
        return isKeChuang;
    }

    public String getIsLikeVisible() {
        return isLikeVisible;
    }

    public String getIsPlan() {
        return isPlan;
    }

    public int getIsSHGT() {
        return isSHGT;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public String getLimitDown() {
        return limitDown;
    }

    public String getLimitUp() {
        return limitUp;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public String getMaxBuyPx() {
        return maxBuyPx;
    }

    public String getMaxSell() {
        return maxSell;
    }

    public String getMessage() {
        return message;
    }

    public String getNoteIntroduceUrl() {
        return noteIntroduceUrl;
    }

    public String getOpenSate() {
        return openSate;
    }

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public List<TradePositionData> getPositionList() {
        return positionList;
    }

    public String getPrice() {
        return price;
    }

    public String getRealMarket() {
        return realMarket;
    }

    public String getResult() {
        return result;
    }

    public String getSellLimit() {
        return sellLimit;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUpLimitVol() {
        return upLimitVol;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public void setBuyLimit(String buyLimit) {
        this.buyLimit = buyLimit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContest(String contest) {
        this.contest = contest;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setCourseData(List<TradeCourseData> courseData) {
        this.courseData = courseData;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsKeChuang(String isKeChuang) {
        this.isKeChuang = isKeChuang;
    }

    public void setIsLikeVisible(String isLikeVisible) {
        this.isLikeVisible = isLikeVisible;
    }

    public void setIsPlan(String isPlan) {
        this.isPlan = isPlan;
    }

    /**
     * Takes any int; nothing limits it to particular values.
     */
    public void setIsSHGT(int isSHGT) {
        this.isSHGT = isSHGT;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    public void setLimitUp(String limitUp) {
        this.limitUp = limitUp;
    }

    public void setMaxBuy(String maxBuy) {
        this.maxBuy = maxBuy;
    }

    public void setMaxBuyPx(String maxBuyPx) {
        this.maxBuyPx = maxBuyPx;
    }

    public void setMaxSell(String maxSell) {
        this.maxSell = maxSell;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNoteIntroduceUrl(String noteIntroduceUrl) {
        this.noteIntroduceUrl = noteIntroduceUrl;
    }

    public void setOpenSate(String openSate) {
        this.openSate = openSate;
    }

    public void setPositionList(List<TradePositionData> positionList) {
        this.positionList = positionList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRealMarket(String realMarket) {
        this.realMarket = realMarket;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSellLimit(String sellLimit) {
        this.sellLimit = sellLimit;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setUpLimitVol(String upLimitVol) {
        this.upLimitVol = upLimitVol;
    }
}

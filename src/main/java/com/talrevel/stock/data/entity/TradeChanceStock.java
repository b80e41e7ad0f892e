/*
 * Holds one trade-chance entry as a mutable bean: stock identity, trade figures, author profile,
 * performance titles and message texts. Each field except the fixed code table has a plain getter
 * and setter. No method reads one field to fill another, because each setter stores its argument
 * and each getter returns it as is, so the object keeps no rules between fields. Almost every
 * value is a String, including prices, amounts, rates and flags, so callers must parse and compare
 * them as text. Apart from the code table, only contentList starts non-null.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds these fields to whatever AdData already holds; no method here reads or writes inherited
 * state.
 */
public class TradeChanceStock extends AdData {
    /**
     * Identifiers are kept as text, so compare them with equals rather than parsing them; an id
     * that was never set stays null.
     */
    private String contestId;
    private String accountID;//方案ID
    private String courseID;
    private String historyId;
    private String clearFlag;
    private String listID;
    /**
     * Starts as an empty list so getContentList returns non-null on a fresh object, but
     * setContentList may later replace it with null or with a list shared elsewhere.
     */
    private List<TopicContentData> contentList = new ArrayList<>();
    private String type;

    /**
     * Holds one code as a String; nothing in this class checks it against dynamicTypeArray, so any
     * value, including one outside the table, is stored as given.
     */
    private String dynamicType;
    /**
     * Each instance gets its own table of 19 codes, and final fixes only the reference, not the
     * elements. The values skip 11, 18 and 24 to 26, so a range test such as 5 to 28 does not
     * match membership in this array.
     */
    private final String[] dynamicTypeArray = new String[]{
            "5", "6","7","8","9", "10", "12", "13","14","15","16",
            "17","19","20","21","22","23","27","28"
    }; //5实时卖出; 6 实时买入;7 编辑预警单,添加股票;8 调仓换股;9 编辑预警单,删除股票;10 预警单完成;12创建预警单;13 预警单过期;14 买入到期;15 高位减仓;
    // 16 止损; 17 买入预设;19 编辑预设单,删除股票; 20 编辑预设单,买入股票;21,22,23 同理20;27,28 止盈
    private String stockCode;
    /**
     * Stored exactly as passed; nothing here parses or checks its format.
     */
    private String addTime;
    private String stockName;
    private String logoPhotoUrl;
    private String stockMarket;
    private String totalPrice;
    private String innerCode;
    private String transactionUnitPrice;
    private String transactionAmount;
    private String isHSGT;
    private String noteID;
    private String isForeign;

    /**
     * A flag kept as text, so a test must compare strings rather than booleans.
     */
    private String isBuy;

    /**
     * winRate, winningrate and winRateTitle are three separate fields; setting one leaves the
     * others unchanged.
     */
    private String winRate;
    private String winRateTitle;
    private String winningrate;
    private String monthYieldTitle;
    private String yield;
    private String monthYield;
    private String headImg;
    /**
     * message0, message1 and message are stored independently; none is built from the others.
     */
    private String message0;
    private String message1;
    private String message;

    /**
     * The only int among the scalar fields, so it reads 0 when never set instead of null.
     */
    private int unread;
    /**
     * The four convert fields are kept apart from stockCode, stockName, stockMarket and innerCode;
     * setting one group leaves the other untouched.
     */
    private String convertMarket;
    private String convertStockCode;
    private String convertStockName;
    private String convertInnerCode;
    private String followerType;//跟单价格类型，0=实时价格；1=预设价格
    private String userLogoUrl;
    private String userName;
    private String userId;
    /**
     * Unlike contentList it gets no initial list, so getUserIcons returns null until setUserIcons
     * runs.
     */
    private List<Integer> userIcons;
    /**
     * A String, so the marker value must be tested with equals("99"), not numerically.
     */
    private String amountOfSettlement; //99=清仓


    public String getAccountID() {
        return accountID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAmountOfSettlement() {
        return amountOfSettlement;
    }

    public String getClearFlag() {
        return clearFlag;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object's content.
     */
    public List<TopicContentData> getContentList() {
        return contentList;
    }

    public String getContestId() {
        return contestId;
    }

    public String getConvertInnerCode() {
        return convertInnerCode;
    }

    public String getConvertMarket() {
        return convertMarket;
    }

    public String getConvertStockCode() {
        return convertStockCode;
    }

    public String getConvertStockName() {
        return convertStockName;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    /**
     * Returns this instance's own array rather than a copy, so writing into an element changes
     * what later calls on this object return.
     */
    public String[] getDynamicTypeArray() {
        return dynamicTypeArray;
    }

    public String getFollowerType() {
        return followerType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getIsForeign() {
        return isForeign;
    }

    public String getIsHSGT() {
        return isHSGT;
    }

    public String getListID() {
        return listID;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage0() {
        return message0;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public String getMonthYieldTitle() {
        return monthYieldTitle;
    }

    public String getNoteID() {
        return noteID;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public String getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getWinRate() {
        return winRate;
    }

    public String getWinRateTitle() {
        return winRateTitle;
    }

    public String getWinningrate() {
        return winningrate;
    }

    public String getYield() {
        return yield;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAmountOfSettlement(String amountOfSettlement) {
        this.amountOfSettlement = amountOfSettlement;
    }

    public void setClearFlag(String clearFlag) {
        this.clearFlag = clearFlag;
    }

    /**
     * Replaces the list reference outright; a null argument makes getContentList return null.
     */
    public void setContentList(List<TopicContentData> contentList) {
        this.contentList = contentList;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setConvertInnerCode(String convertInnerCode) {
        this.convertInnerCode = convertInnerCode;
    }

    public void setConvertMarket(String convertMarket) {
        this.convertMarket = convertMarket;
    }

    public void setConvertStockCode(String convertStockCode) {
        this.convertStockCode = convertStockCode;
    }

    public void setConvertStockName(String convertStockName) {
        this.convertStockName = convertStockName;
    }

    /**
     * The parameter name differs from the field, so the assignment reaches the field without a
     * this qualifier.
     */
    public void setCourseID(String courseIDs) {
        courseID = courseIDs;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setFollowerType(String followerType) {
        this.followerType = followerType;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsForeign(String isForeign) {
        this.isForeign = isForeign;
    }

    public void setIsHSGT(String isHSGT) {
        this.isHSGT = isHSGT;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage0(String message0) {
        this.message0 = message0;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setMonthYieldTitle(String monthYieldTitle) {
        this.monthYieldTitle = monthYieldTitle;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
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

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Accepts any int, negative values included; no bound is checked.
     */
    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public void setWinRateTitle(String winRateTitle) {
        this.winRateTitle = winRateTitle;
    }

    public void setWinningrate(String winningrate) {
        this.winningrate = winningrate;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

}

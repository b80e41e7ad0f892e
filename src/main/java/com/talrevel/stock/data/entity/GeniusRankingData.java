package com.talrevel.stock.data.entity;

public class GeniusRankingData {

    private String accountID;
    private String userID;
    private String contestName;
    private boolean addUserBoo;
    private String logoPhotoUrl;
    private String userName;
    private String yieldTitle;
    private String yield;
    private String monthYieldTitle;
    private String monthYield;
    private String winRatioTitle;
    private String winRatio;
    private String positionTitle;
    private String position;
    private String ranked;
    private String yeildUrl;
    private String holdStockNum;
    private String avgHoldingDay;
    private String monthTradeNumber;
    private String addTime;
    private String contestBeginDate;
    private String contestEndDate;
    private String contestID;
    private String id;
    private String tradeNumber;
    private String firstTradeTime;
    private String lastTradeTime;
    private String avaliableAsset;
    private String lastAssets;
    private String realRanked;
    private String openState;
    private String title;
    private String isFollowed;
    private String mYieldTitle;
    private String mYield;
    private String yieldUrl001;
    private String slogan;

    public String getAccountID() {
        return accountID;
    }

    public String getAvgHoldingDay() {
        return avgHoldingDay;
    }

    public String getContestName() {
        return contestName;
    }

    public String getHoldStockNum() {
        return holdStockNum;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public String getMonthTradeNumber() {
        return monthTradeNumber;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public String getMonthYieldTitle() {
        return monthYieldTitle;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionTitle() {
        return positionTitle;
    }

    public String getRanked() {
        return ranked;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public String getWinRatioTitle() {
        return winRatioTitle;
    }

    public String getYeildUrl() {
        return yeildUrl;
    }

    public String getYield() {
        return yield;
    }

    public String getYieldTitle() {
        return yieldTitle;
    }

    public boolean isAddUserBoo() {
        return addUserBoo;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddUserBoo(boolean addUserBoo) {
        this.addUserBoo = addUserBoo;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public void setContestBeginDate(String contestBeginDate) {
        this.contestBeginDate = contestBeginDate;
    }

    public void setContestEndDate(String contestEndDate) {
        this.contestEndDate = contestEndDate;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setFirstTradeTime(String firstTradeTime) {
        this.firstTradeTime = firstTradeTime;
    }

    public void setHoldStockNum(String holdStockNum) {
        this.holdStockNum = holdStockNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public void setmYield(String mYield) {
        this.mYield = mYield;
    }

    public void setmYieldTitle(String mYieldTitle) {
        this.mYieldTitle = mYieldTitle;
    }

    public void setMonthTradeNumber(String monthTradeNumber) {
        this.monthTradeNumber = monthTradeNumber;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setMonthYieldTitle(String monthYieldTitle) {
        this.monthYieldTitle = monthYieldTitle;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public void setRealRanked(String realRanked) {
        this.realRanked = realRanked;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public void setWinRatioTitle(String winRatioTitle) {
        this.winRatioTitle = winRatioTitle;
    }

    public void setYeildUrl(String yeildUrl) {
        this.yeildUrl = yeildUrl;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public void setYieldTitle(String yieldTitle) {
        this.yieldTitle = yieldTitle;
    }

    public void setYieldUrl001(String yieldUrl001) {
        this.yieldUrl001 = yieldUrl001;
    }
}

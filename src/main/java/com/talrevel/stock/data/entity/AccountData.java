package com.talrevel.stock.data.entity;

public class AccountData {

    private String firstTradeTime;
    private String equity;
    private String ranked;
    private String yieldView;
    private String totalAssets;
    private String position;
    private String monthTradeNumber;
    private String winRate;
    private String avgHoldingDay;
    private String monthYield;
    private String lastTradeTime;
    private String dayProfit;
    private String avaliableAsset;
    private String totalMarketAssets;
    private String clearTotal;
    private String todayProfit;
    private String logoPhotoUrl;
    private String userName;
    private String slogan;
    private String equityStr;
    private String mYield;
    private String yYield;
    private String winRatio;
    private String titleName;
    private String groupTitle;
    private String yieldUrl;
    private String shareUrl;
    private String userId;
    private String accountId;
    private String addTime;
    private String backgroundUrl;
    private String beginDate;
    private String contestId;
    private String contestName;
    private String endDate;
    private String gender;
    private String initialNetAssets;
    private String lastAssets;
    private String lastVistTime;
    private String logoPhotoID;
    private String mobile;
    private String profit;
    private String state;
    private String stockNumber;
    private String tradeNumber;
    private String type;
    private String maxBackValue;
    private int isBuyCeLueJinBang;
    private String yield;

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public String getAvgHoldingDay() {
        return avgHoldingDay;
    }

    public String getClearTotal() {
        return clearTotal;
    }

    public String getDayProfit() {
        return dayProfit;
    }

    public String getEquity() {
        return equity;
    }

    public String getEquityStr() {
        return equityStr;
    }

    public String getFirstTradeTime() {
        return firstTradeTime;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getIsBuyCeLueJinBang() {
        return isBuyCeLueJinBang;
    }

    public String getLastTradeTime() {
        return lastTradeTime;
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

    public String getPosition() {
        return position;
    }

    public String getRanked() {
        return ranked;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTodayProfit() {
        return todayProfit;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public String getTotalMarketAssets() {
        return totalMarketAssets;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWinRate() {
        return winRate;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public String getYield() {
        return yield;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public String getYieldView() {
        return yieldView;
    }

    public String getmYield() {
        return mYield;
    }

    public String getyYield() {
        return yYield;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setClearTotal(String clearTotal) {
        this.clearTotal = clearTotal;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setDayProfit(String dayProfit) {
        this.dayProfit = dayProfit;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public void setFirstTradeTime(String firstTradeTime) {
        this.firstTradeTime = firstTradeTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setInitialNetAssets(String initialNetAssets) {
        this.initialNetAssets = initialNetAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setLastVistTime(String lastVistTime) {
        this.lastVistTime = lastVistTime;
    }

    public void setLogoPhotoID(String logoPhotoID) {
        this.logoPhotoID = logoPhotoID;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public void setMaxBackValue(String maxBackValue) {
        this.maxBackValue = maxBackValue;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonthTradeNumber(String monthTradeNumber) {
        this.monthTradeNumber = monthTradeNumber;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public void setTotalMarketAssets(String totalMarketAssets) {
        this.totalMarketAssets = totalMarketAssets;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public void setYieldUrl(String yieldUrl) {
        this.yieldUrl = yieldUrl;
    }

    public void setYieldView(String yieldView) {
        this.yieldView = yieldView;
    }
}

package com.talrevel.stock.data.entity;

public class PositionStock extends TradeStock {

    /** A position row is item type 1, as the trade lists read it (an EntrustStock is 0). */
    public PositionStock() {
        setItemType(1);
    }

    private String innerCode;
    private String stockCode;
    private String stockName;
    private String listId;
    private String userId;
    private String newPrice;
    private String perStockCost;
    private String marketTotalPrice;
    private String floatYield;
    private String actionAmount;
    private String todaySellAmount;
    private String marketType;
    private boolean isShort;
    private String floatIncome;
    private String isDelay;
    private String beforetradingstatus;
    private String comment;
    private String position;
    private boolean show;
    private String courseID;
    private String contestName;
    private String accountId;
    private String updownFlag;
    private String contestId;
    private String firstTradingTime;
    private String lastTradingTime;
    private String totalPrice;
    private String btnText;
    private String courseType;
    private String planID;
    private String planInfo;

    public String getActionAmount() {
        return actionAmount;
    }

    public String getBeforetradingstatus() {
        return beforetradingstatus;
    }

    public String getComment() {
        return comment;
    }

    public String getContestName() {
        return contestName;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsDelay() {
        return isDelay;
    }

    public String getListId() {
        return listId;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getPerStockCost() {
        return perStockCost;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    public String getPosition() {
        return position;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTodaySellAmount() {
        return todaySellAmount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isShort() {
        return isShort;
    }

    public boolean isShow() {
        return show;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsDelay(String isDelay) {
        this.isDelay = isDelay;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMarketTotalPrice(String marketTotalPrice) {
        this.marketTotalPrice = marketTotalPrice;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setPerStockCost(String perStockCost) {
        this.perStockCost = perStockCost;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTodaySellAmount(String todaySellAmount) {
        this.todaySellAmount = todaySellAmount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpdownFlag(String updownFlag) {
        this.updownFlag = updownFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

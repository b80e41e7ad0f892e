package com.talrevel.stock.data.entity;

public class ClearStock {

    private String stockName;
    private String stockCode;
    private String income;
    private String yield;
    private String buyAmountOfSettlement;
    private String sellAmountOfSettlement;
    private String firstTradingTime;
    private String lastTradingTime;
    private String listID;
    private String innerCode;
    private String stockMarket;
    private String comment;
    private String planInfo;
    private String accountID;
    private String actionAmount;
    private String buyTransactionAmount;
    private String clearHistoryID;
    private String flag;
    private String sellTransactionAmount;
    private String totalPrice;
    private String courseID;
    private String btnText;
    private String planID;
    private String result;
    private String resultInfo;

    public String getBuyAmountOfSettlement() {
        return buyAmountOfSettlement;
    }

    public String getComment() {
        return comment;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public String getIncome() {
        return income;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public String getListID() {
        return listID;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    public String getSellAmountOfSettlement() {
        return sellAmountOfSettlement;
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

    public String getYield() {
        return yield;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setBuyAmountOfSettlement(String buyAmountOfSettlement) {
        this.buyAmountOfSettlement = buyAmountOfSettlement;
    }

    public void setBuyTransactionAmount(String buyTransactionAmount) {
        this.buyTransactionAmount = buyTransactionAmount;
    }

    public void setClearHistoryID(String clearHistoryID) {
        this.clearHistoryID = clearHistoryID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setSellAmountOfSettlement(String sellAmountOfSettlement) {
        this.sellAmountOfSettlement = sellAmountOfSettlement;
    }

    public void setSellTransactionAmount(String sellTransactionAmount) {
        this.sellTransactionAmount = sellTransactionAmount;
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

    public void setYield(String yield) {
        this.yield = yield;
    }
}

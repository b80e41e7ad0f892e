package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignHistoryPositionDetailsData {

    private String market;
    private String stockName;
    private String symbol;
    private String isdlp;
    private boolean isShort;
    private String profit;
    private String profitPercent;
    private String posDay;
    private String avgBuyPrice;
    private String avgSellPrice;
    private String openDate;
    private String cleanDate;
    private String transID;
    private String detailedMarket;
    private String innerCode;
    private List<ForeignRecordDetailsData> detailsList;
    private String marketValue;
    private String position;
    private String lastPrice;
    private String cost;
    private String available;
    private String quantity;
    private ForeignHistoryPositionDetailsData.UserInfo userInfo;
    private String updownFlag;

    public String getAvailable() {
        return available;
    }

    public String getAvgBuyPrice() {
        return avgBuyPrice;
    }

    public String getAvgSellPrice() {
        return avgSellPrice;
    }

    public String getCleanDate() {
        return cleanDate;
    }

    public String getCost() {
        return cost;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public List<ForeignRecordDetailsData> getDetailsList() {
        return detailsList;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getPosDay() {
        return posDay;
    }

    public String getPosition() {
        return position;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTransID() {
        return transID;
    }

    public ForeignHistoryPositionDetailsData.UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isShort() {
        return isShort;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setAvgBuyPrice(String avgBuyPrice) {
        this.avgBuyPrice = avgBuyPrice;
    }

    public void setAvgSellPrice(String avgSellPrice) {
        this.avgSellPrice = avgSellPrice;
    }

    public void setCleanDate(String cleanDate) {
        this.cleanDate = cleanDate;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public void setDetailsList(List<ForeignRecordDetailsData> detailsList) {
        this.detailsList = detailsList;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setPosDay(String posDay) {
        this.posDay = posDay;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setProfitPercent(String profitPercent) {
        this.profitPercent = profitPercent;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public void setUpdownFlag(String updownFlag) {
        this.updownFlag = updownFlag;
    }

    public static class UserInfo {

        private String userID;
        private String userLogoUrl;
        private String userName;
        private String monthAvgYield;
        private String winRatio;

        public String getMonthAvgYield() {
            return monthAvgYield;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getWinRatio() {
            return winRatio;
        }
    }
}
